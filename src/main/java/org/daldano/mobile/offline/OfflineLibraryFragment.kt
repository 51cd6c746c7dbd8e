/*
 * Shows a summary of downloaded media as three category cards (movies, series, music), each with
 * an item count and total size. View references are looked up in onViewCreated. loadOfflineContent
 * then runs there and again on every resume: it reads one snapshot of all downloads from the DAO,
 * tallies them by item type and hands the totals to updateUI. updateUI shows or hides each card
 * and falls back to showEmptyState when no category has anything. Tapping a card stacks that
 * category's screen over this one, and returning to this fragment resumes it, which reloads the
 * totals.
 */
package org.daldano.mobile.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.daldano.mobile.R
import org.daldano.mobile.data.dao.DownloadDao
import org.daldano.mobile.data.entity.DownloadEntity
import org.daldano.sdk.model.api.BaseItemKind
import org.koin.android.ext.android.inject
import timber.log.Timber

class OfflineLibraryFragment : Fragment() {
    private val downloadDao: DownloadDao by inject()
    
    /**
     * These stay null until onViewCreated runs; every use goes through a safe call, so a write is
     * skipped if a view was never found.
     */
    private var titleText: TextView? = null
    private var moviesCard: CardView? = null
    private var seriesCard: CardView? = null
    private var musicCard: CardView? = null
    private var moviesCount: TextView? = null
    private var seriesCount: TextView? = null
    private var musicCount: TextView? = null
    private var emptyMessage: TextView? = null
    
    /**
     * Replaced with a fresh snapshot on each load; in this class it is read only inside
     * loadOfflineContent.
     */
    private var allDownloadsCache: List<DownloadEntity> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_offline_library, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        titleText = view.findViewById(R.id.titleText)
        moviesCard = view.findViewById(R.id.moviesCard)
        moviesCount = view.findViewById(R.id.moviesCount)
        seriesCard = view.findViewById(R.id.seriesCard)
        seriesCount = view.findViewById(R.id.seriesCount)
        musicCard = view.findViewById(R.id.musicCard)
        musicCount = view.findViewById(R.id.musicCount)
        emptyMessage = view.findViewById(R.id.emptyMessage)
        
        moviesCard?.setOnClickListener { showMovies() }
        seriesCard?.setOnClickListener { showSeries() }
        musicCard?.setOnClickListener { showMusic() }
        
        loadOfflineContent()
    }

    override fun onResume() {
        super.onResume()
        loadOfflineContent()
    }

    private fun loadOfflineContent() {
        lifecycleScope.launch {
            try {
                // first() takes the flow's current value and stops collecting, so downloads that
                // change while this screen is visible only show up on the next resume.
                allDownloadsCache = downloadDao.getAllDownloads().first()
                
                if (allDownloadsCache.isEmpty()) {
                    showEmptyState()
                    return@launch
                }
                
                var moviesTotal = 0
                var musicTotal = 0
                var moviesTotalSize = 0L
                var seriesEpisodesTotal = 0
                var seriesTotalSize = 0L
                var musicTotalSize = 0L
                val seriesNames = mutableSetOf<String>()
                
                // Downloads whose media source has no item are skipped entirely and add to no
                // count or size.
                allDownloadsCache.forEach { download ->
                    val item = download.mediaSource.item ?: return@forEach
                    val size = download.mediaSource.downloadSize
                    
                    // Kinds other than movie, episode and audio are ignored.
                    when (item.type) {
                        BaseItemKind.MOVIE -> {
                            moviesTotal++
                            moviesTotalSize += size
                        }
                        BaseItemKind.EPISODE -> {
                            seriesEpisodesTotal++
                            seriesTotalSize += size
                            // Series are counted by distinct name. For example, three episodes of
                            // one show plus one episode with a null series name give 1 series and
                            // 4 episodes.
                            item.seriesName?.let { seriesNames.add(it) }
                        }
                        BaseItemKind.AUDIO -> {
                            musicTotal++
                            musicTotalSize += size
                        }
                        else -> {}
                    }
                }
                
                val seriesTotal = seriesNames.size
                
                updateUI(moviesTotal, moviesTotalSize, seriesTotal, seriesEpisodesTotal, seriesTotalSize, musicTotal, musicTotalSize)
                
            } catch (e: Exception) {
                // The exception's message text goes straight into the empty-message view; the
                // cards keep whatever state they had before.
                Timber.e(e, "Error loading offline content")
                emptyMessage?.text = "Error: ${e.message}"
                emptyMessage?.visibility = View.VISIBLE
            }
        }
    }

    private fun updateUI(
        moviesTotal: Int, moviesTotalSize: Long,
        seriesTotal: Int, seriesEpisodesTotal: Int, seriesTotalSize: Long,
        musicTotal: Int, musicTotalSize: Long
    ) {
        emptyMessage?.visibility = View.GONE
        
        if (moviesTotal > 0) {
            moviesCard?.visibility = View.VISIBLE
            moviesCount?.text = "$moviesTotal películas • ${formatFileSize(moviesTotalSize)}"
        } else {
            moviesCard?.visibility = View.GONE
        }
        
        // The series card depends on the number of distinct series names, not on episodes. If
        // every episode lacks a series name, the card stays hidden even though episodes were
        // tallied.
        if (seriesTotal > 0) {
            seriesCard?.visibility = View.VISIBLE
            seriesCount?.text = "$seriesTotal series • $seriesEpisodesTotal eps • ${formatFileSize(seriesTotalSize)}"
        } else {
            seriesCard?.visibility = View.GONE
        }
        
        if (musicTotal > 0) {
            musicCard?.visibility = View.VISIBLE
            musicCount?.text = "$musicTotal canciones • ${formatFileSize(musicTotalSize)}"
        } else {
            musicCard?.visibility = View.GONE
        }
        
        // This is reached when downloads exist but none counted toward a shown card, for example
        // when all of them are kinds that are not handled.
        if (moviesTotal == 0 && seriesTotal == 0 && musicTotal == 0) {
            showEmptyState()
        }
    }

    /**
     * Used both for an empty download list and when no category has items; it hides all three
     * cards together.
     */
    private fun showEmptyState() {
        emptyMessage?.visibility = View.VISIBLE
        moviesCard?.visibility = View.GONE
        seriesCard?.visibility = View.GONE
        musicCard?.visibility = View.GONE
    }

    private fun showMovies() {
        // The category screen is added on top rather than replacing this one, and the back stack
        // entry lets back return here. This one waits at STARTED, so back resumes it and reloads.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, OfflineMoviesFragment.newInstance(), null)
            .setMaxLifecycle(this, Lifecycle.State.STARTED)
            .addToBackStack("movies")
            .commit()
    }

    /**
     * Same add, lifecycle cap and back-stack pattern as showMovies, with its own back-stack name.
     */
    private fun showSeries() {
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, OfflineSeriesFragment.newInstance(), null)
            .setMaxLifecycle(this, Lifecycle.State.STARTED)
            .addToBackStack("series")
            .commit()
    }

    private fun showMusic() {
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, OfflineMusicFragment.newInstance(), null)
            .setMaxLifecycle(this, Lifecycle.State.STARTED)
            .addToBackStack("music")
            .commit()
    }

    /**
     * Uses binary units. For example, 1,572,864 bytes is 1.5 MB. String.format follows the
     * device's default locale, so the decimal separator can vary.
     */
    private fun formatFileSize(bytes: Long): String {
        // Zero and negative sizes both print as 0 MB.
        if (bytes <= 0) return "0 MB"
        val megabytes = bytes / (1024.0 * 1024.0)
        // Values switch to GB from 1024 MB up. For example, 1,610,612,736 bytes is 1536 MB, which
        // prints as 1.50 GB.
        return if (megabytes < 1024) {
            String.format("%.1f MB", megabytes)
        } else {
            String.format("%.2f GB", megabytes / 1024.0)
        }
    }
}
