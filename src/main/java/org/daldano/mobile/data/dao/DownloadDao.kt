/*
 * Room queries on the downloads table: a Flow of all rows that emits again whenever the table
 * changes, a lookup by item id returning null when absent, and a delete by id.
 */
package org.daldano.mobile.data.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import org.daldano.mobile.data.entity.DownloadEntity

@Dao
interface DownloadDao {
    @Query("SELECT * FROM downloads")
    fun getAllDownloads(): Flow<List<DownloadEntity>>

    @Query("SELECT * FROM downloads WHERE itemId = :itemId")
    suspend fun get(itemId: String): DownloadEntity?

    @Query("DELETE FROM downloads WHERE itemId = :itemId")
    suspend fun delete(itemId: String)
}
