/*
 * Lists the downloaded audio tracks of one artist's album and plays them through a bound
 * MusicPlaybackService. onCreate reads the artist and album names from the arguments.
 * onViewCreated finds the views, wires the buttons and the list, then calls loadSongs, which reads
 * every download from DownloadDao, keeps the matching audio items in albumSongs and caches the raw
 * entities in allDownloadsCache. Playback builds MusicTrack objects from that cache and starts the
 * service. It then hands the playlist straight to the bound service, or stores it in pendingTracks
 * for onServiceConnected to apply. Shuffle and repeat are mirrored locally and re-read from the
 * service on connect and on resume.
 */
package org.daldano.mobile.offline

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.daldano.mobile.R
import org.daldano.mobile.data.dao.DownloadDao
import org.daldano.mobile.player.audio.MusicPlaybackService
import org.daldano.sdk.model.api.BaseItemKind
import org.koin.android.ext.android.inject

class OfflineAlbumSongsFragment : Fragment() {
    private val downloadDao: DownloadDao by inject()

    private var artistName: String? = null
    private var albumName: String? = null

    private lateinit var songsAdapter: OfflineAlbumSongsAdapter

    /**
     * Rebuilt on every loadSongs call. Its order is the playlist order, so positions in this list
     * are the start indexes passed to the service.
     */
    private val albumSongs = mutableListOf<DownloadedItem>()

    /**
     * Holds the raw entities from the last load. playWithService looks tracks up here by itemId,
     * so a song with no entry in this cache is left out of the playlist.
     */
    private var allDownloadsCache: List<org.daldano.mobile.data.entity.DownloadEntity> = emptyList()

    private var toolbar: Toolbar? = null
    private var musicControlsContainer: LinearLayout? = null
    private var btnShuffle: ImageButton? = null
    private var btnPlay: ImageButton? = null
    private var btnStop: ImageButton? = null
    private var btnRepeat: ImageButton? = null
    private var songsRecyclerView: RecyclerView? = null
    private var emptyMessage: TextView? = null

    // MusicPlaybackService binding
    private var musicService: MusicPlaybackService? = null
    /**
     * Set true only in onServiceConnected and false on disconnect or unbind. It gates both the
     * direct playlist path in playWithService and unbindMusicService.
     */
    private var serviceBound = false
    /**
     * Local mirrors of the service state. The shuffle and repeat buttons are always drawn from
     * these fields, not from the service.
     */
    private var shuffleEnabled: Boolean = false
    private var repeatMode: MusicPlaybackService.RepeatMode = MusicPlaybackService.RepeatMode.OFF

    // Pending playlist set before service is bound
    private var pendingTracks: List<MusicPlaybackService.MusicTrack>? = null
    /**
     * Read only together with pendingTracks. onServiceConnected consumes both and clears
     * pendingTracks, so a later reconnect does not restart the same playlist.
     */
    private var pendingStartIndex: Int = 0

    companion object {
        /**
         * The bundle keys must match the ones read back in onCreate.
         */
        fun newInstance(artistName: String, albumName: String): OfflineAlbumSongsFragment {
            return OfflineAlbumSongsFragment().apply {
                arguments = Bundle().apply {
                    putString("artist_name", artistName)
                    putString("album_name", albumName)
                }
            }
        }
    }

    // ── MusicPlaybackService binding ──

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // The cast throws if the connection delivers a binder that is not a
            // MusicPlaybackService.ServiceBinder.
            val localBinder = binder as MusicPlaybackService.ServiceBinder
            musicService = localBinder.service
            serviceBound = true

            // Sync existing state
            shuffleEnabled = musicService?.isShuffleEnabled ?: false
            // State is synced before any pending playlist is applied, so the buttons first show
            // whatever the service already had.
            repeatMode = musicService?.repeatMode ?: MusicPlaybackService.RepeatMode.OFF
            updateShuffleButton()
            updateRepeatButton()

            // If there was a pending playback request, set the playlist now
            pendingTracks?.let { tracks ->
                musicService?.setPlaylist(tracks, pendingStartIndex)
                musicService?.play()
                pendingTracks = null
            }

            // Set up callbacks
            musicService?.onPlaybackStateChanged = { isPlaying, index, song ->
                activity?.runOnUiThread {
                    if (song != null) {
                        songsAdapter.setCurrentlyPlaying(song.id)
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            musicService = null
            serviceBound = false
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. A failure is only logged, so
     * serviceBound stays false and later calls take the pending-playlist path.
     */
    private fun bindMusicService() {
        try {
            val intent = Intent(requireContext(), MusicPlaybackService::class.java)
            requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            timber.log.Timber.e(e, "Error binding MusicPlaybackService")
        }
    }

    /**
     * Does nothing unless bound. The state callback is cleared while musicService is still set,
     * before the connection is released.
     */
    private fun unbindMusicService() {
        if (serviceBound) {
            musicService?.onPlaybackStateChanged = null
            try {
                requireContext().unbindService(serviceConnection)
            } catch (e: Exception) {
                timber.log.Timber.e(e, "Error unbinding MusicPlaybackService")
            }
            // Reset here because Android does not call onServiceDisconnected after a normal
            // unbindService.
            serviceBound = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        artistName = arguments?.getString("artist_name")
        albumName = arguments?.getString("album_name")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_offline_album_songs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Find views
        toolbar = view.findViewById(R.id.toolbar)
        musicControlsContainer = view.findViewById(R.id.musicControlsContainer)
        btnShuffle = view.findViewById(R.id.btnShuffle)
        btnPlay = view.findViewById(R.id.btnPlay)
        btnStop = view.findViewById(R.id.btnStop)
        btnRepeat = view.findViewById(R.id.btnRepeat)
        songsRecyclerView = view.findViewById(R.id.songsRecyclerView)
        emptyMessage = view.findViewById(R.id.emptyMessage)

        setupToolbar()
        setupControlButtons()
        setupRecyclerView()
        // First load. onResume runs right after and loads again, so on first display the query
        // runs twice.
        loadSongs()
    }

    override fun onStart() {
        super.onStart()
        // Binding in onStart pairs with the unbinding in onStop.
        bindMusicService()
    }

    override fun onResume() {
        super.onResume()
        // Refresh songs list
        loadSongs()

        // Sync state from service
        if (serviceBound) {
            musicService?.let { service ->
                shuffleEnabled = service.isShuffleEnabled
                repeatMode = service.repeatMode
                updateShuffleButton()
                updateRepeatButton()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // While the service reports playback, the method returns and the binding is still held.
        if (musicService?.isPlaying == true) {
            // Keep the service bound so it persists while playing
            return
        }
        unbindMusicService()
    }

    override fun onDestroy() {
        // A binding kept while playing is released here.
        unbindMusicService()
        super.onDestroy()
    }

    private fun setupToolbar() {
        // Fallback title. loadSongs replaces it with the album name and song count once songs are
        // found.
        toolbar?.title = albumName ?: "Album"
        (requireActivity() as org.daldano.mobile.MainActivity).setSupportActionBar(toolbar)
        (requireActivity() as org.daldano.mobile.MainActivity).getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupControlButtons() {
        // Flips the local flag and asks the service to toggle its own shuffle. The button is
        // redrawn from the local flag.
        btnShuffle?.setOnClickListener {
            shuffleEnabled = !shuffleEnabled
            musicService?.toggleShuffle()
            updateShuffleButton()
        }

        btnPlay?.setOnClickListener {
            playAllSongs()
        }

        // Stop is sent as an intent action through startService, so it does not depend on the
        // binding. The list highlight is cleared right away.
        btnStop?.setOnClickListener {
            val intent = Intent(requireContext(), MusicPlaybackService::class.java)
            intent.action = "org.daldano.mobile.intent.action.STOP"
            requireContext().startService(intent)
            songsAdapter.setCurrentlyPlaying(null)
        }

        btnRepeat?.setOnClickListener {
            // Cycle through: OFF -> ALL -> ONE -> OFF
            repeatMode = when (repeatMode) {
                MusicPlaybackService.RepeatMode.OFF -> MusicPlaybackService.RepeatMode.ALL
                MusicPlaybackService.RepeatMode.ALL -> MusicPlaybackService.RepeatMode.ONE
                MusicPlaybackService.RepeatMode.ONE -> MusicPlaybackService.RepeatMode.OFF
            }
            // The service's toggleRepeat is called once per tap, alongside the local cycle above.
            musicService?.toggleRepeat()
            updateRepeatButton()
        }

        // First draw uses the defaults, or the values onServiceConnected already synced if it ran
        // first.
        updateShuffleButton()
        updateRepeatButton()
    }

    private fun updateShuffleButton() {
        if (shuffleEnabled) {
            btnShuffle?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.jellyfin_accent))
        } else {
            btnShuffle?.clearColorFilter()
        }
    }

    /**
     * ALL and ONE are both tinted with the accent color. Only the icon tells them apart.
     */
    private fun updateRepeatButton() {
        when (repeatMode) {
            MusicPlaybackService.RepeatMode.OFF -> {
                btnRepeat?.setImageResource(R.drawable.ic_repeat)
                btnRepeat?.clearColorFilter()
            }
            MusicPlaybackService.RepeatMode.ALL -> {
                btnRepeat?.setImageResource(R.drawable.ic_repeat)
                btnRepeat?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.jellyfin_accent))
            }
            MusicPlaybackService.RepeatMode.ONE -> {
                btnRepeat?.setImageResource(R.drawable.ic_repeat_one)
                btnRepeat?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.jellyfin_accent))
            }
        }
    }

    private fun setupRecyclerView() {
        // Row taps start playback from that song. Row deletes go through deleteSong, which reloads
        // the list on success.
        songsAdapter = OfflineAlbumSongsAdapter(
            { song -> playSong(song) },
            { song -> deleteSong(song) }
        )

        songsRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        songsRecyclerView?.adapter = songsAdapter
    }

    /**
     * Runs in lifecycleScope, so the load is cancelled with the fragment's lifecycle. first()
     * takes a single snapshot of the downloads flow instead of observing it.
     */
    private fun loadSongs() {
        lifecycleScope.launch {
            try {
                // Get ALL downloads once and cache them
                allDownloadsCache = downloadDao.getAllDownloads().first()

                // Filter locally
                albumSongs.clear()
                for (entity in allDownloadsCache) {
                    val item = entity.mediaSource.item
                    if (item != null && item.type == BaseItemKind.AUDIO) {
                        // Artist falls back from albumArtist to the first entry of artists, then
                        // to a literal. For example, albumArtist null and artists ["X"] groups the
                        // track under "X".
                        val itemArtist = item.albumArtist ?: item.artists?.firstOrNull() ?: "Artista Desconocido"
                        val itemAlbum = item.album ?: "Album Desconocido"

                        // Exact, case-sensitive comparison. If an argument was missing, artistName
                        // or albumName is null, and since both item values are non-null, no song
                        // matches.
                        if (itemArtist == artistName && itemAlbum == albumName) {
                            albumSongs.add(convertToDownloadedItem(entity))
                        }
                    }
                }

                // The early return skips the title and list updates, leaving the empty state
                // shown.
                if (albumSongs.isEmpty()) {
                    showEmptyState()
                    return@launch
                }

                // Update UI with results
                toolbar?.title = "${albumName} (${albumSongs.size})"
                songsRecyclerView?.visibility = View.VISIBLE
                musicControlsContainer?.visibility = View.VISIBLE
                emptyMessage?.visibility = View.GONE

                songsAdapter.submitList(albumSongs.toList()) // Force new list instance

            } catch (e: Exception) {
                // The error is logged and shown as a toast. albumSongs may already have been
                // cleared at this point.
                timber.log.Timber.e(e, "Error loading songs")
                Toast.makeText(
                    requireContext(),
                    "Error: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The !! relies on loadSongs calling this only for entities whose item it already checked for
     * null. downloadDate is the conversion time, and duration falls back to 0 when runTimeTicks is
     * null.
     */
    private fun convertToDownloadedItem(entity: org.daldano.mobile.data.entity.DownloadEntity): DownloadedItem {
        val baseItem = entity.mediaSource.item!!
        return DownloadedItem(
            0L,
            entity.itemId,
            baseItem.name ?: "Sin titulo",
            "audio",
            null,
            null,
            null,
            baseItem.genres?.joinToString(", "),
            baseItem.runTimeTicks ?: 0,
            entity.mediaSource.localDirectoryUri,
            null,
            System.currentTimeMillis(),
            0,
            false,
            baseItem.albumArtist ?: baseItem.artists?.firstOrNull() ?: "Artista Desconocido",
            baseItem.album ?: "Album Desconocido"
        )
    }

    /**
     * The first song is highlighted before playWithService runs, so the highlight stays even if
     * preparing or starting the service fails.
     */
    private fun playAllSongs() {
        if (albumSongs.isEmpty()) {
            Toast.makeText(requireContext(), "No hay canciones para reproducir", Toast.LENGTH_SHORT).show()
            return
        }

        // Highlight first song in UI
        songsAdapter.setCurrentlyPlaying(albumSongs[0].serverItemId)

        // Start playback via MusicPlaybackService
        playWithService(albumSongs, 0)
    }

    private fun playSong(song: DownloadedItem) {
        // Matches by serverItemId. A song no longer in albumSongs, for example after a reload,
        // gives -1 and nothing plays.
        val startIndex = albumSongs.indexOfFirst { it.serverItemId == song.serverItemId }
        if (startIndex == -1) return

        // Highlight the clicked song
        songsAdapter.setCurrentlyPlaying(song.serverItemId)

        // Start playback via MusicPlaybackService
        playWithService(albumSongs, startIndex)
    }

    /**
     * Build MusicTrack list from downloads and set on the MusicPlaybackService.
     */
    private fun playWithService(songs: List<DownloadedItem>, startIndex: Int) {
        // mapNotNull drops any song whose entity or mediaSource is missing from allDownloadsCache.
        val musicTracks = songs.mapNotNull { song ->
            val entity = allDownloadsCache.firstOrNull { it.itemId == song.serverItemId }
            entity?.mediaSource?.let { ms ->
                val item = ms.item
                MusicPlaybackService.MusicTrack(
                    id = entity.itemId,
                    title = item?.name ?: "Sin título",
                    artist = item?.albumArtist ?: item?.artists?.firstOrNull() ?: "Artista desconocido",
                    album = item?.album ?: "",
                    mediaSourceId = ms.id,
                    remoteFileUri = ms.remoteFileUri,
                    albumArtPath = null
                )
            }
        }

        // Nothing usable was built, so the method returns before the service is started.
        if (musicTracks.isEmpty()) {
            Toast.makeText(requireContext(), "Error al preparar canciones", Toast.LENGTH_SHORT).show()
            return
        }

        // Start the foreground service independently
        val startIntent = Intent(requireContext(), MusicPlaybackService::class.java).apply {
            action = "org.daldano.mobile.intent.action.PLAY"
        }
        try {
            // From Android O on, a service that is to run in the foreground is started through
            // startForegroundService.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(requireContext(), startIntent)
            } else {
                requireContext().startService(startIntent)
            }
        } catch (e: Exception) {
            timber.log.Timber.e(e, "Error starting MusicPlaybackService")
            Toast.makeText(requireContext(), "Error iniciando servicio", Toast.LENGTH_LONG).show()
            return
        }

        // If the service is already bound, set the playlist directly
        if (serviceBound && musicService != null) {
            musicService?.setPlaylist(musicTracks, startIndex)
            musicService?.play()
        } else {
            // Store pending playback — once the service connects, onServiceConnected will set the playlist
            pendingTracks = musicTracks
            // Only the latest request is kept. A second tap before connection overwrites the
            // first.
            pendingStartIndex = startIndex
            // Ensure we are bound
            bindMusicService()
        }
    }

    /**
     * The delete runs in lifecycleScope. On success, loadSongs rebuilds albumSongs and may switch
     * to the empty state if the last song was removed.
     */
    private fun deleteSong(song: DownloadedItem) {
        lifecycleScope.launch {
            try {
                // Use DeleteHelper to delete download and files
                val success = DeleteHelper.deleteDownload(
                    downloadDao,
                    song.serverItemId,
                    requireContext()
                )

                if (success) {
                    // Refresh the list
                    loadSongs()
                    Toast.makeText(requireContext(), "Eliminado correctamente", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireContext(), "Error al eliminar", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                timber.log.Timber.e(e, "Error deleting song")
                Toast.makeText(requireContext(), "Error al eliminar", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Also hides the control bar, so play, shuffle and repeat are not reachable while the album
     * has no songs.
     */
    private fun showEmptyState() {
        songsRecyclerView?.visibility = View.GONE
        emptyMessage?.visibility = View.VISIBLE
        musicControlsContainer?.visibility = View.GONE
    }
}
