/*
 * Shows downloaded audio grouped by artist and controls a bound music playback service. Each time
 * the view is created or resumed, it reads one snapshot of the download table, keeps only audio
 * entries and groups them into songsByArtistMap by artist, then shows a total card and a sorted
 * artist list, or an empty state. Play gathers songs from the selected artists, or from all
 * artists, and maps them back to cached download entities to build tracks. It then starts the
 * service and either hands over the playlist at once or parks it as pending until the connection
 * callback runs. Shuffle and repeat are mirrored locally and re-read from the service on connect
 * and resume; artist rows open a detail screen or delete all of that artist's downloads after
 * confirmation.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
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
import org.daldano.sdk.model.api.BaseItemDto
import org.daldano.sdk.model.api.BaseItemKind
import org.koin.android.ext.android.get
import timber.log.Timber

class OfflineMusicFragment : Fragment() {
    /**
     * Resolved from Koin on first access rather than at construction, so the fragment can be
     * created before the container is touched.
     */
    private val downloadDao: DownloadDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    private var toolbar: Toolbar? = null
    private var musicControlsContainer: LinearLayout? = null
    private var btnShuffle: ImageButton? = null
    private var btnPlay: ImageButton? = null
    private var btnStop: ImageButton? = null
    private var btnRepeat: ImageButton? = null
    private var allSongsCard: CardView? = null
    private var allSongsCount: TextView? = null
    private var allSongsViewButton: ImageView? = null
    private var byArtistLabel: TextView? = null
    private var artistsRecyclerView: RecyclerView? = null
    private var emptyMessage: TextView? = null

    private lateinit var artistsAdapter: OfflineArtistsAdapter

    /**
     * Last snapshot from loadMusicContent; playWithService looks songs up here by itemId to reach
     * their media source, so it must be filled before Play is pressed.
     */
    private var allDownloadsCache: List<DownloadEntity> = emptyList()
    /**
     * Artist name to songs, rebuilt from scratch on every load; the key is the same fallback chain
     * used for the artist list and for deletion lookups.
     */
    private val songsByArtistMap = mutableMapOf<String, MutableList<DownloadedItem>>()
    private var shuffleEnabled = false
    /**
     * Artist names ticked in the list; mutableSetOf keeps insertion order, which decides the order
     * of the queued songs.
     */
    private val selectedArtists = mutableSetOf<String>()
    private var repeatMode = MusicPlaybackService.RepeatMode.OFF

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected.
     */
    private var musicService: MusicPlaybackService? = null
    /**
     * Tells unbindMusicService whether unbindService must be called; it is cleared there and on
     * disconnect.
     */
    private var serviceBound = false

    /**
     * Playlist waiting for the service connection; it is set only when Play is pressed while
     * unbound and is consumed once in onServiceConnected.
     */
    private var pendingTracks: List<MusicPlaybackService.MusicTrack>? = null
    private var pendingStartIndex: Int = 0

    /**
     * Receives the service instance through its binder, syncs the local shuffle and repeat mirrors
     * from it, and flushes any pending playlist.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            Timber.d("MusicPlaybackService connected")
            val songBinder = binder as MusicPlaybackService.ServiceBinder
            musicService = songBinder.service
            serviceBound = true

            // Reading the service's state first keeps the button tints in step with playback that
            // may have started from another screen.
            shuffleEnabled = musicService?.isShuffleEnabled ?: false
            repeatMode = musicService?.repeatMode ?: MusicPlaybackService.RepeatMode.OFF
            updateShuffleButton()
            updateRepeatButton()

            // Plays the list saved by playWithService; clearing it afterwards stops a later
            // reconnect from restarting the same queue.
            pendingTracks?.let { tracks ->
                Timber.d("Playing pending tracks: ${tracks.size}")
                musicService?.setPlaylist(tracks, pendingStartIndex)
                musicService?.play()
                pendingTracks = null
            }
        }

        // Called only when the service process dies unexpectedly, not on a normal unbind, so the
        // references are dropped here as well.
        override fun onServiceDisconnected(name: ComponentName?) {
            Timber.d("MusicPlaybackService disconnected")
            musicService = null
            serviceBound = false
        }
    }

    companion object {
        fun newInstance() = OfflineMusicFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_offline_music, container, false)

    /**
     * Binds the views, wires the adapter and buttons, then starts the first load;
     * setupRecyclerView must run before onResume, which uses artistsAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        toolbar?.title = "Música"

        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        val activity = requireActivity() as MainActivity
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        musicControlsContainer = view.findViewById(R.id.musicControlsContainer)
        btnShuffle = view.findViewById(R.id.btnShuffle)
        btnPlay = view.findViewById(R.id.btnPlay)
        btnStop = view.findViewById(R.id.btnStop)
        btnRepeat = view.findViewById(R.id.btnRepeat)
        allSongsCard = view.findViewById(R.id.allSongsCard)
        allSongsCount = view.findViewById(R.id.allSongsCount)
        allSongsViewButton = view.findViewById(R.id.allSongsViewButton)
        byArtistLabel = view.findViewById(R.id.byArtistLabel)
        artistsRecyclerView = view.findViewById(R.id.artistsRecyclerView)
        emptyMessage = view.findViewById(R.id.emptyMessage)

        setupRecyclerView()
        setupControlButtons()
        setupClickListeners()

        loadMusicContent()
    }

    /**
     * Binding in onStart, with BIND_AUTO_CREATE, brings up the service so the controls can reach
     * it while the screen is visible.
     */
    override fun onStart() {
        super.onStart()
        bindMusicService()
    }

    /**
     * The connection is kept while music plays, so playback and the binding outlive a paused
     * screen; otherwise it is released.
     */
    override fun onStop() {
        super.onStop()
        if (musicService?.isPlaying != true) {
            unbindMusicService()
        }
    }

    override fun onDestroy() {
        // A binding kept while playing is released here.
        unbindMusicService()
        super.onDestroy()
    }

    /**
     * Every return to this screen drops the artist selection and reloads from the database, so
     * rows deleted elsewhere disappear.
     */
    override fun onResume() {
        super.onResume()
        selectedArtists.clear()
        artistsAdapter.clearSelection()
        loadMusicContent()
        // The service may have changed shuffle or repeat while this screen was away, so the local
        // mirrors are refreshed only when a live binding exists.
        if (serviceBound && musicService != null) {
            shuffleEnabled = musicService?.isShuffleEnabled ?: false
            repeatMode = musicService?.repeatMode ?: MusicPlaybackService.RepeatMode.OFF
            updateShuffleButton()
            updateRepeatButton()
        }
    }

    /**
     * Failures are logged and swallowed; the fragment then keeps working without a service, and
     * Play falls back to the pending path.
     */
    private fun bindMusicService() {
        try {
            val intent = Intent(requireContext(), MusicPlaybackService::class.java)
            requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            Timber.e(e, "Error binding MusicPlaybackService")
        }
    }

    private fun unbindMusicService() {
        if (serviceBound) {
            try {
                requireContext().unbindService(serviceConnection)
            } catch (e: Exception) {
                Timber.e(e, "Error unbinding MusicPlaybackService")
            }
            // Reset even when unbindService throws, so a second call does nothing.
            serviceBound = false
        }
    }

    /**
     * Row clicks open the artist's albums, the delete icon asks for confirmation, and checkbox
     * changes feed selectedArtists.
     */
    private fun setupRecyclerView() {
        artistsAdapter = OfflineArtistsAdapter(
            { artistName -> showArtistSongs(artistName) },
            { artistName, selected ->
                onArtistSelectionChanged(artistName, selected)
            },
            { artistItem -> confirmDeleteArtist(artistItem) }
        )

        artistsRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        artistsRecyclerView?.adapter = artistsAdapter
    }

    private fun setupControlButtons() {
        btnShuffle?.setOnClickListener {
            // The local flag is flipped on its own and the service is toggled on its own; the two
            // agree only because both were synced on connect or resume.
            shuffleEnabled = !shuffleEnabled
            musicService?.toggleShuffle()
            updateShuffleButton()
        }

        btnPlay?.setOnClickListener {
            playMusic()
        }

        // Stops through a start intent with the STOP action rather than through the binding, so it
        // works even when musicService is null.
        btnStop?.setOnClickListener {
            val intent = Intent(requireContext(), MusicPlaybackService::class.java).apply {
                action = "org.daldano.mobile.intent.action.STOP"
            }
            requireContext().startService(intent)
        }

        btnRepeat?.setOnClickListener {
            // The local copy cycles OFF, ALL, ONE, OFF to match one toggleRepeat step; for
            // example, two taps from OFF give ONE and a ONE icon with a tint.
            repeatMode = when (repeatMode) {
                MusicPlaybackService.RepeatMode.OFF -> MusicPlaybackService.RepeatMode.ALL
                MusicPlaybackService.RepeatMode.ALL -> MusicPlaybackService.RepeatMode.ONE
                MusicPlaybackService.RepeatMode.ONE -> MusicPlaybackService.RepeatMode.OFF
            }
            musicService?.toggleRepeat()
            updateRepeatButton()
        }

        // Paints the initial state before any service connection; onServiceConnected repaints with
        // the real values.
        updateShuffleButton()
        updateRepeatButton()
    }

    /**
     * The card and its arrow button open the same all-songs screen.
     */
    private fun setupClickListeners() {
        allSongsViewButton?.setOnClickListener {
            showAllSongs()
        }

        allSongsCard?.setOnClickListener {
            showAllSongs()
        }
    }

    /**
     * Runs on lifecycleScope, so a load in progress is cancelled if the fragment is destroyed; any
     * exception shows its message in the empty-state text.
     */
    private fun loadMusicContent() {
        lifecycleScope.launch {
            try {
                // first() takes a single emission, so later database changes are not observed;
                // onResume and deleteArtist reload by calling this again.
                val allDownloads = downloadDao.getAllDownloads().first()
                allDownloadsCache = allDownloads

                // Cleared before refilling so that removed downloads do not linger as stale
                // groups.
                songsByArtistMap.clear()

                allDownloads.forEach { entity ->
                    val item = entity.mediaSource.item
                    // The check also proves item is non-null, which lets the following lines and
                    // convertToDownloadedItem use it directly.
                    if (item?.type == BaseItemKind.AUDIO) {
                        // For example, albumArtist null and artists ["A", "B"] put the song under
                        // "A"; with neither present it goes under "Artista Desconocido".
                        val artist = item.albumArtist
                            ?: item.artists?.firstOrNull()
                            ?: "Artista Desconocido"
                        val song = entity.convertToDownloadedItem()
                        songsByArtistMap.getOrPut(artist) { mutableListOf() }.add(song)
                    }
                }

                updateUI()
            } catch (e: Exception) {
                Timber.e(e, "Error loading music content")
                emptyMessage?.text = "Error: ${e.message}"
                emptyMessage?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the list row model from an entity; callers must ensure mediaSource.item is non-null,
     * or the double-bang below throws.
     */
    private fun DownloadEntity.convertToDownloadedItem(): DownloadedItem {
        val item: BaseItemDto = mediaSource.item!!
        return DownloadedItem(
            0L,
            this.itemId,
            item.name ?: "Sin título",
            "audio",
            null,
            null,
            null,
            item.genres?.joinToString(", "),
            item.runTimeTicks ?: 0L,
            mediaSource.localDirectoryUri,
            null,
            System.currentTimeMillis(),
            0,
            false,
            item.albumArtist ?: item.artists?.firstOrNull() ?: "Artista Desconocido",
            item.album ?: "Álbum Desconocido"
        )
    }

    /**
     * With an empty map only the message is shown; otherwise all sections are revealed and the
     * total is written to the card and the title.
     */
    private fun updateUI() {
        if (songsByArtistMap.isEmpty()) {
            showEmptyState()
        } else {
            // For example, artists with 3 and 4 songs give "7 canciones" and a title of "Música
            // (7)".
            val totalSongs = songsByArtistMap.values.sumOf { it.size }

            emptyMessage?.visibility = View.GONE
            musicControlsContainer?.visibility = View.VISIBLE
            allSongsCard?.visibility = View.VISIBLE
            allSongsCount?.text = "$totalSongs canciones"

            byArtistLabel?.visibility = View.VISIBLE
            artistsRecyclerView?.visibility = View.VISIBLE

            // sortedBy on String compares by code point, so uppercase names sort before lowercase
            // ones and accented letters sort after z.
            val artistsList = songsByArtistMap.entries
                .map { (artistName, songs) ->
                    ArtistItem(
                        artistName,
                        songs.size
                    )
                }
                .sortedBy { it.name }

            artistsAdapter.submitList(artistsList)
            toolbar?.title = "Música ($totalSongs)"
        }
    }

    /**
     * Hides the controls too, so Play cannot run on an empty map.
     */
    private fun showEmptyState() {
        emptyMessage?.visibility = View.VISIBLE
        emptyMessage?.text = "No hay música descargada"
        musicControlsContainer?.visibility = View.GONE
        allSongsCard?.visibility = View.GONE
        byArtistLabel?.visibility = View.GONE
        artistsRecyclerView?.visibility = View.GONE
    }

    /**
     * add rather than replace keeps this fragment alive underneath, so Back returns to it without
     * a new view being created.
     */
    private fun showAllSongs() {
        val fragment = OfflineAllSongsFragment.newInstance()
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment)
            .setMaxLifecycle(this, Lifecycle.State.STARTED)
            .addToBackStack("allSongs")
            .commit()
    }

    /**
     * The artist name is the same map key built in loadMusicContent, and the detail fragment
     * receives it unchanged.
     */
    private fun showArtistSongs(artistName: String) {
        val fragment = OfflineArtistAlbumsFragment.newInstance(artistName)

        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container, fragment)
            .setMaxLifecycle(this, Lifecycle.State.STARTED)
            .addToBackStack("artistAlbums")
            .commit()
    }

    /**
     * Deletion happens only from the positive button; Cancel just closes the dialog.
     */
    private fun confirmDeleteArtist(artistItem: ArtistItem) {
        AlertDialog.Builder(requireContext())
            .setTitle("Eliminar artista")
            .setMessage("¿Eliminar todas las canciones de ${artistItem.name}? (${artistItem.songCount} canciones)")
            .setPositiveButton("Eliminar") { _, _ ->
                deleteArtist(artistItem)
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /**
     * Removes every download under that artist key through DeleteHelper, then reloads the grouping
     * and reports the count that the helper returned.
     */
    private fun deleteArtist(artistItem: ArtistItem) {
        lifecycleScope.launch {
            try {
                // If the map was rebuilt and the artist is gone, the coroutine ends without a
                // toast.
                val songs = songsByArtistMap[artistItem.name] ?: return@launch
                val songIds = songs.map { it.serverItemId }

                val deleted = DeleteHelper.deleteMultipleDownloads(
                    dao = downloadDao,
                    itemIds = songIds,
                    context = requireContext()
                )

                // This starts a separate coroutine, so the toast may appear before the list is
                // refreshed.
                loadMusicContent()
                Toast.makeText(requireContext(), "$deleted canciones eliminadas", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Timber.e(e, "Error deleting artist")
                Toast.makeText(requireContext(), "Error al eliminar", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Only records names; playMusic reads the set when Play is pressed.
     */
    private fun onArtistSelectionChanged(artistName: String, selected: Boolean) {
        if (selected) {
            selectedArtists.add(artistName)
        } else {
            selectedArtists.remove(artistName)
        }
    }

    /**
     * Songs always start from index 0 of the combined list; when no songs result, a toast is shown
     * and nothing is started.
     */
    private fun playMusic() {
        // For example, selecting B and then A queues all of B's songs followed by A's; unknown
        // names add nothing.
        val songsToPlay = if (selectedArtists.isNotEmpty()) {
            selectedArtists.flatMap { artist ->
                songsByArtistMap[artist] ?: emptyList()
            }
        } else {
            songsByArtistMap.values.flatten()
        }

        if (songsToPlay.isEmpty()) {
            Toast.makeText(requireContext(), "No hay canciones para reproducir", Toast.LENGTH_SHORT).show()
            return
        }

        playWithService(songsToPlay, 0)
    }

    /**
     * Converts the rows to service tracks, starts the service, then passes the playlist directly
     * or through the pending fields, depending on whether a binding exists.
     */
    private fun playWithService(songs: List<DownloadedItem>, startIndex: Int) {
        Timber.d("playWithService: ${songs.size} songs, startIndex=$startIndex")

        // Songs whose id is no longer in allDownloadsCache are silently dropped, so the track list
        // can be shorter than songs while startIndex stays unchanged.
        val tracks = songs.mapNotNull { song ->
            val download = allDownloadsCache.find { it.itemId == song.serverItemId }
                ?: return@mapNotNull null
            val item = download.mediaSource.item

            MusicPlaybackService.MusicTrack(
                id = download.itemId,
                title = item?.name ?: "Sin título",
                artist = item?.albumArtist ?: item?.artists?.firstOrNull() ?: "Artista desconocido",
                album = item?.album ?: "",
                mediaSourceId = download.mediaSource.id,
                remoteFileUri = download.mediaSource.remoteFileUri,
                albumArtPath = null
            )
        }

        // Reached when none of the songs matched a cached entity.
        if (tracks.isEmpty()) {
            Toast.makeText(requireContext(), "Error al preparar canciones", Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent(requireContext(), MusicPlaybackService::class.java).apply {
            action = "org.daldano.mobile.intent.action.PLAY"
        }
        try {
            // From API 26, startForegroundService is used so the service may be started while the
            // app could be in the background; startService serves older releases.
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

        // Both checks are needed because serviceBound and musicService are cleared at different
        // times.
        if (serviceBound && musicService != null) {
            musicService?.setPlaylist(tracks, startIndex)
            musicService?.play()
        } else {
            // The tracks are kept until onServiceConnected plays them; if binding fails, they stay
            // pending with no further retry.
            pendingTracks = tracks
            pendingStartIndex = startIndex
            bindMusicService()
        }
    }

    /**
     * A tint marks shuffle as on; clearing the filter shows it as off.
     */
    private fun updateShuffleButton() {
        if (shuffleEnabled) {
            btnShuffle?.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.jellyfin_accent)
            )
        } else {
            btnShuffle?.clearColorFilter()
        }
    }

    /**
     * Only repeat-one swaps the drawable; ALL and ONE share the accent tint.
     */
    private fun updateRepeatButton() {
        when (repeatMode) {
            MusicPlaybackService.RepeatMode.OFF -> {
                // Off = same icon as "all" but without tint
                btnRepeat?.setImageResource(R.drawable.ic_repeat)
                btnRepeat?.clearColorFilter()
            }

            MusicPlaybackService.RepeatMode.ALL -> {
                // Repeat all = highlight
                btnRepeat?.setImageResource(R.drawable.ic_repeat)
                btnRepeat?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.jellyfin_accent))
            }

            MusicPlaybackService.RepeatMode.ONE -> {
                // Repeat one = highlight + different icon
                btnRepeat?.setImageResource(R.drawable.ic_repeat_one)
                btnRepeat?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.jellyfin_accent))
            }
        }
    }
}
