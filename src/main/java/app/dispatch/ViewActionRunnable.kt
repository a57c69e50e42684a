/*
 * Runs one deferred screen action selected by kind. Kind 4 sizes the lighting duration indicator
 * and fills the duration tab bar with three tabs. Kind 5 shows a cancelable connection error
 * dialog for account deletion. Any other kind treats the target as an AdjustLacingActivity and
 * calls layoutShoe(false), then markReadyAndRun(), on its left helper. A target whose type does
 * not match its kind fails with ClassCastException.
 */
package app.dispatch

import android.widget.FrameLayout
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.lighting.LightingEffectsActivity
import com.jalsalix.adapt.ui.settings.SupportDeleteAccountActivity
import com.jalsalix.adapt.ui.util.AdjustLacingActivity
import app.firmwareupdate.CancelDialogAction
import app.firmwareupdate.DeleteAccountDialogAction
import app.device.firmware.CommonDialogs
import resources.StringResources
import java.util.Objects

class ViewActionRunnable(
    val target: Any,

    val kind: Int

) : Runnable {
    override fun run() {
        when (kind) {
            4 ->
                (target   as LightingEffectsActivity ).also {owner ->
                    val durationTab = owner.durationTab
                    // The indicator is one third of the tab bar's current width, so 900 px gives
                    // 300. A bar that has not been laid out yet reports width 0, which gives a
                    // zero-width indicator.
                    owner.indicatorInset = durationTab.width / 3
                    val indicator = owner.durationIndicator
                     val indicatorLayoutParams = indicator.layoutParams as FrameLayout.LayoutParams
                    indicatorLayoutParams.width = owner.indicatorInset
                    // Reassigning layoutParams is what makes the indicator view apply the new
                    // width.
                    indicator.layoutParams = indicatorLayoutParams
                    // With pairing generation 3, all three tabs use the disabled text layout.
                    val layout =
                        if (owner.pairingGeneration == 3) R.layout.lighting_duration_tab_disabled_text_view
                        else R.layout.lighting_duration_tab_text_view
                    // Each pair holds a visible label and a content description. Tabs are added in
                    // list order: 5 minutes, 30 minutes, then one hour.
                    listOf(
                        R.string.adapt_lights_effect_duration_5min to R.string.pulsing_lights_duration_option_five_minutes,
                        R.string.adapt_lights_effect_duration_30min to R.string.pulsing_lights_duration_option_thirty_minutes,
                        R.string.adapt_lights_effect_duration_60min to R.string.pulsing_lights_duration_option_one_hour
                    ).forEach { (text, description) ->
                        val tab = durationTab.newTab()
                        tab.setCustomView(layout)
                        tab.setText(text)
                        // The touch listener is attached only when the custom view is non-null.
                        tab.customView?.setOnTouchListener(owner)
                        tab.setContentDescription(StringResources.getString(description))
                        // Passing false adds each tab without selecting it.
                        durationTab.addTab(tab, false)
                    }
                    // The owner listens to the tabs only outside pairing generation 3.
                    if (owner.pairingGeneration != 3) {
                        durationTab.addOnTabSelectedListener(owner)
                    }
                }

            5 -> {
                (target as SupportDeleteAccountActivity).also { owner ->
                    Objects.requireNonNull(owner)
                    // The dialog gets CancelDialogAction and a DeleteAccountDialogAction bound to
                    // this activity as its two actions, with OK and retry labels. The config
                    // carries the dialog's string identifiers. setCancelable(true) lets the user
                    // dismiss the dialog.
                    CommonDialogs.instance.showConnectionErrorDialog(
                        owner,
                        R.string.adapt_support_delete_account_connection_error_title,
                        null,
                        R.string.adapt_support_delete_account_connection_error_description,
                        0,
                        R.string.adapt_ok_cta_button,
                        R.string.adapt_retry_cta_button,
                        false,
                        CancelDialogAction,
                        DeleteAccountDialogAction(
                            owner
                        ),
                        CommonDialogs.DialogConfig(
                            "DELETE_ACCOUNT_CONNECTION_TIMEOUT",
                            "OK",
                            "RETRY"
                        )
                    ).setCancelable(true)
                }
            }else -> {
            (target as AdjustLacingActivity).also { owner ->

                val leftHelper = owner.leftPelsaLiaUiHelper ?: throw UninitializedPropertyAccessException("leftPelsaLiaUiHelper")
                // The left helper must already be set, or the line above throws before these calls
                // run.
                leftHelper.layoutShoe(false)
                leftHelper.markReadyAndRun()
            }
            }

        }
    }
}
