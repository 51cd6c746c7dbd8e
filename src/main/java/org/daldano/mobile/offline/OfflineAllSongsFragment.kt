/*
 * Shows every downloaded audio track in one list and plays it through a bound music playback
 * service. Songs are read once per load from the download store. Entities of type AUDIO go into a
 * local list, and that list feeds the adapter and the playback calls. Playback first starts the
 * service. If the binding is not yet connected, the tracks are held in pending fields until the
 * connection arrives. Shuffle and repeat state is mirrored locally for the buttons and re-read
 * from the service on connect and on resume. The binding is made in onStart, kept past onStop
 * while music plays, and released in onDestroy.
 */
package org.daldano.mobile.offline

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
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
import org.daldano.mobile.MainActivity
import org.daldano.mobile.R
import org.daldano.mobile.data.dao.DownloadDao
import org.daldano.mobile.data.entity.DownloadEntity
import org.daldano.mobile.player.audio.MusicPlaybackService
import org.daldano.sdk.model.api.BaseItemKind
import org.koin.android.ext.android.inject
import timber.log.Timber

class OfflineAllSongsFragment : Fragment() {

    private val downloadDao: DownloadDao by inject()

    private lateinit var songsAdapter: OfflineSongsAdapter
    /**
     * Holds every download entity from the last load, not only audio. playWithService looks up
     * media sources here by item id, so it must be loaded before anything can play.
     */
    private var allDownloadsCache: List<DownloadEntity> = emptyList()
    /**
     * The audio-only list, cleared and refilled in place on each load. The adapter receives a
     * copy, so this refill does not change the list the adapter already holds.
     */
    private val allSongsList = ArrayList<DownloadedItem>()

    private var musicService: MusicPlaybackService? = null
    private var serviceBound = false
    private var shuffleEnabled = false
    private var repeatMode = MusicPlaybackService.RepeatMode.OFF
    /**
     * Tracks and start index saved by playWithService when no service is connected yet.
     * onServiceConnected plays them and then clears this field, so they play at most once.
     */
    private var pendingTracks: List<MusicPlaybackService.MusicTrack>? = null
    private var pendingStartIndex = 0

    private var toolbar: Toolbar? = null
    private var btnShuffle: ImageButton? = null
    private var btnPlay: ImageButton? = null
    private var btnStop: ImageButton? = null
    private var btnRepeat: ImageButton? = null
    private var songsRecyclerView: RecyclerView? = null
    private var emptyMessage: TextView? = null

    private val serviceConnection = object : android.content.ServiceConnection {
        override fun onServiceConnected(name: android.content.ComponentName?, service: android.os.IBinder?) {
            Timber.d("Service connected")
            val binder = service as MusicPlaybackService.ServiceBinder
            musicService = binder.service
            serviceBound = true

            // Local shuffle and repeat values are overwritten with the service's values here, so
            // the buttons follow the service and not earlier local taps.
            shuffleEnabled = musicService?.isShuffleEnabled ?: false
            repeatMode = musicService?.repeatMode ?: MusicPlaybackService.RepeatMode.OFF
            updateShuffleButton()
            updateRepeatButton()

            pendingTracks?.let { tracks ->
                Timber.d("Playing pending tracks: ${tracks.size}, startIndex=$pendingStartIndex")
                musicService?.setPlaylist(tracks, pendingStartIndex)
                musicService?.play()
                pendingTracks = null
            }

            // The callback is wrapped in runOnUiThread so the adapter highlight is always updated
            // on the UI thread. A null current track leaves the highlight unchanged.
            musicService?.onPlaybackStateChanged = { _, _, currentTrack ->
                activity?.runOnUiThread {
                    currentTrack?.let { track ->
                        songsAdapter.setCurrentlyPlaying(track.id)
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: android.content.ComponentName?) {
            Timber.d("Service disconnected")
            // serviceBound is set to false here, so a later unbindMusicService skips the unbind
            // call.
            musicService = null
            serviceBound = false
        }
    }

    companion object {
        fun newInstance() = OfflineAllSongsFragment()
    }

    /**
     * The view is inflated without attaching it to the container, as the fragment manager adds it
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_offline_all_songs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        btnShuffle = view.findViewById(R.id.btnShuffle)
        btnPlay = view.findViewById(R.id.btnPlay)
        btnStop = view.findViewById(R.id.btnStop)
        btnRepeat = view.findViewById(R.id.btnRepeat)
        songsRecyclerView = view.findViewById(R.id.songsRecyclerView)
        emptyMessage = view.findViewById(R.id.emptyMessage)

        setupToolbar()
        setupControlButtons()
        setupRecyclerView()
        // loadSongs also runs from onResume, so on first display the list is loaded twice.
        loadSongs()
    }

    override fun onStart() {
        super.onStart()
        bindMusicService()
    }

    override fun onResume() {
        super.onResume()
        loadSongs()

        // Sync shuffle/repeat with service
        if (serviceBound && musicService != null) {
            shuffleEnabled = musicService?.isShuffleEnabled ?: false
            repeatMode = musicService?.repeatMode ?: MusicPlaybackService.RepeatMode.OFF
            updateShuffleButton()
            updateRepeatButton()
        }
    }

    override fun onStop() {
        super.onStop()
        // Don't unbind if music is playing
        if (musicService?.isPlaying != true) {
            unbindMusicService()
        }
    }

    override fun onDestroy() {
        // A binding kept while playing is released here.
        unbindMusicService()
        super.onDestroy()
    }

    private fun bindMusicService() {
        try {
            val intent = Intent(requireContext(), MusicPlaybackService::class.java)
            requireContext().bindService(
                intent,
                serviceConnection,
                Context.BIND_AUTO_CREATE,
            )
        } catch (e: Exception) {
            Timber.e(e, "Error binding service")
        }
    }

    /**
     * The serviceBound check makes repeated calls, from onStop and then onDestroy, do nothing
     * after the first.
     */
    private fun unbindMusicService() {
        if (serviceBound) {
            // The callback is cleared before unbinding so the service no longer holds a lambda
            // that refers to this fragment's adapter and activity.
            musicService?.onPlaybackStateChanged = null
            try {
                requireContext().unbindService(serviceConnection)
            } catch (e: Exception) {
                Timber.e(e, "Error unbinding service")
            }
            serviceBound = false
        }
    }

    private fun setupToolbar() {
        toolbar?.title = "TODAS LAS CANCIONES"
        (requireActivity() as MainActivity).apply {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupControlButtons() {
        btnShuffle?.setOnClickListener {
            // The local flag flips even when no service is connected; the next onServiceConnected
            // replaces it with the service's value.
            shuffleEnabled = !shuffleEnabled
            musicService?.toggleShuffle()
            updateShuffleButton()
        }

        btnPlay?.setOnClickListener {
            playAllMusic()
        }

        btnStop?.setOnClickListener {
            val intent = Intent(requireContext(), MusicPlaybackService::class.java)
            // Stop is sent as an intent action rather than a call on the bound instance, so it
            // reaches the service whether or not this fragment is bound.
            intent.action = "org.daldano.mobile.intent.action.STOP"
            requireContext().startService(intent)
            songsAdapter.setCurrentlyPlaying(null)
        }

        btnRepeat?.setOnClickListener {
            // Each tap cycles OFF to ALL to ONE and back to OFF; toggleRepeat is called once per
            // tap so the service steps along with this cycle.
            repeatMode = when (repeatMode) {
                MusicPlaybackService.RepeatMode.OFF -> MusicPlaybackService.RepeatMode.ALL
                MusicPlaybackService.RepeatMode.ALL -> MusicPlaybackService.RepeatMode.ONE
                MusicPlaybackService.RepeatMode.ONE -> MusicPlaybackService.RepeatMode.OFF
            }
            musicService?.toggleRepeat()
            updateRepeatButton()
        }

        updateShuffleButton()
        updateRepeatButton()
    }

    private fun setupRecyclerView() {
        // Rows are built in checked-selection mode, with tap to play and delete callbacks. The
        // fourth callback ignores its two arguments.
        songsAdapter = OfflineSongsAdapter(
            true,
            { song -> playSong(song) },
            { song -> deleteSong(song) },
            { _, _ -> },
        )

        songsRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        songsRecyclerView?.adapter = songsAdapter
    }

    private fun updateShuffleButton() {
        if (shuffleEnabled) {
            btnShuffle?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.jellyfin_accent))
        } else {
            btnShuffle?.clearColorFilter()
        }
    }

    private fun updateRepeatButton() {
        // Both ALL and ONE get the accent tint. Only ONE changes the icon, so the icon tells the
        // two apart.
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

    private fun loadSongs() {
        lifecycleScope.launch {
            try {
                // Obtener TODAS las descargas
                allDownloadsCache = downloadDao.getAllDownloads().first()

                // Filtrar SOLO canciones de audio
                allSongsList.clear()
                for (entity in allDownloadsCache) {
                    val item = entity.mediaSource.item
                    // Entities with a null item fail this check and are skipped. This keeps the
                    // non-null assertion in convertToDownloadedItem from being reached with a null
                    // item.
                    if (item?.type == BaseItemKind.AUDIO) {
                        allSongsList.add(convertToDownloadedItem(entity))
                    }
                }

                if (allSongsList.isEmpty()) {
                    toolbar?.title = "TODAS LAS CANCIONES"
                    // An empty list is still submitted so that rows from an earlier load, such as
                    // a song just deleted, are removed.
                    songsAdapter.submitList(emptyList())
                    showEmptyState()
                } else {
                    // Actualizar title con cantidad
                    toolbar?.title = "TODAS LAS CANCIONES (${allSongsList.size})"
                    songsRecyclerView?.visibility = View.VISIBLE
                    emptyMessage?.visibility = View.GONE
                    songsAdapter.submitList(allSongsList.toList())
                }
            } catch (e: Exception) {
                Timber.e(e, "Error loading songs")
                Toast.makeText(requireContext(), "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The constructor arguments are positional, so their order must match the DownloadedItem
     * declaration. Artist falls back from album artist to the first listed artist and then to a
     * placeholder. For example, a null album artist with artists ["A", "B"] gives "A".
     */
    private fun convertToDownloadedItem(entity: DownloadEntity): DownloadedItem {
        val item = entity.mediaSource.item!!
        return DownloadedItem(
            0L,
            entity.itemId,
            item.name ?: "Sin titulo",
            "audio",
            null,
            null,
            null,
            item.genres?.joinToString(", "),
            item.runTimeTicks ?: 0,
            entity.mediaSource.localDirectoryUri,
            null,
            System.currentTimeMillis(),
            0,
            false,
            item.albumArtist ?: item.artists?.firstOrNull() ?: "Artista Desconocido",
            item.album ?: "Álbum Desconocido",
        )
    }

    private fun playAllMusic() {
        // Checked songs take priority over the full list. With three songs checked, only those
        // three are sent and the first of them is highlighted.
        val tracks = songsAdapter.getCheckedSongs().ifEmpty { allSongsList }

        if (tracks.isEmpty()) {
            Toast.makeText(requireContext(), "No hay canciones para reproducir", Toast.LENGTH_SHORT).show()
            return
        }

        val startIndex = 0
        playWithService(tracks, startIndex)
        songsAdapter.setCurrentlyPlaying(tracks[startIndex].serverItemId)
    }

    private fun playSong(song: DownloadedItem) {
        // Playback uses the whole list starting at the tapped song, so songs after it follow in
        // list order. Tapping the fifth row gives startIndex 4. A song no longer in the list gives
        // -1 and nothing plays.
        val streamIndex = allSongsList.indexOfFirst { it.serverItemId == song.serverItemId }
        if (streamIndex == -1) return

        playWithService(allSongsList, streamIndex)
        songsAdapter.setCurrentlyPlaying(song.serverItemId)
    }

    private fun playWithService(tracks: List<DownloadedItem>, startIndex: Int) {
        Timber.d("playWithService: ${tracks.size} songs, startIndex=$startIndex")

        // Each item is matched to its cached entity by id. Items with no match are dropped, and an
        // error toast appears only when none match. The track takes its media source id and remote
        // file URI from that entity.
        val musicTracks = tracks.mapNotNull { item ->
            val download = allDownloadsCache.find { it.itemId == item.serverItemId }
            if (download != null) {
                val jellyfinItem = download.mediaSource.item
                MusicPlaybackService.MusicTrack(
                    download.itemId,
                    jellyfinItem?.name ?: "Sin título",
                    jellyfinItem?.albumArtist
                        ?: jellyfinItem?.artists?.firstOrNull()
                        ?: "Artista desconocido",
                    jellyfinItem?.album ?: "",
                    download.mediaSource.id,
                    download.mediaSource.remoteFileUri,
                    null,
                )
            } else {
                null
            }
        }

        if (musicTracks.isEmpty()) {
            Toast.makeText(requireContext(), "Error al preparar canciones", Toast.LENGTH_SHORT).show()
            return
        }

        // Start the playback service
        val intent = Intent(requireContext(), MusicPlaybackService::class.java)
        intent.action = "org.daldano.mobile.intent.action.PLAY"

        try {
            // From API 26 a started background service must be started as a foreground service, so
            // the compat helper is used there and plain startService below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(requireContext(), intent)
            } else {
                requireContext().startService(intent)
            }
        } catch (e: Exception) {
            Timber.e(e, "Error starting service")
            Toast.makeText(requireContext(), "Error iniciando servicio", Toast.LENGTH_LONG).show()
            return
        }

        // Now bind/use service for playback control
        if (serviceBound && musicService != null) {
            // With a live binding the playlist is replaced and played at once. Otherwise the
            // tracks wait in the pending fields for onServiceConnected.
            musicService?.setPlaylist(musicTracks, startIndex)
            musicService?.play()
        } else {
            // Store tracks and bind service
            pendingTracks = musicTracks
            pendingStartIndex = startIndex
            bindMusicService()
        }
    }

    private fun deleteSong(song: DownloadedItem) {
        lifecycleScope.launch {
            try {
                val context = requireContext()
                val success = DeleteHelper.deleteDownload(downloadDao, song.serverItemId, context)

                if (success) {
                    // loadSongs launches its own coroutine, so the success toast can appear before
                    // the refreshed list does.
                    loadSongs()
                    Toast.makeText(requireContext(), "Eliminado correctamente", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireContext(), "Error al eliminar", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Timber.e(e, "Error deleting song")
                Toast.makeText(requireContext(), "Error al eliminar", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showEmptyState() {
        // Hiding the list and showing the message is the reverse of the non-empty branch in
        // loadSongs, which makes the list visible and hides the message.
        songsRecyclerView?.visibility = View.GONE
        emptyMessage?.visibility = View.VISIBLE
    }
}
