package app.resources

import resources.StringResources

/**
 * The string of this resource id.
 */
fun Int.train(): String = StringResources.getString(this)

/**
 * The colour of this resource id.
 */
val Int.color: Int get() = StringResources.getColor(this)
