package org.daldano.mobile.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.daldano.mobile.MainActivity
import org.daldano.mobile.R
import org.daldano.mobile.data.dao.DownloadDao
import org.daldano.mobile.data.entity.DownloadEntity
import org.daldano.mobile.events.ActivityEvent
import org.daldano.mobile.events.ActivityEventHandler
import org.daldano.mobile.player.interaction.PlayOptions
import org.daldano.sdk.model.api.BaseItemKind
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Fragment to display all downloaded episodes from a specific series.
 *
 * This fragment:
 * - Filters downloaded episodes by series name
 * - Sorts episodes by season and episode number
 * - Allows playing or deleting individual episodes
 *
 * @see OfflineEpisodesAdapter for the adapter implementation
 * @see DownloadedItem for the item data structure
 */
class OfflineEpisodesFragment : Fragment() {

    private lateinit var episodesAdapter: OfflineEpisodesAdapter
    private val downloadDao: DownloadDao by inject()
    private val activityEventHandler: ActivityEventHandler by inject()

    private var recyclerView: RecyclerView? = null
    private var emptyMessage: TextView? = null
    private var seriesName: String? = null

    /** Cache of download entities, used to look up the media source during playback */
    private var allDownloadsCache: List<DownloadEntity> = emptyList()

    companion object {
        /**
         * Factory method to create a new instance with series name argument.
         */
        fun newInstance(seriesName: String): OfflineEpisodesFragment {
            val fragment = OfflineEpisodesFragment()
            val args = Bundle().apply {
                // This key must match the one read in onCreate; arguments survive recreation, so
                // the series name is restored after a configuration change.
                putString("series_name", seriesName)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve series name from fragment arguments
        seriesName = arguments?.getString("series_name")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_offline_episodes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // When no series name argument was given, the toolbar falls back to a generic title.
        toolbar?.title = seriesName ?: "Episodios"

        (requireActivity() as MainActivity).setSupportActionBar(toolbar)
        (requireActivity() as MainActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerView = view.findViewById(R.id.episodesRecyclerView)
        emptyMessage = view.findViewById(R.id.emptyMessage)

        setupRecyclerView()
        loadEpisodes()
    }

    /**
     * onViewCreated also loads, so on first display episodes are read twice; onResume keeps the
     * list current after returning from the player or another screen.
     */
    override fun onResume() {
        super.onResume()
        // Reload episodes when returning to this screen
        loadEpisodes()
    }

    /**
     * Configures the RecyclerView with linear layout and episode adapter.
     */
    private fun setupRecyclerView() {
        episodesAdapter = OfflineEpisodesAdapter(
            { item -> playEpisode(item) },
            { item -> deleteEpisode(item) }
        )

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = episodesAdapter
        }
    }

    /**
     * Loads all downloaded episodes for this series.
     *
     * Filters by series name and EPISODE type, then sorts by season and episode number.
     * Updates UI visibility based on whether episodes exist.
     */
    private fun loadEpisodes() {
        lifecycleScope.launch {
            try {
                // first() takes a single snapshot of the download table rather than collecting
                // updates, so the list only refreshes through onResume and after a delete.
                val downloads = downloadDao.getAllDownloads().first()
                // playEpisode resolves clicks against this cache, so it must be refreshed before
                // the adapter receives the new list; otherwise a click could miss a newly added
                // entity.
                allDownloadsCache = downloads  // Update cache with fresh data

                // Filter episodes from this series
                val filteredDownloads = downloads
                    .filter { download ->
                        val item = download.mediaSource.item
                        // A null seriesName argument matches only items whose seriesName is also
                        // null, since both sides compare as null.
                        item?.seriesName == seriesName && item?.type == BaseItemKind.EPISODE
                    }

                // Sort by season and episode number, then convert to DownloadedItem list
                val episodes = filteredDownloads
                    .sortedWith(
                        compareBy(
                            { it.mediaSource.item?.parentIndexNumber ?: 0 }, // Season number
                            { it.mediaSource.item?.indexNumber ?: 0 }         // Episode number
                        )
                    )
                    .map { download ->
                        convertToDownloadedItem(download)
                    }

                // Map each download's item id to its download size
                val fileSizes = filteredDownloads.associate { download ->
                    download.itemId to download.mediaSource.downloadSize
                }

                // Update UI
                if (episodes.isEmpty()) {
                    // With no matches the adapter keeps its previous list, which stays hidden
                    // while the recycler view is GONE.
                    emptyMessage?.visibility = View.VISIBLE
                    recyclerView?.visibility = View.GONE
                } else {
                    emptyMessage?.visibility = View.GONE
                    recyclerView?.visibility = View.VISIBLE
                    // Sizes are set before the list is submitted so that rows bound from the new
                    // list can already find their size by item id.
                    episodesAdapter.setFileSizes(fileSizes)
                    episodesAdapter.submitList(episodes)
                }
            } catch (e: Exception) {
                // Any failure, including a database error, only shows a toast; the previous list
                // and visibility state stay as they were.
                Toast.makeText(
                    requireContext(),
                    "Error: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Converts a DownloadEntity to DownloadedItem for adapter display.
     */
    private fun convertToDownloadedItem(entity: DownloadEntity): DownloadedItem {
        // The !! is safe only because loadEpisodes passes entities that already matched a non-null
        // item by series name and EPISODE type; an entity with a null item would throw here.
        val item = entity.mediaSource.item!!
        return DownloadedItem(
            0,
            entity.itemId,
            item.name ?: "Sin título",
            "episode",
            item.seriesName,
            item.parentIndexNumber,
            item.indexNumber,
            item.genres?.joinToString(", "),
            item.runTimeTicks ?: 0,
            entity.mediaSource.localDirectoryUri,
            null,
            System.currentTimeMillis(),
            0,
            false,
            null,
            null
        )
    }

    /**
     * Plays an episode offline using the native player.
     *
     * @param item The episode to play
     */
    private fun playEpisode(item: DownloadedItem) {
        // Find the download entity from cache
        val downloadEntity = allDownloadsCache.find { it.itemId == item.serverItemId }

        // A null here means the item disappeared from the cache since the last load, for example
        // deleted elsewhere before a reload.
        if (downloadEntity != null) {
            // The media source id selects the downloaded source, and the first list entry is the
            // item to start; the remaining positional values are passed as fixed defaults.
            val playOptions = PlayOptions(
                listOf(downloadEntity.mediaSource.itemId),
                downloadEntity.mediaSource.id,
                0,
                null,
                1,
                -1,
                true
            )

            // Start the native player
            activityEventHandler.emit(ActivityEvent.LaunchNativePlayer(playOptions))
        } else {
            Toast.makeText(
                requireContext(),
                "Error: archivo no encontrado",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Deletes an episode and updates the list.
     *
     * @param item The episode to delete
     */
    private fun deleteEpisode(item: DownloadedItem) {
        lifecycleScope.launch {
            try {
                // DeleteHelper reports failure as false, while thrown exceptions are logged and
                // reported with the same message.
                val success = DeleteHelper.deleteDownload(downloadDao, item.serverItemId, requireContext())
                if (success) {
                    // loadEpisodes launches its own coroutine, so the success toast may show
                    // before the list is actually refreshed.
                    loadEpisodes() // Reload
                    Toast.makeText(
                        requireContext(),
                        "Eliminado correctamente",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireContext(),
                        "Error al eliminar",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                Timber.e(e, "Error deleting episode")
                Toast.makeText(
                    requireContext(),
                    "Error al eliminar",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
