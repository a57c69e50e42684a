/*
 * Turns rate-app requests into repository calls, and repository callbacks into posted results.
 * requestTo sends each of the two request singletons to its repository method. The repository's
 * listener later maps a successful RateApp outcome to a Show or Cancel result, stamps it with this
 * presenter's eventUUID and hands it to post.
 */
package com.jalsalix.adapt.presenter.rateapp

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.Presenter
import com.jalsalix.adapt.repository.BigfootRateAppRepository
import com.jalsalix.adapt.repository.CancelRateAppDialog
import com.jalsalix.adapt.repository.IBigfootRateAppRepository
import com.jalsalix.adapt.repository.RateApp
import com.jalsalix.adapt.repository.ShowRateAppDialog
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult

internal class RateAppPresenterImpl(override val eventUUID: EventUUID) :
    Presenter<RateAppRequest, RateAppResult>(),
    RateAppPresenter {

    /**
     * Built lazily on the first requestTo call, so the repository and its listener exist only once
     * a request arrives; later requests reuse the same instance.
     */
    private val repository: IBigfootRateAppRepository by lazy {
        BigfootRateAppRepository(object : BigfootResultListener<RateApp> {
            override fun onEvent(result: BigfootResult<RateApp>) {
                // Results other than OnSuccessBigfootResult are ignored, so no result is posted
                // for them.
                if (result is OnSuccessBigfootResult) {
                    result.result.also {
                        // RateApp values matching neither branch post nothing.
                        when (it) {
                            is ShowRateAppDialog -> post(
                                ShowRateAppDialogActionResult(
                                    eventUUID, it.status
                                )
                            )
                            is CancelRateAppDialog -> post(
                                CancelRateAppDialogActionResult(
                                    eventUUID
                                )
                            )
                        }
                    }
                }
            }
        })
    }

    override fun requestTo(request: RateAppRequest) {
        when (request) {
            // Both request types are objects, so each branch matches the singleton by equality.
            ShowRateAppDialogActionRequest -> repository.doWeShowRateAppDialog()
            CancelRateAppDialogActionRequest -> repository.cancelRateAppDialog()
        }
    }
}
