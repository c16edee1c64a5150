package com.bratelor.simplepdfreader2018.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FileDao {

    /**
     * Newest saved first: a replaced row is inserted anew and gets the highest rowid.
     */
    @Query("SELECT * FROM recent_files ORDER BY rowid DESC")
    fun getFiles(): LiveData<List<MyFile>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(file: MyFile)

    @Delete
    suspend fun delete(file: MyFile)
}
