/*
 * Sealed base type for every request that the pair presenter's requestTo dispatches on.
 */
package com.jalsalix.adapt.presenter.device

import com.jalsalix.adapt.presenter.ActionRequest

sealed class BigfootPairActionRequest : ActionRequest
