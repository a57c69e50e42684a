/*
 * Identifies a data store scope by name, with value equality.
 */
package persistence.datastore

import persistence.DataStore

data class OptionLocalScope(
    val name: String
) : DataStore.Scope
