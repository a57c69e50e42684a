/*
 * Stateless singleton ControllerRequest that can be passed as a request marker.
 */
package com.jalsalix.adapt.ui.base

object CurrentPositionRequest : ControllerRequest()
