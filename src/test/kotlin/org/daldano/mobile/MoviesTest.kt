/*
 * Opens the movies screen from the library card and checks its rows, playback and deletion.
 * Playing a row pushes NativePlayerFragment, whose player must load that row's URI and be released
 * on Back. Deleting asks for confirmation, removes the row from the database and leaves the list,
 * and then the library, empty.
 */
package org.daldano.mobile

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.media3.common.MediaItem
import org.daldano.mobile.offline.OfflineLibraryFragment
import org.daldano.mobile.offline.OfflineMoviesFragment
import org.daldano.mobile.player.NativePlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.runBlocking

class MoviesTest : AppTest() {
    /**
     * openCard waits until the list has rows, so every test must store a movie first.
     */
    private fun openMovies() = launch().openCard(R.id.moviesCard, OfflineMoviesFragment::class.java, R.id.moviesRecyclerView)

    @Test
    fun listsMoviesWithGenreAndSize() {
        store(movie("m1", "Uno", 500 * MB, listOf("Drama", "Crimen")), movie("m2", "Dos", 0))
        val rows = openMovies().rows(R.id.moviesRecyclerView)
        assertEquals(listOf("Uno", "Dos"), rows.map { it.text(R.id.movieTitle) })
        // With no genres the kind "Película" stands in, and a size of 0 shows "Calculando..."
        // rather than a number.
        assertEquals(listOf("Drama, Crimen • 500.0 MB", "Película • Calculando..."), rows.map { it.text(R.id.movieInfo) })
    }

    @Test
    fun playOpensTheNativePlayerOnThatDownloadAndBackReleasesIt() {
        store(movie("m1", "Uno"), movie("m2", "Dos"))
        val activity = openMovies()
        // Row 1 is "Dos", so the player must open m2 and not the first movie.
        activity.rows(R.id.moviesRecyclerView)[1].requireViewById<android.view.View>(R.id.playButton).performClick()

        // The player exists only after the DAO lookup in a coroutine, so the test waits until it
        // is set.
        waitUntil { (activity.top() as? NativePlayerFragment)?.player != null }
        val player = (activity.top() as NativePlayerFragment).player!!
        assertEquals(MediaItem.fromUri("file:///m2").localConfiguration!!.uri, player.currentMediaItem!!.localConfiguration!!.uri)

        // The reference is kept before Back, because after the pop the fragment is no longer on
        // top.
        val screen = activity.top() as NativePlayerFragment
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.top() is OfflineMoviesFragment }
        // onDestroyView must have released the player and set the field back to null.
        assertNull(screen.player)
    }

    @Test
    fun deleteAsksThenRemovesTheDownloadAndReloads() {
        store(movie("m1", "Uno"))
        val activity = openMovies()
        activity.rows(R.id.moviesRecyclerView)[0].requireViewById<android.view.View>(R.id.deleteButton).performClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("¿Eliminar Uno?", ShadowAlertDialog.getLatestAlertDialog().let { org.robolectric.Shadows.shadowOf(it).message.toString() })
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { activity.shown(R.id.emptyMessage) }
        assertEquals("Eliminado correctamente", ShadowToast.getTextOfLatestToast())
        // The row is gone from the database, not just from the list.
        assertNull(runBlocking { database.downloadDao().get("m1") })

        // Back on the library, the counts are read again.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.top() is OfflineLibraryFragment && activity.shown(R.id.emptyMessage) }
    }
}
