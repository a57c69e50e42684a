/*
 * Deletes the account and stores the returned flag in the shared reference, where later code can
 * read it.
 */
package com.jalsalix.adapt.ui.pelsalia

import adapt.account.DeleteAccountRepositoryImpl
import kotlin.jvm.internal.Ref

internal suspend fun StoreSwitchStateCoroutine(resultRef: Ref.ObjectRef<Boolean>) {
    resultRef.element = DeleteAccountRepositoryImpl.deleteAccount()
}
