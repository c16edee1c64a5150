package com.bratelor.simplepdfreader2018.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A PDF file as the lists show it; saved in the recents table with the page it was left at.
 * The path is the key, so saving a file again replaces its row.
 */
@Entity(tableName = "recent_files")
data class MyFile(
    @PrimaryKey val path: String,
    val name: String,
    val size: String,
    val lastModified: String,
    var currentPage: Int
)
