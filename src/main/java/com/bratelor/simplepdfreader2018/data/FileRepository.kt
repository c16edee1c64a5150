/*
 * Forwards inserts and deletes to FileDao and exposes its live, newest-first recent files list.
 */
package com.bratelor.simplepdfreader2018.data

import androidx.lifecycle.LiveData

class FileRepository(private val fileDao: FileDao) {

    val files: LiveData<List<MyFile>> = fileDao.getFiles()

    suspend fun insert(file: MyFile) = fileDao.insert(file)

    suspend fun delete(file: MyFile) = fileDao.delete(file)
}
