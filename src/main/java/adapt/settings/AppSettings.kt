/*
 * Declares the contract for the app's persisted flags, counters and cached objects, and gives
 * callers its single implementation. Most accessors come in get/set or has/mark pairs. In the
 * shown implementation, most pairs share one stored key, so a reader returns what its writer last
 * stored. hasActivatedLightPack and applyTheme have default bodies, so implementers need not store
 * or do anything extra for them. The companion's instance and get() both return the
 * SharedPrefsAppSettings object, so every caller works on the same store.
 */
package adapt.settings

import adapt.setup.FirmwareUpgradeRecord
import adapt.setup.LightEffect
import adapt.setup.PairData
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import app.device.firmware.ShoeType
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import com.jalsalix.adapt.network.assets.model.Manifest
import com.jalsalix.adapt.presenter.profile.AdaptUser
import com.jalsalix.adapt.ui.settings.AppIcon

interface AppSettings {

    fun isElviNorEnabled(): Boolean
    fun setElviNorEnabled(value: Boolean)
    fun getElviNorSessions(): Int
    fun setElviNorSessions(sessions: Int)
    /**
     * No setter is declared here, so through this interface the multi-pair flag can only be read.
     */
    fun isMultiPair(): Boolean
    fun getElviNorState(): Int
    fun setElviNorState(state: Int)

    fun getLftProgress(): Int
    fun setLftProgress(progress: Int)

    fun getBigfootUser(): AdaptUser?
    fun getFirmwareLftProgressErrorTime(): Long
    fun saveFirmwareLftProgressErrorTime(time: Long)
    fun setAppIconSelection(icon: AppIcon)
    fun getAppIconSelection(): AppIcon
    fun getGoogleVoicePrompt(): Int
    fun setGoogleVoicePrompt(value: Int)
    fun getGoogleVoiceLacingNotificationCount(): Int
    fun setGoogleVoiceLacingNotificationCount(count: Int)
    fun isGoogleVoiceLacingNotification(): Boolean
    fun markGoogleVoiceLacingNotificationSeen()

    fun saveManifest(manifest: Manifest?)

    /**
     * The return type is non-null. The shown implementation falls back to a manifest bundled with
     * the app when none was saved.
     */
    fun loadManifest(): Manifest

    /**
     * Non-null: when no color was saved, the implementation builds a default with the same preset
     * on both sides.
     */
    fun getShoeColor(): AdaptShoeColor

    fun saveShoeColor(color: AdaptShoeColor)

    fun getLastNonOffShoeColor(): AdaptShoeColor

    fun saveLastNonOffShoeColor(color: AdaptShoeColor?)

    fun getLastKnownPulsingDuration(): Int

    fun saveLastKnownPulsingDuration(duration: Int)

    /**
     * Nullable: when nothing was saved, or null was saved, this yields null rather than an empty
     * list.
     */
    fun getShoeDataList(): ArrayList<PairData>?

    fun saveShoeDataList(list: ArrayList<PairData>?)

    fun markJordanAppIconSeen()
    fun hasSeenJordanAppIcon(): Boolean

    /**
     * Non-null even though setShoeType accepts null. After a null write, the implementation falls
     * back to a default type name.
     */
    fun getShoeType(): ShoeType
    fun isFirmwareUpdateRetryAfterFailure(): Boolean
    fun setFirmwareUpdateRetryAfterFailure(value: Boolean)
    fun setShoeType(shoeType: ShoeType?)
    fun setModesSaved(value: Boolean)
    fun areModesSaved(): Boolean

    fun hasSeenGesturesIntro(): Boolean
    fun markGesturesIntroSeen()

    fun hasSeenDorriMexFirmwareUpdateSheet(): Boolean
    fun markDorriMexFirmwareUpdateSheetSeen()

    fun hasSeenDorriMexTutorial1(): Boolean
    fun markDorriMexTutorial1Seen()

    fun hasSeenDorriMexTutorial2(): Boolean
    fun markDorriMexTutorial2Seen()

    fun hasSeenDorriMexActivatedSheet(): Boolean
    /** A light pack counts as activated once its activated sheet was shown. */
    fun hasActivatedLightPack(): Boolean = hasSeenDorriMexActivatedSheet()
    fun markDorriMexActivatedSheetSeen()

    fun hasSeenSplashScreen(): Boolean
    fun markSplashScreenSeen()

    fun hasSeenVoiceSettingsPrompt(): Boolean
    fun markVoiceSettingsPromptSeen()

    /**
     * Nullable: when no record was ever saved, the implementation returns null.
     */
    fun getFwUpgradeRecord(): FirmwareUpgradeRecord?
    fun saveFirmwareUpgradeRecord(record: FirmwareUpgradeRecord?)

    fun shouldShowJordanAppIconBadge(): Boolean
    fun setShouldShowJordanAppIconBadge(value: Boolean)

    fun isAnimationErrorAlreadyDisplayed(): Boolean

    fun isConnectAttemptAfterFwUpgrade(): Boolean
    fun setConnectAttemptAfterFwUpgrade(value: Boolean)

    fun saveAppVersion()

    fun setBatteryNotificationCritical(value: Boolean)

    fun setBatteryNotificationLow(value: Boolean)

    fun setBatteryNotificationCharged(value: Boolean)

    fun setDefaultEffect(effectType: LightEffect)

    fun setUserLoggedIn(value: Boolean)

    /** The file that every setting is stored in. */
    fun preferences(): SharedPreferences

    /** The app has one theme, a light one, whatever the system's night mode. */
    fun applyTheme() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

    companion object {
        // The fallback for integer reads when a key is absent. For example, getElviNorState on a
        // fresh install returns 0.
        const val DEFAULT_INT = 0

        // Same object as get(); both forms exist so callers can use whichever reads better.
        val instance: AppSettings
            get() = SharedPrefsAppSettings

        fun get(): AppSettings = SharedPrefsAppSettings
    }
}
