/*
 * Builds the Room database that holds the notification status and user tables.
 */
package com.mm.ondoctor.version_2.databases

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [StatusTable::class, UserTable::class], version = 2, exportSchema = false)
abstract class StatusDatabase: RoomDatabase() {
    abstract fun statusDao(): StatusDao

    companion object{
        private lateinit var INSTANCE: StatusDatabase
        private var DB_NAME: String = "Status.db"

        /**
         * Each call builds a new database object and overwrites INSTANCE. allowMainThreadQueries
         * lets the DAO's blocking calls run on the UI thread.
         */
        fun getStatusDatabase(context: Context): StatusDatabase{
            INSTANCE = Room.databaseBuilder(context, StatusDatabase::class.java,
                DB_NAME).allowMainThreadQueries().addMigrations(MIGRATION_1_2).build()
            return  INSTANCE
        }
        /**
         * Lets a version 1 file upgrade by adding UserTable while keeping statusTable rows. The
         * SQL columns must match the UserTable entity, or Room's schema check fails when the
         * database is opened.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS 'UserTable' ('id' INTEGER PRIMARY KEY NOT NULL,'user_id' INTEGER)")
            }
        }
    }
}
