/*
 * Provides two API base addresses that have fixed default getters and setters that discard any
 * assigned value.
 */
package com.jalsalix.adapt.util

interface RuntimeSettingsPreferenceHelper {

    var deviceApi: String
        get() = "https://api.brand.example"
        set(value) {}

    var firmwareApi: String
        get() = "https://api.brand.example"
        set(value) {}
}
