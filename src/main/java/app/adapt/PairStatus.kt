/*
 * Per-pair server state that fetchStatuses returns, keyed by pair id.
 */
package app.adapt

enum class PairStatus {
    NOT_FOUND,
    EXISTS,
    DELETED,
}
