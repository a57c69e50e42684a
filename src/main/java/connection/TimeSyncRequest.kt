package connection

/**
 * A time synchronisation that is told when the shoe's clock could not be set.
 */
interface TimeSyncRequest {
    fun fail()
}
