/*
 * Starts Koin when the process starts, before any activity, so the fields that screens inject can
 * resolve. Each definition is a single, created once and shared for the whole process: the Room
 * database, the download DAO taken from it, the event handler that screens and MainActivity share,
 * and a media3 source factory that reads through the download cache.
 */
package org.daldano.mobile

import android.app.Application
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.room.Room
import org.daldano.mobile.events.ActivityEventHandler
import org.daldano.mobile.offline.OfflineDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import timber.log.Timber
import java.io.File

val appModule = module {
    single { Room.databaseBuilder(androidContext(), OfflineDatabase::class.java, "jellyfin_offline_database").build() }
    // Resolves the database single, so the DAO and the database are the same instance everywhere.
    single { get<OfflineDatabase>().downloadDao() }
    single { ActivityEventHandler() }
    // Downloads sit in the download service's cache (files/MediaCache) under their remote URI, so the
    // players read them from there, and only what was never downloaded comes from its URI.
    single<MediaSource.Factory> {
        val cache = SimpleCache(File(androidContext().filesDir, "MediaCache"), NoOpCacheEvictor(), StandaloneDatabaseProvider(androidContext()))
        // A null write sink makes the cache read-only: bytes fetched from the upstream URI are
        // played but never stored.
        DefaultMediaSourceFactory(CacheDataSource.Factory().setCache(cache)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(androidContext())).setCacheWriteDataSinkFactory(null))
    }
}

class MobileApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // DebugTree sends Timber's log calls to Logcat, tagged with the calling class.
        Timber.plant(Timber.DebugTree())
        startKoin {
            androidContext(this@MobileApplication)
            modules(appModule)
        }
    }
}
