/*
 * Interface that callers use to get a profile presenter without seeing the internal class.
 */
package com.jalsalix.adapt.presenter.profile

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.IPresenter

interface FetchProfilePresenter : IPresenter<FetchProfileActionRequest> {
    companion object {
        /**
         * Each call builds a new presenter.
         */
        fun create(eventUUID: EventUUID): FetchProfilePresenter {
            return AbsFetchProfilePresenter(eventUUID)
        }
    }
}
