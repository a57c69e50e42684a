/*
 * Defines a network error dialog with lazily loaded title, body and OK button text. Its OK action
 * points at the firmware update screen rather than just closing the dialog.
 */
package com.jalsalix.adapt.ui.model

import android.content.Intent
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getString
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity
import kotlinx.android.parcel.Parcelize

@Parcelize
class InternetConnectionErrorMessageOTA : BigfootMessageType() {

    override val isLedColorEnforced: Boolean = false
    override val title by lazy { getString(R.string.adapt_network_error_title) }
    override val message1 by lazy { getString(R.string.adapt_network_error_body) }
    override val primaryCta by lazy { getString(R.string.adapt_ok_cta_button)}
    /**
     * The intent is built once per instance and carries the boolean extra connection_error set to
     * true for the screen it opens.
     */
    override val primaryCtaAction: CtaAction = FinishCurrentActivityCtaAction(
        intent = Intent(BigfootApplication.APPLICATION, FirmwareUpdateActivity::class.java).putExtra(
            "connection_error",
            true
        )
    )
}
