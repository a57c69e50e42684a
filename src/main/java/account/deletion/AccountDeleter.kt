/*
 * Contract for deleting the current account and reporting a DeleteAccountResult.
 */
package account.deletion

interface AccountDeleter {
  suspend fun deleteAccount(): DeleteAccountResult
}
