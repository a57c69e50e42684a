/*
 * Helpers that wrap a value or a throwable in the matching result type and pass it to onEvent.
 */
@file:JvmName("BigfootResultListenerKt")

package com.jalsalix.innovation.android.bigfoot.ble.listener

private fun <Result> BigfootResultListener<Result>.onSuccess(result: Result) {
  onEvent(OnSuccessBigfootResult(result))
}

private fun <Result : Any> BigfootResultListener<Result>.onFailure(result: Throwable) {
  onEvent(OnFailureBigfootResult(result))
}
