/*
 * Holds persistence settings: the context and file system to assign after construction, the log
 * categories, and the settings file name with its serializable shape.
 */
package com.jalsalix.persistence.implementation

import android.content.Context
import channels.ChannelKind
import channels.NamedChannel
import channels.RuntimeChannel
import crypto.files.AndroidFileSystem
import kotlinx.serialization.Serializable
import logging.LogChannel

class PersistenceManager {

    /**
     * Both are lateinit, so reading either before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    lateinit var storage: AndroidFileSystem

    val categories: List<LogChannel.Category> = listOf(ChannelKind.App, NamedChannel("com.jalsalix.persistence"), RuntimeChannel("runtime"))

    val settingsFileName = "settings.json"

    @Serializable
    data class Settings(val sessionID: String)

}
