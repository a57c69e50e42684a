/*
 * Presenter contract for scan requests; create returns the internal implementation bound to one
 * event UUID, which keys its repository calls.
 */
package com.jalsalix.adapt.presenter.scan

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.IPresenter

interface ScanPresenter : IPresenter<BigfootScanActionRequest> {

    companion object {

        fun create(eventUUID: EventUUID): ScanPresenter {
            return ScanPresenterImpl(eventUUID)
        }
    }
}
