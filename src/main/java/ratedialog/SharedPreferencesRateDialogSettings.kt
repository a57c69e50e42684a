/*
 * Stores the rate dialog state in a private SharedPreferences file, with one key for each getter
 * and setter pair. Each setter opens an editor, writes one value and applies it.
 */
package ratedialog

import android.content.Context
import com.jalsalix.adapt.BigfootApplication

object SharedPreferencesRateDialogSettings : RateDialogSettings {
    /**
     * Read once, on first access of the object, so BigfootApplication.globals.context must be
     * ready by then.
     */
    val preferences = BigfootApplication.globals.context.getSharedPreferences("RATE_DIALOG_SETTINGS_KEY", Context.MODE_PRIVATE)

    private val preferenceKeyDontShowVersion = "DONT_SHOW_RATE_DIALOG_VERSION"
    private val defDontShowVersion = -1
    private val preferenceKeyHasRatedVersion = "HAS_RATED_APP_VERSION"
    private val defRatedVersion = -1
    private val preferenceKeyVisitsBeforeShow = "VISITS_BEFORE_SHOW_RATE_DIALOG"
    private val defVisitsBeforeShow = 1
    private val preferenceKeyWaitingNewSession = "WAITING_FOR_NEW_SESSION_BEFORE_RATE_DIALOG"

    override fun markWaitingForNewSession() {
        val editor = preferences.edit()
        editor.putBoolean(preferenceKeyWaitingNewSession, true)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right after already sees the value.
        editor.apply()
    }

    override fun setHasRated() {
        val editor = preferences.edit()
        // Writes the fixed value 1, so getHasRatedAppVersion goes from its default of -1 to 1.
        // setDontShowVersion and getDontShowVersion work the same way.
        editor.putInt(preferenceKeyHasRatedVersion, 1)
        editor.apply()
    }

    override fun setVisitsBeforeShow(count: Int) {
        val editor = preferences.edit()
        editor.putInt(preferenceKeyVisitsBeforeShow, count)
        editor.apply()
    }

    override fun setDontShowVersion() {
        val editor = preferences.edit()
        editor.putInt(preferenceKeyDontShowVersion, 1)
        editor.apply()
    }

    override fun getDontShowVersion(): Int {
        return preferences.getInt(preferenceKeyDontShowVersion, defDontShowVersion)
    }

    override fun getVisitsBeforeShow(): Int {
        return preferences.getInt(preferenceKeyVisitsBeforeShow, defVisitsBeforeShow)
    }

    /**
     * Stays false until markWaitingForNewSession runs; nothing in this object sets it back to
     * false.
     */
    override fun isWaitingForNewSession(): Boolean {
        return preferences.getBoolean(preferenceKeyWaitingNewSession, false)
    }

    override fun getHasRatedAppVersion(): Int {
        return preferences.getInt(preferenceKeyHasRatedVersion, defRatedVersion)
    }
}
