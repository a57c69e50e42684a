/*
 * Handles taps on the bottom sheet's buttons and backdrop by index. Index 0 records a try-now
 * event, collapses the sheet and opens the voice command activity. Indexes 1 and 2 record a
 * dismiss event and collapse the sheet. Each branch casts owner to GoogleVoiceBottomSheet, and any
 * other index does nothing.
 */
package com.jalsalix.adapt.ui.helper

import android.content.Intent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsalix.adapt.analytics.TrackManager

class ActionClickListener(val buttonIndex: Int, val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (buttonIndex) {
            0 -> {
                TrackManager.googleVoiceLacingNotificationTryNow()
                (owner as GoogleVoiceBottomSheet).bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is
                // not an Activity.
                val intent = Intent(Intent.ACTION_VOICE_COMMAND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                owner.context.startActivity(intent)
            }
            1 -> {
                TrackManager.googleVoiceLacingNotificationDismiss()
                (owner as GoogleVoiceBottomSheet).bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }

            2 -> {
                TrackManager.googleVoiceLacingNotificationDismiss()
                (owner as GoogleVoiceBottomSheet).bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }
}
