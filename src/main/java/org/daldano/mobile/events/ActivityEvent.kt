package org.daldano.mobile.events

import org.daldano.mobile.player.interaction.PlayOptions

/**
 * What a screen asks of MainActivity.
 */
sealed class ActivityEvent {
    data class LaunchNativePlayer(val playOptions: PlayOptions) : ActivityEvent()
}
