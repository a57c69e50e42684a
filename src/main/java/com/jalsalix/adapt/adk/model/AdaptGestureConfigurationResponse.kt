/*
 * Mirrors the GestureConfigurationResponse values one to one, and each constant carries its own
 * name as its state string.
 */
package com.jalsalix.adapt.adk.model

import gesture.GestureConfigurationResponse

enum class AdaptGestureConfigurationResponse(val state: String) {
    CRITICAL_BATTERY("CRITICAL_BATTERY"),
    ACTIVE_SESSION("ACTIVE_SESSION"),
    CONFIG_SET("CONFIG_SET"),
    UNKNOWN("UNKNOWN");

    companion object {
        fun from(configurationResponse: GestureConfigurationResponse): AdaptGestureConfigurationResponse {
            // This when has no else branch, so adding a value to the source enum breaks
            // compilation until that value is mapped here.
            return when (configurationResponse) {
                GestureConfigurationResponse.CRITICAL_BATTERY -> CRITICAL_BATTERY
                GestureConfigurationResponse.ACTIVE_SESSION -> ACTIVE_SESSION
                GestureConfigurationResponse.CONFIG_SET -> CONFIG_SET
                GestureConfigurationResponse.UNKNOWN -> UNKNOWN
            }
        }
    }
}
