/*
 * A button action with no data, so every use refers to the same single instance.
 */
package com.jalsalix.adapt.ui.model

import kotlinx.android.parcel.Parcelize

@Parcelize
object OnBackPressCtaAction : CtaAction()
