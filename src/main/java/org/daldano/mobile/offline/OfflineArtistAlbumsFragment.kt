/*
 * Lists one artist's downloaded audio grouped into albums and plays it through a bound
 * MusicPlaybackService. loadAlbums reads every download once and keeps the result in
 * allDownloadsCache. It groups the matching songs into albumsMap by album name and gives the
 * adapter one AlbumItem per group. Album taps, deletes and the play button all look songs up again
 * in albumsMap. Playback maps those songs back to cached download entities to build MusicTrack
 * objects, starts the service, then sends the playlist at once or parks it in pendingTracks until
 * onServiceConnected runs.
 */
package org.daldano.mobile.offline

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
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
import org.daldano.mobile.player.audio.MusicPlaybackService
import org.daldano.mobile.player.audio.MusicPlaybackService.MusicTrack
import org.daldano.mobile.player.audio.MusicPlaybackService.RepeatMode
import org.daldano.sdk.model.api.BaseItemKind
import org.koin.android.ext.android.inject
import timber.log.Timber

class OfflineArtistAlbumsFragment : Fragment() {

    /**
     * Injected lazily by Koin, so the DAO is first resolved on the first loadAlbums call.
     */
    private val downloadDao: DownloadDao by inject()

    /**
     * View references stay null until onViewCreated sets them; every access goes through ?. so
     * calls made earlier do nothing.
     */
    private var toolbar: Toolbar? = null
    private var btnShuffle: ImageButton? = null
    private var btnPlay: ImageButton? = null
    private var btnStop: ImageButton? = null
    private var btnRepeat: ImageButton? = null
    private var albumsRecyclerView: RecyclerView? = null
    private var emptyMessage: TextView? = null

    /**
     * Set in setupRecyclerView; playMusic and the submitList in loadAlbums assume onViewCreated
     * has already run.
     */
    private lateinit var albumsAdapter: OfflineAlbumsAdapter
    private var artistName: String? = null
    /**
     * Full result of the last DAO read. playWithService searches it by itemId to rebuild track
     * data, so it only knows downloads seen by the latest loadAlbums.
     */
    private var allDownloadsCache: List<DownloadEntity> = emptyList()
    /**
     * Maps album name to its songs and is rebuilt on every loadAlbums. Songs with no album all
     * share the fallback key and so form one group.
     */
    private var albumsMap: MutableMap<String, MutableList<DownloadedItem>> = mutableMapOf()
    private var shuffleEnabled: Boolean = false
    private var repeatMode: RepeatMode = RepeatMode.OFF
    private var musicService: MusicPlaybackService? = null
    private var serviceBound: Boolean = false
    /**
     * Playlist waiting for the binding. playWithService sets it when no service is bound, and
     * onServiceConnected plays it and clears it.
     */
    private var pendingTracks: List<MusicTrack>? = null
    private var pendingStartIndex: Int = 0

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Timber.d("MusicPlaybackService connected")
            // The cast assumes the binder is MusicPlaybackService's in-process ServiceBinder, the
            // only service this connection is ever bound to.
            val binder = service as MusicPlaybackService.ServiceBinder
            musicService = binder.service
            serviceBound = true

            // Sync state
            shuffleEnabled = musicService?.isShuffleEnabled ?: false
            repeatMode = musicService?.repeatMode ?: RepeatMode.OFF
            // Buttons are redrawn after the copy so their icons show the service's modes rather
            // than the local defaults.
            updateShuffleButton()
            updateRepeatButton()

            // Starts a request made before the binding completed. Clearing it afterwards keeps a
            // later reconnect from replaying the same list.
            pendingTracks?.let { tracks ->
                Timber.d("Playing pending tracks: ${tracks.size}")
                musicService?.setPlaylist(tracks, pendingStartIndex)
                musicService?.play()
                pendingTracks = null
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Timber.d("MusicPlaybackService disconnected")
            // After this, the next playWithService finds no service, so it queues its tracks and
            // binds again.
            musicService = null
            serviceBound = false
        }
    }

    companion object {
        /**
         * The artist name travels in the arguments bundle so it survives fragment re-creation;
         * onCreate reads it back under the same key.
         */
        fun newInstance(artistName: String): OfflineArtistAlbumsFragment {
            return OfflineArtistAlbumsFragment().apply {
                arguments = Bundle().apply {
                    putString("artist_name", artistName)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        artistName = arguments?.getString("artist_name")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuses the all-songs layout; its songsRecyclerView holds album rows here.
        return inflater.inflate(R.layout.fragment_offline_all_songs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        btnShuffle = view.findViewById(R.id.btnShuffle)
        btnPlay = view.findViewById(R.id.btnPlay)
        btnStop = view.findViewById(R.id.btnStop)
        btnRepeat = view.findViewById(R.id.btnRepeat)
        albumsRecyclerView = view.findViewById(R.id.songsRecyclerView)
        emptyMessage = view.findViewById(R.id.emptyMessage)

        // Order matters: setupRecyclerView must create albumsAdapter before loadAlbums submits to
        // it.
        setupToolbar()
        setupControlButtons()
        setupRecyclerView()
        loadAlbums()
    }

    private fun setupToolbar() {
        toolbar?.title = artistName ?: "Artista"
        // The host must be MainActivity; any other activity makes this cast throw.
        val activity = requireActivity() as MainActivity
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupControlButtons() {
        btnShuffle?.setOnClickListener {
            // The local flag flips together with the service toggle. With no service bound, only
            // the button color changes.
            shuffleEnabled = !shuffleEnabled
            musicService?.toggleShuffle()
            updateShuffleButton()
        }

        btnPlay?.setOnClickListener { playMusic() }
        btnStop?.setOnClickListener {
            // Stop is sent as a start intent with a STOP action rather than through musicService,
            // so it is delivered even when nothing is bound.
            val intent = Intent(requireContext(), MusicPlaybackService::class.java).apply {
                action = "org.daldano.mobile.intent.action.STOP"
            }
            requireContext().startService(intent)
        }

        btnRepeat?.setOnClickListener {
            // Cycles OFF, ALL, ONE and back to OFF; updateRepeatButton draws this local value.
            repeatMode = when (repeatMode) {
                RepeatMode.OFF -> RepeatMode.ALL
                RepeatMode.ALL -> RepeatMode.ONE
                RepeatMode.ONE -> RepeatMode.OFF
            }
            musicService?.toggleRepeat()
            updateRepeatButton()
        }

        updateShuffleButton()
        updateRepeatButton()
    }

    private fun setupRecyclerView() {
        albumsAdapter = OfflineAlbumsAdapter(
            { artist, album -> showAlbumSongs(artist, album) },
            { _, _ -> },
            { album -> confirmDeleteAlbum(album) }
        )
        albumsRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        albumsRecyclerView?.adapter = albumsAdapter
    }

    private fun loadAlbums() {
        lifecycleScope.launch {
            try {
                // first() takes a single snapshot of the flow, so later DAO changes show up only
                // when loadAlbums runs again.
                allDownloadsCache = downloadDao.getAllDownloads().first()
                albumsMap.clear()
                // A song belongs to the artist found as albumArtist, else the first listed artist,
                // else the unknown fallback. For example, albumArtist null with artists ["A","B"]
                // matches artist "A".
                allDownloadsCache
                    .filter { it.mediaSource.item?.type == BaseItemKind.AUDIO }
                    .filter { (it.mediaSource.item?.albumArtist ?: it.mediaSource.item?.artists?.firstOrNull() ?: "Artista Desconocido") == artistName }
                    .forEach { download ->
                        val albumName = download.mediaSource.item?.album ?: "Album Desconocido"
                        val downloadedItem = convertToDownloadedItem(download)
                        albumsMap.getOrPut(albumName) { mutableListOf() }.add(downloadedItem)
                    }
                // With no matches the list is hidden and the toolbar goes back to the plain name
                // from setupToolbar.
                if (albumsMap.isEmpty()) {
                    toolbar?.title = artistName ?: "Artista"
                    showEmptyState()
                    return@launch
                }
                // The toolbar counts songs, not albums: albums of 3 and 5 songs give "Name (8)".
                val total = albumsMap.values.sumOf { it.size }
                toolbar?.title = "$artistName ($total)"
                // One row per album, sorted by album name; the songs themselves stay in albumsMap.
                val albumItems = albumsMap.map { (albumName, songs) ->
                    AlbumItem(albumName, artistName ?: "", songs.size)
                }.sortedBy { it.name }
                albumsRecyclerView?.visibility = View.VISIBLE
                emptyMessage?.visibility = View.GONE
                albumsAdapter.submitList(albumItems)
            } catch (e: Exception) {
                // Any failure while reading or grouping becomes a toast, and the list keeps its
                // previous content.
                Toast.makeText(requireContext(), "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun playMusic() {
        // Checked albums narrow playback. With none checked, every song of the artist plays, in
        // albumsMap's insertion order.
        val checked = albumsAdapter.getCheckedAlbums()
        val songsList = if (checked.isNotEmpty()) {
            // An album name no longer present in albumsMap contributes no songs.
            checked.flatMap { albumsMap[it.name] ?: emptyList() }.toMutableList()
        } else {
            albumsMap.values.flatten().toMutableList()
        }
        if (songsList.isEmpty()) {
            Toast.makeText(requireContext(), "No hay canciones para reproducir", Toast.LENGTH_SHORT).show()
            return
        }
        playWithService(songsList, 0)
    }

    private fun playWithService(songs: List<DownloadedItem>, startIndex: Int) {
        Timber.d("playWithService: ${songs.size} songs, startIndex=$startIndex")
        // mapNotNull silently drops songs whose serverItemId matches no cached itemId; the error
        // toast appears only when every song is dropped.
        val musicTracks = songs.mapNotNull { song ->
            allDownloadsCache.firstOrNull { it.itemId == song.serverItemId }?.let { download ->
                val item = download.mediaSource.item
                MusicTrack(
                    id = download.itemId,
                    title = item?.name ?: "Sin título",
                    artist = item?.albumArtist ?: item?.artists?.firstOrNull() ?: "Artista desconocido",
                    album = item?.album ?: "",
                    mediaSourceId = download.mediaSource.id,
                    remoteFileUri = download.mediaSource.remoteFileUri,
                    albumArtPath = null
                )
            }
        }
        if (musicTracks.isEmpty()) {
            Toast.makeText(requireContext(), "Error al preparar canciones", Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent(requireContext(), MusicPlaybackService::class.java).apply {
            action = "org.daldano.mobile.intent.action.PLAY"
        }
        try {
            // From API 26 on, startForegroundService is used so the service may start from the
            // background provided it goes foreground; older versions use plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(requireContext(), intent)
            } else {
                requireContext().startService(intent)
            }
        } catch (e: Exception) {
            Timber.e(e, "Error starting MusicPlaybackService")
            Toast.makeText(requireContext(), "Error iniciando servicio", Toast.LENGTH_LONG).show()
            return
        }

        // A local copy keeps the null check valid for the calls below, since musicService is a
        // mutable property.
        val service = musicService
        if (serviceBound && service != null) {
            service.setPlaylist(musicTracks, startIndex)
            service.play()
        } else {
            // With no service bound, the list is kept and a bind is requested. A second call
            // before the connection arrives replaces the pending list.
            pendingTracks = musicTracks
            pendingStartIndex = startIndex
            bindMusicService()
        }
    }

    private fun showAlbumSongs(artist: String, album: String) {
        val fragment = OfflineAlbumSongsFragment.newInstance(artist, album)
        // add keeps this fragment's view underneath the song list, and the back stack entry lets
        // Back remove the song list again.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment)
            .setMaxLifecycle(this, Lifecycle.State.STARTED)
            .addToBackStack("albumSongs")
            .commit()
    }

    private fun confirmDeleteAlbum(album: AlbumItem) {
        AlertDialog.Builder(requireContext())
            .setTitle("Eliminar álbum")
            .setMessage("¿Eliminar todas las canciones de ${album.name}? (${album.songCount} canciones)")
            .setPositiveButton("Eliminar") { _, _ -> deleteAlbum(album) }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun deleteAlbum(album: AlbumItem) {
        lifecycleScope.launch {
            try {
                // If the album is no longer in albumsMap, for example after a reload since the
                // dialog opened, nothing is deleted.
                val songs = albumsMap[album.name] ?: return@launch
                val itemIds = songs.map { it.serverItemId }
                val deleted = DeleteHelper.deleteMultipleDownloads(downloadDao, itemIds, requireContext())
                Toast.makeText(requireContext(), "$deleted canciones eliminadas", Toast.LENGTH_SHORT).show()
                // Reloading rebuilds albumsMap and the rows from the DAO, so the deleted album
                // disappears.
                loadAlbums()
            } catch (e: Exception) {
                Timber.e(e, "Error deleting album")
                Toast.makeText(requireContext(), "Error al eliminar", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showEmptyState() {
        albumsRecyclerView?.visibility = View.GONE
        emptyMessage?.visibility = View.VISIBLE
    }

    private fun updateShuffleButton() {
        if (shuffleEnabled) btnShuffle?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.jellyfin_accent))
        else btnShuffle?.clearColorFilter()
    }

    private fun updateRepeatButton() {
        when (repeatMode) {
            RepeatMode.OFF -> {
                btnRepeat?.setImageResource(R.drawable.ic_repeat)
                btnRepeat?.clearColorFilter()
            }
            RepeatMode.ALL -> {
                btnRepeat?.setImageResource(R.drawable.ic_repeat)
                btnRepeat?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.jellyfin_accent))
            }
            RepeatMode.ONE -> {
                btnRepeat?.setImageResource(R.drawable.ic_repeat_one)
                btnRepeat?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.jellyfin_accent))
            }
        }
    }

    private fun convertToDownloadedItem(download: DownloadEntity): DownloadedItem {
        // The !! holds for every caller here, because loadAlbums only passes downloads whose item
        // type is AUDIO, which requires a non-null item.
        val item = download.mediaSource.item!!
        return DownloadedItem(0L, download.itemId, item.name ?: "Sin titulo",
            "audio", null, null, null, item.genres?.joinToString(", "), item.runTimeTicks ?: 0,
            download.mediaSource.localDirectoryUri, null, System.currentTimeMillis(), 0, false,
            item.albumArtist ?: item.artists?.firstOrNull() ?: "Artista Desconocido",
            item.album ?: "Album Desconocido")
    }

    /**
     * Each resume reloads from the DAO and, when bound, copies shuffle and repeat from the service
     * so the buttons match modes changed elsewhere.
     */
    override fun onResume() {
        super.onResume()
        loadAlbums()
        if (serviceBound) musicService?.let { s ->
            shuffleEnabled = s.isShuffleEnabled
            repeatMode = s.repeatMode
            updateShuffleButton(); updateRepeatButton()
        }
    }

    /**
     * Each start binds again, pairing with the unbind in onStop.
     */
    override fun onStart() { super.onStart(); bindMusicService() }
    /**
     * While the service reports playing, the unbind is skipped and the binding lives on until a
     * later stop finds playback ended, or the screen is destroyed.
     */
    override fun onStop() { super.onStop(); if (musicService?.isPlaying == true) return; unbindMusicService() }
    override fun onDestroy() { unbindMusicService(); super.onDestroy() }

    private fun bindMusicService() {
        try {
            val intent = Intent(requireContext(), MusicPlaybackService::class.java)
            // BIND_AUTO_CREATE creates the service if needed. serviceBound turns true only when
            // onServiceConnected fires.
            requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) { Timber.e(e, "Error binding MusicPlaybackService") }
    }

    private fun unbindMusicService() {
        // Unbinds only after a connection has completed, and clears the flag even when
        // unbindService throws.
        if (serviceBound) {
            try { requireContext().unbindService(serviceConnection) } catch (e: Exception) { Timber.e(e, "Error unbinding MusicPlaybackService") }
            serviceBound = false
        }
    }
}
