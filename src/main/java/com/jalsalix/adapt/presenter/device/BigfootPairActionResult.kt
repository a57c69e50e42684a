/*
 * Sealed base type for the results that the pair presenter hands back through post().
 */
package com.jalsalix.adapt.presenter.device

import com.jalsalix.adapt.presenter.ActionResult

sealed class BigfootPairActionResult : ActionResult
