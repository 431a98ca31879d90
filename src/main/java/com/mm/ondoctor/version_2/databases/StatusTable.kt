/*
 * Room entity for one notification's status, with its read, unread and deleted states kept as
 * integer flags.
 */
package com.mm.ondoctor.version_2.databases

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "statusTable")
data class StatusTable (
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "notiId") var notiId: Int,
    @ColumnInfo(name = "notiRead") var notiRead: Int,
    @ColumnInfo(name = "notiUnRead") var notiUnRead: Int,
    @ColumnInfo(name = "notiDelete") var notiDelete: Int,
    @ColumnInfo(name = "dateTime") var dateTime: String
)
