/*
 * Turns the user repository's fetch result into a ProfileUpdatedEvent on the event bus, tagged
 * with the presenter's event UUID. On success it first sets the NewRelic user ID from the user's
 * nuid.
 */
package profile

import app.result.AdaptTransition
import app.result.FailureResult
import app.result.ResultHandler
import app.result.SuccessResult
import app.eventbus.EventBusWrapper
import com.newrelic.agent.android.NewRelic
import com.jalsalix.adapt.presenter.profile.AdaptUser

internal class NewRelicProfilePublisher(val presenter: AbsFetchProfilePresenter) : ResultHandler<AdaptUser> {
    override fun onResult(result: AdaptTransition) {
        when (result) {
            is SuccessResult -> {
                NewRelic.setUserId(result.result.nuid)
                EventBusWrapper.instance.postActionResult(ProfileUpdatedEvent(presenter.eventUUID, result.result))
            }
            is FailureResult -> {
                // A failure posts the event with a null user.
                EventBusWrapper.instance.postActionResult(ProfileUpdatedEvent(presenter.eventUUID, null))
            }
        }
    }
}
