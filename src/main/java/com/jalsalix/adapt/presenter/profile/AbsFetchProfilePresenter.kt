/*
 * Turns a profile fetch request into an asynchronous repository call and publishes the outcome on
 * the EventBus. requestTo branches on the request type, and each branch registers a listener whose
 * callback posts a FetchProfileActionResult carrying this presenter's eventUUID and the user, or
 * null on failure. The repository is resolved lazily.
 */
package com.jalsalix.adapt.presenter.profile

import com.newrelic.agent.android.NewRelic
import com.jalsalix.adapt.eventbus.EventBus
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.Presenter
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnFailureBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.model.user.BigfootUser
import com.jalsalix.innovation.android.bigfoot.ble.repository.profile.FetchProfileRepository

/**
 * As a data class, two presenters with the same eventUUID compare equal.
 */
internal data class AbsFetchProfilePresenter(
        override val eventUUID: EventUUID
) : Presenter<FetchProfileActionRequest, FetchProfileActionResult>(), FetchProfilePresenter {

    /**
     * get() runs on first access, not at construction, and later requests reuse that instance.
     */
    private val repository: FetchProfileRepository by lazy {
        FetchProfileRepository.get()
    }

    override fun requestTo(request: FetchProfileActionRequest) {
        // The when is a statement, so a request type matching neither branch does nothing.
        when (request) {
            is FetchNetworkProfileRequest -> {
                repository.getProfile(object : BigfootResultListener<BigfootUser> {
                    override fun onEvent(result: BigfootResult<BigfootUser>) {
                        // A result that is neither success nor failure posts nothing.
                        if (result is OnSuccessBigfootResult) {
                            EventBus.post(FetchProfileActionResult(eventUUID, result.result))
                        } else if (result is OnFailureBigfootResult) {
                            // Failure still posts an event with a null user, so subscribers get an
                            // answer either way.
                            EventBus.post(FetchProfileActionResult(eventUUID, null))
                        }
                    }
                })
            }
            is FetchLocalProfileRequest -> {
                repository.getProfile(object : BigfootResultListener<BigfootUser> {
                    override fun onEvent(result: BigfootResult<BigfootUser>) {
                        // Same handling as the network branch, except that the monitoring user id
                        // is set before posting.
                        if (result is OnSuccessBigfootResult) {
                            // Tag the monitoring session with the fetched user's id
                            NewRelic.setUserId(result.result.nuid)
                            EventBus.post(FetchProfileActionResult(eventUUID, result.result))
                        } else if (result is OnFailureBigfootResult) {
                            EventBus.post(FetchProfileActionResult(eventUUID, null))
                        }
                    }
                })
            }
        }
    }
}
