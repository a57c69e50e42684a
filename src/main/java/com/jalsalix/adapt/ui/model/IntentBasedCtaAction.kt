/*
 * Wraps a single Intent as a button action, and @Parcelize writes that Intent into the parcel
 * along with it.
 */
package com.jalsalix.adapt.ui.model

import android.content.Intent
import kotlinx.android.parcel.Parcelize

@Parcelize
data class IntentBasedCtaAction(val intent: Intent) : CtaAction()
