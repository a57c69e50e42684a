/*
 * Parcelable base for message variants that must give title, first message and primary CTA;
 * optional extras default null, LED enforcement true.
 */
package com.jalsalix.adapt.ui.model

import android.os.Parcelable

sealed class BigfootMessageType : Parcelable {
    open val isLedColorEnforced: Boolean = true

    abstract val title: String
    abstract val message1: String
    open val message2: String? = null
    abstract val primaryCta: String
    open val secondaryCta: String? = null

    abstract val primaryCtaAction: CtaAction
    open val secondaryCtaAction: CtaAction? = null
}
