/*
 * Answers rate-app requests by sending RateApp results to the listener given at construction. One
 * result says whether RateAppUtil allows the dialog. The other, CancelRateAppDialog, is sent after
 * RateAppUtil records that the dialog should stop showing.
 */
package com.jalsalix.adapt.repository

import com.jalsalix.adapt.ui.rateapp.util.RateAppUtil
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult

class BigfootRateAppRepository(
    private val bigfootResultListener: BigfootResultListener<RateApp>
) : IBigfootRateAppRepository {
    override fun doWeShowRateAppDialog() = bigfootResultListener.onEvent(
        OnSuccessBigfootResult(ShowRateAppDialog(RateAppUtil.canDisplayRateAppDialog()))
    )

    override fun cancelRateAppDialog() {
        RateAppUtil.noLongerShowDialog()
        bigfootResultListener.onEvent(OnSuccessBigfootResult(CancelRateAppDialog))
    }
}
