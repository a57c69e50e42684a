package persistence.datastore

import persistence.DataStore

interface DataStoreHost {
    fun isLocked(options: List<DataStore.Option>): Boolean

    /**
     * Runs [block] unless the host reports itself as locked for [options], in which case it throws.
     */
    suspend fun <R> lockGuard(options: List<DataStore.Option>, block: suspend () -> R): R {
        // The lock check runs before block, so a locked host never runs any of it.
        if (isLocked(options)) throw Exception()
        return block()
    }
}
