/*
 * Looks up a download by the item id passed through newInstance, then builds an ExoPlayer that
 * draws on the fragment's only SurfaceView and plays the download's remote URI through the shared
 * MediaSource.Factory, so data already in the cache comes from there. Loading runs in the view's
 * lifecycle scope, and onDestroyView releases the player and clears it.
 */
package org.daldano.mobile.player

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import kotlinx.coroutines.launch
import org.daldano.mobile.data.dao.DownloadDao
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Plays one download's video full screen; leaving the screen releases the player.
 */
class NativePlayerFragment : Fragment() {
    private val downloadDao: DownloadDao by inject()
    private val mediaSourceFactory: MediaSource.Factory by inject()

    /**
     * Null until the lookup finishes, and again once the view is destroyed; other code can read it
     * but not set it.
     */
    var player: ExoPlayer? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            setBackgroundColor(Color.BLACK)
            // The screen is added over the one below, so consuming clicks keeps touches from
            // reaching the views underneath.
            isClickable = true
            addView(SurfaceView(context))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument is set only by newInstance; a fragment created any other way fails here
        // with a null pointer.
        val itemId = requireArguments().getString("item_id")!!
        // The view's scope cancels the lookup when the view is destroyed, so no player is built
        // after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            val download = downloadDao.get(itemId)
            if (download == null) {
                Timber.w("No download for $itemId")
                return@launch
            }
            val mediaItem = MediaItem.fromUri(download.mediaSource.remoteFileUri)
            player = ExoPlayer.Builder(requireContext()).build().apply {
                // Child 0 is the SurfaceView added in onCreateView.
                setVideoSurfaceView((view as ViewGroup).getChildAt(0) as SurfaceView)
                setMediaSource(mediaSourceFactory.createMediaSource(mediaItem))
                prepare()
                play()
            }
        }
    }

    override fun onDestroyView() {
        player?.release()
        // Clearing the field keeps a released player from being reused.
        player = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(itemId: String) = NativePlayerFragment().apply { arguments = bundleOf("item_id" to itemId) }
    }
}
