package profile

import adapt.account.UserRepository
import adapt.account.UserRepositoryImpl
import androidx.fragment.app.PresenterBase
import events.EventUuid

/** Helper class for requesting the user's Profile.
 *
 * If you need access to the user's ID see [AdaptUser.nuid]
 * */
data class AbsFetchProfilePresenter internal constructor(val eventUUID: EventUuid) : PresenterBase(), ProfileHost {
    /**
     * The repository is resolved on the first event, not at construction.
     */
    private val lazyFetcher = lazy<UserRepository> { UserRepositoryImpl }

    /**
     * Either event starts a new fetch. Only FetchProfileFailed routes the result through
     * NewRelicProfilePublisher, which also sets the NewRelic user id.
     */
    override fun handle(event: ProfileFetchEvent) {
        when(event) {
            is FetchProfileSucceeded -> {
                (lazyFetcher.value).fetchUser(ProfileEventPublisher(this@AbsFetchProfilePresenter))
            }
            is FetchProfileFailed -> {
                (lazyFetcher.value).fetchUser(NewRelicProfilePublisher(this@AbsFetchProfilePresenter))
            }
        }
    }
}
