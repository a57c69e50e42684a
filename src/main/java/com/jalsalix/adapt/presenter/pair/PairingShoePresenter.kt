/*
 * Public pairing presenter contract; its companion create keeps the internal implementation hidden
 * from callers.
 */
package com.jalsalix.adapt.presenter.pair

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.IPresenter

interface PairingShoePresenter : IPresenter<PairingShoeActionRequest> {
    companion object {
        /**
         * Each call builds a new PairingShoePresenterImpl bound to the given eventUUID.
         */
        fun create(eventUUID: EventUUID) : PairingShoePresenter = PairingShoePresenterImpl(eventUUID)
    }
}
