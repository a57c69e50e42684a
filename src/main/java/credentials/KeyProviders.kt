package credentials

/**
 * NO_KEY's getKey has no effect and returns Unit.
 */
object KeyProviders {
    /**
     * Provides no key by default.
     */
    val NO_KEY: KeyProvider = object : KeyProvider {
        override fun getKey() = Unit
    }
}
