package com.jalsalix.adapt.analytics

import app.device.firmware.ShoeHelper
import app.device.firmware.ShoeType
import com.segment.analytics.Properties

// TrackManager's shoe type events, kept apart from it because ShoeHelper comes into the build
// only with the Application that it reads.
/**
 * The shoe type is reported by the name ShoeHelper gives it, not by the enum constant name.
 * shoeTypeSelected uses the same mapping.
 */
fun TrackManager.shoeRecognizedWhenPaired(shoeType: ShoeType) {
    val properties = Properties()
    properties.put(PROPERTY_SHOE_TYPE, ShoeHelper.shoeTypeName(shoeType))
    trackEvent(EVENT_SHOE_RECOGNIZED_WHEN_PAIRED, properties, analytics)
}

fun TrackManager.shoeTypeSelected(shoeType: ShoeType) {
    val properties = Properties()
    properties.put(PROPERTY_SHOE_TYPE, ShoeHelper.shoeTypeName(shoeType))
    trackEvent(EVENT_SHOE_TYPE_SELECTED, properties, analytics)
}
