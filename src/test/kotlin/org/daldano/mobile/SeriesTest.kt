/*
 * Drives the offline series screens under Robolectric. Stored episodes are grouped into one row
 * per series, a row opens that series' episodes, and both levels can delete, while an episode can
 * also be played. Screens load asynchronously, so each step polls with waitUntil until the
 * expected fragment is on top and its rows have appeared, instead of reading the views right after
 * a click.
 */
package org.daldano.mobile

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.daldano.mobile.offline.OfflineEpisodesFragment
import org.daldano.mobile.offline.OfflineSeriesFragment
import org.daldano.mobile.player.NativePlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class SeriesTest : AppTest() {
    private fun openSeries() = launch().openCard(R.id.seriesCard, OfflineSeriesFragment::class.java, R.id.seriesRecyclerView)

    /**
     * Opens the series at that row by tapping either the row itself or its viewEpisodesButton.
     * Both must lead to the episodes screen, and the wait also covers the episode load.
     */
    private fun MainActivity.openSeriesRow(index: Int, viaButton: Boolean = false) {
        val row = rows(R.id.seriesRecyclerView)[index]
        (if (viaButton) row.requireViewById<View>(R.id.viewEpisodesButton) else row).performClick()
        waitUntil { top() is OfflineEpisodesFragment && rows(R.id.episodesRecyclerView).isNotEmpty() }
    }

    @Test
    fun groupsEpisodesBySeriesSortedWithCountsAndSizes() {
        // Alfa sorts before Zeta though it is stored later. Zeta's sizes add up, 2 MB plus 3 MB
        // giving 5.0 MB, and the Alfa episode, given no size, shows 1.0 MB.
        store(episode("z1", "Zeta", 1, 1, 2 * MB), episode("a1", "Alfa", 1, 1), episode("z2", "Zeta", 1, 2, 3 * MB))
        val rows = openSeries().rows(R.id.seriesRecyclerView)
        assertEquals(listOf("Alfa", "Zeta"), rows.map { it.text(R.id.seriesTitle) })
        assertEquals(listOf("1 episodio • 1.0 MB", "2 episodios • 5.0 MB"), rows.map { it.text(R.id.seriesEpisodeCount) })
    }

    @Test
    fun aRowOpensThatSeriesEpisodesSortedBySeasonThenEpisode() {
        // Row 1 is series B, since A sorts first. b2 has size 0, which the list shows as
        // Calculando..., and the stored movie must not appear among B's three episodes.
        store(
            episode("b1", "B", 2, 1), episode("b2", "B", 1, 2, 0), episode("b3", "B", 1, 1),
            episode("a1", "A", 1, 1), movie("m1", "Uno"),
        )
        val activity = openSeries()
        activity.openSeriesRow(1)
        val rows = activity.rows(R.id.episodesRecyclerView)
        assertEquals(listOf("T1:E1 • 1.0 MB", "T1:E2 • Calculando...", "T2:E1 • 1.0 MB"), rows.map { it.text(R.id.episodeInfoText) })

        activity.onSupportNavigateUp()
        waitUntil { activity.top() is OfflineSeriesFragment }
        activity.openSeriesRow(0, viaButton = true)
        assertEquals(listOf("A 1-1"), activity.rows(R.id.episodesRecyclerView).map { it.text(R.id.episodeTitleText) })
    }

    @Test
    fun deleteRemovesEverySeriesEpisodeAndSaysHowMany() {
        store(episode("a1", "A", 1, 1), episode("a2", "A", 1, 2), episode("b1", "B", 1, 1))
        val activity = openSeries()
        // Row 0 is series A. Confirming the dialog deletes both of its episodes, the toast counts
        // them, and only b1 is left in the database.
        activity.rows(R.id.seriesRecyclerView)[0].requireViewById<View>(R.id.deleteButton).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { ShadowToast.getTextOfLatestToast() == "2 episodios eliminados" }
        waitUntil { activity.rows(R.id.seriesRecyclerView).map { it.text(R.id.seriesTitle) } == listOf("B") }
        assertEquals(listOf("b1"), runBlocking { database.downloadDao().getAllDownloads().first().map { it.itemId } })
    }

    @Test
    fun episodePlayOpensThePlayerAndDeleteRemovesIt() {
        store(episode("a1", "A", 1, 1), episode("a2", "A", 1, 2))
        val activity = openSeries()
        activity.openSeriesRow(0)
        // Row 1 is a2, so the player's media item must point at a2's local file.
        activity.rows(R.id.episodesRecyclerView)[1].requireViewById<View>(R.id.playButton).performClick()
        waitUntil { (activity.top() as? NativePlayerFragment)?.player != null }
        assertEquals("file:///a2", (activity.top() as NativePlayerFragment).player!!.currentMediaItem!!.localConfiguration!!.uri.toString())

        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.top() is OfflineEpisodesFragment }
        // Deleting an episode here takes effect without a dialog, leaving only a2's row, and the
        // series list then counts one episode.
        activity.rows(R.id.episodesRecyclerView)[0].requireViewById<View>(R.id.deleteButton).performClick()
        waitUntil { activity.rows(R.id.episodesRecyclerView).map { it.text(R.id.episodeInfoText) } == listOf("T1:E2 • 1.0 MB") }
        assertEquals(null, runBlocking { database.downloadDao().get("a1") })

        activity.onSupportNavigateUp()
        waitUntil { activity.top() is OfflineSeriesFragment && activity.rows(R.id.seriesRecyclerView).map { it.text(R.id.seriesEpisodeCount) } == listOf("1 episodio • 1.0 MB") }
    }
}
