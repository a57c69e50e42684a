/*
 * Public entry point for shoe-pair requests; create hides the internal implementation and returns
 * a new instance bound to the given event id.
 */
package com.jalsalix.adapt.presenter.device

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.IPresenter

interface BigfootPairPresenter :
    IPresenter<BigfootPairActionRequest> {

    companion object {
        fun create(eventUUID: EventUUID): BigfootPairPresenter {
            return BigfootPairPresenterImpl(eventUUID)
        }
    }
}
