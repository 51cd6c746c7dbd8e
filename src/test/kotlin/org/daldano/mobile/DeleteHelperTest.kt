/*
 * Checks DeleteHelper against real files under filesDir, the Room database and the service intents
 * that Robolectric records. Each test lays out folders and cache files, stores rows with store(),
 * calls the helper through runBlocking, then checks which files, rows and intents remain.
 */
package org.daldano.mobile

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import org.daldano.mobile.data.dao.DownloadDao
import org.daldano.mobile.data.entity.DownloadEntity
import org.daldano.mobile.downloads.JellyfinDownloadService
import org.daldano.mobile.offline.DeleteHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class DeleteHelperTest : AppTest() {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The 32 hex characters appear again in the first test, where the removal intents are expected
     * to carry both this id regrouped with hyphens and the raw id.
     */
    private val id = "0123456789abcdef0123456789abcdef"

    private fun file(path: String) = File(context.filesDir, path).apply { parentFile!!.mkdirs(); writeText("x") }

    @Test
    fun removesCacheEntriesMetadataFolderDownloadAndRecord() {
        val folder = File(context.filesDir, "Library/$id").apply { mkdirs() }
        // The row and cache file for "other" are the control case: deleting one download must
        // leave them in place.
        store(download(id, null, localDirectoryUri = folder.toURI().toString()), download("other", null))
        val cacheEntry = file("MediaCache/$id/part")
        // A cache file named with the id as its prefix inside a numbered subfolder must go, while
        // "other"'s file with the same layout stays.
        val cacheFile = file("MediaCache/0/$id.0.1.exo")
        val kept = file("MediaCache/0/other.0.1.exo")
        file("Library/$id/meta.json")

        // deleteDownload is expected to report true when the files, the cache entries and the row
        // are all removed.
        assertTrue(runBlocking { DeleteHelper.deleteDownload(database.downloadDao(), id, context) })

        assertFalse(cacheEntry.parentFile!!.exists() || cacheFile.exists() || folder.exists())
        assertTrue(kept.exists())
        assertNull(runBlocking { database.downloadDao().get(id) })
        // Draining nextStartedService collects every intent the helper started, and every one of
        // them must name JellyfinDownloadService.
        val removed = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.toList()
        assertEquals(listOf(JellyfinDownloadService::class.java.name), removed.map { it.component!!.className }.distinct())
        assertEquals(listOf("01234567-89ab-cdef-0123-456789abcdef", id), removed.map { it.getStringExtra("content_id") })
    }

    @Test
    fun takesAStoredPlainPathElseTheStandardFolder() {
        val stored = File(context.filesDir, "Elsewhere/a").apply { mkdirs() }
        // "a" stores a plain path instead of a file URI; "b" stores a path that does not exist, so
        // its folder must be found at Downloads/b under filesDir.
        store(download("a", null, localDirectoryUri = stored.path), download("b", null, localDirectoryUri = "/nowhere/b"))
        val standard = file("Downloads/b/meta.json").parentFile!!

        runBlocking { DeleteHelper.deleteMultipleDownloads(database.downloadDao(), listOf("a", "b"), context) }

        assertFalse(stored.exists() || standard.exists())
    }

    @Test
    fun deletesTheRecordWhenTheEntityIsGoneAndCountsWhatWasDeleted() {
        val standard = file("Downloads/gone/meta.json").parentFile!!
        store(download("kept", null))
        // Forwards every DAO call to the real one but throws on deleting "kept", so a failing
        // record delete can be checked.
        val failing = object : DownloadDao by database.downloadDao() {
            override suspend fun delete(itemId: String) = if (itemId == "kept") error("disk full") else Unit
        }

        // The count is 1: "gone" has no row, yet its record delete succeeds and its standard
        // folder goes, while "kept" fails and is not counted.
        assertEquals(1, runBlocking { DeleteHelper.deleteMultipleDownloads(failing, listOf("gone", "kept"), context) })
        assertFalse(standard.exists())
    }
}
