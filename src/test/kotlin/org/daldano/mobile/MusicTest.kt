/*
 * Exercises the offline music screen against a real MusicPlaybackService made by musicService(),
 * so button presses reach the same instance the test inspects. Where playback has to advance,
 * songs point at generated WAV files. The tests read the tracks the service reports through
 * recordTracks() and the start intents handed over by deliverStarts(). They cover the queue built
 * from hearted artists, the shuffle and repeat state and icons, navigation to all songs and to an
 * artist, deleting an artist's songs and the empty state.
 */
package org.daldano.mobile

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.ImageButton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.daldano.mobile.offline.OfflineAllSongsFragment
import org.daldano.mobile.offline.OfflineArtistAlbumsFragment
import org.daldano.mobile.offline.OfflineMusicFragment
import org.daldano.mobile.player.audio.MusicPlaybackService
import org.daldano.mobile.player.audio.MusicPlaybackService.RepeatMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class MusicTest : AppTest() {
    /**
     * Set by openMusic before launch, so every test must call openMusic before using it.
     */
    private lateinit var service: MusicPlaybackService

    private fun openMusic(): MainActivity {
        service = musicService()
        return launch().openCard(R.id.musicCard, OfflineMusicFragment::class.java, R.id.artistsRecyclerView)
    }

    private fun MainActivity.artistRow(name: String) = rows(R.id.artistsRecyclerView).first { it.text(R.id.artistName) == name }

    @Test
    fun playQueuesTheHeartedArtistsInSelectionOrder() {
        // The songs are stored out of name order, with Zoe's split by Ana's, so the expected queue
        // can only come from the hearts.
        store(
            song("z1", "Zoe", file = wav("z1", 2000)), song("a1", "Ana", file = wav("a1", 2000)),
            song("z2", "Zoe", file = wav("z2", 2000)), song("b1", "Bea", file = wav("b1", 2000)),
        )
        val activity = openMusic()
        assertEquals("4 canciones", activity.text(R.id.allSongsCount))
        // Artists are listed by name, and Zoe's two songs are grouped under one row.
        assertEquals(listOf("Ana" to "1 canciones", "Bea" to "1 canciones", "Zoe" to "2 canciones"),
            activity.rows(R.id.artistsRecyclerView).map { it.text(R.id.artistName) to it.text(R.id.artistSongCount) })

        // Zoe is hearted before Ana, and the expected queue puts Zoe's songs first: selection
        // order, not alphabetical order.
        activity.artistRow("Zoe").requireViewById<View>(R.id.heartButton).performClick()
        activity.artistRow("Ana").requireViewById<View>(R.id.heartButton).performClick()
        // Recording starts before Play, so the first track is caught.
        val played = service.recordTracks()
        activity.click(R.id.btnPlay)

        // Play reaches the service as a PLAY start intent, which deliverStarts hands to
        // onStartCommand.
        assertEquals(listOf("org.daldano.mobile.intent.action.PLAY"), service.deliverStarts())
        idleFor(500)
        // Bea has no heart, so her song is not queued.
        assertEquals(listOf("z1", "z2", "a1"), played)
    }

    @Test
    fun withNoHeartPlayQueuesEverySong() {
        store(song("z1", "Zoe", file = wav("z1")), song("a1", "Ana", file = wav("a1")))
        val activity = openMusic()
        activity.artistRow("Ana").requireViewById<View>(R.id.heartButton).performClick()
        // The second click removes the heart, leaving none, so every song is queued; the expected
        // z1 before a1 follows the stored order, not the artists' names.
        activity.artistRow("Ana").requireViewById<View>(R.id.heartButton).performClick()
        val played = service.recordTracks()
        activity.click(R.id.btnPlay)
        idleFor(500)
        assertEquals(listOf("z1", "a1"), played)
    }

    @Test
    fun shuffleRepeatAndStopButtonsDriveTheService() {
        store(song("z1", "Zoe", file = wav("z1")))
        val activity = openMusic()
        val shuffle = activity.top().requireView().requireViewById<ImageButton>(R.id.btnShuffle)
        val repeat = activity.top().requireView().requireViewById<ImageButton>(R.id.btnRepeat)
        // Reads the resource id the repeat drawable was created from, so the icon can be compared
        // with R.drawable values.
        fun repeatIcon() = shadowOf(repeat.drawable).createdFromResId

        shuffle.performClick()
        assertTrue(service.isShuffleEnabled)
        assertNotNull(shuffle.colorFilter)
        shuffle.performClick()
        assertFalse(service.isShuffleEnabled)
        assertNull(shuffle.colorFilter)

        // Each click moves the repeat mode on by one, starting from OFF.
        val seen = (1..3).map {
            repeat.performClick()
            Triple(service.repeatMode, repeatIcon(), repeat.colorFilter != null)
        }
        // The order is OFF to ALL to ONE and back to OFF; the tint is on only while repeat is not
        // OFF, and ONE has its own icon.
        assertEquals(listOf(
            Triple(RepeatMode.ALL, R.drawable.ic_repeat, true),
            Triple(RepeatMode.ONE, R.drawable.ic_repeat_one, true),
            Triple(RepeatMode.OFF, R.drawable.ic_repeat, false),
        ), seen)

        activity.click(R.id.btnStop)
        // Stop is delivered as a start intent as well, just as Play is.
        assertEquals(listOf("org.daldano.mobile.intent.action.STOP"), service.deliverStarts())
    }

    @Test
    fun theCardOpensAllSongsAndARowOpensTheArtist() {
        store(song("z1", "Zoe"))
        val activity = openMusic()
        activity.click(R.id.allSongsCard)
        waitUntil { activity.top() is OfflineAllSongsFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.top() is OfflineMusicFragment }
        activity.artistRow("Zoe").performClick()
        // The toolbar title gives the artist and the number of songs, "Zoe (1)".
        waitUntil { activity.top() is OfflineArtistAlbumsFragment && activity.supportActionBar!!.title == "Zoe (1)" }
    }

    @Test
    fun deleteAsksThenRemovesAllTheArtistsSongs() {
        store(song("z1", "Zoe"), song("z2", "Zoe"), song("a1", "Ana"))
        val activity = openMusic()
        activity.artistRow("Zoe").requireViewById<View>(R.id.deleteButton).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The toast counts the songs deleted: both of Zoe's.
        waitUntil { ShadowToast.getTextOfLatestToast() == "2 canciones eliminadas" }
        // The total on the all-songs card is read again after the delete, dropping from 3 to 1.
        waitUntil { activity.text(R.id.allSongsCount) == "1 canciones" }
        assertEquals(listOf("a1"), runBlocking { database.downloadDao().getAllDownloads().first().map { it.itemId } })
    }

    @Test
    fun showsTheEmptyStateWithoutSongs() {
        store(song("z1", "Zoe"))
        val activity = openMusic()
        // The row is removed behind the screen's back, so only a reload can show the change.
        runBlocking { database.downloadDao().delete("z1") }
        // Calling onResume forces the reload that returning to the screen would cause, which then
        // finds no songs.
        activity.top().onResume()
        waitUntil { activity.shown(R.id.emptyMessage) }
        assertFalse(activity.shown(R.id.musicControlsContainer) || activity.shown(R.id.allSongsCard))
    }
}
