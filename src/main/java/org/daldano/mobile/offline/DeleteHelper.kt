package org.daldano.mobile.offline

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.offline.DownloadService
import java.io.File
import org.daldano.mobile.data.dao.DownloadDao
import org.daldano.mobile.downloads.JellyfinDownloadService
import timber.log.Timber

/**
 * Helper for complete deletion of downloads
 */
object DeleteHelper {

    /**
     * Complete deletion of download
     * Removes all associated files
     */
    suspend fun deleteDownload(
        dao: DownloadDao,
        itemId: String,
        context: Context
    ): Boolean {
        return try {
            Timber.d("DeleteHelper: Starting deletion for itemId=$itemId")

            val entity = dao.get(itemId)
            if (entity != null) {
                val localDirectoryUri = entity.mediaSource.localDirectoryUri
                val remoteFileUri = entity.mediaSource.remoteFileUri

                Timber.d("DeleteHelper: localDirectoryUri=$localDirectoryUri")
                Timber.d("DeleteHelper: remoteFileUri=$remoteFileUri")

                // Each helper swallows and logs its own errors, so a failed cache removal never
                // prevents the metadata folder step.
                deleteFromExoPlayerCache(context, itemId, remoteFileUri)
                deleteMetadataFolder(context, itemId, localDirectoryUri)
            } else {
                Timber.w("DeleteHelper: Entity not found for itemId=$itemId, cleaning up anyway")
                
                deleteFromExoPlayerCache(context, itemId, null)
                deleteMetadataFolder(context, itemId, null)
            }

            // The record is removed even when no entity was found, and the helpers above catch
            // their own exceptions, so file cleanup failures never block this step.
            dao.delete(itemId)
            Timber.d("DeleteHelper: Database record deleted for itemId=$itemId")

            true
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            Timber.e(e, "DeleteHelper: Error deleting download: $itemId")
            
            // Clean database anyway
            try {
                // If the first delete is what threw, this retries it once; the result is still
                // false so callers count the item as not deleted.
                dao.delete(itemId)
            } catch (e2: Exception) {
                Timber.e(e2, "DeleteHelper: Error deleting from database: $itemId")
            }
            false
        }
    }

    /**
     * Delete files from ExoPlayer cache
     */
    private fun deleteFromExoPlayerCache(context: Context, itemId: String, remoteUri: String?) {
        try {
            // Convert UUID in itemId to format with dashes
            val contentId = formatContentId(itemId)
            
            Timber.d("DeleteHelper: Removing from ExoPlayer DownloadManager, contentId=$contentId")

            val service = JellyfinDownloadService::class.java

            // Send removal requests with contentId
            DownloadService.sendRemoveDownload(context, service, contentId, false)
            
            // Also try with original itemId (in case it's already correct)
            if (contentId != itemId) {
                // A 32-character id without dashes is sent twice, once dashed and once as given,
                // so either form of stored content id is covered.
                DownloadService.sendRemoveDownload(context, service, itemId, false)
            }

            // Try to find and delete ExoPlayer cache files
            val exoCacheDir = File(context.filesDir, "/MediaCache/")
            if (exoCacheDir.exists()) {
                Timber.d("DeleteHelper: Searching in MediaCache: ${exoCacheDir.absolutePath}")
                
                // Only direct children of MediaCache are matched here, and any whose name contains
                // the id is removed with all its contents.
                exoCacheDir.listFiles()?.forEach { file ->
                    // Look for files containing itemId
                    if (file.name.contains(itemId, ignoreCase = true)) {
                        val deleted = file.deleteRecursively()
                        Timber.d("DeleteHelper: Deleted cache file ${file.name}: $deleted")
                    }
                }
                
                // Also look for by remoteUri if available
                if (remoteUri != null) {
                    // A remote URI with no usable last segment yields null and this second pass is
                    // skipped; a very short segment may match unrelated files.
                    val cacheKey = extractCacheKey(remoteUri)
                    if (cacheKey != null) {
                        exoCacheDir.listFiles()?.forEach { file ->
                            if (file.name.contains(cacheKey, ignoreCase = true)) {
                                val deleted = file.deleteRecursively()
                                Timber.d("DeleteHelper: Deleted cache file by cacheKey ${file.name}: $deleted")
                            }
                        }
                    }
                }
            }
            
            // Clean ExoPlayer cache files directly (.exo files)
            cleanExoPlayerCacheFiles(context, itemId)
        } catch (e: Exception) {
            Timber.e(e, "DeleteHelper: Error removing from ExoPlayer cache")
        }
    }
    
    /**
     * Clean ExoPlayer cache files directly
     * ExoPlayer cache files are stored as .exo in MediaCache
     */
    private fun cleanExoPlayerCacheFiles(context: Context, itemId: String) {
        try {
            val exoCacheDir = File(context.filesDir, "/MediaCache/")
            if (!exoCacheDir.exists()) return
            
            val cacheExtensions = listOf(".exo", ".exi", ".exo.tmp")
            
            // Unlike the pass above, this walk descends into subfolders but deletes only files
            // with a cache extension whose name contains the id.
            exoCacheDir.walkTopDown()
                .filter { it.isFile && cacheExtensions.any { ext -> it.name.endsWith(ext) } }
                .forEach { file ->
                    // Look for itemId in file name
                    if (file.name.contains(itemId, ignoreCase = true)) {
                        val deleted = file.delete()
                        Timber.d("DeleteHelper: Deleted ExoPlayer cache file ${file.name}: $deleted")
                    }
                }
            
            // Index files are only listed; their contents are not parsed
            exoCacheDir.listFiles { file ->
                file.name.startsWith("cached_content_index") || 
                file.name.startsWith("download.index")
            }
        } catch (e: Exception) {
            Timber.e(e, "DeleteHelper: Error cleaning ExoPlayer cache files")
        }
    }
    
    /**
     * Format itemId to contentId with dashes (UUID format)
     */
    private fun formatContentId(itemId: String): String {
        return try {
            // If itemId without dashes and 32 characters, add dashes
            if (itemId.length == 32 && !itemId.contains("-")) {
                "${itemId.substring(0, 8)}-${itemId.substring(8, 12)}-${itemId.substring(12, 16)}-${itemId.substring(16, 20)}-${itemId.substring(20)}"
            } else {
                itemId
            }
        } catch (e: Exception) {
            itemId  // If parsing fails, return original itemId
        }
    }
    
    /**
     * Extract cacheKey from remoteUri (last segment)
     */
    private fun extractCacheKey(remoteUri: String): String? {
        return try {
            val uri = Uri.parse(remoteUri)
            // The substring fallback applies only when lastPathSegment is null; for a path ending
            // in "/" it gives an empty string, which would match every file name.
            uri.lastPathSegment ?: uri.path?.substringAfterLast("/")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Delete metadata folder containing .json, posters, etc.
     */
    private fun deleteMetadataFolder(context: Context, itemId: String, localDirectoryUri: String?) {
        try {
            // If localDirectoryUri is stored, use it for deletion
            if (localDirectoryUri != null) {
                // A path that exists but fails to delete also falls back here, so the standard
                // folder is still tried; the fallback is skipped only when deletion of the stored
                // path succeeds.
                if (tryDeletePath(localDirectoryUri)) {
                    Timber.d("DeleteHelper: Deleted metadata folder from localDirectoryUri")
                    return
                }
            }

            // Standard path for metadata: files/Downloads/itemId/
            val standardDir = File(context.filesDir, "/Downloads/$itemId/")
            if (standardDir.exists()) {
                val deleted = standardDir.deleteRecursively()
                Timber.d("DeleteHelper: Deleted standard metadata folder: $deleted")
            }
        } catch (e: Exception) {
            Timber.e(e, "DeleteHelper: Error deleting metadata folder")
        }
    }

    private fun tryDeletePath(uriString: String): Boolean {
        // Attempt #1
        try {
            val uri = Uri.parse(uriString)
            if (uri.path != null) {
                val file = File(uri.path!!)
                if (file.exists()) {
                    return file.deleteRecursively()
                }
            }
        } catch (e: Exception) {}

        // Attempt #2
        try {
            // Handles values stored as a plain absolute path without a scheme.
            val file = File(uriString)
            if (file.exists()) return file.deleteRecursively()
        } catch (e: Exception) {}

        // Attempt #3: strip the file scheme prefix
        try {
            val file = File(uriString.removePrefix("file:///").removePrefix("file://"))
            if (file.exists()) return file.deleteRecursively()
        } catch (e: Exception) {}

        return false
    }

    /**
     * Delete multiple downloads
     */
    suspend fun deleteMultipleDownloads(
        dao: DownloadDao,
        itemIds: List<String>,
        context: Context
    ): Int {
        var deletedCount = 0
        // Items are deleted one at a time in list order; a failure on one item does not stop the
        // rest, and duplicate ids are attempted again.
        itemIds.forEach { itemId ->
            if (deleteDownload(dao, itemId, context)) {
                deletedCount++
            }
        }
        return deletedCount
    }
}
