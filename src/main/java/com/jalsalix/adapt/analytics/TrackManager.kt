/*
 * Holds the app's analytics event and property names as string constants and turns app events into
 * tracked analytics events through one process-wide singleton. Most public methods build a Segment
 * Properties map from their arguments, keyed by the PROPERTY_ constants, or build no map at all.
 * They then pass an EVENT_ name, that map and the shared analytics client to trackEvent. Screen
 * views take a separate path: they go through analytics.viewed with a Viewed object. The client is
 * built lazily on first access, and init() calls its initialize method. The only mutable state is
 * hasSentHomeViewLoaded, which lets the home view event fire at most once until something resets
 * the flag.
 */
package com.jalsalix.adapt.analytics

import app.pelsalia.HomeViewLoaded
import zendezo.ZendeZoUtils
import com.jalsalix.adapt.ui.settings.AppIcon
import com.segment.analytics.Properties
import dorrimex.LightPack
import resources.StringResources

/**
 * Because this is a Kotlin object, the process has one instance. hasSentHomeViewLoaded and the
 * lazily built analytics client are therefore shared by every caller and every screen that reports
 * through it.
 */
object TrackManager {

    /**
     * This is the same key string as PROPERTY_TIME_SELECTED further down.
     * lightsEffectDurationSelected puts a String under it, while defaultLightingDuration and
     * lightingPaletteDurationAccessed put an Int under the identical key.
     */
    const val PROPERTY_LIGHTS_EFFECT_DURATION_SELECTED = "time_selected"
    /**
     * setting_category is filled only by isSettingsAccessed, with whatever category text the
     * caller passes. No fixed list of categories is enforced here.
     */
    const val PROPERTY_SETTING_CATEGORY = "setting_category"
    const val PROPERTY_COLOR_NAME = "color_name"
    /**
     * These two keys are shared by the home view, mode added, mode entered manually and mode
     * selected events. Their values come from HomeViewLoaded in one case and from Int arguments in
     * the others.
     */
    const val PROPERTY_LACING_VALUE_LEFT = "lacing_value_left"
    const val PROPERTY_LACING_VALUE_RIGHT = "lacing_value_right"
    /**
     * This is the identical string to PROPERTY_AUTOGEN_MODE_NAME. isAutoGeneratedModeSelected uses
     * this constant, while the preset, fine-tune and user scale methods use the other one, so
     * every one of those values ends up under autogen_mode_name.
     */
    const val PROPERTY_MODE_AUTO_GEN = "autogen_mode_name"
    /**
     * mode_name is also reached through PROPERTY_AUTO_LACE_MODE_NAME. Names of manual modes and
     * the auto-lace type strings therefore share one key.
     */
    const val PROPERTY_MODE_NAME = "mode_name"
    /**
     * mode_names carries the Array<String> passed to isModeDeleted. mode_count is a separate
     * caller-given Int that is never computed from or checked against that array's size.
     */
    const val PROPERTY_MODE_NAMES = "mode_names"
    const val PROPERTY_MODE_COUNT = "mode_count"
    /**
     * The left and right pairs for battery, shoe id and firmware version are filled from the
     * matching HomeViewLoaded fields in isHomeViewLoaded. batteryAccessed reuses the battery pair,
     * and softwareUpdateConnectionReEstablished reuses the firmware pair.
     */
    const val PROPERTY_BATTERY_LEVEL_LEFT = "battery_level_left"
    const val PROPERTY_BATTERY_LEVEL_RIGHT = "battery_level_right"
    const val PROPERTY_SHOE_ID_LEFT = "shoe_id_left"
    const val PROPERTY_SHOE_ID_RIGHT = "shoe_id_right"
    const val PROPERTY_FIRMWARE_VERSION_LEFT = "firmware_version_left"
    const val PROPERTY_FIRMWARE_VERSION_RIGHT = "firmware_version_right"
    /**
     * lacing_percent is the only property of both lacing value events. Left and right are told
     * apart by the event name, not by the key.
     */
    const val PROPERTY_LACING_PERCENT = "lacing_percent"
    /**
     * The max tightness pair is written by isUserScaleCompleted and by
     * multipairFindYourFitFlowFinished, so both events report into the same two keys.
     */
    const val PROPERTY_MAX_TIGHTNESS_LEFT = "max_tightness_left"
    const val PROPERTY_MAX_TIGHTNESS_RIGHT = "max_tightness_right"
    /**
     * PROPERTY_AUTO_LACE_TIGHTNESS_LEFT and PROPERTY_AUTO_LACE_TIGHTNESS_RIGHT hold these same
     * strings. The auto-lace fit events and the autogen preset events therefore share keys.
     */
    const val PROPERTY_AUTOGEN_TIGHTNESS_LEFT = "autogen_tightness_left"
    const val PROPERTY_AUTOGEN_TIGHTNESS_RIGHT = "autogen_tightness_right"
    const val PROPERTY_AUTOGEN_MODE_NAME = "autogen_mode_name"
    /**
     * The stored key is colorway_name. multipairColorWayColorSelected takes a nullable argument
     * and puts it here without a null check.
     */
    const val PROPERTY_COLOR_WAY_COLOR = "colorway_name"
    /**
     * shoe_count_pairs is the Int passed to multipairIconSelected, stored as given.
     */
    const val PROPERTY_SHOE_COUNT_PAIRS = "shoe_count_pairs"
    /**
     * The constants that follow this key hold spaced title-case action text rather than snake_case
     * keys. That is the same form used by the lighting view constants, which are put as values.
     */
    const val PROPERTY_GOOGLE_VOICE_APP_ACTION_TYPE = "app_action_type"
    const val PROPERTY_GOOGLE_VOICE_LOOSEN_SHOES = "Loosen Shoes"
    const val PROPERTY_GOOGLE_VOICE_TIGHTEN_SHOES = "Tighten Shoes"
    const val PROPERTY_GOOGLE_VOICE_LACE_TO = "Lace To"
    const val PROPERTY_GOOGLE_VOICE_UNLACE_SHOES = "Unlace Shoes"
    const val PROPERTY_GOOGLE_VOICE_CHECK_MY_BATTERIES = "Check My Batteries"
    const val PROPERTY_GOOGLE_VOICE_CHANGE_LIGHTS = "Change Lights"
    /**
     * shoe_type is a key string, while the voice constants just above it are value strings. The
     * PROPERTY_ prefix alone does not tell the two kinds apart.
     */
    const val PROPERTY_SHOE_TYPE = "shoe_type"
    /**
     * showSplashScreen puts its caller-supplied type string under this key.
     */
    const val PROPERTY_SPLASH_SCREEN_NAME = "splash_screen_name"
    /**
     * location_shown is free text from firmwareUpdateNotificationToastShown's caller. Nothing here
     * limits the set of locations.
     */
    const val PROPERTY_FIRMWARE_TOAST_SHOWN_LOCATION = "location_shown"
    /**
     * softwareUpdateStarted writes both version keys as the plain strings it receives. No version
     * format is parsed or checked.
     */
    const val PROPERTY_SOFTWARE_UPDATE_TO_FIRMWARE_VERSION = "to_firmware_version"
    const val PROPERTY_SOFTWARE_UPDATE_FROM_FIRMWARE_VERSION = "from_firmware_version"
    /**
     * This key is reason_firmware_failed, which softwareUpdateFailedReason uses.
     * softwareUpdateNetworkFailure uses failure_reason instead, so the two failure events store
     * their reasons under different keys.
     */
    const val PROPERTY_SOFTWARE_UPDATE_FAILED_REASON = "reason_firmware_failed"
    const val PROPERTY_LIGHTS_EFFECT_SELECTED = "effect_type"
    /**
     * These three constants are used as values, not keys. Each lighting screen method puts one of
     * them under lighting_screen_name, and that value is what tells the three navigation events
     * apart.
     */
    const val PROPERTY_EFFECTS_LIGHTING_VIEW = "Effects Panel View"
    const val PROPERTY_SINGLE_LIGHTING_VIEW = "Single Color View"
    const val PROPERTY_DUO_LIGHTING_VIEW = "Duo Color View"
    const val PROPERTY_LIGHTING_SCREEN_NAME = "lighting_screen_name"
    /**
     * gesture_type holds either the caller's type or the heel tap unlace default that most gesture
     * methods declare.
     */
    const val PROPERTY_GESTURE_TYPE = "gesture_type"
    /**
     * This is the same string as PROPERTY_SOFTWARE_UPDATE_FAILURE_REASON. Gesture failure screens
     * and firmware network failures both report into failure_reason.
     */
    const val PROPERTY_GESTURE_FAILURE_REASON = "failure_reason"
    /**
     * This is a value string, not a key. It serves as the default type parameter of most gesture
     * methods, so callers that omit type report this gesture.
     */
    const val PROPERTY_GESTURES_HEEL_TAP_UNLACE = "Heel Tap Unlace"
    /**
     * gestures_toggled_on is a Boolean written by both gestureToggleUpdated and
     * gesturesCurrentState. It records a change in one event and the current state in the other.
     */
    const val PROPERTY_GESTURES_TOGGLED_ON = "gestures_toggled_on"
    /**
     * shoe_number is an Int taken as given by the timeout and failure screen methods. No range is
     * checked here.
     */
    const val PROPERTY_GESTURE_SHOE_NUMBER = "shoe_number"
    const val PROPERTY_GESTURE_SCREEN_FROM = "screen_from"
    const val PROPERTY_GESTURE_SCREEN_EXITED_FROM = "screen_exited_from"
    /**
     * times_gesture_failed is a caller-kept count. This object does not count failures itself.
     */
    const val PROPERTY_TIMES_GESTURE_FAILED = "times_gesture_failed"
    const val PROPERTY_SOFTWARE_UPDATE_FAILURE_REASON = "failure_reason"
    /**
     * data_opt_in_toggled_on carries the Boolean from elviNorToggleSelected.
     */
    const val PROPERTY_DATA_OPT_IN_TOGGLE = "data_opt_in_toggled_on"

    /**
     * Event names are sent exactly as written: spelling, spacing and case included. Editing the
     * text of any constant below makes that event arrive under a different name.
     */
    const val EVENT_BACK_SELECTED_SHOE_PREFERENCES = "MultiPair Back Selected Shoe Preferences"
    const val EVENT_FIT_SELECTED = "MultiPair Calibrate Fit Selected Shoe Preferences"
    const val EVENT_EDIT_NICKNAME_SELECTED = "MultiPair Edit Nickname Selected Shoe Preferences"
    const val EVENT_FIRMWARE_VERSION_SELECTED = "MultiPair Firmware Version Selected Shoe Preferences"
    const val EVENT_BACK_SELECTED_FIRMWARE_VERSION = "MultiPair Back Selected Firmware Version View"
    const val EVENT_MODEL_INFORMATION_SELECTED = "MultiPair Model Information Selected Shoe Preferences"
    const val EVENT_BACK_SELECTED_MODEL_INFORMATION = "MultiPair Back Selected Model Information View"
    const val EVENT_REMOVE_SHOES_SELECTED = "MultiPair Remove Shoes  CTA Selected Shoe Preferences"
    const val EVENT_CALIBRATE_FIT_COMPLETED = "MultiPair Calibrate Fit Completed Shoe Preferences"
    const val EVENT_CONNECTED_MODAL = "MultiPair Connected Modal"
    const val EVENT_CONNECTED_CANCEL = "MultiPair Connected Modal Cancel"
    const val EVENT_CONNECTED_REMOVE = "MultiPair Connected Modal Remove"
    /**
     * The multipair flow events share the "Multipair" prefix. Their casing differs from the
     * "MultiPair" shoe preference events above, and each string is reported as written.
     */
    const val EVENT_MULTIPAIR_FIND_YOUR_FIT_FLOW_STARTED = "Multipair Find your Fit Flow Started"
    const val EVENT_MULTIPAIR_FIND_YOUR_FIT_FLOW_FINISHED = "Multipair Find your Fit Flow Finished"
    const val EVENT_MULTIPAIR_PAIRING_FLOW_STARTED = "Multipair Pairing Flow Started"
    const val EVENT_MULTIPAIR_PAIRING_FLOW_FINISHED = "Multipair Pairing Flow Finished"
    const val EVENT_MULTIPAIR_ADD_SHOE = "Multipair Selects Add Shoe"
    const val EVENT_MULTIPAIR_SHOE_CARD_SELECTED = "Multipair Shoe Card Selected"
    const val EVENT_MULTIPAIR_BACK_PRESSED = "Multipair Dismiss Button Selected"
    const val EVENT_SHOE_TYPE_SELECTED = "User Selects Shoe"
    /**
     * Firmware update lifecycle events. The constants say SOFTWARE, but the strings mostly say
     * Firmware, and softwareFlashSuccess and softwareUpdateSuccess send two different success
     * names.
     */
    const val EVENT_SOFTWARE_UPDATE_STARTED = "Begin Firmware Update"
    const val EVENT_SOFTWARE_UPDATE_FAILED_RESTART = "Firmware Update Failed Restart"
    const val EVENT_SOFTWARE_UPDATE_FAILED_RETRY = "Firmware Update Failed Restart And Retry"
    const val EVENT_FIRMWARE_UPDATE_TOAST_SHOWN = "Firmware Update Toast Shown"
    const val EVENT_SOFTWARE_UPDATE_FAILED = "Firmware Update Failed Prompt"
    const val EVENT_SOFTWARE_UPDATE_FAILED_SECOND_TRY = "Firmware Update Failed Second Try"
    const val EVENT_SOFTWARE_UPDATE_FAILED_SECOND_TRY_GET_HELP = "Firmware Update Failed Second Try Select Get Help"
    const val EVENT_SOFTWARE_UPDATE_FAILED_SECOND_TRY_RESTART = "Firmware Update Failed Second Try Select Restart"
    const val EVENT_SOFTWARE_UPDATE_SUCCESS = "Firmware Upgrade Success"
    const val EVENT_SOFTWARE_UPDATE_CONNECTION_ESTABLISHED_AFTER_UPDATE = "Connection Established after Firmware Upgrade"
    const val EVENT_SOFTWARE_UPDATE_FAILURE = "Firmware Failure"
    const val EVENT_SOFTWARE_UPDATE_RESTART = "Restart Command Sent"
    const val EVENT_SOFTWARE_UPDATE_USER_CANCELS_UPDATE = "User Cancels Firmware Update"
    const val EVENT_SOFTWARE_UPDATE_NETWORK_CONNECTION_FAILURE = "Network Connection Failure"
    const val EVENT_SOFTWARE_UPDATE_ERROR_WHEN_APP_BACKGROUNDED = "Software update Error when the app is in the background"
    const val EVENT_SOFTWARE_UPDATED = "Software Updated"
    const val EVENT_SOFTWARE_UPDATE_SELECTED = "Software Update Selected"
    const val EVENT_SHOP_NOW_SELECTED = "Shop Now Selected"
    const val EVENT_SHOES_ALREADY_PAIRED_GET_HELP_SELECTED = "Shoe Already Paired Selects Get Help"
    const val EVENT_FINE_TUNE_YOUR_FIT_COMPLETED = "User Selects Save In Find Tune Your Fit"
    const val EVENT_FAREWELL_MODAL_PRESENTED = "Farewell Modal Presented"
    const val EVENT_ONBOARDING_VIDEO_PREVIOUS = "Onboarding Video Previous"
    const val EVENT_ONBOARDING_VIDEO_NEXT = "Onboarding Video Next"
    const val EVENT_ONBOARDING_VIDEO_COMPLETED = "Onboarding Video Completed"
    const val EVENT_LOGOUT_PAIRING = "Logout Pairing"
    const val EVENT_SHOES_ALREADY_PAIRED_TRY_AGAIN_SELECTED = "Shoe Already Paired Selects Try Again"
    const val EVENT_SHOES_ALREADY_PAIRED_SHOWN = "Shoe Already Paired"
    const val EVENT_SHOE_RECOGNIZED_WHEN_PAIRED = "Pairing Flow Shoe Recognition Success"
    /**
     * These pairing events carry no properties. Their meaning comes only from the event name and
     * the moment the caller fires them.
     */
    const val EVENT_PAIRING_STARTED = "Pairing Started"
    const val EVENT_PAIRING_COMPLETED = "Pairing Completed"
    const val EVENT_FIRST_SHOE_CONNECTION_ATTEMPT = "First Shoe Connection Attempt"
    const val EVENT_PAIRING_CONNECTION_ERROR_PRESENTED = "Pairing Connection Error Presented"
    const val EVENT_PAIRING_CONNECTION_ERROR_SHOWN = "Connection Error Pairing Flow"
    const val EVENT_ON_CHARGER_ERROR_FYF_PRESENTED = "On Charger Error Presented Find Your Fit"
    /**
     * The calibration error events below are named "User Scale Connection Error". They pair with
     * the user scale started and completed events further down.
     */
    const val EVENT_DISCONNECTED_CALIBRATION_ERROR_SHOWN = "User Scale Connection Error Presented"
    const val EVENT_DISCONNECTED_CALIBRATION_ERROR_RESTART_SELECTED = "User Scale Connection Error Restart"
    const val EVENT_DISCONNECTED_CALIBRATION_ERROR_SKIP_SELECTED = "User Scale Connection Error Skip"
    const val EVENT_SPLASH_SCREEN_SHOWN = "Splash Screen Shown"
    const val EVENT_LOGOUT = "Logout"
    const val EVENT_LOGIN_STARTED = "Login Started"
    const val EVENT_LOCKDOWN_INITIATED = "Lockdown Tightness Initiated"
    /**
     * EVENT_HOME_VIEW_LOADED is used only by isHomeViewLoaded, so its once-only rule applies to
     * this name.
     */
    const val EVENT_HOME_VIEW_LOADED = "Home View Loaded"
    const val EVENT_MODE_ACCESSED = "Mode Accessed"
    const val EVENT_MODE_ADDED = "Mode Added"
    const val EVENT_MODE_ENTERED_MANUALLY = "Mode Entered Manually"
    const val EVENT_MODES_REORDERED = "Modes Reordered"
    const val EVENT_CREATE_PRESET_MODES_TRAY = "Create Tray Select Begin"
    const val EVENT_UPDATE_PRESET_MODES_TRAY = "Update Tray Select Recalibrate"
    const val EVENT_MODE_RENAMED = "Mode Renamed"
    const val EVENT_RECOMMENDED_PRESET_CREATED = "Recommended Preset Created"
    const val EVENT_MODE_SELECTED = "Mode Selected"
    const val EVENT_MODE_PRESET_SELECTED = "Recommended Preset Selected"
    const val EVENT_MODES_DELETED = "Modes Deleted"
    const val EVENT_QUICK_UNLACE_SELECTED = "Quick Unlace Selected"
    /**
     * These two events carry the same lacing_percent key. Only the event name says which shoe
     * changed.
     */
    const val EVENT_LACING_VALUE_LEFT = "Lacing Value Left"
    const val EVENT_LACING_VALUE_RIGHT = "Lacing Value Right"
    const val EVENT_USER_SCALE_STARTED = "User Scale Started"
    const val EVENT_USER_SCALE_COMPLETED = "User Scale Completed"
    const val EVENT_SETTINGS_ACCESSED = "Settings Accessed"
    const val EVENT_CALIBRATE_ORTHOTICS_STARTED = "Calibrate Orthotics Started"
    const val EVENT_CALIBRATE_ORTHOTICS_COMPLETED = "Calibrate Orthotics Completed"
    const val EVENT_COLOR_PALETTE_COLOR_SELECTED = "Color Selected Color Palette"
    const val EVENT_MY_LIGHTS_DONE_SELECTED = "My Lights Colors Done Button Selected Selected"
    const val EVENT_LIGHT_EFFECTS_DONE_SELECTED = "My Lights Effects Done Button Selected"
    const val EVENT_COLOR_WAY_SELECTED = "Multipair User Colorway"
    const val EVENT_COLOR_WAY_SCREEN_SELECTED = "Multipair Choose Your Color Selected"
    const val EVENT_MULTIPAIR_ICON_SELECTED = "Multipair Icon Selected"
    /**
     * The gesture tutorial and toast events below are mostly sent with a gesture_type property.
     * Some also carry the screen, the shoe number or the failure details.
     */
    const val EVENT_GESTURE_FIRST_SUCCESS = "Gesture First Success Screen Presented"
    const val EVENT_GESTURE_SUCCESS = "Gesture Success"
    const val EVENT_GESTURE_REPEAT_SECOND_SHOE = "Gesture Repeat On Other Shoe Screen Presented"
    const val EVENT_GESTURE_FAILURE = "Gesture Failure"
    const val EVENT_GESTURE_TIPS_SCREEN_PROMPT = "Gesture Tips Screen Presented"
    const val EVENT_GESTURE_TIPS_CONTINUE_SELECTED = "Gesture Tips User Selects Continue"
    const val EVENT_GESTURE_TIPS_SELECTED = "Gesture User Selects Tips"
    const val EVENT_GESTURE_LEARN_PROMPT = "Gesture Learn Screen Presented"
    const val EVENT_GESTURE_TIMEOUT_FAILURE = "Gesture Timeout Failure"
    const val EVENT_GESTURE_INTRO_MODAL = "Gesture Introduction Modal Presented"
    const val EVENT_GESTURE_INTRO_MODAL_TURN_ON = "Gesture Introduction User Selects Turn On"
    const val EVENT_GESTURE_INTRO_MODAL_LEARN_MORE = "Gesture Introduction User Selects Learn More"
    const val EVENT_GESTURE_INTRO_MODAL_DISMISS = "Gesture Introduction User Selects Dismiss"
    const val EVENT_GESTURE_ENABLED_TOAST_SHOWN = "Gesture Enabled Toast Shown"
    const val EVENT_GESTURE_ENABLED_TOAST_SELECTED = "Gesture Enabled Toast Selected"
    const val EVENT_GESTURE_TUTORIAL_COMPLETE = "Gesture Tutorial Complete Screen Presented"
    const val EVENT_GESTURE_TUTORIAL_SELECTED_DONE = "Gesture Tutorial User Selects Done"
    const val EVENT_GESTURE_TUTORIAL_SELECTED_FROM_GESTURES_SCREEN = "Gesture Tutorial Selected From Gestures Screen"
    const val EVENT_GESTURE_FAILURE_TOAST_SHOWN = "Gesture Failure Toast Shown"
    const val EVENT_GESTURE_FAILURE_SCREEN = "Gesture Failure Screen Presented"
    const val EVENT_GESTURE_TUTORIAL_EXITED = "Gesture Tutorial Exited"
    const val EVENT_GESTURE_SUCCESS_TOAST_SHOWN = "Gesture Success Toast Shown"
    const val EVENT_GESTURE_TOGGLE_UPDATED = "Gesture Toggle Updated"
    const val EVENT_GESTURE_ACTION_SHEET_ONE = "Gesture Action Sheet 1 Presented"
    const val EVENT_GESTURE_ACTION_SHEET_ONE_START = "Gesture User Selects Start From Sheet 1"
    const val EVENT_GESTURE_ACTION_SHEET_TWO = "Gesture Action Sheet 2 Presented"
    const val EVENT_GESTURE_ACTION_SHEET_TWO_START = "Gesture User Selects Start From Sheet 2"
    const val EVENT_GESTURE_ACTION_SHEET_BETA_PRESENTED = "Gesture Action Sheet Beta Presented"
    const val EVENT_GESTURE_USER_SELECTS_GOT_IT_FROM_ACTION_SHEET_BETA = "Gesture User Selects Got It From Action Sheet Beta"
    const val EVENT_GESTURES_PREFERENCES_SELECTED_FROM_MY_SHOES = "Gestures Preferences Selected from My Shoes"
    const val EVENT_GESTURES_SCREEN_PRESENTED = "Gestures Screen Presented"
    const val EVENT_GESTURES_CURRENT_STATE = "Gestures Current State"
    const val EVENT_GESTURES_USER_SELECTS_SUBMIT_FEEDBACK = "Gestures User Selects Submit Feedback"
    const val EVENT_GESTURE_FIRMWARE_UPDATE_NOTIFICATION_PRESENTED = "Gestures Firmware Update Notification Presented"
    const val EVENT_GESTURE_FIRMWARE_UPDATE_NOTIFICATION_SELECTED = "Gestures Firmware Update Notification Update Selected"
    const val EVENT_GESTURE_FIRMWARE_UPDATE_NOTIFICATION_DISMISSED = "Gestures Firmware Update Notification Dismissed or Tapped Out"
    const val EVENT_GESTURES_CRITICAL_BATTERY_ERROR_PRESENTED = "Gestures Critical Battery Error Presented"
    const val EVENT_GESTURES_ERROR_USER_SELECTS_OK = "Gestures Error User Selects Ok"
    const val EVENT_GESTURES_ERROR_USER_SELECTS_SETTINGS = "Gestures Error User Selects Settings"
    const val EVENT_GESTURES_FAILED_TO_ENABLE_ERROR_PRESENTED = "Gestures Failed to Enable Error Presented"
    const val EVENT_GESTURES_FAILED_TO_DISABLE_ERROR_PRESENTED = "Gestures Failed to Disable Error Presented"
    const val EVENT_GESTURE_UPDATE_TOAST_SELECTED = "Gestures Firmware Update Toast Selected"
    const val EVENT_GESTURE_UPDATE_TOAST_SHOWN = "Gestures Firmware Update Toast Shown"
    /**
     * Data opt-in events are sent by the elviNor methods. Only the toggle event carries a
     * property.
     */
    const val EVENT_DATA_OPT_IN_TOGGLE = "Data Opt In Toggle"
    const val EVENT_DATA_OPT_IN_PAGE_VIEWED = "Settings Share Data Page Viewed"
    const val EVENT_DATA_OPT_IN_CLOSE_SELECTED = "Data Opt In Close Selected"
    const val EVENT_DATA_OPT_IN_MODAL_PRESENTED = "Data Opt In Modal Presented"
    const val EVENT_DATA_OPT_IN_CONFIRMATION_PRESENTED = "Data Opt In Confirmation Presented"
    const val EVENT_DATA_OPT_IN_DISMISS_SELECTED = "Data Opt In Dismiss Selected"
    const val EVENT_DATA_OPT_IN_ENABLE_DATA_SELECTED = "Data Opt In Enable Data Selected"
    /**
     * The apostrophe here is the typographic right single quote, not ASCII. Any text compared
     * against this name has to use the same character.
     */
    const val EVENT_DATA_OPT_IN_DONT_SHARE_SELECTED = "Data Opt In Secondary Don’t Share Selected"
    const val EVENT_DATA_OPT_IN_SECONDAY_MODAL_PRESENTED = "Data Opt In Secondary Modal Presented"
    const val EVENT_DATA_OPT_IN_SECONDAY_ENABLE_DATA_SELECTED = "Data Opt In Secondary Enable Data Selected"
    const val EVENT_DATA_OPT_IN_CONFIRMATION_MODAL_CLOSE_SELECTED = "Data Opt In Confirmation Modal Close Selected"
    const val EVENT_DATA_OPT_IN_SECONDARY_CLOSE_SELECTED = "Data Opt In Secondary Close Selected"
    /**
     * Auto-lace events are sent by the zendeZo methods. The toggle, screen and fit events carry
     * properties, and the rest are bare.
     */
    const val EVENT_AUTO_LACE_SAVE_FIT_SELECTED = "Auto Lace Save Fit Selected"
    const val EVENT_AUTO_LACE_SCREEN_PRESENTED = "Auto Lace Screen Presented"
    const val EVENT_AUTO_LACE_SET_FPS_ERROR_PRESENTED = "Auto Lace Set FPS Error Presented"
    const val EVENT_AUTO_LACE_ENABLE_ERROR_PRESENTED = "Auto Lace Enable Error Presented"
    const val EVENT_AUTO_LACE_TOGGLE_UPDATED = "Auto Lace Toggle Updated"
    const val EVENT_AUTO_LACE_FIT_SELECTED = "Auto Lace Fit Selected"
    const val EVENT_AUTO_LACE_FIT_EDITED = "Auto Lace Edit Selected"
    const val EVENT_AUTO_LACE_DISABLE_ERROR_PRESENTED = "Auto Lace Disable Error Presented"
    /**
     * The constants say ZENDEZO, but the strings belong to the "Auto Lace" family, matching the
     * auto-lace events above.
     */
    const val EVENT_ZENDEZO_ACTION_SHEET_PRESENTED = "Auto Lace Action Sheet Presented"
    const val EVENT_ZENDEZO_ACTION_SHEET_USER_SELECTS_OKAY = "Auto Lace Action Sheet User Selects Okay"
    const val EVENT_AUTO_LACE_FIT_SELECTED_TOAST_SHOWN = "Auto Lace Fit Selected Toast Shown"
    const val EVENT_AUTO_LACE_FIT_UNLACED_TOAST_SHOWN = "Unlaced Toast Shown"
    /**
     * Modes view preset events are sent by presetsCreated and presetsUpdated. These are distinct
     * from the tray events sent by createPresetModesTray and updatePresetModesTray.
     */
    const val EVENT_PRESETS_CREATE = "Modes View Create Recommended Preset"
    const val EVENT_PRESETS_UPDATE = "Modes View Update Recommended Preset"
    const val EVENT_SOFTWARE_UPDATE_AVAILABLE_PROMPT = "Software Update Modal Presented"
    const val EVENT_PAIRING_CONNECTION_ERROR_USER_SELECTS_RECONNECT = "Pairing Connection Error User Selects Reconnect"
    const val EVENT_PAIRING_CONNECTION_ERROR_USER_SELECTS_GET_HELP = "Pairing Connection Error User Selects Get Help"
    const val EVENT_PAIRING_CONNECTION_ERROR_TRY_AGAIN_SELECTED = "Connection Error Selects Try Again"
    const val EVENT_PAIRING_CONNECTION_ERROR_GET_HELP_SELECTED = "Connection Error Selects Get Help"
    /**
     * These voice prompt and notification events carry no properties.
     */
    const val EVENT_GOOGLE_VOICE_INFO_PROMPT = "Google Voice Modal Presented"
    const val EVENT_GOOGLE_VOICE_TRY_NOW = "Google Voice Try Now Selected"
    const val EVENT_GOOGLE_VOICE_VIEW_ALL = "Google Voice View All Selected"
    const val EVENT_GOOGLE_VOICE_LACING_NOTIFICATION_PRESENTED = "Google Voice Lacing Notification Presented"
    const val EVENT_GOOGLE_VOICE_LACING_NOTIFICATION_TRY_NOW = "Google Voice Lacing Notification Try Now Selected"
    const val EVENT_GOOGLE_VOICE_LACING_NOTIFICATION_DISMISS = "Google Voice Lacing Notification Dismissed"
    const val EVENT_GOOGLE_VOICE_ACTION_EXECUTED = "Google Voice Action Executed"
    const val EVENT_BATTERY_ACCESSED = "Battery Accessed"

    /**
     * Settings page events. settingsPartnersAppSelected picks between the two partner link events
     * by package name.
     */
    const val EVENT_SETTINGS_VOICE_SCREEN_VIEWED = "Settings Google Voice Viewed"
    const val EVENT_SETTINGS_PARTNERS_PAGE_VIEWED = "Partners Setting Menu Selected"
    const val EVENT_SETTINGS_PARTNERS_NTC_SELECTED = "Partners NTC Link Selected"
    const val EVENT_SETTINGS_PARTNERS_NRC_SELECTED = "Partners NRC Link Selected"
    const val EVENT_DELETE_ACCOUNT_PAGE_VIEWED = "Delete Account Page Viewed"
    const val EVENT_DELETE_ACCOUNT_SELECTED = "Delete Account Selected"
    /**
     * The string is a generic "Service Error Presented". The delete-account meaning lives only in
     * the constant name and its caller.
     */
    const val EVENT_DELETE_ACCOUNT_SERVICE_ERROR = "Service Error Presented"

    //Lighting Events
    const val EVENT_LIGHTING_TOOL_TIP_PRESENTED = "Lighting 2.0 Tool Tip Presented"
    /**
     * Lighting tool tip and navigation events. User navigation is one event split into three by
     * the lighting_screen_name value.
     */
    const val EVENT_LIGHTING_TOOL_TIP_TWO_PRESENTED = "Lighting 2.0 Tool Tip Two Presented"
    const val EVENT_LIGHTING_TOOL_TIP_ALTERNATE_ONE_PRESENTED = "Lighting 2.0 Tool Tip Alternate One Presented"
    const val EVENT_LIGHTING_TOOL_TIP_ALTERNATE_TWO_PRESENTED = "Lighting 2.0 Tool Tip Alternate Two Presented"
    const val EVENT_LIGHTING_TOOL_TIP_GOT_IT_SELECTED = "Lighting 2.0 Tool Tip Got It Selected"
    const val EVENT_LIGHTING_TOOL_TIP_NEXT_SELECTED = "Lighting 2.0 Tool Tip Next Selected"
    const val EVENT_LIGHTING_USER_NAVIGATION = "User Navigates on Lighting Palette"
    const val EVENT_LIGHTS_EFFECT_SELECTED = "User Selects an Effect"
    const val EVENT_LIGHTS_EFFECT_DURATION_SELECTED = "User Selects Duration on Effect Panel"
    const val EVENT_LIGHTING_ON_CLICKED = "User Selects Lights On"
    const val EVENT_LIGHTING_OFF_CLICKED = "User Selects Lights Off"
    /**
     * Light pack events. Only activation and turn-off carry the pack name.
     */
    const val EVENT_LIGHT_PACKS_CAROUSEL_PRESENTED = "Light Packs Carousel Presented"
    const val EVENT_LIGHT_PACKS_TOOLTIP_ALTERNATE_PRESENTED = "Light Packs Tool Tip Alternate Presented"
    const val EVENT_LIGHT_PACKS_TOOLTIP_ONE_PRESENTED = "Light Packs Tool Tip One Presented"
    const val EVENT_LIGHT_PACKS_TOOLTIP_ONE_NEXT_SELECTED = "Light Packs Tool Tip One Next Selected"
    const val EVENT_LIGHT_PACKS_TOOLTIP_TWO_PRESENTED = "Light Packs Tool Tip Two Presented"
    const val EVENT_LIGHT_PACKS_TOOLTIP_TWO_GOT_IT_SELECTED = "Light Packs Tool Tip Two Got It Selected"
    const val EVENT_LIGHT_PACKS_ACTIVATION_ACTION_SHEET_PRESENTED = "Activated Light Action Sheet Presented"
    const val EVENT_LIGHT_PACKS_ACTIVATION_ACTION_SHEET_DISMISS_BUTTON_SELECTED = "Activated Light Action Sheet Dismissed"
    const val EVENT_LIGHT_PACKS_ACTIVATION_ACTION_SHEET_OK_BUTTON_SELECTED = "Activated Light Action Sheet OK Button Selected"
    const val EVENT_LIGHT_PACK_ACTIVATED = "Light Pack Activated"
    /**
     * This property key sits among the event constants. lightPackActivated and lightPackTurnedOff
     * fill it with a resolved title string.
     */
    const val PROPERTY_LIGHT_PACK_NAME = "light_pack_name"
    const val EVENT_LIGHT_PACKS_UPDATE_FIRMWARE_ACTION_SHEET_DISMISS_BUTTON_SELECTED = "Light Packs Update Firmware Action Sheet Dismiss Button Selected"
    const val EVENT_LIGHT_PACKS_UPDATE_FIRMWARE_ACTION_SHEET_UPDATE_BUTTON_SELECTED = "Light Packs Update Firmware Action Sheet Update Button Selected"
    const val EVENT_LIGHT_PACKS_UPDATE_FIRMWARE_ACTION_SHEET_PRESENTED = "Light Packs Update Firmware Action Sheet Presented"
    const val EVENT_LIGHT_PACKS_UPDATE_FIRMWARE_TOAST_NOTIFICATIONS_SELECTED = "Light Packs Update Firmware Toast Notifications Selected"
    const val EVENT_LIGHT_PACK_TURNED_OFF = "Light Pack Turned Off"
    const val EVENT_LIGHTS_FIRMWARE_UPDATE_NOTIFICATION_PRESENTED = "Lighting 2.0 Firmware Update Notification Presented"
    /**
     * This has the same text as PROPERTY_LIGHTS_EFFECT_DURATION_SELECTED, so every duration event
     * reports under time_selected.
     */
    const val PROPERTY_TIME_SELECTED = "time_selected"
    const val EVENT_DEFAULT_LIGHTING_DURATION = "Default Lighting Duration"
    const val EVENT_LIGHTING_DURATION_ACCESSED = "Lighting Palette Time Menu Accessed"
    /**
     * Battery notification events come in pairs: sent, then tapped or dismissed, with a separate
     * set for when the lights are on.
     */
    const val EVENT_BATTERY_NOTIFICATION_LOW_BATTERY_SENT = "Low Batteries Notification Sent"
    const val EVENT_BATTERY_NOTIFICATION_LOW_BATTERY_CLICKED = "Low Batteries Notification Tapped"
    const val EVENT_BATTERY_NOTIFICATION_CRITICAL_BATTERY_SENT = "Critical Batteries Notification Sent"
    const val EVENT_BATTERY_NOTIFICATION_CRITICAL_BATTERY_CLICKED = "Critical Batteries Notification Tapped"
    const val EVENT_BATTERY_NOTIFICATION_FULLY_CHARGED_SENT = "Batteries Fully Charged Notification Sent"
    const val EVENT_BATTERY_NOTIFICATION_FULLY_CHARGED_CLICKED = "Batteries Fully Charged Notification Tapped"
    const val EVENT_BATTERY_NOTIFICATION_LOW_BATTERY_LIGHTS_ON_SENT = "Low Batteries with Lights On Notification Sent"
    const val EVENT_BATTERY_NOTIFICATION_LOW_BATTERY_LIGHTS_ON_TURN_OFF_CLICKED = "Low Batteries with Lights On Notification User Selects Turn Off"
    const val EVENT_BATTERY_NOTIFICATION_LOW_BATTERY_LIGHTS_ON_DISMISSED = "Low Batteries with Lights On Notification User Dismisses"
    const val EVENT_BATTERY_NOTIFICATION_CRITICAL_BATTERY_LIGHTS_ON_SENT = "Critical Batteries with Lights On Notification Sent"
    const val EVENT_BATTERY_NOTIFICATION_CRITICAL_BATTERY_LIGHTS_ON_TURN_OFF_CLICKED = "Critical Batteries with Lights On Notification User Selects Turn Off"
    const val EVENT_BATTERY_NOTIFICATION_CRITICAL_BATTERY_LIGHTS_ON_DISMISSED = "Critical Batteries with Lights On Notification User Dismisses"
    /**
     * battery_notification_toggle_on carries the Boolean from
     * batteryReminderNotificationToggleUpdated.
     */
    const val PROPERTY_BATTERY_NOTIFICATION_TOGGLE_ON = "battery_notification_toggle_on"
    const val EVENT_BATTERY_REMINDER_NOTIFICATION_TOGGLE_UPDATED = "Battery Reminder Notification Toggle Updated"
    const val EVENT_PULSING_LIGHTS_UPDATE_NOTIFICATION_PRESENTED = "Pulsing Lights Firmware Update Notification Presented"
    /**
     * These two names lack the EVENT_ prefix but are event names. pulsingLightsTurnedOn and
     * pulsingLightsTurnedOff pass them straight to trackEvent.
     */
    const val PULSING_LIGHTS_TURNED_ON = "Pulsing Lights Turned On"
    const val PULSING_LIGHTS_TURNED_OFF = "Pulsing Lights Turned Off"
    /**
     * The strings report a "Lighting Introduction Modal", which is what pulsingLightsToolTipPrompt
     * and pulsingLightsToolTipGotIt send.
     */
    const val EVENT_PULSING_LIGHT_TOOT_TIP_PROMPT = "Lighting Introduction Modal Shown"
    const val EVENT_PULSING_LIGHT_TOOT_TIP_GOT_IT = "Lighting Introduction Modal User Selects Got It"
    const val EVENT_LIGHTING_EFFECTS_BATTERY_LOW = "Pulsing Lights Critical Battery Error Displayed"
    const val EVENT_LIGHTING_EFFECTS_BATTERY_OVERHEAT = "Pulsing Lights Battery Temp Error Displayed"
    const val EVENT_COLOR_CHANGE_DURING_PULSING = "Color Change During Duration"
    const val EVENT_COLOR_CHANGE_LACING_SCREEN_DURING_PULSING = "Color Change Lacing Screen During Duration"

    //App Icons
    const val EVENT_APP_ICON_SCREEN_SELECTED = "App Icon Screen Selected"
    const val EVENT_APP_ICON_SELECTED = "App Icon Selected"
    const val EVENT_APP_ICON_BOTTOM_SHEET_PRESENTED = "App Icon Action Sheet Presented"
    const val EVENT_APP_ICON_BOTTOM_SHEET_SELECT_SET = "App Icon Action Sheet User Selects Set"
    const val EVENT_APP_ICON_BOTTOM_SHEET_MAYBE_LATER = "App Icon Action Sheet User Selects Maybe Later"
    const val PROPERTY_APP_ICON_NAME = "icon_name"

    //Notification Permission
    const val EVENT_ALLOW_NOTIFICATIONS_DIALOG_PRESENTED = "Allow Notifications Dialog Presented"
    const val EVENT_ALLOW_NOTIFICATIONS_SETTINGS_SELECTED = "Allow Notifications Settings Selected"
    const val EVENT_ALLOW_NOTIFICATIONS_DISMISS_SELECTED = "Allow Notifications Dismiss Selected"

    /**
     * Same string as PROPERTY_MODE_NAME. Auto-lace fit selections land in the same key as manual
     * mode names, and their values come from ZendeZoType.
     */
    const val PROPERTY_AUTO_LACE_MODE_NAME = "mode_name"
    /**
     * These match the strings of PROPERTY_AUTOGEN_TIGHTNESS_LEFT and
     * PROPERTY_AUTOGEN_TIGHTNESS_RIGHT. Auto-lace tightness and autogen preset tightness therefore
     * share keys.
     */
    const val PROPERTY_AUTO_LACE_TIGHTNESS_LEFT = "autogen_tightness_left"
    const val PROPERTY_AUTO_LACE_TIGHTNESS_RIGHT = "autogen_tightness_right"
    /**
     * auto_lace_toggle_on is written by three events: the home view, the auto-lace toggle updated
     * event and the auto-lace screen presented event.
     */
    const val PROPERTY_AUTO_LACE_TOGGLE = "auto_lace_toggle_on"

    /**
     * by lazy builds the client on first read and, by Kotlin's default, does so under
     * synchronization, so concurrent first uses get one instance. Building it does not call
     * initialize; only init() does that.
     */
    internal val analytics: NikeAnalytics by lazy { NikeAnalytics() }

    /**
     * This is public and mutable, so code elsewhere can set it back to false to allow another home
     * view event. Within this object it is only ever set to true.
     */
    var hasSentHomeViewLoaded = false

    // Sent only once, and only after every home view value is known
    fun isHomeViewLoaded(homeView: HomeViewLoaded) {

        // Once the event has gone out, every later call returns here. Fresher home view values are
        // then never reported.
        if (hasSentHomeViewLoaded) return
        // All nine fields must be non-null, or the call does nothing and nothing partial is sent.
        // For example, a call with everything but rightBattery is ignored, and the next call with
        // rightBattery filled sends the event. Callers therefore have to keep calling as values
        // arrive.
        if (homeView.let {
                it.colorName != null &&
                        it.lacingLeft != null &&
                        it.lacingRight != null &&
                        it.leftSerialNumber != null &&
                        it.rightSerialNumber != null &&
                        it.leftBattery != null &&
                        it.rightBattery != null &&
                        it.firmwareVersionLeft != null &&
                        it.firmwareVersionRight != null
            }) {
            // The flag is set before the map is built and sent. If trackEvent throws, the flag
            // stays true and the event is not attempted again.
            hasSentHomeViewLoaded = true
            homeView.let {
                val properties = Properties()
                // The nine puts mirror the nine null checks above. Adding a home view field means
                // adding it in both places, or the event could go out without it or wait on a
                // field it never sends.
                properties.put(PROPERTY_COLOR_NAME, homeView.colorName)
                properties.put(PROPERTY_LACING_VALUE_LEFT, homeView.lacingLeft)
                properties.put(PROPERTY_LACING_VALUE_RIGHT, homeView.lacingRight)
                properties.put(PROPERTY_SHOE_ID_LEFT, homeView.leftSerialNumber)
                properties.put(PROPERTY_SHOE_ID_RIGHT, homeView.rightSerialNumber)
                properties.put(PROPERTY_BATTERY_LEVEL_LEFT, homeView.leftBattery)
                properties.put(PROPERTY_BATTERY_LEVEL_RIGHT, homeView.rightBattery)
                properties.put(PROPERTY_FIRMWARE_VERSION_LEFT, homeView.firmwareVersionLeft)
                properties.put(PROPERTY_FIRMWARE_VERSION_RIGHT, homeView.firmwareVersionRight)
                // Read from ZendeZoUtils when the event is sent, not taken from homeView. It
                // reflects the toggle state at the moment the last missing field arrived, which
                // may differ from its state when the view first loaded.
                properties.put(PROPERTY_AUTO_LACE_TOGGLE, ZendeZoUtils.isZendeZoEnabled())
                // The properties and the shared client go to trackEvent. This is the only place
                // the home view event name is used.
                trackEvent(EVENT_HOME_VIEW_LOADED, properties, analytics)
            }
        }
    }

    /**
     * Calls initialize on the shared client. Reading analytics here also forces its lazy
     * construction, which any tracking method would otherwise do on its first call without
     * initialize.
     */
    fun init() {
        analytics.initialize()
    }

    // screen Viewed event

    fun isScreenViewed(screen: Screen) {
        // Sends the enum's display string, wrapped in Viewed, through analytics.viewed instead of
        // trackEvent. Screen views therefore carry no Properties map.
        analytics.viewed(Viewed(screen.value))
    }

    // Screen.

    enum class Screen(val value: String) {
        LOGIN("Login"),
        WELCOME("Welcome"),
        PUT_ON_YOUR_SHOES("Put On Your Shoe"),
        FIT("Fit"),
        ORTHOTICS("Orthotics"),
        PAIRING("Pairing"),
        ANIMATEDSPLASH("Animated Splash"),
        HOME("Home"),
        SETTINGS("Settings")
    }

    // event

    fun isLoginStarted() { trackEvent(EVENT_LOGIN_STARTED, analytics = analytics) }

    fun isPairingStarted() { trackEvent(EVENT_PAIRING_STARTED, analytics = analytics) }

    fun isSoftwareUpdateSelectedFromPrompt() { trackEvent(EVENT_SOFTWARE_UPDATE_SELECTED, analytics = analytics) }

    fun isShopNowSelected() { trackEvent(EVENT_SHOP_NOW_SELECTED, analytics = analytics) }

    fun isSoftwareUpdateAvailablePrompted() { trackEvent(EVENT_SOFTWARE_UPDATE_AVAILABLE_PROMPT, analytics = analytics) }

    fun isCalibrateOrthoticsStarted() { trackEvent(EVENT_CALIBRATE_ORTHOTICS_STARTED, analytics = analytics) }

    fun isCalibrateOrthoticsCompleted() { trackEvent(EVENT_CALIBRATE_ORTHOTICS_COMPLETED, analytics = analytics) }

    fun isPairingComplete() { trackEvent(EVENT_PAIRING_COMPLETED, analytics = analytics) }

    fun isShoeAlreadyPairedShown() { trackEvent(EVENT_SHOES_ALREADY_PAIRED_SHOWN, analytics = analytics) }

    /**
     * This sends "Connection Error Pairing Flow". pairingConnectionErrorPresented sends the
     * differently named "Pairing Connection Error Presented", and the two do not overlap.
     */
    fun isPairingConnectionErrorShown() { trackEvent(EVENT_PAIRING_CONNECTION_ERROR_SHOWN, analytics = analytics) }

    fun onChargerErrorPresentedFindYourFit() { trackEvent(EVENT_ON_CHARGER_ERROR_FYF_PRESENTED, analytics = analytics) }

    fun firstShoeConnectionAttempt() { trackEvent(EVENT_FIRST_SHOE_CONNECTION_ATTEMPT, analytics = analytics) }

    /**
     * "User Selects Reconnect" and "User Selects Get Help" here are separate events from the
     * "Connection Error Selects Try Again" and "Connection Error Selects Get Help" pair sent by
     * the isConnectionError methods.
     */
    fun pairingConnectionErrorReconnect() { trackEvent(EVENT_PAIRING_CONNECTION_ERROR_USER_SELECTS_RECONNECT, analytics = analytics) }

    fun pairingConnectionErrorGetHelp() { trackEvent(EVENT_PAIRING_CONNECTION_ERROR_USER_SELECTS_GET_HELP, analytics = analytics) }

    fun isDisconnectedCalibrationErrorShown() { trackEvent(EVENT_DISCONNECTED_CALIBRATION_ERROR_SHOWN, analytics = analytics) }

    fun isDisconnectedCalibrationErrorRestartButtonSelected() { trackEvent(EVENT_DISCONNECTED_CALIBRATION_ERROR_RESTART_SELECTED, analytics = analytics) }

    fun isDisconnectedCalibrationErrorSkipButtonSelected() { trackEvent(EVENT_DISCONNECTED_CALIBRATION_ERROR_SKIP_SELECTED, analytics = analytics) }

    fun isConnectionErrorTryAgainButtonSelected() { trackEvent(EVENT_PAIRING_CONNECTION_ERROR_TRY_AGAIN_SELECTED, analytics = analytics) }

    fun isConnectionErrorGetHelpButtonSelected() { trackEvent(EVENT_PAIRING_CONNECTION_ERROR_GET_HELP_SELECTED, analytics = analytics) }

    fun pairingConnectionErrorPresented() { trackEvent(EVENT_PAIRING_CONNECTION_ERROR_PRESENTED, analytics = analytics) }

    /**
     * The first failure prompt and the second-try failure are separate events. The second-try help
     * and restart choices each have their own name as well.
     */
    fun isSoftwareUpdateErrorThrown() { trackEvent(EVENT_SOFTWARE_UPDATE_FAILED, analytics = analytics) }

    fun isSoftwareUpdateErrorThrownSecondTry() { trackEvent(EVENT_SOFTWARE_UPDATE_FAILED_SECOND_TRY, analytics = analytics) }

    fun isSoftwareUpdateErrorThrownSecondTryGetHelp() { trackEvent(EVENT_SOFTWARE_UPDATE_FAILED_SECOND_TRY_GET_HELP, analytics = analytics) }

    fun softwareUpdateErrorThrownSecondTryRestart() { trackEvent(EVENT_SOFTWARE_UPDATE_FAILED_SECOND_TRY_RESTART, analytics = analytics) }

    fun isSoftwareUpdateErrorRestart() { trackEvent(EVENT_SOFTWARE_UPDATE_FAILED_RESTART, analytics = analytics) }

    fun isSoftwareUpdateErrorRestartAndRetry() { trackEvent(EVENT_SOFTWARE_UPDATE_FAILED_RETRY, analytics = analytics) }

    fun isShoeAlreadyPairedTryAgainButtonSelected() { trackEvent(EVENT_SHOES_ALREADY_PAIRED_TRY_AGAIN_SELECTED, analytics = analytics) }

    fun isShoeAlreadyPairedGetHelpButtonSelected() { trackEvent(EVENT_SHOES_ALREADY_PAIRED_GET_HELP_SELECTED, analytics = analytics) }

    /**
     * The location text is stored as given under location_shown. The event name is fixed.
     */
    fun firmwareUpdateNotificationToastShown(location: String) {
        val properties = Properties()
        properties.put(PROPERTY_FIRMWARE_TOAST_SHOWN_LOCATION, location)
        trackEvent(EVENT_FIRMWARE_UPDATE_TOAST_SHOWN, properties, analytics)
    }

    /**
     * This logout and isPairingLogout send different names, "Logout" and "Logout Pairing", so
     * callers choose by context.
     */
    fun isLogout() { trackEvent(EVENT_LOGOUT, analytics = analytics) }

    fun isSoftwareUpdateErrorWhenAppBackgrounded() { trackEvent(EVENT_SOFTWARE_UPDATE_ERROR_WHEN_APP_BACKGROUNDED, analytics = analytics) }

    fun isQuickUnlaceSelected() { trackEvent(EVENT_QUICK_UNLACE_SELECTED, analytics = analytics) }

    fun isPairingLogout() { trackEvent(EVENT_LOGOUT_PAIRING, analytics = analytics) }

    fun isOnboardingVideoPrevious() { trackEvent(EVENT_ONBOARDING_VIDEO_PREVIOUS, analytics = analytics) }

    fun isOnboardingVideoNext() { trackEvent(EVENT_ONBOARDING_VIDEO_NEXT, analytics = analytics) }

    fun isOnboardingVideoCompleted() { trackEvent(EVENT_ONBOARDING_VIDEO_COMPLETED, analytics = analytics) }

    fun farewellModalPresented() { trackEvent(EVENT_FAREWELL_MODAL_PRESENTED, analytics = analytics) }

    /**
     * These preset events come from the modes view. The tray create and update events at
     * createPresetModesTray and updatePresetModesTray are reported separately.
     */
    fun presetsUpdated() { trackEvent(EVENT_PRESETS_UPDATE, analytics = analytics) }

    fun presetsCreated() { trackEvent(EVENT_PRESETS_CREATE, analytics = analytics) }

    /**
     * This sends "Software Updated". softwareUpdateSuccess sends "Firmware Upgrade Success", so
     * the two success paths stay distinguishable.
     */
    fun softwareFlashSuccess() { trackEvent(EVENT_SOFTWARE_UPDATED, analytics = analytics) }

    /**
     * Records both versions of one update attempt. from_firmware_version and to_firmware_version
     * are filled straight from the two arguments.
     */
    fun softwareUpdateStarted(firmwareVersionFrom: String, firmwareVersionTo: String) {
        val properties = Properties()
        properties.put(PROPERTY_SOFTWARE_UPDATE_FROM_FIRMWARE_VERSION, firmwareVersionFrom)
        properties.put(PROPERTY_SOFTWARE_UPDATE_TO_FIRMWARE_VERSION, firmwareVersionTo)
        trackEvent(EVENT_SOFTWARE_UPDATE_STARTED, properties, analytics)
    }

    /**
     * The percentage goes under lacing_percent unchanged. No 0 to 100 clamp or check is applied
     * here.
     */
    fun isLacingValueLeftChanged(lacingPercent: Int) {
        val properties = Properties()
        properties.put(PROPERTY_LACING_PERCENT, lacingPercent)
        trackEvent(EVENT_LACING_VALUE_LEFT, properties, analytics)
    }

    fun isLacingValueRightChanged(lacingPercent: Int) {
        val properties = Properties()
        properties.put(PROPERTY_LACING_PERCENT, lacingPercent)
        trackEvent(EVENT_LACING_VALUE_RIGHT, properties, analytics)
    }

    fun isLockdownInitiated() { trackEvent(EVENT_LOCKDOWN_INITIATED, analytics = analytics) }

    /**
     * modeCount is whatever the caller passes. This object keeps no mode list to count.
     */
    fun isModeAccessed(modeCount: Int) {
        val properties = Properties()
        properties.put(PROPERTY_MODE_COUNT, modeCount)
        trackEvent(EVENT_MODE_ACCESSED, properties, analytics)
    }

    /**
     * The parameter order is left, right, count, name, and each value goes under its own key. Zero
     * or negative values are sent as given.
     */
    fun isModeAdded(lacingLeft: Int, lacingRight: Int, modeCount: Int, modeName: String) {
        val properties = Properties()
        properties.put(PROPERTY_LACING_VALUE_LEFT, lacingLeft)
        properties.put(PROPERTY_LACING_VALUE_RIGHT, lacingRight)
        properties.put(PROPERTY_MODE_COUNT, modeCount)
        properties.put(PROPERTY_MODE_NAME, modeName)
        trackEvent(EVENT_MODE_ADDED, properties, analytics)
    }

    /**
     * Here the order is modeName, right, left, the reverse side order from isModeAdded. Positional
     * calls must match it, or the two sides are swapped.
     */
    fun modeEnteredManually(modeName: String, lacingRight: Int, lacingLeft: Int) {
        val properties = Properties()
        properties.put(PROPERTY_MODE_NAME, modeName)
        properties.put(PROPERTY_LACING_VALUE_RIGHT, lacingRight)
        properties.put(PROPERTY_LACING_VALUE_LEFT, lacingLeft)
        trackEvent(EVENT_MODE_ENTERED_MANUALLY, properties, analytics)
    }

    fun isAutoGeneratedModeSelected(modeName: String) {
        val properties = Properties()
        properties.put(PROPERTY_MODE_AUTO_GEN, modeName)
        trackEvent(EVENT_MODE_PRESET_SELECTED, properties, analytics)
    }

    fun modesReordered() { trackEvent(EVENT_MODES_REORDERED, analytics = analytics) }

    /**
     * Only the one name the caller passes is sent. There is no separate key for a previous name.
     */
    fun modeRenamed(modeName: String) {
        val properties = Properties()
        properties.put(PROPERTY_MODE_NAME, modeName)
        trackEvent(EVENT_MODE_RENAMED, properties, analytics)
    }

    fun createPresetModesTray() { trackEvent(EVENT_CREATE_PRESET_MODES_TRAY, analytics = analytics) }

    fun updatePresetModesTray() { trackEvent(EVENT_UPDATE_PRESET_MODES_TRAY, analytics = analytics) }

    /**
     * This uses the same three autogen keys as fineTuneCompleted. Only the event name tells a
     * created preset from a fine-tuned fit.
     */
    fun recommendedPresetCreated(tightnessLeft: Int, tightnessRight: Int, modeName: String) {
        val properties = Properties()
        properties.put(PROPERTY_AUTOGEN_TIGHTNESS_LEFT, tightnessLeft)
        properties.put(PROPERTY_AUTOGEN_TIGHTNESS_RIGHT, tightnessRight)
        properties.put(PROPERTY_AUTOGEN_MODE_NAME, modeName)

        trackEvent(EVENT_RECOMMENDED_PRESET_CREATED, properties, analytics)
    }

    fun fineTuneCompleted(tightnessLeft: Int, tightnessRight: Int, modeName: String) {
        val properties = Properties()
        properties.put(PROPERTY_AUTOGEN_TIGHTNESS_LEFT, tightnessLeft)
        properties.put(PROPERTY_AUTOGEN_TIGHTNESS_RIGHT, tightnessRight)
        properties.put(PROPERTY_AUTOGEN_MODE_NAME, modeName)
        trackEvent(EVENT_FINE_TUNE_YOUR_FIT_COMPLETED, properties, analytics)
    }

    /**
     * Sends the same lacing and mode_name keys as isModeAdded, minus the count.
     */
    fun isModeSelected(lacingLeft: Int, lacingRight: Int, modeName: String) {
        val properties = Properties()
        properties.put(PROPERTY_LACING_VALUE_LEFT, lacingLeft)
        properties.put(PROPERTY_LACING_VALUE_RIGHT, lacingRight)
        properties.put(PROPERTY_MODE_NAME, modeName)
        trackEvent(EVENT_MODE_SELECTED, properties, analytics)
    }

    /**
     * The count and the names array are put independently. An empty array with a count of zero is
     * still sent.
     */
    fun isModeDeleted(modeCount: Int, modeNames: Array<String>) {
        val properties = Properties()
        properties.put(PROPERTY_MODE_COUNT, modeCount)
        properties.put(PROPERTY_MODE_NAMES, modeNames)
        trackEvent(EVENT_MODES_DELETED, properties, analytics)
    }

    fun isUserScaleStarted() { trackEvent(EVENT_USER_SCALE_STARTED, analytics = analytics) }

    /**
     * Combines the max tightness pair, the autogen tightness pair and the autogen mode name into a
     * single user scale completed event.
     */
    fun isUserScaleCompleted(maxLeft: Int, maxRight: Int, autogenLeft: Int, autogenRight: Int, modeName: String) {
        val properties = Properties()
        properties.put(PROPERTY_MAX_TIGHTNESS_LEFT, maxLeft)
        properties.put(PROPERTY_MAX_TIGHTNESS_RIGHT, maxRight)
        properties.put(PROPERTY_AUTOGEN_TIGHTNESS_LEFT, autogenLeft)
        properties.put(PROPERTY_AUTOGEN_TIGHTNESS_RIGHT, autogenRight)
        properties.put(PROPERTY_AUTOGEN_MODE_NAME, modeName)
        trackEvent(EVENT_USER_SCALE_COMPLETED, properties, analytics)
    }

    fun isSettingsAccessed(settingsCategory: String) {
        val properties = Properties()
        properties.put(PROPERTY_SETTING_CATEGORY, settingsCategory)
        trackEvent(EVENT_SETTINGS_ACCESSED, properties, analytics)
    }

    /**
     * color_name is the same key the home view event uses for its color.
     */
    fun isColorPaletteColorSelected(colorName: String) {
        val properties = Properties()
        properties.put(PROPERTY_COLOR_NAME, colorName)
        trackEvent(EVENT_COLOR_PALETTE_COLOR_SELECTED, properties, analytics)
    }

    fun multipairColorWayScreenSelected() { trackEvent(EVENT_COLOR_WAY_SCREEN_SELECTED, analytics = analytics) }

    /**
     * colorway is nullable and is put without a check. A null argument still produces the event,
     * with whatever Properties stores for null.
     */
    fun multipairColorWayColorSelected(colorway: String?) {
        val properties = Properties()
        properties.put(PROPERTY_COLOR_WAY_COLOR, colorway)
        trackEvent(EVENT_COLOR_WAY_SELECTED, properties, analytics)
    }

    /**
     * The number of pairs is sent as the Int given under shoe_count_pairs.
     */
    fun multipairIconSelected(shoeCountPairs: Int) {
        val properties = Properties()
        properties.put(PROPERTY_SHOE_COUNT_PAIRS, shoeCountPairs)
        trackEvent(EVENT_MULTIPAIR_ICON_SELECTED, properties, analytics)
    }

    fun myLightsDoneButtonSelected() { trackEvent(EVENT_MY_LIGHTS_DONE_SELECTED, analytics = analytics) }

    fun effectsDoneButtonSelected() { trackEvent(EVENT_LIGHT_EFFECTS_DONE_SELECTED, analytics = analytics) }

    /**
     * Like most gesture methods below, this defaults type to the heel tap unlace value. Callers
     * that omit it report that gesture.
     */
    fun gestureFirstShoeSuccess(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_FIRST_SUCCESS, properties, analytics)
    }

    fun gestureTipScreen(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_TIPS_SCREEN_PROMPT, properties, analytics)
    }

    fun gestureTipContinueSelected(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_TIPS_CONTINUE_SELECTED, properties, analytics)
    }

    /**
     * The defaulted type comes before the required screenFrom. To keep the default, callers must
     * pass screenFrom as a named argument.
     */
    fun gestureMoreTips(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE, screenFrom: String) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        properties.put(PROPERTY_GESTURE_SCREEN_FROM, screenFrom)
        trackEvent(EVENT_GESTURE_TIPS_SELECTED, properties, analytics)
    }

    fun gestureLearnPrompt(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_LEARN_PROMPT, properties, analytics)
    }

    fun gestureSecondShoeSuccess(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_SUCCESS, properties, analytics)
    }

    fun gestureGenericFailure(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_FAILURE, properties, analytics)
    }

    /**
     * The shoe number is stored as given alongside the gesture type. No check ties it to a pair
     * size.
     */
    fun gestureTimeoutFailure(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE, shoeNumber: Int) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        properties.put(PROPERTY_GESTURE_SHOE_NUMBER, shoeNumber)
        trackEvent(EVENT_GESTURE_TIMEOUT_FAILURE, properties, analytics)
    }

    /**
     * Four properties are sent. type has a default, so callers that keep it must name the other
     * three arguments.
     */
    fun gestureFailureScreen(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE, shoeNumber: Int, failureReason: String, timesGestureFailed: Int) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        properties.put(PROPERTY_GESTURE_SHOE_NUMBER, shoeNumber)
        properties.put(PROPERTY_GESTURE_FAILURE_REASON, failureReason)
        properties.put(PROPERTY_TIMES_GESTURE_FAILED, timesGestureFailed)
        trackEvent(EVENT_GESTURE_FAILURE_SCREEN, properties, analytics)
    }

    fun gestureTutorialRepeatSecondShoe(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_REPEAT_SECOND_SHOE, properties, analytics)
    }

    fun gestureIntroModal(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_INTRO_MODAL, properties, analytics)
    }

    fun gestureIntroModalSelectsTurnOn(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_INTRO_MODAL_TURN_ON, properties, analytics)
    }

    fun gestureIntroModalSelectsLearnMore(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_INTRO_MODAL_LEARN_MORE, properties, analytics)
    }

    fun gestureIntroModalDismiss(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_INTRO_MODAL_DISMISS, properties, analytics)
    }

    fun gestureEnabledToastShown(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_ENABLED_TOAST_SHOWN, properties, analytics)
    }

    fun gestureEnabledToastSelected(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_ENABLED_TOAST_SELECTED, properties, analytics)
    }

    fun gestureTutorialFlowComplete(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_TUTORIAL_COMPLETE, properties, analytics)
    }

    fun gestureTutorialDoneSelected(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_TUTORIAL_SELECTED_DONE, properties, analytics)
    }

    fun gestureTutorialSelectedFromGesturesScreen(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_TUTORIAL_SELECTED_FROM_GESTURES_SCREEN, properties, analytics)
    }

    /**
     * Same shape as gestureMoreTips: screenFrom follows a defaulted type and needs a named
     * argument when type is omitted.
     */
    fun gestureFailureToastShown(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE, screenFrom: String) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        properties.put(PROPERTY_GESTURE_SCREEN_FROM, screenFrom)
        trackEvent(EVENT_GESTURE_FAILURE_TOAST_SHOWN, properties, analytics)
    }

    /**
     * This uses screen_exited_from, not screen_from, so the exit screen is kept apart from the
     * other screen keys.
     */
    fun gestureTutorialExited(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE, screenExitedFrom: String) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        properties.put(PROPERTY_GESTURE_SCREEN_EXITED_FROM, screenExitedFrom)
        trackEvent(EVENT_GESTURE_TUTORIAL_EXITED, properties, analytics)
    }

    fun gestureSuccessToastShown(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE, screenFrom: String) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        properties.put(PROPERTY_GESTURE_SCREEN_FROM, screenFrom)
        trackEvent(EVENT_GESTURE_SUCCESS_TOAST_SHOWN, properties, analytics)
    }

    /**
     * toggleOn comes first and type last, so a single positional Boolean works and keeps the heel
     * tap default.
     */
    fun gestureToggleUpdated(toggleOn: Boolean, type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        properties.put(PROPERTY_GESTURES_TOGGLED_ON, toggleOn)
        trackEvent(EVENT_GESTURE_TOGGLE_UPDATED, properties, analytics)
    }

    fun gestureActionsSheetOne(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_ACTION_SHEET_ONE, properties, analytics)
    }

    fun gestureActionsSheetOneStart(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_ACTION_SHEET_ONE_START, properties, analytics)
    }

    fun gestureActionsSheetTwo(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_ACTION_SHEET_TWO, properties, analytics)
    }

    fun gestureActionsSheetTwoStart(type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_ACTION_SHEET_TWO_START, properties, analytics)
    }

    /**
     * Unlike the methods above, type has no default here or in the next method, so the caller must
     * always supply it.
     */
    fun gestureActionSheetBetaPresented(type: String) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_ACTION_SHEET_BETA_PRESENTED, properties, analytics)
    }

    fun gestureUserSelectsGotItFromActionSheetBeta(type: String) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        trackEvent(EVENT_GESTURE_USER_SELECTS_GOT_IT_FROM_ACTION_SHEET_BETA, properties, analytics)
    }

    fun gesturesPreferencesSelectedFromDorsaNo() { trackEvent(EVENT_GESTURES_PREFERENCES_SELECTED_FROM_MY_SHOES, analytics = analytics) }

    /**
     * Same two keys as gestureToggleUpdated, but this reports the state as it stands rather than a
     * change.
     */
    fun gesturesCurrentState(toggleOn: Boolean, type: String = PROPERTY_GESTURES_HEEL_TAP_UNLACE) {
        val properties = Properties()
        properties.put(PROPERTY_GESTURE_TYPE, type)
        properties.put(PROPERTY_GESTURES_TOGGLED_ON, toggleOn)
        trackEvent(EVENT_GESTURES_CURRENT_STATE, properties, analytics)
    }

    fun gesturesUserSelectsSubmitFeedback() { trackEvent(EVENT_GESTURES_USER_SELECTS_SUBMIT_FEEDBACK, analytics = analytics) }

    /**
     * Notification events (presented, dismissed, selected) and toast events (shown, selected) for
     * gesture firmware updates have separate names.
     */
    fun gestureFirmwareUpdateNotificationPresented() { trackEvent(EVENT_GESTURE_FIRMWARE_UPDATE_NOTIFICATION_PRESENTED, analytics = analytics) }

    fun gestureFirmwareUpdateNotificationDismissed() { trackEvent(EVENT_GESTURE_FIRMWARE_UPDATE_NOTIFICATION_DISMISSED, analytics = analytics) }

    fun gestureFirmwareUpdateNotificationSelected() { trackEvent(EVENT_GESTURE_FIRMWARE_UPDATE_NOTIFICATION_SELECTED, analytics = analytics) }

    fun gestureFirmwareUpdateToastShown() { trackEvent(EVENT_GESTURE_UPDATE_TOAST_SHOWN, analytics = analytics) }

    fun gestureFirmwareUpdateToastSelected() { trackEvent(EVENT_GESTURE_UPDATE_TOAST_SELECTED, analytics = analytics) }

    fun gesturesCriticalBatteryErrorPresented() { trackEvent(EVENT_GESTURES_CRITICAL_BATTERY_ERROR_PRESENTED, analytics = analytics) }

    fun gesturesErrorUserSelectsOk() { trackEvent(EVENT_GESTURES_ERROR_USER_SELECTS_OK, analytics = analytics) }

    fun gesturesErrorUserSelectsSettings() { trackEvent(EVENT_GESTURES_ERROR_USER_SELECTS_SETTINGS, analytics = analytics) }

    fun gesturesFailedToEnableErrorPresented() { trackEvent(EVENT_GESTURES_FAILED_TO_ENABLE_ERROR_PRESENTED, analytics = analytics) }

    fun gesturesFailedToDisableErrorPresented() { trackEvent(EVENT_GESTURES_FAILED_TO_DISABLE_ERROR_PRESENTED, analytics = analytics) }

    fun gesturesScreenPresented() { trackEvent(EVENT_GESTURES_SCREEN_PRESENTED, analytics = analytics) }

    /**
     * Sends "Multipair Dismiss Button Selected". The event text says dismiss, not back.
     */
    fun multipairOnBackPressed() { trackEvent(EVENT_MULTIPAIR_BACK_PRESSED, analytics = analytics) }

    fun multipairAddNewShoe() { trackEvent(EVENT_MULTIPAIR_ADD_SHOE, analytics = analytics) }

    fun multipairOnShoeCardSelected() { trackEvent(EVENT_MULTIPAIR_SHOE_CARD_SELECTED, analytics = analytics) }

    fun multipairFindYourFitFlowStarted() { trackEvent(EVENT_MULTIPAIR_FIND_YOUR_FIT_FLOW_STARTED, analytics = analytics) }

    /**
     * Reports the two max tightness values under the same keys that isUserScaleCompleted uses.
     */
    fun multipairFindYourFitFlowFinished(maxLeft: Int, maxRight: Int) {
        val properties = Properties()
        properties.put(PROPERTY_MAX_TIGHTNESS_LEFT, maxLeft)
        properties.put(PROPERTY_MAX_TIGHTNESS_RIGHT, maxRight)
        trackEvent(EVENT_MULTIPAIR_FIND_YOUR_FIT_FLOW_FINISHED, properties, analytics)
    }

    fun multipairPairingFlowStarted() { trackEvent(EVENT_MULTIPAIR_PAIRING_FLOW_STARTED, analytics = analytics) }

    fun multipairPairingFlowFinished() { trackEvent(EVENT_MULTIPAIR_PAIRING_FLOW_FINISHED, analytics = analytics) }

    fun multipairShoePreferenceBackSelected() { trackEvent(EVENT_BACK_SELECTED_SHOE_PREFERENCES, analytics = analytics) }

    fun multipairFirmwareVersionBackSelected() { trackEvent(EVENT_BACK_SELECTED_FIRMWARE_VERSION, analytics = analytics) }

    fun multipairModelInformationSelected() { trackEvent(EVENT_MODEL_INFORMATION_SELECTED, analytics = analytics) }

    fun multipairModelInformationBackSelected() { trackEvent(EVENT_BACK_SELECTED_MODEL_INFORMATION, analytics = analytics) }

    fun multipairFitSelected() { trackEvent(EVENT_FIT_SELECTED, analytics = analytics) }

    fun multipairFirmwareVersionSelected() { trackEvent(EVENT_FIRMWARE_VERSION_SELECTED, analytics = analytics) }

    fun multipairCalibrateFitCompleted() { trackEvent(EVENT_CALIBRATE_FIT_COMPLETED, analytics = analytics) }

    fun multipairEditNicknameSelected() { trackEvent(EVENT_EDIT_NICKNAME_SELECTED, analytics = analytics) }

    fun multipairRemoveShoeSelected() { trackEvent(EVENT_REMOVE_SHOES_SELECTED, analytics = analytics) }

    fun multipairModalConnected() { trackEvent(EVENT_CONNECTED_MODAL, analytics = analytics) }

    fun multipairConnectedCancel() { trackEvent(EVENT_CONNECTED_CANCEL, analytics = analytics) }

    fun multipairConnectedRemove() { trackEvent(EVENT_CONNECTED_REMOVE, analytics = analytics) }

    /**
     * The Boolean goes under data_opt_in_toggled_on. This is the only data opt-in event with a
     * property.
     */
    fun elviNorToggleSelected(toggleOn: Boolean) {
        val properties = Properties()
        properties.put(PROPERTY_DATA_OPT_IN_TOGGLE, toggleOn)
        trackEvent(EVENT_DATA_OPT_IN_TOGGLE, properties, analytics)
    }

    /**
     * Sends "Settings Share Data Page Viewed". The name differs from the other "Data Opt In"
     * events.
     */
    fun elviNorPageViewed() { trackEvent(EVENT_DATA_OPT_IN_PAGE_VIEWED, analytics = analytics) }

    fun elviNorCloseSelected() { trackEvent(EVENT_DATA_OPT_IN_CLOSE_SELECTED, analytics = analytics) }

    fun elviNorModalPresented() { trackEvent(EVENT_DATA_OPT_IN_MODAL_PRESENTED, analytics = analytics) }

    fun elviNorConfirmationPresented() { trackEvent(EVENT_DATA_OPT_IN_CONFIRMATION_PRESENTED, analytics = analytics) }

    fun elviNorDismissSelected() { trackEvent(EVENT_DATA_OPT_IN_DISMISS_SELECTED, analytics = analytics) }

    fun elviNorEnableDataSelected() { trackEvent(EVENT_DATA_OPT_IN_ENABLE_DATA_SELECTED, analytics = analytics) }

    fun elviNorDontShareSelected() { trackEvent(EVENT_DATA_OPT_IN_DONT_SHARE_SELECTED, analytics = analytics) }

    /**
     * The constant names read SECONDAY, but the strings they send read "Secondary".
     */
    fun elviNorSecondaryModalPresented() { trackEvent(EVENT_DATA_OPT_IN_SECONDAY_MODAL_PRESENTED, analytics = analytics) }

    fun elviNorSecondaryEnableDataSelected() { trackEvent(EVENT_DATA_OPT_IN_SECONDAY_ENABLE_DATA_SELECTED, analytics = analytics) }

    fun elviNorSecondaryCloseSelected() { trackEvent(EVENT_DATA_OPT_IN_SECONDARY_CLOSE_SELECTED, analytics = analytics) }

    fun elviNorConfirmationModalCloseSelected() { trackEvent(EVENT_DATA_OPT_IN_CONFIRMATION_MODAL_CLOSE_SELECTED, analytics = analytics) }

    /**
     * Sends "Auto Lace Edit Selected", although the constant is named FIT_EDITED.
     */
    fun zendeZoEditSelected() { trackEvent(EVENT_AUTO_LACE_FIT_EDITED, analytics = analytics) }

    fun zendeZoSetFpsErrorPresented() { trackEvent(EVENT_AUTO_LACE_SET_FPS_ERROR_PRESENTED, analytics = analytics) }

    fun zendeZoUnlacedToastShown() { trackEvent(EVENT_AUTO_LACE_FIT_UNLACED_TOAST_SHOWN, analytics = analytics) }

    fun zendeZoEnableErrorPresented() { trackEvent(EVENT_AUTO_LACE_ENABLE_ERROR_PRESENTED, analytics = analytics) }

    fun zendeZoDisableErrorPresented() { trackEvent(EVENT_AUTO_LACE_DISABLE_ERROR_PRESENTED, analytics = analytics) }

    fun zendeZoActionSheetPresented() { trackEvent(EVENT_ZENDEZO_ACTION_SHEET_PRESENTED, analytics = analytics) }

    fun zendeZoActionSheetUserSelectsOkay() { trackEvent(EVENT_ZENDEZO_ACTION_SHEET_USER_SELECTS_OKAY, analytics = analytics) }

    fun zendeZoFitSelectedToastShown() { trackEvent(EVENT_AUTO_LACE_FIT_SELECTED_TOAST_SHOWN, analytics = analytics) }

    /**
     * Shares auto_lace_toggle_on with the home view event, whose value is read from ZendeZoUtils
     * rather than passed in.
     */
    fun zendeZoToggleUpdated(zendeZoToggleOn: Boolean) {
        val properties = Properties()

        properties.put(PROPERTY_AUTO_LACE_TOGGLE, zendeZoToggleOn)
        trackEvent(EVENT_AUTO_LACE_TOGGLE_UPDATED, properties, analytics)
    }

    /**
     * Same key as zendeZoToggleUpdated. This one records the state when the screen opens, not a
     * change.
     */
    fun zendeZoScreenPresented(zendeZoToggleOn: Boolean) {
        val properties = Properties()
        properties.put(PROPERTY_AUTO_LACE_TOGGLE, zendeZoToggleOn)
        trackEvent(EVENT_AUTO_LACE_SCREEN_PRESENTED, properties, analytics)
    }

    /**
     * No mode name here. Only zendeZoFitSelected tags tightness with a custom or default type.
     */
    fun zendeZoSaveFitSelected(tightnessLeft: Int, tightnessRight: Int) {
        val properties = Properties()
        properties.put(PROPERTY_AUTO_LACE_TIGHTNESS_LEFT, tightnessLeft)
        properties.put(PROPERTY_AUTO_LACE_TIGHTNESS_RIGHT, tightnessRight)
        trackEvent(EVENT_AUTO_LACE_SAVE_FIT_SELECTED, properties, analytics)
    }

    /**
     * The mode name is ZendeZoType.value, "custom zendezo" or "default zendezo", and it goes
     * under mode_name.
     */
    fun zendeZoFitSelected(type: ZendeZoType, tightnessLeft: Int, tightnessRight: Int) {
        val properties = Properties()
        properties.put(PROPERTY_AUTO_LACE_MODE_NAME, type.value)
        properties.put(PROPERTY_AUTO_LACE_TIGHTNESS_LEFT, tightnessLeft)
        properties.put(PROPERTY_AUTO_LACE_TIGHTNESS_RIGHT, tightnessRight)
        trackEvent(EVENT_AUTO_LACE_FIT_SELECTED, properties, analytics)
    }

    fun softwareUpdateConnectionReEstablished(firmwareVersionLeft: String, firmwareVersionRight: String) {
        val properties = Properties()
        properties.put(PROPERTY_FIRMWARE_VERSION_LEFT, firmwareVersionLeft)
        properties.put(PROPERTY_FIRMWARE_VERSION_RIGHT, firmwareVersionRight)
        trackEvent(EVENT_SOFTWARE_UPDATE_CONNECTION_ESTABLISHED_AFTER_UPDATE, properties, analytics)
    }

    /**
     * When failureReasonCode is null, no failure_reason key is added. The event is still sent,
     * with an empty Properties.
     */
    fun softwareUpdateNetworkFailure(failureReasonCode: String? = null) {
        val properties = Properties()
        if (failureReasonCode != null)
            properties.put(PROPERTY_SOFTWARE_UPDATE_FAILURE_REASON, failureReasonCode)

        trackEvent(EVENT_SOFTWARE_UPDATE_NETWORK_CONNECTION_FAILURE, properties, analytics)
    }

    fun softwareUpdateRestart() { trackEvent(EVENT_SOFTWARE_UPDATE_RESTART, analytics = analytics) }

    fun softwareUpdateSuccess() { trackEvent(EVENT_SOFTWARE_UPDATE_SUCCESS, analytics = analytics) }

    fun softwareUpdateUserCancels() { trackEvent(EVENT_SOFTWARE_UPDATE_USER_CANCELS_UPDATE, analytics = analytics) }

    /**
     * Puts the reason under reason_firmware_failed and sends "Firmware Failure", which is separate
     * from the network failure event.
     */
    fun softwareUpdateFailedReason(reason: String) {
        val properties = Properties()
        properties.put(PROPERTY_SOFTWARE_UPDATE_FAILED_REASON, reason)
        trackEvent(EVENT_SOFTWARE_UPDATE_FAILURE, properties, analytics)
    }

    /**
     * Voice prompt and notification events carry no properties. Try-now and view-all from the
     * prompt are separate from the lacing notification's try-now.
     */
    fun googleVoiceInfoPrompt() { trackEvent(EVENT_GOOGLE_VOICE_INFO_PROMPT, analytics = analytics) }

    fun googleVoiceTryNow() { trackEvent(EVENT_GOOGLE_VOICE_TRY_NOW, analytics = analytics) }

    fun googleVoiceViewAll() { trackEvent(EVENT_GOOGLE_VOICE_VIEW_ALL, analytics = analytics) }

    fun googleVoiceLacingNotificationPresented() { trackEvent(EVENT_GOOGLE_VOICE_LACING_NOTIFICATION_PRESENTED, analytics = analytics) }

    fun googleVoiceLacingNotificationTryNow() { trackEvent(EVENT_GOOGLE_VOICE_LACING_NOTIFICATION_TRY_NOW, analytics = analytics) }

    fun googleVoiceLacingNotificationDismiss() { trackEvent(EVENT_GOOGLE_VOICE_LACING_NOTIFICATION_DISMISS, analytics = analytics) }

    /**
     * The four tool tip presented events and the got-it and next events are separate names, so
     * each step of the tip flow is counted on its own.
     */
    fun lightingToolTipPresented() { trackEvent(EVENT_LIGHTING_TOOL_TIP_PRESENTED, analytics = analytics) }

    fun lightingToolTipTwoPresented() { trackEvent(EVENT_LIGHTING_TOOL_TIP_TWO_PRESENTED, analytics = analytics) }

    fun lightingToolTipAlternateOnePresented() { trackEvent(EVENT_LIGHTING_TOOL_TIP_ALTERNATE_ONE_PRESENTED, analytics = analytics) }
    fun lightingToolTipAlternateTwoPresented() { trackEvent(EVENT_LIGHTING_TOOL_TIP_ALTERNATE_TWO_PRESENTED, analytics = analytics) }

    fun lightingToolTipGotItSelected() { trackEvent(EVENT_LIGHTING_TOOL_TIP_GOT_IT_SELECTED, analytics = analytics) }
    fun lightingToolTipNextSelected() { trackEvent(EVENT_LIGHTING_TOOL_TIP_NEXT_SELECTED, analytics = analytics) }

    /**
     * All three lighting screen methods send the same event. For example, this one sends
     * lighting_screen_name = "Single Color View", and the next sends "Duo Color View".
     */
    fun lightingSingleColorScreenViewed() {
        val properties = Properties()
        properties.put(PROPERTY_LIGHTING_SCREEN_NAME, PROPERTY_SINGLE_LIGHTING_VIEW)

        trackEvent(EVENT_LIGHTING_USER_NAVIGATION, properties, analytics)
    }

    fun lightingDuoColorScreenViewed() {
        val properties = Properties()
        properties.put(PROPERTY_LIGHTING_SCREEN_NAME, PROPERTY_DUO_LIGHTING_VIEW)

        trackEvent(EVENT_LIGHTING_USER_NAVIGATION, properties, analytics)
    }

    fun lightingEffectsScreenViewed() {
        val properties = Properties()
        properties.put(PROPERTY_LIGHTING_SCREEN_NAME, PROPERTY_EFFECTS_LIGHTING_VIEW)

        trackEvent(EVENT_LIGHTING_USER_NAVIGATION, properties, analytics)
    }

    /**
     * Lights on and off are separate bare events, with no state property.
     */
    fun lightingStateOnClicked() {
        trackEvent(EVENT_LIGHTING_ON_CLICKED, analytics = analytics)
    }

    fun lightingStateOffClicked() {
        trackEvent(EVENT_LIGHTING_OFF_CLICKED, analytics = analytics)
    }

    /**
     * The effect text is stored as given under effect_type. Nothing here maps it from an enum.
     */
    fun lightsEffectSelected(effect: String) {
        val properties = Properties()
        properties.put(PROPERTY_LIGHTS_EFFECT_SELECTED, effect)
        trackEvent(EVENT_LIGHTS_EFFECT_SELECTED, properties, analytics)
    }

    /**
     * The duration is a String here, while defaultLightingDuration and
     * lightingPaletteDurationAccessed put an Int under the same time_selected key.
     */
    fun lightsEffectDurationSelected(duration: String) {
        val properties = Properties()
        properties.put(PROPERTY_LIGHTS_EFFECT_DURATION_SELECTED, duration)
        trackEvent(EVENT_LIGHTS_EFFECT_DURATION_SELECTED, properties, analytics)
    }

    /**
     * The light pack carousel and tool tip events carry no properties. Tool tip one, tool tip two
     * and the alternate tool tip each have their own name.
     */
    fun dorriMexCarouselPresented() {
        trackEvent(EVENT_LIGHT_PACKS_CAROUSEL_PRESENTED, analytics = analytics)
    }

    fun dorriMexTooltipAlternatePresented() {
        trackEvent(EVENT_LIGHT_PACKS_TOOLTIP_ALTERNATE_PRESENTED, analytics = analytics)
    }

    fun dorriMexTooltipOnePresented() {
        trackEvent(EVENT_LIGHT_PACKS_TOOLTIP_ONE_PRESENTED, analytics = analytics)
    }

    fun dorriMexTooltipOneNextSelected() {
        trackEvent(EVENT_LIGHT_PACKS_TOOLTIP_ONE_NEXT_SELECTED, analytics = analytics)
    }

    fun dorriMexTooltipTwoPresented() {
        trackEvent(EVENT_LIGHT_PACKS_TOOLTIP_TWO_PRESENTED, analytics = analytics)
    }

    fun dorriMexTooltipTwoGotItSelected() {
        trackEvent(EVENT_LIGHT_PACKS_TOOLTIP_TWO_GOT_IT_SELECTED, analytics = analytics)
    }

    fun dorriMexActivatedActionSheetPresented() {
        trackEvent(EVENT_LIGHT_PACKS_ACTIVATION_ACTION_SHEET_PRESENTED, analytics = analytics)
    }

    /**
     * The pack name is the string resolved from titleRes through StringResources, not the enum's
     * own name. The reported value is whatever text that resource resolves to.
     */
    fun lightPackActivated(lightPackType: LightPack) {
        val properties = Properties()
        properties.put(PROPERTY_LIGHT_PACK_NAME, StringResources.getString(lightPackType.titleRes))
        trackEvent(EVENT_LIGHT_PACK_ACTIVATED, properties, analytics)
    }
    fun dorriMexActivatedActionSheetDismissButtonSelected() {
        trackEvent(EVENT_LIGHT_PACKS_ACTIVATION_ACTION_SHEET_DISMISS_BUTTON_SELECTED, analytics = analytics)
    }

    fun dorriMexActivatedActionSheetOkButtonSelected() {
        trackEvent(EVENT_LIGHT_PACKS_ACTIVATION_ACTION_SHEET_OK_BUTTON_SELECTED, analytics = analytics)
    }

    fun dorriMexUpdateFirmwareActionSheetDismissButtonSelected() {
        trackEvent(EVENT_LIGHT_PACKS_UPDATE_FIRMWARE_ACTION_SHEET_DISMISS_BUTTON_SELECTED, analytics = analytics)
    }

    fun dorriMexUpdateFirmwareActionSheetUpdateButtonSelected() {
        trackEvent(EVENT_LIGHT_PACKS_UPDATE_FIRMWARE_ACTION_SHEET_UPDATE_BUTTON_SELECTED, analytics = analytics)
    }

    fun dorriMexUpdateFirmwareToastNotificationsSelected() {
        trackEvent(EVENT_LIGHT_PACKS_UPDATE_FIRMWARE_TOAST_NOTIFICATIONS_SELECTED, analytics = analytics)
    }

    fun dorriMexUpdateFirmwareActionSheetPresented() {
        trackEvent(EVENT_LIGHT_PACKS_UPDATE_FIRMWARE_ACTION_SHEET_PRESENTED, analytics = analytics)
    }

    /**
     * Resolves the pack title the same way as lightPackActivated, so both events report the pack
     * under the same kind of value.
     */
    fun lightPackTurnedOff(lightPack: LightPack) {
        val properties = Properties()
        properties.put(PROPERTY_LIGHT_PACK_NAME, StringResources.getString(lightPack.titleRes))
        trackEvent(EVENT_LIGHT_PACK_TURNED_OFF, properties, analytics)
    }

    fun lightingFirmwareUpdateBottomSheetPresented() {
        trackEvent(EVENT_LIGHTS_FIRMWARE_UPDATE_NOTIFICATION_PRESENTED, analytics = analytics)
    }

    /**
     * The Int goes under time_selected with the "Default Lighting Duration" event. The next method
     * uses the same key with a different event.
     */
    fun defaultLightingDuration(durationSelected: Int) {
        val properties = Properties()
        properties.put(PROPERTY_TIME_SELECTED, durationSelected)
        trackEvent(EVENT_DEFAULT_LIGHTING_DURATION, properties, analytics)
    }
    fun lightingPaletteDurationAccessed(durationSelected: Int) {
        val properties = Properties()
        properties.put(PROPERTY_TIME_SELECTED, durationSelected)
        trackEvent(EVENT_LIGHTING_DURATION_ACCESSED, properties, analytics)
    }

    /**
     * Each battery notification kind has a sent event and a tapped event, and the lights-on
     * variants also have turn-off and dismissed events.
     */
    fun batteryNotificationLowBatterySent() {
        trackEvent(EVENT_BATTERY_NOTIFICATION_LOW_BATTERY_SENT, analytics = analytics)
    }
    fun batteryNotificationLowBatteryTapped() {
        trackEvent(EVENT_BATTERY_NOTIFICATION_LOW_BATTERY_CLICKED, analytics = analytics)
    }

    fun batteryNotificationCriticalBatterySent() {
        trackEvent(EVENT_BATTERY_NOTIFICATION_CRITICAL_BATTERY_SENT, analytics = analytics)
    }
    fun batteryNotificationCriticalBatteryTapped() {
        trackEvent(EVENT_BATTERY_NOTIFICATION_CRITICAL_BATTERY_CLICKED, analytics = analytics)
    }

    fun batteryNotificationFullyChargedSent() {
        trackEvent(EVENT_BATTERY_NOTIFICATION_FULLY_CHARGED_SENT, analytics = analytics)
    }

    fun batteryNotificationFullyChargedTapped() {
        trackEvent(EVENT_BATTERY_NOTIFICATION_FULLY_CHARGED_CLICKED, analytics = analytics)
    }

    fun batteryNotificationLowBatteryLightsOnSent() {
        trackEvent(EVENT_BATTERY_NOTIFICATION_LOW_BATTERY_LIGHTS_ON_SENT, analytics = analytics)
    }

    fun batteryNotificationLowBatteryLightsTurnOffTapped() {
        trackEvent(EVENT_BATTERY_NOTIFICATION_LOW_BATTERY_LIGHTS_ON_TURN_OFF_CLICKED, analytics = analytics)
    }
    fun batteryNotificationLowBatteryLightsOnDismissed() {
        trackEvent(EVENT_BATTERY_NOTIFICATION_LOW_BATTERY_LIGHTS_ON_DISMISSED, analytics = analytics)
    }
    fun batteryNotificationCriticalBatteryLightsOnSent() {
        trackEvent(EVENT_BATTERY_NOTIFICATION_CRITICAL_BATTERY_LIGHTS_ON_SENT, analytics = analytics)
    }

    fun batteryNotificationCriticalBatteryLightsTurnOffTapped() {
        trackEvent(EVENT_BATTERY_NOTIFICATION_CRITICAL_BATTERY_LIGHTS_ON_TURN_OFF_CLICKED, analytics = analytics)
    }

    fun batteryNotificationCriticalBatteryLightsOnDismissed() {
        trackEvent(EVENT_BATTERY_NOTIFICATION_CRITICAL_BATTERY_LIGHTS_ON_DISMISSED, analytics = analytics)
    }

    /**
     * The Boolean goes under battery_notification_toggle_on.
     */
    fun batteryReminderNotificationToggleUpdated(toggleOn: Boolean) {
        val properties = Properties()
        properties.put(PROPERTY_BATTERY_NOTIFICATION_TOGGLE_ON, toggleOn)
        trackEvent(EVENT_BATTERY_REMINDER_NOTIFICATION_TOGGLE_UPDATED, properties, analytics)
    }

    fun pulsingLightsFirmwareNotificationPresented() {
        trackEvent(EVENT_PULSING_LIGHTS_UPDATE_NOTIFICATION_PRESENTED, analytics = analytics)
    }

    /**
     * These two pass the non-EVENT_ prefixed constants, which still serve as event names.
     */
    fun pulsingLightsTurnedOn() {
        trackEvent(PULSING_LIGHTS_TURNED_ON, analytics = analytics)
    }

    fun pulsingLightsTurnedOff() {
        trackEvent(PULSING_LIGHTS_TURNED_OFF, analytics = analytics)
    }

    fun pulsingLightsToolTipPrompt() {
        trackEvent(EVENT_PULSING_LIGHT_TOOT_TIP_PROMPT, analytics = analytics)
    }

    fun pulsingLightsToolTipGotIt() {
        trackEvent(EVENT_PULSING_LIGHT_TOOT_TIP_GOT_IT, analytics = analytics)
    }

    /**
     * Critical battery and overheat errors for the lighting effects are separate bare events.
     */
    fun lightingEffectsBatteryLow() {
        trackEvent(EVENT_LIGHTING_EFFECTS_BATTERY_LOW, analytics = analytics)
    }
    fun lightingEffectsBatteryOverHeat() {
        trackEvent(EVENT_LIGHTING_EFFECTS_BATTERY_OVERHEAT, analytics = analytics)
    }

    /**
     * The color change events during a pulse are split by screen. The lacing screen has its own
     * name.
     */
    fun colorChangeDuringPulsing() {
        trackEvent(EVENT_COLOR_CHANGE_DURING_PULSING, analytics = analytics)
    }

    fun colorChangeLacingScreenDuringPulsing() {
        trackEvent(EVENT_COLOR_CHANGE_LACING_SCREEN_DURING_PULSING, analytics = analytics)
    }

    /**
     * The splash type string is stored under splash_screen_name with "Splash Screen Shown".
     */
    fun showSplashScreen(type: String) {
        val properties = Properties()
        properties.put(PROPERTY_SPLASH_SCREEN_NAME, type)
        trackEvent(EVENT_SPLASH_SCREEN_SHOWN, properties, analytics)
    }

    fun appIconScreenSelected() {
        trackEvent(EVENT_APP_ICON_SCREEN_SELECTED, analytics = analytics)
    }
    /**
     * Uses the icon's label, not its enum name, as icon_name.
     */
    fun appIconSelected(icon: AppIcon) {
        val properties = Properties()
        properties.put(PROPERTY_APP_ICON_NAME, icon.label)
        trackEvent(EVENT_APP_ICON_SELECTED, properties, analytics)
    }

    fun appIconBottomSheetPresented() {
        trackEvent(EVENT_APP_ICON_BOTTOM_SHEET_PRESENTED, analytics = analytics)
    }

    fun appIconBottomSheetSetSelected() {
        trackEvent(EVENT_APP_ICON_BOTTOM_SHEET_SELECT_SET, analytics = analytics)
    }

    fun appIconBottomSheetMaybeLater() {
        trackEvent(EVENT_APP_ICON_BOTTOM_SHEET_MAYBE_LATER, analytics = analytics)
    }

    fun allowNotificationsDialogPresented() {
        trackEvent(EVENT_ALLOW_NOTIFICATIONS_DIALOG_PRESENTED, analytics = analytics)
    }

    fun allowNotificationsSettingsSelected() {
        trackEvent(EVENT_ALLOW_NOTIFICATIONS_SETTINGS_SELECTED, analytics = analytics)
    }

    fun allowNotificationsDismissSelected() {
        trackEvent(EVENT_ALLOW_NOTIFICATIONS_DISMISS_SELECTED, analytics = analytics)
    }

    fun settingsVoiceScreenViewed() {
        trackEvent(EVENT_SETTINGS_VOICE_SCREEN_VIEWED, analytics = analytics)
    }

    fun settingsPartnersPageViewed() {
        trackEvent(EVENT_SETTINGS_PARTNERS_PAGE_VIEWED, analytics = analytics)
    }

    /**
     * Only the two listed package names produce an event, one each. Any other package name,
     * including an empty one, matches no branch and sends nothing.
     */
    fun settingsPartnersAppSelected(packageName: String) {

        when (packageName) {
            "com.jalsalix.ntc" -> trackEvent(EVENT_SETTINGS_PARTNERS_NTC_SELECTED, analytics = analytics)
            "com.jalsalix.plusgps" -> trackEvent(EVENT_SETTINGS_PARTNERS_NRC_SELECTED, analytics = analytics)
        }

    }

    fun settingsDeleteAccountPageViewed() {
        trackEvent(EVENT_DELETE_ACCOUNT_PAGE_VIEWED, analytics = analytics)
    }

    fun settingsDeleteAccountSelected() {
        trackEvent(EVENT_DELETE_ACCOUNT_SELECTED, analytics = analytics)
    }

    fun settingsDeleteAccountServiceErrorPresented() {
        trackEvent(EVENT_DELETE_ACCOUNT_SERVICE_ERROR, analytics = analytics)
    }

    /**
     * Reuses the home view battery keys, so battery levels from this event and the home view share
     * key names.
     */
    fun batteryAccessed(leftBattery: Int, rightBattery: Int) {
        val properties = Properties()
        properties.put(PROPERTY_BATTERY_LEVEL_LEFT, leftBattery)
        properties.put(PROPERTY_BATTERY_LEVEL_RIGHT, rightBattery)
        trackEvent(EVENT_BATTERY_ACCESSED, properties, analytics)
    }

    /**
     * The value strings are what zendeZoFitSelected sends under mode_name. Renaming an enum entry
     * does not change what is reported, but editing its value does.
     */
    enum class ZendeZoType(val value: String) {
        CUSTOM("custom zendezo"),
        DEFAULT("default zendezo")
    }


}
