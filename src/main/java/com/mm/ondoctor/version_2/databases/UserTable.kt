/*
 * Room entity for the stored user id, where user_id may be null.
 */
package com.mm.ondoctor.version_2.databases

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "UserTable")
data class UserTable(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "user_id") var user_id: Int? = -1
)
