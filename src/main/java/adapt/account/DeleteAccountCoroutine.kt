/*
 * Calls the lazily held account deleter's deleteAccount on the IO dispatcher and suspends the
 * caller until it returns.
 */
package adapt.account

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteAccountCoroutine() = withContext(Dispatchers.IO) {
    AccountApiHolder.accountApi.value.deleteAccount()
}
