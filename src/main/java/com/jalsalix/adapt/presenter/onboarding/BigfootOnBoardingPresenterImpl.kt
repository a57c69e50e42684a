/*
 * Serves onboarding state requests from a shared repository object. A get request posts the stored
 * state back, while an update request writes the new state and posts nothing.
 */
package com.jalsalix.adapt.presenter.onboarding

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.Presenter
import com.jalsalix.adapt.repository.BigfootOnBoardingRepository
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnFailureBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult

data class BigfootOnBoardingPresenterImpl(override val eventUUID: EventUUID) : Presenter<OnBoardingStateActionRequest,
    OnBoardingStateActionResult>(),
    BigfootOnBoardingPresenter {

  private val repository: BigfootOnBoardingRepository by lazy {
    BigfootOnBoardingRepository
  }

  override fun requestTo(request: OnBoardingStateActionRequest) {
    when (request) {
      is GetCurrentOnBoardingStateActionRequest -> {
        // The stored state arrives as a CurrentOnBoardingResult that already carries an eventUUID
        // and is posted as is. A failure is dropped, so no result follows for that request.
        repository.getCurrentOnBoardingState(eventUUID, object : BigfootResultListener<CurrentOnBoardingResult> {
          override fun onEvent(result: BigfootResult<CurrentOnBoardingResult>) {
            when (result) {
              is OnSuccessBigfootResult -> post(result.result)
              is OnFailureBigfootResult -> {
              }
            }
          }
        })
      }

      is UpdateOnBoardingActionRequest -> {
        // This is fire-and-forget, so callers must send a new get request to see the saved state.
        repository.setCurrentOnBoardingState(request.currentOnBoardingState, request.currentOnBoardingType)
      }
    }
  }
}
