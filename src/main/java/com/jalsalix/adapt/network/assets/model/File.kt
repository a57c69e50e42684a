/*
 * Immutable value pairing a name string with a version string.
 */
package com.jalsalix.adapt.network.assets.model

data class File(
    val name: String,
    val version: String
)
