/*
 * Creates the low-importance channel for the media notification and publishes play or pause states
 * to a platform MediaSession.
 */
package org.daldano.mobile.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.session.MediaSession
import android.media.session.PlaybackState

/**
 * The channel of the media notification, the one MusicPlaybackService posts to.
 */
fun createMediaNotificationChannel(notificationManager: NotificationManager) {
    // Notification channels exist only from API 26, and on older versions nothing is created.
    if (AndroidVersion.isAtLeastO) {
        notificationManager.createNotificationChannel(
            NotificationChannel("org.daldano.mobile.media.NOW_PLAYING", "Reproduciendo", NotificationManager.IMPORTANCE_LOW)
        )
    }
}

fun MediaSession.setPlaybackState(isPlaying: Boolean, position: Long, actions: Long) {
    // The speed follows the state: 1 while playing, so the position advances, and 0 while paused,
    // so it holds still.
    val state = if (isPlaying) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED
    setPlaybackState(
        PlaybackState.Builder()
            .setState(state, position, if (isPlaying) 1f else 0f)
            .setActions(actions)
            .build()
    )
}
