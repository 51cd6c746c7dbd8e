/*
 * Drives the offline music screens, each reached from the music card: the list of all songs, an
 * artist's albums, and one album's songs. It works together with the MusicPlaybackService that
 * plays them. openMusic fetches the service before launching, so tests can record the tracks it
 * goes through, deliver its pending start commands and toggle its repeat mode while clicking
 * through the UI. Checks cover sorting, the star on the playing row, hearts choosing what Play
 * takes, deletion, playback from the download cache, and unbinding when screens are left.
 */
package org.daldano.mobile

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import kotlinx.coroutines.runBlocking
import org.daldano.mobile.offline.OfflineAlbumSongsFragment
import org.daldano.mobile.offline.OfflineAllSongsFragment
import org.daldano.mobile.offline.OfflineArtistAlbumsFragment
import org.daldano.mobile.offline.OfflineLibraryFragment
import org.daldano.mobile.offline.OfflineMusicFragment
import org.daldano.mobile.player.audio.MusicPlaybackService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.daldano.sdk.model.api.BaseItemDto
import org.daldano.sdk.model.api.BaseItemKind
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

/** All songs, an artist's albums and an album's songs, opened from the music screen. */
class SongsTest : AppTest() {
    private lateinit var service: MusicPlaybackService

    private fun openMusic(): MainActivity {
        service = musicService()
        return launch().openCard(R.id.musicCard, OfflineMusicFragment::class.java, R.id.artistsRecyclerView)
    }

    private fun openAllSongs() = openMusic().openCard(R.id.allSongsCard, OfflineAllSongsFragment::class.java, R.id.songsRecyclerView)

    private fun openArtist(name: String) = openMusic().apply {
        rows(R.id.artistsRecyclerView).first { it.text(R.id.artistName) == name }.performClick()
        waitUntil { top() is OfflineArtistAlbumsFragment && rows(R.id.songsRecyclerView).isNotEmpty() }
        idleFor(100) // as in openCard: let the second load land
    }

    private fun MainActivity.openAlbum(name: String) {
        rows(R.id.songsRecyclerView).first { it.text(R.id.albumName) == name }.performClick()
        waitUntil { top() is OfflineAlbumSongsFragment && rows(R.id.songsRecyclerView).isNotEmpty() }
    }

    /** The rows' titles, the playing one marked with a star. */
    private fun MainActivity.songs(titleId: Int = R.id.songTitle) = rows(R.id.songsRecyclerView).map {
        // A row gets a star only if it has a playingIndicator view and that view is visible; rows
        // without one stay unmarked.
        it.text(titleId) + if (it.findViewById<View>(R.id.playingIndicator)?.visibility == View.VISIBLE) "*" else ""
    }

    /** Presses Play and gives the tracks the service goes through. */
    private fun MainActivity.tracksPlayedByPlay(): List<String> {
        // Recording starts before the click so the first track is caught, and the 500 ms idle lets
        // the service work through the tracks it was given.
        val played = service.recordTracks()
        click(R.id.btnPlay)
        idleFor(500)
        return played
    }

    private fun MainActivity.rowButton(index: Int, id: Int) = rows(R.id.songsRecyclerView)[index].requireViewById<View>(id)

    /**
     * Each song's album is Album plus the id's first character, so a1 lands in Album a, and its
     * file comes from wav with the id.
     */
    private fun songs(vararg ids: Pair<String, String>) =
        ids.map { (id, artist) -> song(id, artist, album = "Album ${id.first()}", file = wav(id)) }.toTypedArray()

    @Test
    fun aTapPlaysAllSongsFromThatSongAndTheHighlightFollows() {
        store(*songs("a1" to "Ana", "b1" to "Bea", "c1" to "Cruz"))
        val activity = openAllSongs()
        assertEquals(listOf("Ana", "Bea", "Cruz"), activity.rows(R.id.songsRecyclerView).map { it.text(R.id.songArtist) })

        // Tapping row 1 marks b1 at once, before the service has started. Once deliverStarts hands
        // over the pending starts and time passes, playback has moved on to c1 and the star
        // follows.
        activity.rows(R.id.songsRecyclerView)[1].performClick()
        assertEquals(listOf("Song a1", "Song b1*", "Song c1"), activity.songs())
        service.deliverStarts()
        idleFor(500)
        assertEquals("c1", service.currentTrack!!.id)
        assertEquals(listOf("Song a1", "Song b1", "Song c1*"), activity.songs())
    }

    @Test
    fun allSongsPlayPlaysTheHeartedSongsElseAll() {
        store(*songs("a1" to "Ana", "b1" to "Bea", "c1" to "Cruz"))
        val activity = openAllSongs()
        // Hearting c1 then a1 makes Play take only the hearted songs, in list order rather than
        // hearting order. With both hearts removed, Play takes all three.
        activity.rowButton(2, R.id.heartButton).performClick()
        activity.rowButton(0, R.id.heartButton).performClick()
        assertEquals(listOf("a1", "c1"), activity.tracksPlayedByPlay())

        activity.rowButton(0, R.id.heartButton).performClick()
        activity.rowButton(2, R.id.heartButton).performClick()
        assertEquals(listOf("a1", "b1", "c1"), activity.tracksPlayedByPlay())
    }

    @Test
    fun allSongsStopClearsTheHighlightAndDeleteRemovesTheSong() {
        store(*songs("a1" to "Ana", "b1" to "Bea"))
        val activity = openAllSongs()
        activity.rows(R.id.songsRecyclerView)[0].performClick()
        // deliverStarts returns the start actions in the order they were sent, PLAY from the tap
        // then STOP. After them the star is gone and nothing plays.
        activity.click(R.id.btnStop)
        assertEquals(listOf("org.daldano.mobile.intent.action.PLAY", "org.daldano.mobile.intent.action.STOP"), service.deliverStarts())
        assertEquals(listOf("Song a1", "Song b1"), activity.songs())
        assertEquals(false, service.isPlaying)

        // Deleting from this list asks for no confirmation; the row disappears and its download
        // record is removed from the database.
        activity.rowButton(0, R.id.deleteButton).performClick()
        waitUntil { activity.songs() == listOf("Song b1") }
        assertNull(runBlocking { database.downloadDao().get("a1") })
    }

    @Test
    fun artistListsItsAlbumsSortedAndPlaysTheHeartedOnesElseAll() {
        // Otro's Alfa song belongs to another artist and must not be counted. Zoe's albums come
        // sorted by name, with counts of 1 and 2.
        store(
            song("z1", "Zoe", "Zulu", wav("z1")), song("y1", "Zoe", "Alfa", wav("y1")),
            song("z2", "Zoe", "Zulu", wav("z2")), song("o1", "Otro", "Alfa", wav("o1")),
        )
        val activity = openArtist("Zoe")
        assertEquals(listOf("Alfa" to "1 canciones", "Zulu" to "2 canciones"),
            activity.rows(R.id.songsRecyclerView).map { it.text(R.id.albumName) to it.text(R.id.albumSongCount) })

        // Hearting Zulu limits Play to its songs. Once it is unhearted, Play takes every album's
        // songs, with Zulu's z1 and z2 before Alfa's y1 even though Alfa is listed first.
        activity.rowButton(1, R.id.heartButton).performClick()
        assertEquals(listOf("z1", "z2"), activity.tracksPlayedByPlay())

        activity.rowButton(1, R.id.heartButton).performClick()
        assertEquals(listOf("z1", "z2", "y1"), activity.tracksPlayedByPlay())
    }

    @Test
    fun artistDeleteAsksThenRemovesTheAlbumsSongs() {
        store(song("z1", "Zoe", "Zulu"), song("z2", "Zoe", "Zulu"), song("y1", "Zoe", "Alfa"))
        val activity = openArtist("Zoe")
        // Row 1 is Zulu. After confirming, both its songs go and Alfa remains, and going back
        // shows the music screen's total down to one song.
        activity.rowButton(1, R.id.deleteButton).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.rows(R.id.songsRecyclerView).map { it.text(R.id.albumName) } == listOf("Alfa") }
        assertNull(runBlocking { database.downloadDao().get("z2") })

        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.top() is OfflineMusicFragment && activity.text(R.id.allSongsCount) == "1 canciones" }
    }

    @Test
    fun albumTapPlaysFromThatSongAndPlayFromTheFirst() {
        store(song("z1", "Zoe", "Zulu", wav("z1")), song("z2", "Zoe", "Zulu", wav("z2")), song("y1", "Zoe", "Alfa"))
        val activity = openArtist("Zoe")
        activity.openAlbum("Zulu")
        assertEquals(listOf("Song z1", "Song z2"), activity.songs())

        val fromTap = service.recordTracks()
        // A tap marks the row at once and plays from that song on. z2 is the album's last song, so
        // it is the only track played.
        activity.rows(R.id.songsRecyclerView)[1].performClick()
        assertEquals(listOf("Song z1", "Song z2*"), activity.songs())
        idleFor(500)
        assertEquals(listOf("z2"), fromTap)

        val all = service.recordTracks()
        // Play starts from the album's first song, marking z1 straight away and playing both.
        activity.click(R.id.btnPlay)
        assertEquals(listOf("Song z1*", "Song z2"), activity.songs())
        idleFor(500)
        assertEquals(listOf("z1", "z2"), all)
    }

    @Test
    fun albumDeleteRemovesTheSongAndTheLastLeavesTheEmptyState() {
        store(song("z1", "Zoe", "Zulu"), song("z2", "Zoe", "Zulu"))
        val activity = openArtist("Zoe")
        activity.openAlbum("Zulu")
        // Each delete removes a row without a dialog. When the last song goes, the empty message
        // shows and the music controls hide, and the artist screen behind turns empty too.
        activity.rowButton(0, R.id.deleteButton).performClick()
        waitUntil { activity.songs() == listOf("Song z2") }
        activity.rowButton(0, R.id.deleteButton).performClick()
        waitUntil { activity.shown(R.id.emptyMessage) }
        assertEquals(false, activity.shown(R.id.musicControlsContainer))

        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.top() is OfflineArtistAlbumsFragment && activity.shown(R.id.emptyMessage) }
    }

    @Test
    fun albumSongsPlayFromTheDownloadCacheWithoutTheServer() {
        // The host is under .invalid, which never resolves, so the song can only play through the
        // entry that cached stores under this URI.
        val uri = "http://server.invalid/z1.wav"
        cached(uri, wav("z1"))
        store(download("z1", BaseItemDto(BaseItemKind.AUDIO, "Song z1", album = "Zulu", albumArtist = "Zoe"), uri = uri))
        val activity = openArtist("Zoe")
        activity.openAlbum("Zulu")
        activity.rows(R.id.songsRecyclerView)[0].performClick()
        // With repeat off, playing the single track to its end stops the service.
        waitUntil { shadowOf(service).isStoppedBySelf } // played to its end
    }

    @Test
    fun screensLeftWhilePlayingReleaseTheirBinding() {
        store(song("z1", "Zoe", "Zulu", wav("z1")))
        val activity = openAllSongs()
        repeat(2) { service.toggleRepeat() } // ONE: the song plays on
        activity.rows(R.id.songsRecyclerView)[0].performClick()
        service.deliverStarts()
        waitUntil { service.isPlaying }
        // Playback continues while the all-songs list is left and the same song's album is opened.
        // Three backs then return to the library, and after that no service connection may remain
        // bound.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.top() is OfflineMusicFragment }
        activity.rows(R.id.artistsRecyclerView).first { it.text(R.id.artistName) == "Zoe" }.performClick()
        waitUntil { activity.top() is OfflineArtistAlbumsFragment && activity.rows(R.id.songsRecyclerView).isNotEmpty() }
        activity.openAlbum("Zulu")
        assertTrue(service.isPlaying)

        repeat(3) { activity.onBackPressedDispatcher.onBackPressed() }
        waitUntil { activity.top() is OfflineLibraryFragment }
        assertEquals(emptyList<Any>(), shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections)
    }

    /** Leaves the file in the download service's cache under the URI, as a finished download does. */
    private fun cached(uri: String, file: File) {
        val app = RuntimeEnvironment.getApplication()
        // Opens the MediaCache folder in filesDir with an evictor that never removes entries, so
        // what is written here stays.
        val cache = SimpleCache(File(app.filesDir, "MediaCache"), NoOpCacheEvictor(), StandaloneDatabaseProvider(app))
        val source = CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(FileDataSource.Factory()).createDataSource()
        // CacheWriter reads the local file through the cache data source and stores it under the
        // key uri rather than the file's own address, which is the key playback by that URI looks
        // up.
        CacheWriter(source, DataSpec.Builder().setUri(Uri.fromFile(file)).setKey(uri).build(), null, null).cache()
        // SimpleCache allows only one instance per folder at a time, so this one is released
        // before the app opens the same folder.
        cache.release()
    }
}
