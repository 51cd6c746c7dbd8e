package org.daldano.mobile.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.daldano.sdk.model.api.BaseItemDto

/**
 * One downloaded item; its media source is stored as JSON in a single column.
 */
@Entity(tableName = "downloads")
@TypeConverters(DownloadEntity.Converters::class)
data class DownloadEntity(
    @PrimaryKey val itemId: String,
    val mediaSource: DownloadMediaSource,
) {
    class Converters {
        @TypeConverter
        fun fromMediaSource(mediaSource: DownloadMediaSource): String = Json.encodeToString(mediaSource)

        @TypeConverter
        fun toMediaSource(json: String): DownloadMediaSource = Json.decodeFromString(json)
    }
}

/**
 * The downloaded source: the server item, where its files lie and their size in bytes.
 */
@Serializable
data class DownloadMediaSource(
    val id: String,
    val itemId: String,
    val item: BaseItemDto?,
    val localDirectoryUri: String?,
    val remoteFileUri: String,
    val downloadSize: Long,
)
