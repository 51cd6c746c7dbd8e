// Stand-in for the maker's SDK, which no registry serves: only the item kinds the app reads.
package org.daldano.sdk.model.api

import kotlinx.serialization.Serializable

@Serializable
enum class BaseItemKind { MOVIE, EPISODE, AUDIO }
