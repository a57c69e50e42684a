/*
 * Holds a lazily created account deleter, which resolves to ServiceAccountDeleter on first access.
 */
package adapt.account

import account.deletion.AccountDeleter
import account.deletion.ServiceAccountDeleter

object AccountApiHolder {

    val accountApi: Lazy<AccountDeleter> = lazy { ServiceAccountDeleter }
}
