package com.jalsalix.adapt.analytics

import app.deeplink.DeepLinkAction
import com.segment.analytics.Properties

// TrackManager's Google voice event, kept apart from it because the deep links come into the
// build only with the screens that they open.
fun TrackManager.manageGoogleVoice(deepLink: DeepLinkAction) {
    val properties = Properties()
    val actionType = when (deepLink) {
            // Maps the voice deep link to the label sent as app_action_type. Six actions have
            // a label here, and the event is sent for every action passed in.
            DeepLinkAction.LOOSEN -> PROPERTY_GOOGLE_VOICE_LOOSEN_SHOES
            DeepLinkAction.TIGHTEN -> PROPERTY_GOOGLE_VOICE_TIGHTEN_SHOES
            DeepLinkAction.LACETO -> PROPERTY_GOOGLE_VOICE_LACE_TO
            DeepLinkAction.UNLACING -> PROPERTY_GOOGLE_VOICE_UNLACE_SHOES
            DeepLinkAction.BATTERY -> PROPERTY_GOOGLE_VOICE_CHECK_MY_BATTERIES
            DeepLinkAction.CHANGE_LIGHTS -> PROPERTY_GOOGLE_VOICE_CHANGE_LIGHTS
            else -> null
        }
    if (actionType != null) properties.put(PROPERTY_GOOGLE_VOICE_APP_ACTION_TYPE, actionType)
    trackEvent(EVENT_GOOGLE_VOICE_ACTION_EXECUTED, properties, analytics)
}
