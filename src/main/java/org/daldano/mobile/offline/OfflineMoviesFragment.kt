/*
 * Lists downloaded movies and lets the user play or delete them. loadMovies reads every download
 * once from DownloadDao, keeps the full list in allDownloadsCache, and passes only movie entries
 * and their sizes to the adapter. Row taps go through the adapter's two callbacks: playMovie looks
 * the row up in that cache and emits a player-launch event, while confirmDeleteMovie asks first
 * and then deletes through DeleteHelper and reloads. setupRecyclerView must run before any load,
 * because the lateinit adapter is created there.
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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.daldano.mobile.MainActivity
import org.daldano.mobile.R
import org.daldano.mobile.data.dao.DownloadDao
import org.daldano.mobile.data.entity.DownloadEntity
import org.daldano.mobile.events.ActivityEvent
import org.daldano.mobile.events.ActivityEventHandler
import org.daldano.mobile.player.interaction.PlayOptions
import org.daldano.sdk.model.api.BaseItemKind
import timber.log.Timber

/**
 * Fragment for displaying and managing downloaded movies.
 */
class OfflineMoviesFragment : Fragment() {

    private val downloadDao: DownloadDao by inject()
    private val activityEventHandler: ActivityEventHandler by inject()

    /**
     * Assigned in setupRecyclerView; loadMovies touches it, so it must not run before
     * onViewCreated has set it up.
     */
    private lateinit var moviesAdapter: OfflineMoviesAdapter
    /**
     * View references stay null until onViewCreated, and every use goes through safe calls.
     */
    private var moviesRecyclerView: RecyclerView? = null
    private var emptyMessage: TextView? = null
    private var toolbar: Toolbar? = null

    // Cache de todas las películas descargadas
    private var allDownloadsCache: List<DownloadEntity> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_offline_movies, container, false)
    }

    /**
     * On first display the list loads here and again in onResume, then again on every later
     * resume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup views
        toolbar = view.findViewById(R.id.toolbar)
        moviesRecyclerView = view.findViewById(R.id.moviesRecyclerView)
        emptyMessage = view.findViewById(R.id.emptyMessage)

        setupToolbar()
        setupRecyclerView()

        // Cargar películas
        loadMovies()
    }

    override fun onResume() {
        super.onResume()
        // Recargar cuando se vuelve al fragment
        loadMovies()
    }

    private fun setupToolbar() {
        toolbar?.title = "Peliculas"

        // The host must be MainActivity, or this cast throws.
        val activity = requireActivity() as MainActivity
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupRecyclerView() {
        moviesAdapter = OfflineMoviesAdapter(
            { movie -> playMovie(movie) },
            { movie -> confirmDeleteMovie(movie) }
        )
        moviesRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        moviesRecyclerView?.adapter = moviesAdapter
    }

    private fun loadMovies() {
        // lifecycleScope runs on the main thread by default, so the view updates below are safe to
        // make here, and the work is cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            try {
                // Obtener todas las descargas
                allDownloadsCache = downloadDao.getAllDownloads().first()

                // Filtrar solo películas y recoger sus tamaños de descarga
                val movieItems = ArrayList<DownloadedItem>()
                // Keyed by itemId in insertion order; if two downloads share an itemId, the later
                // size replaces the earlier one.
                val fileSizes = LinkedHashMap<String, Long>()
                for (download in allDownloadsCache) {
                    // A download with a null item never equals MOVIE, so it is skipped, and the
                    // item is known to be non-null for the conversion below.
                    if (download.mediaSource.item?.type == BaseItemKind.MOVIE) {
                        movieItems.add(convertToDownloadedItem(download))
                        fileSizes[download.itemId] = download.mediaSource.downloadSize
                    }
                }

                // With no movies the adapter keeps its previous list and sizes; the title loses its
                // count.
                if (movieItems.isEmpty()) {
                    toolbar?.title = "Peliculas"
                    showEmptyState()
                    return@launch
                }

                // Hide empty state, show list
                toolbar?.title = "Peliculas (${movieItems.size})"
                moviesRecyclerView?.visibility = View.VISIBLE
                emptyMessage?.visibility = View.GONE

                moviesAdapter.setFileSizes(fileSizes)
                moviesAdapter.submitList(movieItems)

            } catch (e: Exception) {
                Timber.e(e, "Error loading movies")
                // Any failure, including from the DAO, hides the list but leaves the toolbar title
                // as it was.
                showEmptyState()
            }
        }
    }

    /**
     * Builds a row from the entity's item, using the name or "Sin titulo", the genres joined with
     * ", " (null if absent), runTimeTicks or 0, the local directory URI and the current time.
     * Every other field is a fixed value. Callers must pass only entities whose item is non-null.
     */
    private fun convertToDownloadedItem(download: DownloadEntity): DownloadedItem {
        val jellyfinItem = download.mediaSource.item!!
        return DownloadedItem(
            0L,
            download.itemId,
            jellyfinItem.name ?: "Sin titulo",
            "movie",
            null,
            null,
            null,
            jellyfinItem.genres?.joinToString(", "),
            jellyfinItem.runTimeTicks ?: 0L,
            download.mediaSource.localDirectoryUri,
            null,
            System.currentTimeMillis(),
            0,
            false,
            null,
            null
        )
    }

    private fun showEmptyState() {
        moviesRecyclerView?.visibility = View.GONE
        emptyMessage?.visibility = View.VISIBLE
    }

    private fun playMovie(movie: DownloadedItem) {
        // The lookup uses the cache from the last load, so a row whose download is missing from
        // that cache reports an error instead of playing.
        val downloadEntity = allDownloadsCache.find { it.itemId == movie.serverItemId }
        if (downloadEntity == null) {
            Toast.makeText(requireContext(), "Error: no se encontró el archivo", Toast.LENGTH_SHORT).show()
            return
        }

        // Plays the single item named by the media source's itemId and selects that media source
        // by its id.
        val playOptions = PlayOptions(
            listOf(downloadEntity.mediaSource.itemId),
            downloadEntity.mediaSource.id,
            0,
            null,
            1,
            -1,
            true,
            null
        )
        // Playback is started by whoever handles this event, not by the fragment itself.
        activityEventHandler.emit(ActivityEvent.LaunchNativePlayer(playOptions))
    }

    /**
     * Muestra confirmación de borrado de una película.
     */
    private fun confirmDeleteMovie(item: DownloadedItem) {
        // Only the positive button deletes; the negative button has no listener and just closes
        // the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle("Eliminar pelicula")
            .setMessage("¿Eliminar ${item.titulo}?")
            .setPositiveButton("Eliminar") { _, _ ->
                deleteMovie(item)
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /**
     * Elimina una película usando DeleteHelper.
     */
    private fun deleteMovie(movie: DownloadedItem) {
        lifecycleScope.launch {
            try {
                val deleted = DeleteHelper.deleteDownload(
                    downloadDao,
                    movie.serverItemId,
                    requireContext()
                )
                if (deleted) {
                    // loadMovies launches its own coroutine, so this toast appears before the
                    // reload finishes.
                    loadMovies()
                    Toast.makeText(requireContext(), "Eliminado correctamente", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireContext(), "Error al eliminar", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // A thrown error and a false result both show the same message to the user.
                Timber.e(e, "Error deleting movie")
                Toast.makeText(requireContext(), "Error al eliminar", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        /**
         * Builds the fragment with no arguments, since it needs none.
         */
        fun newInstance() = OfflineMoviesFragment()
    }
}
