/*
 * Public rate-app presenter type, whose factory returns the internal implementation bound to one
 * event id.
 */
package com.jalsalix.adapt.presenter.rateapp

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.IPresenter

interface RateAppPresenter : IPresenter<RateAppRequest> {

    companion object {
        fun create(eventUUID: EventUUID): RateAppPresenter = RateAppPresenterImpl(eventUUID)
    }
}
