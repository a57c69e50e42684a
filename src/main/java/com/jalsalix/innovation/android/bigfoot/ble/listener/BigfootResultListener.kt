/*
 * Single callback that receives every outcome, success or failure, as one BigfootResult event.
 */
package com.jalsalix.innovation.android.bigfoot.ble.listener

interface BigfootResultListener<in Result> {
  fun onEvent(result: BigfootResult<Result>)
}
