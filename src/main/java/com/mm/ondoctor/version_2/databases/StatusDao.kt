/*
 * Room access to notification status rows and the stored user id. Rows are selected by their 0/1
 * flag columns. A notification is first marked deleted by setting its flag, and flagged rows are
 * later purged in bulk. The user id lives in UserTable and is changed by matching its old value.
 */
package com.mm.ondoctor.version_2.databases

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface StatusDao {
    @Query("SELECT * FROM 'statusTable'")
    fun getAll(): List<StatusTable>

    @Query("SELECT * FROM 'statusTable' WHERE notiUnRead = 1")
    fun getNotiUnReadList() : List<StatusTable>

    @Query("SELECT * FROM 'statusTable' WHERE notiRead = 1")
    fun getNotiReadList() : List<StatusTable>

    /**
     * Despite the name, this returns every row not flagged as deleted, whatever its read flags
     * are.
     */
    @Query("SELECT * FROM 'statusTable' WHERE notiDelete = 0")
    fun getNotiReadListWithDelete() : List<StatusTable>

    @Query("SELECT * FROM 'statusTable' WHERE notiDelete = 1")
    fun getNotiDeleteList() : List<StatusTable>

    /**
     * Returns the user_id of the first UserTable row, or null when the table has no rows.
     */
    @Query("SELECT user_id FROM 'UserTable'")
    fun getUserId() : Int?

    @Insert
    fun insertStatus(data: StatusTable)

    @Query("UPDATE statusTable SET notiDelete = 1 WHERE notiId LIKE :notiId")
    fun UpdateStatusDelete(notiId: Int)

    @Query("DELETE FROM 'statusTable' WHERE notiId = ''")
    fun getDeleteAll()

    @Query("DELETE FROM 'statusTable' WHERE notiDelete = 1")
    fun getDeleteWithStatus()

    /**
     * The row key is fixed at 1, so a second insert fails on the primary key; later changes go
     * through updateUserId.
     */
    @Query("INSERT INTO 'UserTable' VALUES (1, :userId)")
    fun insertUserId(userId: Int)

    @Query("UPDATE UserTable SET user_id = :userId WHERE user_id = :oldUserId")
    fun updateUserId(userId: Int, oldUserId: Int)

    @Query("SELECT * FROM 'statusTable' LIMIT 1")
    fun getFirstRow(): StatusTable
}
