/*
 * Request handler for profile fetch events, which the presenter implements.
 */
package profile

import events.RequestHandler

interface ProfileHost : RequestHandler<ProfileFetchEvent>
