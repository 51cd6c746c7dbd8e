/*
 * Drives the library screen through the real MainActivity: it stores downloads, launches the
 * activity, waits for the cards, then checks which cards are visible and what their counts read.
 * It covers opening each card and coming back, the empty state, which kinds of item are counted
 * and how series and sizes are summed up.
 */
package org.daldano.mobile

import org.daldano.mobile.offline.OfflineLibraryFragment
import org.daldano.mobile.offline.OfflineMoviesFragment
import org.daldano.mobile.offline.OfflineMusicFragment
import org.daldano.mobile.offline.OfflineSeriesFragment
import org.daldano.sdk.model.api.BaseItemDto
import org.daldano.sdk.model.api.BaseItemKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LibraryTest : AppTest() {
    @Test
    fun cardsOpenTheirScreensAndBackReturns() {
        store(movie("m1", "Uno"), episode("e1", "Serie", 1, 1), song("s1", "Artista"))
        // The music service is bound before launch so the music card's screen finds it when it
        // opens.
        musicService()
        val activity = launch()
        waitUntil { activity.shown(R.id.musicCard) }

        for ((card, screen) in listOf(
            R.id.moviesCard to OfflineMoviesFragment::class.java,
            R.id.seriesCard to OfflineSeriesFragment::class.java,
            R.id.musicCard to OfflineMusicFragment::class.java,
        )) {
            activity.click(card)
            waitUntil { screen.isInstance(activity.top()) }
            // The series screen is left with Up and the others with Back, so both routes back to
            // the library are checked.
            if (card == R.id.seriesCard) activity.onSupportNavigateUp() else activity.onBackPressedDispatcher.onBackPressed()
            waitUntil { activity.top() is OfflineLibraryFragment }
        }
    }

    @Test
    fun showsOnlyTheEmptyMessageWithNothingToShow() {
        val activity = launch()
        waitUntil { activity.shown(R.id.emptyMessage) }
        // With no rows, only the empty message is visible and all three cards stay hidden.
        assertFalse(activity.shown(R.id.moviesCard) || activity.shown(R.id.seriesCard) || activity.shown(R.id.musicCard))
    }

    @Test
    fun countsOnlyMoviesEpisodesAndSongs() {
        // Items of other kinds, or with no item, are no content.
        store(download("x1", null))
        val activity = launch()
        waitUntil { activity.shown(R.id.emptyMessage) }
        assertFalse(activity.shown(R.id.moviesCard))
    }

    @Test
    fun countsSeriesByDistinctNameAndSizesInGigabytes() {
        store(
            episode("e1", "A", 1, 1, 1024 * MB), episode("e2", "A", 1, 2, 512 * MB), episode("e3", null, 1, 1, 0),
            movie("m1", "Uno", 0),
        )
        val activity = launch()
        waitUntil { activity.shown(R.id.seriesCard) }
        // Traced: 1024 MB + 512 MB + 0 = 1536 MB, shown as 1.50 GB; e3 names no series, so there
        // is 1 distinct name, yet all 3 episodes count.
        assertEquals("1 series • 3 eps • 1.50 GB", activity.text(R.id.seriesCount))
        // A 0-byte total is shown in megabytes, as "0 MB".
        assertEquals("1 películas • 0 MB", activity.text(R.id.moviesCount))
        assertFalse(activity.shown(R.id.musicCard))
        assertTrue(activity.shown(R.id.moviesCard))
    }

    @Test
    fun hidesTheSeriesCardWhenNoEpisodeNamesItsSeries() {
        store(episode("e1", null, 1, 1), download("a1", BaseItemDto(BaseItemKind.AUDIO, "Song")))
        val activity = launch()
        waitUntil { activity.shown(R.id.musicCard) }
        // The song keeps the screen out of its empty state, so the hidden series card alone is
        // what is checked.
        assertFalse(activity.shown(R.id.seriesCard))
    }
}
