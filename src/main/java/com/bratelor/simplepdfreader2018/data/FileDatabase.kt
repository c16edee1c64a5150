/*
 * Room database holding the recent_files table of MyFile rows, reached through a single lazily
 * built instance per process.
 */
package com.bratelor.simplepdfreader2018.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [MyFile::class], version = 1, exportSchema = false)
abstract class FileDatabase : RoomDatabase() {

    abstract fun fileDao(): FileDao

    companion object {
        @Volatile
        private var instance: FileDatabase? = null

        /**
         * One database per process.
         */
        fun getInstance(context: Context): FileDatabase =
            instance ?: synchronized(this) {
                // Checked again under the lock so that two threads passing the first check build
                // only one database, which keeps the application context rather than the caller's.
                instance ?: Room.databaseBuilder(context.applicationContext, FileDatabase::class.java, "file_database")
                    .build().also { instance = it }
            }
    }
}
