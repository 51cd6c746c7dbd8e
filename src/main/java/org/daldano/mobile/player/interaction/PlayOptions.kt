package org.daldano.mobile.player.interaction

/**
 * What to play: the items by id, starting at startIndex, from the given media source.
 */
data class PlayOptions(
    val ids: List<String>,
    val mediaSourceId: String?,
    val startIndex: Int,
    val startPositionTicks: Long?,
    val audioStreamIndex: Int?,
    val subtitleStreamIndex: Int?,
    val playFromDownloads: Boolean,
    val playlistId: String? = null,
)
