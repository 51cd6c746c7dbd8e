/*
 * Runs the download service with a DownloadManager over the SimpleCache in files/MediaCache,
 * downloading over HTTP on a single background thread. It builds no foreground notification and
 * has no scheduler, so nothing restarts downloads while the service is stopped.
 */
package org.daldano.mobile.downloads

import android.app.Notification
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.concurrent.Executors

/**
 * Keeps the downloads of the media cache in files/MediaCache, where DeleteHelper cleans up.
 * It runs in the background, without a notification of its own.
 */
class JellyfinDownloadService : DownloadService(FOREGROUND_NOTIFICATION_ID_NONE) {

    override fun getDownloadManager(): DownloadManager {
        val databaseProvider = StandaloneDatabaseProvider(this)
        val cache = SimpleCache(File(filesDir, "MediaCache"), NoOpCacheEvictor(), databaseProvider)
        return DownloadManager(this, databaseProvider, cache, DefaultHttpDataSource.Factory(), Executors.newSingleThreadExecutor())
    }

    /**
     * With no scheduler, downloads waiting on unmet requirements are not resumed while the service
     * is stopped.
     */
    override fun getScheduler(): Scheduler? = null

    /**
     * With FOREGROUND_NOTIFICATION_ID_NONE the base class does not ask for a notification; if it
     * ever did, this throws.
     */
    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirementsFlags: Int): Notification =
        throw UnsupportedOperationException("Runs without a foreground notification")
}
