/*
 * Handles onboarding click requests using the account module's pairing service. A start request
 * reads the stored pair info and pair status into a CurrentOnBoardingResult, reports it and posts
 * it on the event bus. An update request writes its setup step and flow type back as pair info and
 * status.
 */
package onboarding

import adapt.account.AccountModule
import androidx.fragment.app.PresenterBase
import app.eventbus.EventBusWrapper
import de.AdaptInvalidObject
import events.EventUuid

class BigfootOnBoardingPresenterImpl(
    private val eventUUID: EventUuid
) : PresenterBase(), OnBoardingEvent {
    /**
     * AccountModule is only touched on the first call to handle, not when the presenter is built.
     */
    private val bigfootManager: Lazy<AccountModule>

    /**
     * Equality and hashCode use only eventUUID, so two presenters with the same UUID count as
     * equal keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BigfootOnBoardingPresenterImpl) {
            return false
        }
        if (this.eventUUID != other.eventUUID) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return this.eventUUID.hashCode()
    }

    init {
        bigfootManager = lazy { AccountModule }
    }

    override fun handle(request: ClickRequest) {
        if (request is OnBoardingStart) {
            val onBoardingState = CurrentOnBoardingResult(
                this.eventUUID,
                bigfootManager.value.service.getPairInfo(),
                bigfootManager.value.service.getPairStatus()
            )
            AdaptInvalidObject.report(onBoardingState)
            EventBusWrapper.instance.postActionResult(onBoardingState)
        } else {
            // Any other ClickRequest is ignored.
            if (request is UpdateOnBoardingActionRequest) {
                bigfootManager.value.service.setPairInfo(request.currentOnBoardingState)
                bigfootManager.value.service.setPairStatus(request.currentOnBoardingType)
            }
        }
    }

    override fun toString(): String {
        return "BigfootOnBoardingPresenterImpl(eventUUID=${this.eventUUID})"
    }
}
