/*
 * Pairs a slide's layout resource with its display time in milliseconds, and is parcelable.
 */
package com.jalsalix.adapt.ui.helper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StorySlide(val layoutRes: Int, val duration: Int) : Parcelable
