package org.daldano.mobile

import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.daldano.mobile.data.entity.DownloadEntity
import org.daldano.mobile.data.entity.DownloadMediaSource
import org.daldano.mobile.offline.OfflineDatabase
import org.daldano.mobile.player.audio.MusicPlaybackService
import org.daldano.sdk.model.api.BaseItemDto
import org.daldano.sdk.model.api.BaseItemKind
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Runs the app as it starts (MobileApplication, then MainActivity) on downloads stored in its database.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun stopApp() = stopKoin()

    protected val database: OfflineDatabase get() = GlobalContext.get().get()

    /** Stores the downloads as the app does: the media source as JSON through the entity's converter. */
    protected fun store(vararg sources: DownloadMediaSource) {
        val db = database.openHelper.writableDatabase
        sources.forEach {
            val values = ContentValues()
            values.put("itemId", it.itemId)
            values.put("mediaSource", DownloadEntity.Converters().fromMediaSource(it))
            db.insert("downloads", SQLiteDatabase.CONFLICT_REPLACE, values)
        }
    }

    protected fun download(id: String, item: BaseItemDto?, size: Long = MB, uri: String = "file:///$id", localDirectoryUri: String? = null) =
        DownloadMediaSource("source-$id", id, item, localDirectoryUri, uri, size)

    protected fun movie(id: String, name: String, size: Long = MB, genres: List<String>? = null) =
        download(id, BaseItemDto(BaseItemKind.MOVIE, name, genres = genres), size)

    protected fun episode(id: String, series: String?, season: Int, number: Int, size: Long = MB) =
        download(id, BaseItemDto(BaseItemKind.EPISODE, "$series $season-$number", series, season, number), size)

    protected fun song(id: String, artist: String?, album: String? = "Album", file: File? = null) =
        download(id, BaseItemDto(BaseItemKind.AUDIO, "Song $id", album = album, albumArtist = artist), MB,
            file?.toURI()?.toString() ?: "file:///$id.wav")

    /** The playback service that the music screens bind to, created as Android would on their first bind. */
    protected fun musicService(): MusicPlaybackService {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MusicPlaybackService::class.java)
        val service = Robolectric.buildService(MusicPlaybackService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicPlaybackService::class.java), service.onBind(intent))
        return service
    }

    /** A short silent PCM WAV file, which media3 plays under Robolectric. */
    protected fun wav(name: String, millis: Int = 200): File {
        val frames = millis * 8
        val data = java.nio.ByteBuffer.allocate(44 + frames * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        data.put("RIFF".toByteArray()).putInt(36 + frames * 2).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(frames * 2)
        return File(RuntimeEnvironment.getApplication().filesDir, "$name.wav").apply { writeBytes(data.array()) }
    }

    /** Hands the service the intents that were sent to it, as Android does, and names their actions. */
    protected fun MusicPlaybackService.deliverStarts(): List<String> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedService }.toList()
            .onEach { onStartCommand(it, 0, 1) }.mapNotNull { it.action }
    }

    /** The tracks the service goes through, in order. */
    protected fun MusicPlaybackService.recordTracks(): List<String> {
        val ids = mutableListOf<String>()
        onPlaybackStateChanged = { _, _, track -> if (track != null && ids.lastOrNull() != track.id) ids += track.id }
        return ids
    }

    protected fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Lets the app, the database and the player run until the condition holds. */
    protected fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met" }
            idleFor(10)
        }
    }

    /** Lets the app and the player's threads run while the clock moves on. */
    protected fun idleFor(millis: Long) {
        repeat((millis / 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /** Opens a screen from one of the cards (the library's, or all songs'), once its list shows. */
    protected fun MainActivity.openCard(card: Int, screen: Class<out Fragment>, list: Int): MainActivity {
        waitUntil { shown(card) }
        click(card)
        waitUntil { screen.isInstance(top()) && rows(list).isNotEmpty() }
        idleFor(100) // the screen loads twice as it opens, and each load clears its hearts
        return this
    }

    protected fun MainActivity.top(): Fragment = supportFragmentManager.fragments.last()

    protected fun MainActivity.text(id: Int): String = top().requireView().requireViewById<TextView>(id).text.toString()

    protected fun MainActivity.shown(id: Int): Boolean = top().requireView().requireViewById<View>(id).visibility == View.VISIBLE

    protected fun MainActivity.click(id: Int) {
        top().requireView().requireViewById<View>(id).performClick()
    }

    /** The rows of the top screen's list, laid out. */
    protected fun MainActivity.rows(listId: Int): List<View> {
        val list = top().requireView().requireViewById<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    protected fun View.text(id: Int): String = requireViewById<TextView>(id).text.toString()

    companion object {
        const val MB = 1024L * 1024L
    }
}
