/*
 * Singleton parcelable fetch event; the presenter answers it by fetching through
 * ProfileEventPublisher.
 */
package profile

import kotlinx.parcelize.Parcelize

@Parcelize object FetchProfileSucceeded : ProfileFetchEvent()
