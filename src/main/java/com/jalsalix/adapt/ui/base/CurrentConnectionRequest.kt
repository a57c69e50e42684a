/*
 * Stateless singleton request that PerformControllerRequests receives when a shoe's cached
 * connection state is already past NOT_INITIATED.
 */
package com.jalsalix.adapt.ui.base

object CurrentConnectionRequest : ControllerRequest()
