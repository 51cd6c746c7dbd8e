package org.daldano.mobile

import android.app.Application
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.room.Room
import org.daldano.mobile.events.ActivityEventHandler
import org.daldano.mobile.offline.OfflineDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import timber.log.Timber

val appModule = module {
    single { Room.databaseBuilder(androidContext(), OfflineDatabase::class.java, "jellyfin_offline_database").build() }
    single { get<OfflineDatabase>().downloadDao() }
    single { ActivityEventHandler() }
    single<MediaSource.Factory> { DefaultMediaSourceFactory(androidContext()) }
}

class MobileApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        startKoin {
            androidContext(this@MobileApplication)
            modules(appModule)
        }
    }
}
