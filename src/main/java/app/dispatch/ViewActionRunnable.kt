package app.dispatch

import android.widget.FrameLayout
import com.google.android.exoplayer2.source.rtsp.f_2
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.lighting.LightingEffectsActivity
import com.jalsalix.adapt.ui.settings.SupportDeleteAccountActivity
import com.jalsalix.adapt.ui.util.AdjustLacingActivity
import app.firmwareupdate.CancelDialogAction
import app.firmwareupdate.DeleteAccountDialogAction
import app.device.firmware.CommonDialogs
import resources.StringResources
import player.Player
import transport.PlayerHelper
import transport.Transport
import java.util.Objects

/**
 * Runs one UI action chosen by kind; target must match the type that branch casts to.
 */
class ViewActionRunnable(
    val target: Any,

    val kind: Int

) : Runnable {
    override fun run() {
        when (kind) {
            0 ->
                (target  as CallbackHolder).callback.call()
            1 -> {
                (target  as Player).also {
                    // The callback fires only while the player is not released.
                    if (!it.released) {
                        val callback = it.callback
                        // A live player with a null callback throws instead of being skipped.
                        Objects.requireNonNull(callback)
                        callback.onUpdate(it)
                    }
                }
            }
            2 ->

                ((target   as Transport.Endpoint) as PlayerHelper).update();
            3 ->
            f_2.b(target as f_2)
            4 ->
                (target   as LightingEffectsActivity ).also {owner ->
                    val durationTab = owner.durationTab ?: throw UninitializedPropertyAccessException("durationTab")
                    // One third of the tab row, matching the three tabs added below; e.g. 900 px
                    // gives 300.
                    owner.indicatorWidth = durationTab.width / 3
                    val indicator = owner.durationIndicator ?: throw UninitializedPropertyAccessException("durationIndicator")
                     val indicatorLayoutParams = indicator.layoutParams as FrameLayout.LayoutParams
                    indicatorLayoutParams.width = owner.indicatorWidth
                    indicator.layoutParams = indicatorLayoutParams
                    // With effectMode 3, all three tabs use the disabled text layout.
                    val layout =
                        if (owner.effectMode == 3) R.layout.lighting_duration_tab_disabled_text_view
                        else R.layout.lighting_duration_tab_text_view
                    // Tabs are added in the order 5 min, 30 min, 1 h.
                    val fiveMinTab = durationTab.i()
                    fiveMinTab.d(layout)
                    fiveMinTab.e(R.string.adapt_lights_effect_duration_5min)
                    // The touch listener is attached only when e is non-null.
                    fiveMinTab.e?.setOnTouchListener(owner)
                    fiveMinTab.c(StringResources.getString(R.string.pulsing_lights_duration_option_five_minutes))
                    durationTab.b(fiveMinTab, false)
                    val thirtyMinTab = durationTab.i()
                    thirtyMinTab.d(layout)
                    thirtyMinTab.e(R.string.adapt_lights_effect_duration_30min)
                    thirtyMinTab.e?.setOnTouchListener(owner)
                    thirtyMinTab.c(StringResources.getString(R.string.pulsing_lights_duration_option_thirty_minutes))
                    durationTab.b(thirtyMinTab, false)
                    val oneHourTab = durationTab.i()
                    oneHourTab.d(layout)
                    oneHourTab.e(R.string.adapt_lights_effect_duration_60min)
                    oneHourTab.e?.setOnTouchListener(owner)
                    oneHourTab.c(StringResources.getString(R.string.pulsing_lights_duration_option_one_hour))
                    durationTab.b(oneHourTab, false)
                    // The owner is passed to durationTab.a only outside effectMode 3.
                    if (owner.effectMode != 3) {
                        durationTab.a(owner)
                    }
                }

            5 -> {
                (target as SupportDeleteAccountActivity).also { owner ->
                    Objects.requireNonNull(owner)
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
                // Same left-shoe setup as QueueRunnable kind 5, here for AdjustLacingActivity.
                leftHelper.layoutShoe(false)
                leftHelper.markReadyAndRun()
            }
            }

        }
    }
}
