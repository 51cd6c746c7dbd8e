/*
 * Hosts every screen in fragment_container, adding the offline library only on a fresh start, and
 * while started turns the events sent through the shared ActivityEventHandler into fragment
 * transactions. A LaunchNativePlayer event adds a NativePlayerFragment on top of the current
 * screen with a back stack entry, so Back or the toolbar's Up pops it and shows the screen below
 * again.
 */
package org.daldano.mobile

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.daldano.mobile.events.ActivityEvent
import org.daldano.mobile.events.ActivityEventHandler
import org.daldano.mobile.offline.OfflineLibraryFragment
import org.daldano.mobile.player.NativePlayerFragment
import org.koin.android.ext.android.inject

/**
 * Hosts the screens in fragment_container, opening on the offline library.
 */
class MainActivity : AppCompatActivity() {
    private val activityEventHandler: ActivityEventHandler by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After recreation the FragmentManager restores the screens itself, so adding the library
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, OfflineLibraryFragment())
                .commit()
        }

        lifecycleScope.launch {
            // Collection stops at onStop and starts again at onStart, so screens are never added
            // while the activity is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only the first id is played and it must exist, since first() throws on an empty
                // list; the other PlayOptions fields are not passed on.
                activityEventHandler.events.collect { event ->
                    when (event) {
                        is ActivityEvent.LaunchNativePlayer -> supportFragmentManager.beginTransaction()
                            .add(R.id.fragment_container, NativePlayerFragment.newInstance(event.playOptions.ids.first()))
                            .addToBackStack("player")
                            .commit()
                    }
                }
            }
        }
    }

    // The Up arrow of every screen's toolbar goes back one screen.
    override fun onSupportNavigateUp(): Boolean {
        // Goes through the dispatcher so Up pops the back stack exactly as Back would; true marks
        // Up as handled.
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
