/*
 * Sealed root of the pairing requests that PairingShoePresenterImpl.requestTo dispatches on.
 */
package com.jalsalix.adapt.presenter.pair

import com.jalsalix.adapt.presenter.ActionRequest

sealed class PairingShoeActionRequest : ActionRequest
