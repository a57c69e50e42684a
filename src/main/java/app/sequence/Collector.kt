package app.sequence

/** Receives the values that a generator block yields to its sequence. */
abstract class Collector<T> {
    /**
     * This is suspending, so it can only be called from the generator block or another suspend
     * function.
     */
    abstract suspend fun emit(value: T)
}
