/*
 * Implements AppSettings on one private SharedPreferences file, opened lazily on first use and
 * shared by every accessor. Flags and counters each map to a key and fall back to fixed defaults
 * when absent. The user, colors, manifest, shoe list and firmware record are stored as Gson JSON
 * strings and parsed again on every read, with a fallback where the return type is non-null.
 * Writes use the androidx edit extension, which applies in the background unless commit = true is
 * passed, as only saveFirmwareLftProgressErrorTime does.
 */
package adapt.settings

import adapt.setup.FirmwareUpgradeRecord
import adapt.setup.LightEffect
import adapt.setup.PairData
import app.device.firmware.ShoeType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import com.jalsalix.adapt.network.assets.model.Manifest
import com.jalsalix.adapt.presenter.profile.AdaptUser
import com.jalsalix.adapt.ui.settings.AppIcon
import app.logging.Logger3 as Logger
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import core.AppContext
import java.io.IOException

object SharedPrefsAppSettings : AppSettings {
    /**
     * Returns this object typed as itself, so callers can reach members outside the interface,
     * such as setBatteryRemindersEnabled.
     */
    val instance: SharedPrefsAppSettings
        get() = this

    /**
     * These strings are the keys in the stored file. Renaming one leaves the value saved under the
     * old key unread.
     */
    private const val SHOE_COLOR = "PREF_SHOE_COLOR"
    private const val DEFAULT_EFFECT = "PREF_DEFAULT_EFFECT"
    /**
     * LoadCachedUserTask reads this same literal directly, so the two must change together.
     */
    private const val BIGFOOT_USER = "PREF_BIGFOOT_USER"
    private const val HAS_SEEN_JORDAN_APP_ICON = "PREF_HAS_SEEN_JORDAN_APP_ICON"
    private const val SHOULD_SHOW_JORDAN_APP_ICON_BADGE = "PREF_SHOULD_SHOW_JORDAN_APP_ICON_BADGE"
    private const val SHOE_DATA_LIST = "PREF_SHOE_DATA_LIST"
    private const val APP_ICON_SELECTION = "PREF_APP_ICON_SELECTION"
    private const val APP_VERSION = "PREF_APP_VERSION"
    private const val LEFT_SHOE_TYPE = "PREF_LEFT_SHOE_TYPE"
    private const val RIGHT_SHOE_TYPE = "PREF_RIGHT_SHOE_TYPE"
    /**
     * Must equal a ShoeType constant name, because getShoeType passes it straight to valueOf.
     */
    private const val DEFAULT_SHOE_TYPE = "ADAPT_BB"
    private const val MODES_SAVED = "PARAM_MODES_SAVED"
    private const val LFT_PROGRESS = "PARAM_LFT_PROGRESS"
    private const val FIRMWARE_UPDATE_RETRY_AFTER_FAILURE = "PREF_FIRMWARE_UPDATE_RETRY_AFTER_FAILURE"
    private const val CAN_SHOW_BATTERY_NOTIFICATION_CRITICAL = "PREF_CAN_SHOW_BATTERY_NOTIFICATION_CRITICAL"
    private const val CAN_SHOW_BATTERY_NOTIFICATION_LOW = "PREF_CAN_SHOW_BATTERY_NOTIFICATION_LOW"
    private const val CAN_SHOW_BATTERY_NOTIFICATION_CHARGED = "PREF_CAN_SHOW_BATTERY_NOTIFICATION_CHARGED"
    private const val GOOGLE_VOICE_PROMPT = "PREF_GOOGLE_VOICE_PROMPT"
    private const val GOOGLE_VOICE_LACING_NOTIFICATION_COUNT = "PREF_GOOGLE_VOICE_LACING_NOTIFICATION_COUNT"
    private const val GOOGLE_VOICE_LACING_NOTIFICATION = "PREF_GOOGLE_VOICE_LACING_NOTIFICATION"
    private const val IS_BATTERY_REMINDERS_ENABLED = "PREF_IS_BATTERY_REMINDERS_ENABLED"
    private const val FW_UPGRADE_RECORD = "PREF_FW_UPGRADE_RECORD"
    private const val ANIMATION_ERROR_ALREADY_DISPLAYED = "PREF_ANIMATION_ERROR_ALREADY_DISPLAYED"
    private const val IS_DATA_OPT_IN_ENABLED = "PREF_IS_DATA_OPT_IN_ENABLED"
    private const val IS_DATA_OPT_IN_STATE = "PREF_IS_DATA_OPT_IN_STATE"
    private const val IS_DATA_OPT_IN_SESSIONS = "PARAM_IS_DATA_OPT_IN_SESSIONS"
    private const val IS_MULTI_PAIR = "PREF_IS_MULTI_PAIR"
    private const val HAS_SEEN_SPLASH_SCREEN = "PREF_HAS_SEEN_SPLASH_SCREEN"
    private const val HAS_SEEN_GESTURES_INTRO = "PREF_HAS_SEEN_GESTURES_INTRO"
    private const val HAS_SEEN_LIGHT_PACKS_FIRMWARE_UPDATE_BOTTOM_SHEET = "PREF_HAS_SEEN_LIGHT_PACKS_FIRMWARE_UPDATE_BOTTOM_SHEET"
    private const val HAS_SEEN_LIGHT_PACKS_TUTORIAL1 = "PREF_HAS_SEEN_LIGHT_PACKS_TUTORIAL1"
    private const val HAS_SEEN_LIGHT_PACKS_TUTORIAL2 = "PREF_HAS_SEEN_LIGHT_PACKS_TUTORIAL2"
    private const val HAS_SEEN_LIGHT_PACKS_ACTIVATED_BOTTOM_SHEET = "PREF_HAS_SEEN_LIGHT_PACKS_ACTIVATED_BOTTOM_SHEET"
    private const val HAS_SEEN_VOICE_SETTINGS_PROMPT = "PREF_HAS_SEEN_VOICE_SETTINGS_PROMPT"
    private const val LAST_KNOWN_PULSING_DURATION = "last_known_pulsing_duration"
    private const val LAST_NON_OFF_SHOE_COLOR = "PREF_LAST_NON_OFF_SHOE_COLOR"
    private const val CACHED_MANIFEST = "pref_last_cached_manifest"
    private const val FIRMWARE_LFT_PROGRESS_ERROR_TIME = "PREF_FIRMWARE_LFT_PROGRESS_ERROR_TIME"
    private const val CONNECT_ATTEMPT_AFTER_FW_UPGRADE = "PREF_CONNECT_ATTEMPT_AFTER_FW_UPGRADE"
    private const val USER_LOGGED_IN = "PREF_USER_LOGGED_IN"
    override fun hasSeenJordanAppIcon(): Boolean {
        return getSharedPreferences().getBoolean(HAS_SEEN_JORDAN_APP_ICON, false)
    }

    /**
     * Only writes true. Nothing in this object clears the flag again.
     */
    override fun markJordanAppIconSeen() = getSharedPreferences().edit {
        putBoolean(HAS_SEEN_JORDAN_APP_ICON, true)
    }

    override fun setElviNorEnabled(value: Boolean) =
        getSharedPreferences().edit {
            putBoolean(IS_DATA_OPT_IN_ENABLED, value)
        }

    override fun isElviNorEnabled(): Boolean {
        return getSharedPreferences().getBoolean(IS_DATA_OPT_IN_ENABLED, false)
    }

    override fun setElviNorState(state: Int) = getSharedPreferences().edit {
        putInt(IS_DATA_OPT_IN_STATE, state)
    }

    override fun getElviNorState(): Int {
        return getSharedPreferences().getInt(IS_DATA_OPT_IN_STATE, AppSettings.DEFAULT_INT)
    }

    override fun setElviNorSessions(sessions: Int) =
        getSharedPreferences().edit {
            putInt(IS_DATA_OPT_IN_SESSIONS, sessions)
        }

    override fun getElviNorSessions(): Int {
        return getSharedPreferences().getInt(IS_DATA_OPT_IN_SESSIONS, AppSettings.DEFAULT_INT)
    }


    /**
     * This object never writes IS_MULTI_PAIR, so the read stays false until that key exists in the
     * file.
     */
    override fun isMultiPair(): Boolean {
        return getSharedPreferences().getBoolean(IS_MULTI_PAIR, false)
    }

    override fun setLftProgress(progress: Int) =
            getSharedPreferences().edit {
                putInt(LFT_PROGRESS, progress)
            }

    override fun getLftProgress(): Int {
        return getSharedPreferences().getInt(LFT_PROGRESS, AppSettings.DEFAULT_INT)
    }

    override fun markSplashScreenSeen() =
        getSharedPreferences().edit {
            putBoolean(HAS_SEEN_SPLASH_SCREEN, true)
        }

    override fun hasSeenSplashScreen(): Boolean {
        return getSharedPreferences().getBoolean(HAS_SEEN_SPLASH_SCREEN, false)
    }

    /**
     * Returns null in two cases: nothing is cached, or the parsed user has no nuid. Malformed JSON
     * makes Gson throw instead.
     */
    override fun getBigfootUser(): AdaptUser? {
        val prefs = getSharedPreferences()
        val gson = Gson()
        val cachedUserString = prefs.getString(BIGFOOT_USER, null)
        return cachedUserString?.let {
            val adaptUser: AdaptUser? = gson.fromJson(cachedUserString, AdaptUser::class.java)
            return@let if (adaptUser?.nuid == null) null else adaptUser
        }
    }

    override fun getGoogleVoicePrompt(): Int {
        // The literal 0 matches AppSettings.DEFAULT_INT, the default the other integer reads use.
        return getSharedPreferences().getInt(GOOGLE_VOICE_PROMPT, 0)
    }

    override fun setGoogleVoicePrompt(value: Int) = getSharedPreferences().edit {
        putInt(GOOGLE_VOICE_PROMPT, value)
    }

    /**
     * A lace-to link comes from a voice assistant, so the voice prompt is no longer needed: a
     * negative count stops the unlace taps from counting towards it.
     */
    fun onLaceToDeepLink() = setGoogleVoicePrompt(-1)

    override fun getGoogleVoiceLacingNotificationCount(): Int {
        return getSharedPreferences().getInt(GOOGLE_VOICE_LACING_NOTIFICATION_COUNT, 0)
    }

    override fun setGoogleVoiceLacingNotificationCount(count: Int) = getSharedPreferences().edit {
        putInt(GOOGLE_VOICE_LACING_NOTIFICATION_COUNT, count)
    }

    override fun isGoogleVoiceLacingNotification(): Boolean {
        return getSharedPreferences().getBoolean(GOOGLE_VOICE_LACING_NOTIFICATION, false)
    }

    override fun markGoogleVoiceLacingNotificationSeen() {
        getSharedPreferences().edit {
            putBoolean(GOOGLE_VOICE_LACING_NOTIFICATION, true)
        }
    }

    override fun setBatteryNotificationCritical(value: Boolean) {
        getSharedPreferences().edit {
            putBoolean(CAN_SHOW_BATTERY_NOTIFICATION_CRITICAL, value)
        }
    }

    override fun setBatteryNotificationLow(value: Boolean) {
        getSharedPreferences().edit {
            putBoolean(CAN_SHOW_BATTERY_NOTIFICATION_LOW, value)
        }
    }

    override fun setBatteryNotificationCharged(value: Boolean) {
        getSharedPreferences().edit {
            putBoolean(CAN_SHOW_BATTERY_NOTIFICATION_CHARGED, value)
        }
    }

    override fun isAnimationErrorAlreadyDisplayed(): Boolean {
        return getSharedPreferences().getBoolean(ANIMATION_ERROR_ALREADY_DISPLAYED, false)
    }

    fun setAnimationErrorAlreadyDisplayed(value: Boolean) {
        getSharedPreferences().edit {
            putBoolean(ANIMATION_ERROR_ALREADY_DISPLAYED, value)
        }
    }

    fun setBatteryRemindersEnabled(value: Boolean) {
        getSharedPreferences().edit {
            putBoolean(IS_BATTERY_REMINDERS_ENABLED, value)
        }
    }

    /**
     * Gson turns a null manifest into the text "null". The key is then present, so loadManifest
     * parses that to null instead of using the bundled default.
     */
    override fun saveManifest(manifest: Manifest?) {
        val prefs = getSharedPreferences()
        prefs.edit {
            val gson = Gson()
            putString(
                    CACHED_MANIFEST,
                    gson.toJson(manifest)
            )
        }
    }

    /**
     * Writes the same name under both the left and right keys, in two separate edits. A null type
     * removes both keys, because putString with null acts as a remove, so getShoeType then falls
     * back to DEFAULT_SHOE_TYPE.
     */
    override fun setShoeType(shoeType: ShoeType?) {
        getSharedPreferences().edit {
            putString(LEFT_SHOE_TYPE, shoeType?.name)
        }
        getSharedPreferences().edit {
            putString(RIGHT_SHOE_TYPE, shoeType?.name)
        }
    }

    override fun setModesSaved(value: Boolean) {
        getSharedPreferences().edit {
            putBoolean(MODES_SAVED, value)
        }
    }

    override fun getFirmwareLftProgressErrorTime(): Long {
        return getSharedPreferences().getLong(FIRMWARE_LFT_PROGRESS_ERROR_TIME, 0)
    }

    override fun saveFirmwareLftProgressErrorTime(time: Long) {
        // commit = true writes to disk before returning, unlike the other setters, which queue the
        // write.
        getSharedPreferences().edit(commit = true) {
            putLong(FIRMWARE_LFT_PROGRESS_ERROR_TIME, time)
        }
    }

    override fun isFirmwareUpdateRetryAfterFailure(): Boolean {
        return getSharedPreferences().getBoolean(FIRMWARE_UPDATE_RETRY_AFTER_FAILURE, false)
    }

    override fun setFirmwareUpdateRetryAfterFailure(value: Boolean) {
        getSharedPreferences().edit {
            putBoolean(FIRMWARE_UPDATE_RETRY_AFTER_FAILURE, value)
        }
    }

    override fun saveLastKnownPulsingDuration(duration: Int) {
        getSharedPreferences().edit {
            putInt(LAST_KNOWN_PULSING_DURATION, duration)
        }
    }

    /** The pulsing duration in minutes, as the lighting screens name it. */
    var durationMinutes: Int
        get() = getLastKnownPulsingDuration()
        set(value) = saveLastKnownPulsingDuration(value)

    override fun getLastKnownPulsingDuration(): Int {
        // Returns -50 when nothing was ever saved, so callers can tell a stored duration from the
        // absent case.
        return getSharedPreferences()
                .getInt(LAST_KNOWN_PULSING_DURATION, -50)
    }

    override fun saveFirmwareUpgradeRecord(record: FirmwareUpgradeRecord?) {
        getSharedPreferences().edit {
            putString(FW_UPGRADE_RECORD, Gson().toJson(record))
        }
    }

    override fun getFwUpgradeRecord(): FirmwareUpgradeRecord? {
        // Gson returns null for a null string, so a record that was never saved reads as null, as
        // does a saved null.
        return Gson().fromJson(getSharedPreferences().getString(FW_UPGRADE_RECORD, null), FirmwareUpgradeRecord::class.java)
    }

    override fun areModesSaved(): Boolean {
        return getSharedPreferences().getBoolean(MODES_SAVED, false)
    }

    /**
     * The left key wins. The right value, or DEFAULT_SHOE_TYPE, is used only when left is absent.
     * For example: left absent and right "X" gives X; both absent gives ADAPT_BB. A stored name
     * that is not a ShoeType constant makes valueOf throw.
     */
    override fun getShoeType(): ShoeType {
        val shoeType = getSharedPreferences().getString(RIGHT_SHOE_TYPE, DEFAULT_SHOE_TYPE)
        return ShoeType.valueOf(getSharedPreferences().getString(LEFT_SHOE_TYPE, shoeType ?: DEFAULT_SHOE_TYPE) ?: DEFAULT_SHOE_TYPE)
    }

    override fun setShouldShowJordanAppIconBadge(value: Boolean) {
        getSharedPreferences().edit {
            putBoolean(SHOULD_SHOW_JORDAN_APP_ICON_BADGE, value)
        }
    }

    override fun shouldShowJordanAppIconBadge(): Boolean {
        // Defaults to true, unlike the other flags here, so the badge shows until something stores
        // false.
        return getSharedPreferences().getBoolean(SHOULD_SHOW_JORDAN_APP_ICON_BADGE, true)
    }

    override fun setAppIconSelection(icon: AppIcon) = getSharedPreferences().edit {
        putString(APP_ICON_SELECTION, icon.name)
    }

    override fun getAppIconSelection(): AppIcon {
        // A stored name with no matching AppIcon constant makes valueOf throw
        // IllegalArgumentException.
        return AppIcon.valueOf(getSharedPreferences().getString(APP_ICON_SELECTION, "Adapt") ?: "Adapt")
    }

    /**
     * Stores a fixed string written in the code, not one read from the installed package.
     */
    override fun saveAppVersion() {
        val prefs = getSharedPreferences()
        prefs.edit {
            putString(
                    APP_VERSION,
                    "1.29.2"
            )
        }
    }

    override fun saveShoeColor(color: AdaptShoeColor) {
        val prefs = getSharedPreferences()
        prefs.edit {
            val gson = Gson()
            putString(
                    SHOE_COLOR,
                    gson.toJson(color)
            )
        }
    }

    /**
     * A null list is stored as the text "null", which getShoeDataList parses back to null.
     */
    override fun saveShoeDataList(list: ArrayList<PairData>?) {
        val prefs = getSharedPreferences()
        prefs.edit {
            val gson = Gson()
            putString(
                    SHOE_DATA_LIST,
                    gson.toJson(list)
            )
        }
    }

    /**
     * Saving null stores "null", which the getter parses to null, so it falls back to the default
     * preset.
     */
    override fun saveLastNonOffShoeColor(color: AdaptShoeColor?) {
        val prefs = getSharedPreferences()
        prefs.edit {
            val gson = Gson()
            putString(LAST_NON_OFF_SHOE_COLOR, gson.toJson(color))
        }
    }

    override fun getLastNonOffShoeColor(): AdaptShoeColor {
        val prefs = getSharedPreferences()
        val gson = Gson()
        val cachedColor = prefs.getString(LAST_NON_OFF_SHOE_COLOR, null)
        // Null both when the key is absent and when "null" was stored; either way the default
        // below applies.
        val retval = gson.fromJson<AdaptShoeColor>(cachedColor, AdaptShoeColor::class.java)
        if (retval != null) {
            return retval
        }

        // The default uses the same preset for both constructor arguments.
        val defaultColor = com.jalsalix.adapt.adk.AdaptMarshaller.AdaptPreset.HERO_BLUE
        return AdaptShoeColor(defaultColor, defaultColor)
    }

    override fun getShoeColor(): AdaptShoeColor {
        val prefs = getSharedPreferences()
        val gson = Gson()
        val cachedColor = prefs.getString(SHOE_COLOR, null)
        val retval = gson.fromJson<AdaptShoeColor>(cachedColor, AdaptShoeColor::class.java)
        if (retval != null) {
            return retval
        }
        //default if not set yet
        val defaultColor = com.jalsalix.adapt.adk.AdaptMarshaller.AdaptPreset.HERO_BLUE
        return AdaptShoeColor(defaultColor, defaultColor)
    }

    override fun getShoeDataList(): ArrayList<PairData>? {
        val prefs = getSharedPreferences()
        val gson = Gson()
        val cachedShoeDataList = prefs.getString(SHOE_DATA_LIST, null)
        // The TypeToken carries the generic element type, so Gson builds PairData objects instead
        // of generic maps.
        return gson.fromJson<ArrayList<PairData>>(cachedShoeDataList, object : TypeToken<ArrayList<PairData>>() {}.type)
    }

    /**
     * The cached manifest takes priority. The bundled asset is the fallback, and if neither can be
     * had, Gson returns null.
     */
    override fun loadManifest(): Manifest {
        val prefs = getSharedPreferences()
        val context = AppContext.getContext()
        val gson = Gson()
        var defaultJson: String? = null

        try {
            // The asset is read on every call, even when a cached manifest exists, because its
            // text is needed as the getString default.
            val inputStream = context.assets.open("default_manifest.json")
            defaultJson = inputStream.bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            // A failed asset read is logged and swallowed, leaving defaultJson null.
            Logger.instance.logBreadcrumb("Unable to fetch the default manifest")
        }

        // When nothing is cached and the asset failed, cachedJson is null and fromJson returns
        // null.
        val cachedJson = prefs.getString(CACHED_MANIFEST, defaultJson)

        return gson.fromJson<Manifest>(cachedJson, Manifest::class.java)
    }

    override fun markDorriMexTutorial1Seen() = getSharedPreferences().edit {
        putBoolean(HAS_SEEN_LIGHT_PACKS_TUTORIAL1, true)
    }

    override fun hasSeenDorriMexTutorial1(): Boolean {
        return getSharedPreferences().getBoolean(HAS_SEEN_LIGHT_PACKS_TUTORIAL1, false)
    }

    override fun markDorriMexTutorial2Seen() = getSharedPreferences().edit {
        putBoolean(HAS_SEEN_LIGHT_PACKS_TUTORIAL2, true)
    }
    override fun markDorriMexFirmwareUpdateSheetSeen() = getSharedPreferences().edit {
        putBoolean(HAS_SEEN_LIGHT_PACKS_FIRMWARE_UPDATE_BOTTOM_SHEET, true)
    }
    override fun hasSeenDorriMexFirmwareUpdateSheet(): Boolean {
        return getSharedPreferences().getBoolean(HAS_SEEN_LIGHT_PACKS_FIRMWARE_UPDATE_BOTTOM_SHEET, false)
    }
    override fun markDorriMexActivatedSheetSeen() = getSharedPreferences().edit {
        putBoolean(HAS_SEEN_LIGHT_PACKS_ACTIVATED_BOTTOM_SHEET, true)
    }
    override fun hasSeenDorriMexActivatedSheet(): Boolean {
        return getSharedPreferences().getBoolean(HAS_SEEN_LIGHT_PACKS_ACTIVATED_BOTTOM_SHEET, false)
    }

    override fun hasSeenDorriMexTutorial2(): Boolean {
        return getSharedPreferences().getBoolean(HAS_SEEN_LIGHT_PACKS_TUTORIAL2, false)
    }
    override fun markGesturesIntroSeen() = getSharedPreferences().edit {
        putBoolean(HAS_SEEN_GESTURES_INTRO, true)
    }
    override fun hasSeenGesturesIntro(): Boolean {
        return getSharedPreferences().getBoolean(HAS_SEEN_GESTURES_INTRO, false)
    }
    override fun markVoiceSettingsPromptSeen() = getSharedPreferences().edit {
        putBoolean(HAS_SEEN_VOICE_SETTINGS_PROMPT, true)
    }
    override fun hasSeenVoiceSettingsPrompt(): Boolean {
        return getSharedPreferences().getBoolean(HAS_SEEN_VOICE_SETTINGS_PROMPT, false)
    }
    fun getDefaultEffect(): LightEffect {
        // When nothing was saved, the PulsingEffect label is the default, so that effect is
        // returned.
        val effectName = getSharedPreferences().getString(DEFAULT_EFFECT, LightEffect.PulsingEffect.label())
        // Matches by label across every LightEffect. A stored label with no match gives NoEffect
        // rather than throwing.
        return LightEffect.values.value.firstOrNull { it.label() == effectName } ?: LightEffect.NoEffect
    }

    override fun setDefaultEffect(effectType: LightEffect) {
        getSharedPreferences().edit {
            putString(DEFAULT_EFFECT, effectType.label())
        }
    }

    /**
     * Opened on first access, which needs the application from AppContext. Kotlin's lazy is
     * synchronized by default, so concurrent first calls share one instance.
     */
    private val sharedPreferencesLazy: Lazy<SharedPreferences> = lazy {
        AppContext.applicationLazy.value.getSharedPreferences("adapt_preferences", Context.MODE_PRIVATE)
    }

    /**
     * Same instance as preferences(). LoadCachedUserTask uses this public form to reach the file
     * directly.
     */
    fun getSharedPreferences(): SharedPreferences = sharedPreferencesLazy.value

    override fun preferences(): SharedPreferences = sharedPreferencesLazy.value

    override fun setConnectAttemptAfterFwUpgrade(value: Boolean) {
        getSharedPreferences().edit {
            putBoolean(CONNECT_ATTEMPT_AFTER_FW_UPGRADE, value)
        }
    }

    override fun isConnectAttemptAfterFwUpgrade(): Boolean {
        return getSharedPreferences().getBoolean(CONNECT_ATTEMPT_AFTER_FW_UPGRADE, false)
    }

    /**
     * Only written here. Nothing in this object reads USER_LOGGED_IN back.
     */
    override fun setUserLoggedIn(value: Boolean) {
        getSharedPreferences().edit {
            putBoolean(USER_LOGGED_IN, value)
        }
    }
}
