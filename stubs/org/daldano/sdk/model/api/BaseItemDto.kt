// Stand-in for the maker's SDK, which no registry serves: only the item fields the app reads.
package org.daldano.sdk.model.api

import kotlinx.serialization.Serializable

@Serializable
data class BaseItemDto(
    val type: BaseItemKind,
    val name: String? = null,
    val seriesName: String? = null,
    val parentIndexNumber: Int? = null,
    val indexNumber: Int? = null,
    val genres: List<String>? = null,
    val runTimeTicks: Long? = null,
    val album: String? = null,
    val albumArtist: String? = null,
    val artists: List<String>? = null,
)
