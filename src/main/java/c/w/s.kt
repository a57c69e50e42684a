package c.w

import resources.StringResources

/** The app's string lookup under its R8 name. */
object s {
    @JvmStatic
    fun U0(id: Int): String = StringResources.getString(id)
}
