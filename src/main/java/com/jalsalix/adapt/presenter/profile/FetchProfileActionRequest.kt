/*
 * Sealed root of the profile fetch requests that the presenter dispatches on.
 */
package com.jalsalix.adapt.presenter.profile

import com.jalsalix.adapt.presenter.ActionRequest

sealed class FetchProfileActionRequest : ActionRequest
