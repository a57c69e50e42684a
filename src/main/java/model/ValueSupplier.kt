package model

/**
 * Because this also extends the function type, an instance can be passed wherever a () -> V is
 * expected.
 */
interface ValueSupplier<V> : () -> V, AdaptErrorResult<V> {

    /**
     * Get supplied value.
     */
    fun get(): V
}
