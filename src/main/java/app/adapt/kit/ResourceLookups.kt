package app.adapt.kit

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import resources.StringResources

/** The colour that [id] names, from the app's resources. */
fun colorFromRes(@ColorRes id: Int): Int = StringResources.getColor(id)

/** The text that [id] names, from the app's resources. */
fun stringFromRes(@StringRes id: Int): String = StringResources.getString(id)
