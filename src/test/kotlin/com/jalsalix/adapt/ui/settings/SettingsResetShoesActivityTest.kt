package com.jalsalix.adapt.ui.settings

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jalsalix.adapt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The old reset-shoes screen, started by its intent: it asks before a reset and resets nothing while the shoes are not connected. */
@RunWith(RobolectricTestRunner::class)
class SettingsResetShoesActivityTest {
    @Test fun asksBeforeResettingAndSendsNoResetWhileTheShoesAreNotConnected() {
        val activity = Robolectric.buildActivity(SettingsResetShoesActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.adapt_shoe_preferences_reset_shoes_title), activity.supportActionBar?.title)

        activity.findViewById<Button>(R.id.reset_shoes_cta).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.adapt_reset_shoes_dialog_text),
            warning.findViewById<TextView>(R.id.dialog_connection_error_message)!!.text.toString())
        warning.findViewById<Button>(R.id.dialog_connection_error_right_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // without both shoes connected and authenticated the confirm sends no reset: no "continue" dialog follows
        assertFalse(activity.isFinishing)
        assertEquals(warning, ShadowDialog.getLatestDialog())
    }
}
