package org.daldano.mobile.events

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Carries events from the screens to MainActivity; events sent while it is stopped wait for it.
 */
class ActivityEventHandler {
    private val channel = Channel<ActivityEvent>(Channel.UNLIMITED)

    val events: Flow<ActivityEvent> = channel.receiveAsFlow()

    fun emit(event: ActivityEvent) {
        channel.trySend(event)
    }
}
