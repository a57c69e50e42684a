/*
 * Turns the user repository's fetch result into a ProfileUpdatedEvent posted on the event bus,
 * tagged with the presenter's event UUID. Success carries the user and failure carries a null
 * user.
 */
package profile

import app.result.AdaptTransition
import app.result.FailureResult
import app.result.ResultHandler
import app.result.SuccessResult
import app.eventbus.EventBusWrapper
import com.jalsalix.adapt.presenter.profile.AdaptUser

internal class ProfileEventPublisher(val presenter: AbsFetchProfilePresenter) : ResultHandler<AdaptUser> {
    override fun onResult(result: AdaptTransition) {
        when (result) {
            is SuccessResult -> {
                EventBusWrapper.instance.postActionResult(ProfileUpdatedEvent(presenter.eventUUID, result.result))
            }
            is FailureResult -> {
                EventBusWrapper.instance.postActionResult(ProfileUpdatedEvent(presenter.eventUUID, null))
            }
        }
    }
}
