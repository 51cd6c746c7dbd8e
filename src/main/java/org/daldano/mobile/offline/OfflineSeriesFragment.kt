/*
 * Shows downloaded episodes grouped by series name, one row per series with its episode count and
 * total download size. loadSeries reads one snapshot of the download table, rebuilds
 * episodesBySeriesMap and gives the adapter a list sorted by name. Tapping a row opens that
 * series' episode list; the delete action asks for confirmation, then removes every episode stored
 * under that name in the map and reloads. The map is the only link between the rows shown and the
 * ids that get deleted.
 */
package org.daldano.mobile.offline

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.daldano.mobile.MainActivity
import org.daldano.mobile.R
import org.daldano.mobile.data.dao.DownloadDao
import org.daldano.mobile.data.entity.DownloadEntity
import org.daldano.sdk.model.api.BaseItemKind
import org.koin.android.ext.android.inject
import timber.log.Timber

class OfflineSeriesFragment : Fragment() {

    private val downloadDao: DownloadDao by inject()
    private var recyclerView: RecyclerView? = null
    private var emptyMessage: TextView? = null
    private lateinit var seriesAdapter: OfflineSeriesAdapter
    /**
     * Keyed by series name, not id, so two series with the same name share one row, and episodes
     * with no series name all go under "Serie Desconocida".
     */
    private var episodesBySeriesMap = mutableMapOf<String, MutableList<DownloadEntity>>()

    private fun confirmDeleteSeries(item: SeriesItem) {
        AlertDialog.Builder(requireContext())
            .setTitle("Eliminar serie")
            .setMessage("¿Eliminar todos los episodios de ${item.name}? (${item.episodeCount} episodios)")
            .setPositiveButton("Eliminar") { _, _ -> deleteSeries(item) }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    // Eliminar todos los episodios de la serie usando DeleteHelper
    private fun deleteSeries(item: SeriesItem) {
        lifecycleScope.launch {
            try {
                // If the name is no longer in the map because a reload ran after the dialog
                // opened, nothing is deleted and no toast is shown.
                val episodes = episodesBySeriesMap[item.name] ?: return@launch
                val itemIds = episodes.map { it.itemId }

                // The toast reports this returned count, which can differ from itemIds.size.
                val deletedCount = DeleteHelper.deleteMultipleDownloads(
                    dao = downloadDao,
                    itemIds = itemIds,
                    context = requireContext()
                )

                // Rebuilds the map so that later deletions use the remaining episodes.
                loadSeries()   // refrescar la vista

                Toast.makeText(
                    requireContext(),
                    "$deletedCount episodios eliminados",
                    Toast.LENGTH_SHORT
                ).show()

            } catch (e: Exception) {
                Timber.e(e, "Error deleting series")
                Toast.makeText(requireContext(), "Error al eliminar", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun loadSeries() {
        lifecycleScope.launch {
            try {
                // first() takes a single emission, so the list does not follow later database
                // changes; it is refreshed only by explicit reloads such as this one and the one
                // in onResume.
                val downloads = downloadDao.getAllDownloads().first()
                // Cleared before regrouping; otherwise each reload would add the same episodes
                // again and inflate the counts.
                episodesBySeriesMap.clear()

                downloads.forEach { download ->
                    val item = download.mediaSource.item
                    // Downloads whose item is null or is not an episode are left out.
                    if (item?.type == BaseItemKind.EPISODE) {
                        val seriesName = item.seriesName ?: "Serie Desconocida"
                        episodesBySeriesMap.getOrPut(seriesName) { mutableListOf() }.add(download)
                    }
                }

                // The adapter keeps its last list here; it is only hidden.
                if (episodesBySeriesMap.isEmpty()) {
                    emptyMessage?.visibility = View.VISIBLE
                    recyclerView?.visibility = View.GONE
                } else {
                    emptyMessage?.visibility = View.GONE
                    recyclerView?.visibility = View.VISIBLE

                    // Example: two episodes of 300 and 200 bytes under one name give
                    // SeriesItem(name, 2, 500).
                    val seriesList = episodesBySeriesMap.map { (seriesName, episodes) ->
                        SeriesItem(
                            seriesName,
                            episodes.size,
                            episodes.sumOf { it.mediaSource.downloadSize },
                        )
                    }.sortedBy { it.name }

                    seriesAdapter.submitList(seriesList)
                }

            } catch (e: Exception) {
                Timber.e(e, "Error loading series")
                Toast.makeText(requireContext(), "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setupRecyclerView() {
        // The first callback receives the series name, the second the whole SeriesItem.
        seriesAdapter = OfflineSeriesAdapter(
            { seriesName -> showSeriesEpisodes(seriesName) },
            { series -> confirmDeleteSeries(series) },
        )
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.adapter = seriesAdapter
    }

    private fun showSeriesEpisodes(seriesName: String) {
        val fragment = OfflineEpisodesFragment.newInstance(seriesName)
        // add keeps this fragment alive, and setMaxLifecycle caps it at STARTED so it pauses while
        // the episode list is on top. When the back stack pops, it resumes and onResume reloads.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment)
            .setMaxLifecycle(this, Lifecycle.State.STARTED)
            .addToBackStack("episodes")
            .commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_offline_series, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Picks up changes made while paused, such as deletions in the episode list.
        loadSeries()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.title = "Series"

        // Throws ClassCastException if the host activity is not MainActivity.
        val activity = requireActivity() as MainActivity
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerView = view.findViewById(R.id.seriesRecyclerView)
        emptyMessage = view.findViewById(R.id.emptyMessage)

        // Must run before loadSeries, which uses the lateinit seriesAdapter.
        setupRecyclerView()
        loadSeries()
    }

    companion object {
        fun newInstance() = OfflineSeriesFragment()
    }
}
