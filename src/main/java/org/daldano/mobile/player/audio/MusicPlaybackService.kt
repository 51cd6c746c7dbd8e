/*
 * Runs music playback in an Android service: an ExoPlayer plays an ordered list of MusicTrack
 * entries, while a platform MediaSession and a media-style foreground notification mirror its
 * state for lock screen, headset and notification controls. Commands arrive three ways: direct
 * calls through the binder, MediaSession callbacks, and notification intents handled in
 * onStartCommand. All of them converge on play, pause, next, previous and onStopped. The player
 * listener keeps currentIndex in step with the player, refreshes the notification and reports
 * (isPlaying, index, track) through onPlaybackStateChanged. onCreate must run first because it
 * creates the coroutine job, wake lock and player; the media session only appears on the first
 * onStartCommand, so until then notification and session updates do nothing.
 */
package org.daldano.mobile.player.audio

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.os.PowerManager

import androidx.core.content.getSystemService
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import androidx.media3.exoplayer.source.MediaSource

import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.hours

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.daldano.mobile.MainActivity
import org.daldano.mobile.R
import org.daldano.mobile.utils.AndroidVersion
import org.daldano.mobile.utils.Constants
import org.daldano.mobile.utils.createMediaNotificationChannel
import org.daldano.mobile.utils.setPlaybackState

import org.koin.core.component.KoinComponent

import timber.log.Timber

class MusicPlaybackService : Service(), CoroutineScope, KoinComponent {

    /**
     * Hands bound clients the service instance itself, so they call its public methods such as
     * setPlaylist and play directly.
     */
    class ServiceBinder(val service: MusicPlaybackService) : Binder()

    /**
     * remoteFileUri is parsed into the player's URI and mediaSourceId becomes the media item id,
     * while id is what the session metadata publishes and what currentItemId compares against.
     */
    data class MusicTrack(
        val id: String,
        val title: String,
        val artist: String,
        val album: String,
        val mediaSourceId: String,
        val remoteFileUri: String,
        val albumArtPath: String?
    )

    /**
     * Lazy, so the lookup happens on first use, which is the channel creation in onCreate.
     */
    private val notificationManager: NotificationManager by lazy {
        getSystemService<NotificationManager>()!!
    }
    private val binder = ServiceBinder(this)
    private var exoPlayer: ExoPlayer? = null
    private var mediaSession: MediaSession? = null
    private var mediaController: MediaController? = null
    /**
     * Assigned in onCreate; startWakelock and stopWakelock throw if they run before it.
     */
    private lateinit var wakeLock: PowerManager.WakeLock

    private val playlist = mutableListOf<MusicTrack>()
    /**
     * Index into playlist and also the player's media item index; the two line up because
     * setPlaylist adds sources in playlist order.
     */
    private var currentIndex = 0
    /**
     * Id of the track whose metadata was last published to the session; setting it to null forces
     * updateNotification to rebuild the metadata.
     */
    private var currentItemId: String? = null

    enum class RepeatMode { OFF, ALL, ONE }
    var repeatMode: RepeatMode = RepeatMode.OFF
        private set
    var isShuffleEnabled: Boolean = false
        private set

    /**
     * Receives (isPlaying, currentIndex, currentTrack) each time notifyUI runs.
     */
    var onPlaybackStateChanged: ((Boolean, Int, MusicTrack?) -> Unit)? = null

    /**
     * Yields null for an empty playlist or an index at or past its size, so callers must handle a
     * missing track.
     */
    val currentTrack: MusicTrack?
        get() = if (playlist.isNotEmpty() && currentIndex < playlist.size) playlist[currentIndex] else null

    val isPlaying: Boolean
        get() = exoPlayer?.isPlaying ?: false

    override fun onCreate() {
        super.onCreate()
        Timber.d("MusicPlaybackService onCreate")
        job = Job()

        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jellyfin:MusicWakeLock")
        // Not reference counted, so one release drops the lock however many times it was acquired;
        // start/stopWakelock also check isHeld first.
        wakeLock.setReferenceCounted(false)

        // Audio-route losses that should pause playback: wired headset unplug, A2DP disconnect and
        // headset audio disconnect.
        val intentFilter = IntentFilter().apply {
            addAction(AudioManager.ACTION_HEADSET_PLUG)
            @Suppress("DEPRECATION")
            addAction(android.bluetooth.BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            @Suppress("DEPRECATION")
            addAction(android.bluetooth.BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
        }
        // Stays registered for the service's whole lifetime and is unregistered in onDestroy.
        registerReceiver(receiver, intentFilter)

        createMediaNotificationChannel(notificationManager)
        initExoPlayer()
    }

    override fun onBind(intent: Intent): IBinder {
        Timber.d("MusicPlaybackService onBind")
        return binder
    }

    override fun onUnbind(intent: Intent): Boolean {
        Timber.d("MusicPlaybackService onUnbind")
        return super.onUnbind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("MusicPlaybackService onStartCommand: ${intent?.action}")
        // The session is built on the first start command, not in onCreate, so a service that is
        // only bound has no session.
        if (mediaSession == null) initMediaSession()
        handleIntent(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    private fun handleIntent(intent: Intent?) {
        // A null intent, or one without an action, is ignored after the session setup above.
        intent ?: return
        intent.action?.let { action ->
            Timber.d("handleIntent: $action")
            when (action) {
                "org.daldano.mobile.intent.action.PREVIOUS" -> previous()
                "org.daldano.mobile.intent.action.NEXT" -> next()
                "org.daldano.mobile.intent.action.PLAY" -> { play(); startWakelock() }
                "org.daldano.mobile.intent.action.PAUSE" -> { pause(); stopWakelock() }
                "org.daldano.mobile.intent.action.STOP" -> onStopped()
            }
        }
    }

    override fun onDestroy() {
        Timber.d("onDestroy")
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a failure here is logged rather than aborting the teardown.
        try { unregisterReceiver(receiver) } catch (e: Exception) { Timber.e(e, "Error unregistering receiver") }
        // Cancelling the job first means updateNotification blocks that were launched but have not
        // run yet never touch the session after it is released below.
        job.cancel()
        // The listener is removed before release so callbacks fired during release do not reach
        // back into the service.
        exoPlayer?.removeListener(playerListener)
        exoPlayer?.release()
        exoPlayer = null
        mediaSession?.release()
        mediaSession = null
        stopWakelock()
        super.onDestroy()
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                AudioManager.ACTION_HEADSET_PLUG -> {
                    // The "state" extra is 1 when plugged and 0 when unplugged; only unplugging
                    // pauses.
                    if (intent.getIntExtra("state", 0) == 0) pause()
                }
                @Suppress("DEPRECATION")
                android.bluetooth.BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                    val extras = intent.extras ?: return
                    val state = extras.getInt(android.bluetooth.BluetoothProfile.EXTRA_STATE)
                    val prev = extras.getInt(android.bluetooth.BluetoothProfile.EXTRA_PREVIOUS_STATE)
                    // Only a move from connected to disconnecting or disconnected pauses; connect
                    // events, or drops from a state that was not connected, are ignored.
                    if ((state == android.bluetooth.BluetoothProfile.STATE_DISCONNECTING ||
                            state == android.bluetooth.BluetoothProfile.STATE_DISCONNECTED) &&
                        prev == android.bluetooth.BluetoothProfile.STATE_CONNECTED) pause()
                }
                @Suppress("DEPRECATION")
                android.bluetooth.BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED -> {
                    val extras = intent.extras ?: return
                    val state = extras.getInt(android.bluetooth.BluetoothProfile.EXTRA_STATE)
                    val prev = extras.getInt(android.bluetooth.BluetoothProfile.EXTRA_PREVIOUS_STATE)
                    // Pauses only when headset audio goes from connected to disconnected.
                    if (state == android.bluetooth.BluetoothHeadset.STATE_AUDIO_DISCONNECTED &&
                        prev == android.bluetooth.BluetoothHeadset.STATE_AUDIO_CONNECTED) pause()
                }
            }
        }
    }

    private fun initMediaSession() {
        Timber.d("initMediaSession")
        // The tag is the class's toString text, such as "class
        // org.daldano.mobile.player.audio.MusicPlaybackService".
        mediaSession = MediaSession(applicationContext, MusicPlaybackService::class.java.toString()).apply {
            mediaController = MediaController(applicationContext, this.sessionToken)
            setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS)
            setCallback(object : MediaSession.Callback() {
                override fun onPlay() = this@MusicPlaybackService.play()
                override fun onPause() = this@MusicPlaybackService.pause()
                override fun onSkipToNext() = this@MusicPlaybackService.next()
                override fun onSkipToPrevious() = this@MusicPlaybackService.previous()
                override fun onStop() = this@MusicPlaybackService.onStopped()
                // The requested position is passed on directly, so the published state shows the
                // seek target rather than reading the position back.
                override fun onSeekTo(pos: Long) {
                    exoPlayer?.seekTo(pos)
                    updatePlaybackState(exoPlayer?.isPlaying ?: false, pos)
                }
            })
        }
    }

    private fun initExoPlayer() {
        Timber.d("initExoPlayer")
        val audioAttributes = androidx.media3.common.AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()

        // With handleAudioFocus set to true, the player requests and reacts to audio focus by
        // itself; noisy handling pauses it when output switches to the speaker, and
        // WAKE_MODE_NETWORK has it hold wake and Wi-Fi locks while it plays.
        exoPlayer = ExoPlayer.Builder(this)
            .setAudioAttributes(audioAttributes, true)
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()
            .apply {
                addListener(playerListener)
            }
    }

    private val playerListener = object : Player.Listener {
        // Updates the session state and listeners but not the notification; play() and pause()
        // refresh the notification themselves.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            Timber.d("ExoPlayer isPlayingChanged: $isPlaying")
            updatePlaybackState(isPlaying)
            notifyUI()
        }
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // next() and previous() set currentIndex right after their own seek, so for them this
            // check fails and only their own notifyUI runs; an automatic advance is caught here,
            // for example track 2 ending moves the player to 3 while currentIndex is still 2.
            val new = exoPlayer?.currentMediaItemIndex ?: 0
            Timber.d("ExoPlayer mediaItemTransition: newIndex=$new, currentIndex=$currentIndex")
            if (new != currentIndex) {
                currentIndex = new
                currentItemId = null // force metadata refresh
                updateNotification()
                notifyUI()
            }
        }
        override fun onPlaybackStateChanged(state: Int) {
            Timber.d("ExoPlayer playbackStateChanged: $state")
            when (state) {
                ExoPlayer.STATE_ENDED -> handlePlaybackEnded()
                // READY is when the duration usually becomes known, so the metadata is rebuilt to
                // include it.
                ExoPlayer.STATE_READY -> {
                    currentItemId = null // force metadata refresh
                    updateNotification()
                }
            }
        }
    }

    private fun handlePlaybackEnded() {
        Timber.d("handlePlaybackEnded: repeatMode=$repeatMode")
        when (repeatMode) {
            // Restarts the item that just ended from position 0.
            RepeatMode.ONE -> { exoPlayer?.seekTo(0L); exoPlayer?.play() }
            // Repeat-all is handled by hand on STATE_ENDED by seeking back to the first item,
            // because the player's own repeat mode is only set for repeat-one (toggleRepeat), which
            // restarts every track in place, not only the last.
            RepeatMode.ALL -> { currentIndex = 0; exoPlayer?.seekTo(0, 0L); exoPlayer?.play() }
            // End of the list with no repeat stops playback, removes the notification and stops
            // the service.
            RepeatMode.OFF -> onStopped()
        }
    }

    private lateinit var job: Job

    /**
     * Coroutines run on the main thread and die with the job cancelled in onDestroy; launched work
     * runs after the current call returns.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private val notificationId = 42

    private fun updatePlaybackState(isPlaying: Boolean, overridePosition: Long? = null) {
        // Uses the seek target from onSeekTo when given, else the player's position, else 0
        // without a player.
        val position = overridePosition ?: exoPlayer?.currentPosition ?: 0L
        // The same action set is advertised in every state, playing or paused.
        val actions = PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_STOP or
            PlaybackState.ACTION_SKIP_TO_PREVIOUS or PlaybackState.ACTION_SKIP_TO_NEXT or PlaybackState.ACTION_SEEK_TO
        mediaSession?.let { it.setPlaybackState(isPlaying, position, actions) }
    }

    /**
     * State is captured before launch, so the coroutine publishes what held at call time even if
     * it runs later.
     */
    private fun updateNotification() {
        val track = currentTrack
        val isPlaying = exoPlayer?.isPlaying ?: false
        val position = exoPlayer?.currentPosition ?: 0L
        var duration = exoPlayer?.duration ?: 0L
        // ExoPlayer reports C.TIME_UNSET, a negative value, while the duration is unknown; the
        // content duration is tried next, and if both are unknown the duration stays at or below 0
        // and is left out of the metadata.
        if (duration <= 0) {
            duration = exoPlayer?.contentDuration ?: 0L
        }

        launch {
            val session = mediaSession ?: return@launch

            // Metadata is rebuilt when the track differs from the last published one, or on every
            // update once a duration is known, so a late duration still reaches the session.
            if (track != null && (track.id != currentItemId || duration > 0)) {
                val builder = MediaMetadata.Builder().apply {
                    putString(MediaMetadata.METADATA_KEY_MEDIA_ID, track.id)
                    putString(MediaMetadata.METADATA_KEY_ARTIST, track.artist)
                    putString(MediaMetadata.METADATA_KEY_ALBUM, track.album)
                    putString(MediaMetadata.METADATA_KEY_TITLE, track.title)
                    if (duration > 0) putLong(MediaMetadata.METADATA_KEY_DURATION, duration)
                }
                session.setMetadata(builder.build())
                currentItemId = track.id
            }

            updatePlaybackState(isPlaying, position)

            session.setPlaybackToLocal(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .apply { if (AndroidVersion.isAtLeastQ) setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL) }
                    .build()
            )

            val style = Notification.MediaStyle().apply {
                setMediaSession(session.sessionToken)
                // The compact view shows actions 0, 1 and 2, which are previous, play or pause,
                // and next; stop only appears in the expanded view.
                setShowActionsInCompactView(0, 1, 2)
            }

            val notificationBuilder = Notification.Builder(this@MusicPlaybackService).apply {
                if (AndroidVersion.isAtLeastO) {
                    setChannelId("org.daldano.mobile.media.NOW_PLAYING")
                    setColorized(true)
                } else {
                    setPriority(Notification.PRIORITY_LOW)
                }
                setContentTitle(track?.title ?: "Música Offline")
                setContentText(track?.artist ?: "Jellyfin")
                setSubText(track?.album)
                setStyle(style)
                setVisibility(Notification.VISIBILITY_PUBLIC)
                // Ongoing only while playing, so a paused notification can be swiped away, which
                // fires the delete intent and stops the service.
                setOngoing(isPlaying)
                setDeleteIntent(createDeleteIntent())
                setContentIntent(createContentIntent())
                setSmallIcon(R.drawable.ic_notification)
                addAction(generateAction(R.drawable.ic_skip_previous_black_32dp, "Anterior", "org.daldano.mobile.intent.action.PREVIOUS"))
                if (isPlaying) {
                    addAction(generateAction(R.drawable.ic_pause_black_42dp, "Pausar", "org.daldano.mobile.intent.action.PAUSE"))
                } else {
                    addAction(generateAction(R.drawable.ic_play_black_42dp, "Reproducir", "org.daldano.mobile.intent.action.PLAY"))
                }
                addAction(generateAction(R.drawable.ic_skip_next_black_32dp, "Siguiente", "org.daldano.mobile.intent.action.NEXT"))
                addAction(generateAction(R.drawable.ic_stop_black_32dp, "Detener", "org.daldano.mobile.intent.action.STOP"))
            }

            if (AndroidVersion.isAtLeastQ) {
                // On Q and later the foreground service type is taken from the manifest
                // declaration.
                startForeground(notificationId, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
            } else {
                startForeground(notificationId, notificationBuilder.build())
            }

            // The session is marked active only after a notification is posted.
            session.isActive = true
        }
    }

    /**
     * Swiping the notification sends the STOP action back to this service; request code 1 keeps it
     * apart from the content intent's 2.
     */
    private fun createDeleteIntent(): PendingIntent {
        val intent = Intent(applicationContext, MusicPlaybackService::class.java).apply {
            action = "org.daldano.mobile.intent.action.STOP"
        }
        return PendingIntent.getService(
            applicationContext,
            1,
            intent,
            Constants.PENDING_INTENT_FLAGS
        )
    }

    private fun createContentIntent(): PendingIntent {
        val intent = Intent(this, MainActivity::class.java).apply {
            // SINGLE_TOP reuses the activity if it is already at the top instead of stacking a new
            // one.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        return PendingIntent.getActivity(
            this,
            2,
            intent,
            Constants.PENDING_INTENT_FLAGS
        )
    }

    /**
     * Each action shares request code 42, but the intents differ in action, so each button still
     * gets its own PendingIntent.
     */
    private fun generateAction(icon: Int, title: String, action: String): Notification.Action {
        val intent = Intent(applicationContext, MusicPlaybackService::class.java).apply {
            this.action = action
        }
        val pendingIntent = PendingIntent.getService(
            applicationContext, 42, intent, Constants.PENDING_INTENT_FLAGS
        )

        return Notification.Action.Builder(icon, title, pendingIntent).build()
    }

    /**
     * With shuffle on, tracks [A,B,C,D] and index 2 become [C, then A, B and D in random order]
     * with currentIndex 0; with shuffle off the list and index are kept as given. Playback is
     * prepared and positioned but not started, so the caller must call play().
     */
    fun setPlaylist(tracks: List<MusicTrack>, currentIndex: Int) {
        Timber.d("setPlaylist: ${tracks.size} tracks, startIndex=$currentIndex, shuffle=$isShuffleEnabled")
        playlist.clear()
        currentItemId = null

        if (isShuffleEnabled && tracks.isNotEmpty()) {
            val startTrack = tracks[currentIndex]
            val others = tracks.filterIndexed { i, _ -> i != currentIndex }.shuffled()
            playlist.add(startTrack)
            playlist.addAll(others)
            this.currentIndex = 0
        } else {
            playlist.addAll(tracks)
            this.currentIndex = currentIndex
        }

        try {
            // The listener is detached while the player is stopped, cleared and refilled, so
            // transitions fired during the rebuild do not overwrite currentIndex or post
            // notifications for a half-built list. It is attached again after the seek to the
            // start index, or when the rebuild fails.
            val mediaSourceFactory = getKoin().get<MediaSource.Factory>()
            exoPlayer?.apply {
                removeListener(playerListener)
                stop()
                clearMediaItems()
                playlist.forEach { track ->
                    Timber.d("Adding track: ${track.title}")
                    val uri = Uri.parse(track.remoteFileUri)
                    addMediaSource(mediaSourceFactory.createMediaSource(
                        MediaItem.Builder()
                            .setMediaId(track.mediaSourceId)
                            .setUri(uri)
                            .build()
                    ))
                }
                prepare()
                // Positions the player at the start index, at 0 ms.
                seekTo(this@MusicPlaybackService.currentIndex, 0L)
                addListener(playerListener)
            }
            Timber.d("setPlaylist completed, currentIndex=${this.currentIndex}")
            // Only listeners are told; the notification waits for a player event or the next
            // play().
            notifyUI()
        } catch (e: Exception) {
            Timber.e(e, "Error in setPlaylist")
            exoPlayer?.addListener(playerListener)
        }
    }

    private fun notifyUI() {
        val isPlaying = exoPlayer?.isPlaying ?: false
        val track = currentTrack
        Timber.d("notifyUI: isPlaying=$isPlaying, currentIndex=$currentIndex, track=${track?.title}")
        onPlaybackStateChanged?.invoke(isPlaying, currentIndex, track)
    }

    fun play() {
        Timber.d("play() currentIndex=$currentIndex")
        // The wake lock is taken before playback starts, and the notification update afterwards
        // also puts the service in the foreground.
        startWakelock()
        exoPlayer?.play()
        updateNotification()
    }

    fun pause() {
        Timber.d("pause()")
        exoPlayer?.pause()
        stopWakelock()
        updateNotification()
    }

    fun next() {
        Timber.d("next()")
        // With five tracks at index 4, repeat ALL wraps to index 0, while OFF leaves playback
        // where it is but still notifies listeners.
        exoPlayer?.let { player ->
            if (player.hasNextMediaItem()) {
                player.seekToNextMediaItem()
                currentIndex = player.currentMediaItemIndex
            } else if (repeatMode == RepeatMode.ALL && playlist.isNotEmpty()) {
                currentIndex = 0
                player.seekTo(0, 0L)
            }
            notifyUI()
        }
    }

    fun previous() {
        Timber.d("previous()")
        exoPlayer?.let { player ->
            // Si ya escuchamos más de 3 segundos, volvemos al inicio de la misma canción
            if (player.currentPosition > 3000) {
                player.seekTo(0L)
            } else if (player.hasPreviousMediaItem()) {
                player.seekToPreviousMediaItem()
                currentIndex = player.currentMediaItemIndex
            } else if (repeatMode == RepeatMode.ALL && playlist.isNotEmpty()) {
                currentIndex = playlist.size - 1
                player.seekTo(playlist.size - 1, 0L)
            }
            notifyUI()
        }
    }

    fun toggleRepeat() {
        // Cycles OFF, ALL, ONE; only ONE is handed to the player, while ALL is handled by the
        // service at the end of the list and in next() and previous().
        repeatMode = when (repeatMode) {
            RepeatMode.OFF -> RepeatMode.ALL
            RepeatMode.ALL -> RepeatMode.ONE
            RepeatMode.ONE -> RepeatMode.OFF
        }
        exoPlayer?.repeatMode = if (repeatMode == RepeatMode.ONE) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        Timber.d("Repeat mode: $repeatMode")
    }

    /**
     * Only changes how the next setPlaylist call orders tracks; the current playlist is not
     * reordered.
     */
    fun toggleShuffle() {
        isShuffleEnabled = !isShuffleEnabled
        Timber.d("Shuffle toggled: $isShuffleEnabled")
    }

    private fun startWakelock() {
        if (!wakeLock.isHeld) {
            // The 4-hour timeout lets the lock expire even if it is never released.
            wakeLock.acquire(4.hours.inWholeMilliseconds)
            Timber.d("WakeLock acquired")
        }
    }

    private fun stopWakelock() {
        if (wakeLock.isHeld) {
            wakeLock.release()
            Timber.d("WakeLock released")
        }
    }

    /**
     * Stops the player, drops the foreground state and removes the notification, deactivates the
     * session, releases the wake lock, then asks the service to stop; while clients are still
     * bound, the service keeps running until they unbind.
     */
    private fun onStopped() {
        Timber.d("onStopped")
        exoPlayer?.stop()
        stopForeground(STOP_FOREGROUND_REMOVE)
        notificationManager.cancel(notificationId)
        mediaSession?.isActive = false
        stopWakelock()
        stopSelf()
    }
}
