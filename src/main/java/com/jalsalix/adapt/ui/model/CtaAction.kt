/*
 * A sealed Parcelable root, so every button action can be parcelled with its message.
 */
package com.jalsalix.adapt.ui.model

import android.os.Parcelable

sealed class CtaAction: Parcelable
