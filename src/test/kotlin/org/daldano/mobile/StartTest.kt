/*
 * Launches the app over stored movies, episodes and songs, and checks that it opens on the library
 * screen with each card's count and size.
 */
package org.daldano.mobile

import org.daldano.mobile.offline.OfflineLibraryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun opensOnTheLibraryWithItsCounts() {
        store(
            movie("m1", "Uno"), movie("m2", "Dos"),
            episode("e1", "Serie A", 1, 1), episode("e2", "Serie A", 1, 2), episode("e3", "Serie B", 2, 1),
            song("s1", "Artista"), song("s2", "Artista"), song("s3", "Otro"),
        )
        val activity = launch()
        // Counts load asynchronously, so the test waits until the movie count is filled in. Each
        // stored item adds 1.0 MB here, so three episodes across two series give 3.0 MB.
        waitUntil { activity.text(R.id.moviesCount).isNotEmpty() }

        assertTrue(activity.top() is OfflineLibraryFragment)
        assertEquals("2 películas • 2.0 MB", activity.text(R.id.moviesCount))
        assertEquals("2 series • 3 eps • 3.0 MB", activity.text(R.id.seriesCount))
        assertEquals("3 canciones • 3.0 MB", activity.text(R.id.musicCount))
    }
}
