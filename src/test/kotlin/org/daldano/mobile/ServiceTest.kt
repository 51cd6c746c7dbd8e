/*
 * Exercises MusicPlaybackService directly rather than through a screen: start-command actions,
 * media session callbacks, the notification, shuffle and repeat, the edges of next and previous,
 * and pausing when audio output goes away. start builds a playlist from generated WAV files. ready
 * waits for the foreground notification, then freezes the playback thread so a track stays
 * playing. The private wake lock and session callback are reached by reflection through the field
 * helper.
 */
package org.daldano.mobile

import android.app.NotificationManager
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.os.PowerManager
import android.media.session.MediaSession
import org.daldano.mobile.player.audio.MusicPlaybackService
import org.daldano.mobile.player.audio.MusicPlaybackService.MusicTrack
import org.daldano.mobile.player.audio.MusicPlaybackService.RepeatMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ServiceTest : AppTest() {
    private lateinit var service: MusicPlaybackService
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Shuffle is toggled before setPlaylist so it applies to the new list, and an action-less
     * start command is delivered first. Each track takes its title, artist and album texts from
     * its id, and its file from wav with millis.
     */
    private fun start(vararg ids: String, index: Int = 0, millis: Int = 10000, shuffle: Boolean = false): MusicPlaybackService {
        service = musicService()
        if (shuffle) service.toggleShuffle()
        send(null)
        service.setPlaylist(ids.map { MusicTrack(it, "Title $it", "Artist $it", "Album $it", "source-$it", wav(it, millis).toURI().toString(), null) }, index)
        return service
    }

    /**
     * Waits until the player is ready (its notification is out), then holds the player's own thread:
     * under Robolectric a track plays to its end within one step, so playing only stays playing
     * while that thread stands still.
     */
    private fun ready() {
        waitUntil { shadowOf(service).lastForegroundNotification != null }
        ShadowLooper.getAllLoopers().filter { it.thread.name == "ExoPlayer:Playback" && it.thread.isAlive }
            .forEach { shadowOf(it).pause() }
    }

    private fun send(action: String?) {
        // Calls onStartCommand directly with flags 0 and start id 1, then idles the main looper so
        // work the service posts has run before the test asserts.
        service.onStartCommand(Intent(app, MusicPlaybackService::class.java).setAction(action), 0, 1)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun current() = service.currentTrack!!.id

    /**
     * Reads a private field declared on owner; the !! fails the test outright if the field is
     * null.
     */
    private fun Any.field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }.get(this)!!

    private fun wakeLockHeld() = (service.field(MusicPlaybackService::class.java, "wakeLock") as PowerManager.WakeLock).isHeld

    /** What the system calls when a media controller or button acts on the service's session. */
    private fun session(): MediaSession.Callback {
        // The framework MediaSession keeps a wrapper in its mCallback field, and that wrapper's
        // own mCallback field holds the Callback the service registered.
        val handler = service.field(MusicPlaybackService::class.java, "mediaSession").field(MediaSession::class.java, "mCallback")
        return handler.field(handler.javaClass, "mCallback") as MediaSession.Callback
    }

    /**
     * Collects track ids by calling next until the current track stops changing. It ends only
     * because, with repeat off, next on the last track leaves it current.
     */
    private fun walk(): List<String> {
        val ids = mutableListOf(current())
        while (true) {
            service.next()
            if (current() == ids.last()) return ids
            ids += current()
        }
    }

    @Test
    fun intentActionsPlayPauseSkipAndStop() {
        start("a", "b", "c")
        ready()
        // PLAY then PAUSE toggle isPlaying, and two NEXTs walk from a to c. STOP must then both
        // stop the service and take it out of the foreground, leaving no notification.
        send("org.daldano.mobile.intent.action.PLAY")
        assertTrue(service.isPlaying)
        send("org.daldano.mobile.intent.action.PAUSE")
        assertFalse(service.isPlaying)
        send("org.daldano.mobile.intent.action.NEXT")
        send("org.daldano.mobile.intent.action.NEXT")
        assertEquals("c", current())
        send("org.daldano.mobile.intent.action.PREVIOUS")
        assertEquals("b", current())
        send("org.daldano.mobile.intent.action.STOP")
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).size())
    }

    @Test
    fun theMediaSessionDrivesPlayback() {
        start("a", "b")
        ready()
        val session = session()
        // The wake lock is held exactly while playing: it is taken on onPlay and released on
        // onPause.
        session.onPlay()
        assertTrue(service.isPlaying && wakeLockHeld())
        session.onPause()
        assertFalse(service.isPlaying || wakeLockHeld())
        session.onSkipToNext()
        assertEquals("b", current())
        session.onSkipToPrevious()
        assertEquals("a", current())
        session.onStop()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theNotificationShowsTheTrackAndItsActions() {
        start("a", "b")
        ready()
        send("org.daldano.mobile.intent.action.PLAY")
        val notification = shadowOf(service).lastForegroundNotification
        // The title, text and subText extras carry the track's title, artist and album.
        assertEquals(listOf("Title a", "Artist a", "Album a"), listOf("android.title", "android.text", "android.subText")
            .map { notification.extras.getCharSequence(it).toString() })
        assertEquals(listOf("Anterior", "Pausar", "Siguiente", "Detener"), notification.actions.map { it.title })

        send("org.daldano.mobile.intent.action.PAUSE")
        // The second action switches between Pausar and Reproducir with the play state.
        assertEquals("Reproducir", shadowOf(service).lastForegroundNotification.actions[1].title)
    }

    @Test
    fun shuffleKeepsTheChosenTrackFirstAndShufflesTheRest() {
        // Starting at index 3 with shuffle on, t3 must play first. Sorting the walk back to t0
        // through t4 proves every track comes exactly once.
        start("t0", "t1", "t2", "t3", "t4", index = 3, shuffle = true)
        val order = walk()
        assertEquals("t3", order.first())
        assertEquals(listOf("t0", "t1", "t2", "t3", "t4"), order.sorted())
    }

    @Test
    fun repeatCyclesAndDecidesTheEndOfTheList() {
        start("a")
        // Starting from OFF, toggleRepeat cycles to ALL, then ONE, then back to OFF.
        assertEquals(listOf(RepeatMode.ALL, RepeatMode.ONE, RepeatMode.OFF),
            (1..3).map { service.toggleRepeat(); service.repeatMode })

        // OFF: the list plays once, then the service stops.
        start("a", "b", millis = 200)
        var played = service.recordTracks()
        service.play()
        waitUntil { shadowOf(service).isStoppedBySelf }
        assertEquals(listOf("a", "b"), played)

        // ALL starts the list over; ONE replays the track that plays.
        for ((mode, expected) in listOf(RepeatMode.ALL to listOf("a", "b", "a", "b"), RepeatMode.ONE to listOf("a"))) {
            start("a", "b", millis = 200)
            while (service.repeatMode != mode) service.toggleRepeat()
            played = service.recordTracks()
            service.play()
            // ALL keeps going, so only the first four entries are compared. Under ONE, a's replays
            // add nothing after its first entry, and in neither mode may the service stop.
            idleFor(1500)
            assertEquals(expected, played.take(4))
            assertFalse(shadowOf(service).isStoppedBySelf)
        }
    }

    @Test
    fun nextAndPreviousAtTheEdges() {
        start("a", "b")
        // With repeat off, previous on the first track and next on the last both stay put.
        service.previous()
        assertEquals("a", current())
        service.next()
        service.next()
        assertEquals("b", current())

        // One toggle sets repeat to ALL, so next wraps from b to a and previous wraps back from a
        // to b.
        service.toggleRepeat()
        service.next()
        assertEquals("a", current())
        service.previous()
        assertEquals("b", current())

        // Past three seconds, previous restarts the track.
        session().onSeekTo(5000)
        // Seeked to 5000 ms, past three seconds, previous restarts b. The second previous, after
        // that restart, moves on to a.
        service.previous()
        assertEquals("b", current())
        service.previous()
        assertEquals("a", current())
    }

    @Test
    fun headsetUnplugAndBluetoothDisconnectPause() {
        start("a")
        ready()
        // Starts playback, sends the broadcast, runs the main looper so the receiver fires, and
        // reports whether playback stopped.
        fun pausedBy(intent: Intent): Boolean {
            service.play()
            app.sendBroadcast(intent)
            idle()
            return !service.isPlaying
        }
        fun bluetooth(action: String, state: Int, previous: Int) = Intent(action)
            .putExtra(BluetoothProfile.EXTRA_STATE, state).putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, previous)

        // A plug event with state 1 must not pause, while state 0 must. For A2DP, DISCONNECTED
        // after CONNECTING leaves playback alone, but DISCONNECTING after CONNECTED pauses, and
        // headset audio dropping from connected pauses too.
        assertFalse(pausedBy(Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1)))
        assertTrue(pausedBy(Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0)))
        assertFalse(pausedBy(bluetooth(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_CONNECTING)))
        assertTrue(pausedBy(bluetooth(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, BluetoothProfile.STATE_DISCONNECTING, BluetoothProfile.STATE_CONNECTED)))
        assertTrue(pausedBy(bluetooth(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED, BluetoothHeadset.STATE_AUDIO_DISCONNECTED, BluetoothHeadset.STATE_AUDIO_CONNECTED)))
    }
}
