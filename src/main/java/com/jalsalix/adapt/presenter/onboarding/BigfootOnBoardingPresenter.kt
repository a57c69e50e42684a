/*
 * Exposes only a factory, so callers get the implementation bound to an eventUUID without naming
 * it.
 */
package com.jalsalix.adapt.presenter.onboarding

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.IPresenter

interface BigfootOnBoardingPresenter : IPresenter<OnBoardingStateActionRequest> {
  companion object {
    fun create(eventUUID: EventUUID): BigfootOnBoardingPresenter {
      return BigfootOnBoardingPresenterImpl(eventUUID)
    }
  }
}
