/*
 * Enumerates the four sync status values.
 */
package sync.status

enum class SyncStatus {
    NOT_FOUND_LOCALLY,
    UPDATE_REQUIRED,
    NO_CHANGES,
    SCHEDULED_FOR_DELETION
}
