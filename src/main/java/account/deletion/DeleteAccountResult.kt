/*
 * The closed set of outcomes an account deletion attempt can report.
 */
package account.deletion

sealed class DeleteAccountResult {
  object Success : DeleteAccountResult()
  object Timeout : DeleteAccountResult()
  object NetworkError : DeleteAccountResult()
}
