/*
 * Singleton parcelable fetch event; the presenter answers it by fetching through
 * NewRelicProfilePublisher.
 */
package profile

import kotlinx.parcelize.Parcelize

@Parcelize object FetchProfileFailed : ProfileFetchEvent()
