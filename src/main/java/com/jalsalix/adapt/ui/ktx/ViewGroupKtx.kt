/*
 * Walks a view tree depth first and calls the action on each leaf view; nested groups are never
 * passed to it.
 */
package com.jalsalix.adapt.ui.ktx

import android.view.View
import android.view.ViewGroup

fun ViewGroup.forAllChildren(perform: (View) -> Unit) {

    for (i in 0 until childCount) {
        val child = getChildAt(i)
        when (child) {
            is ViewGroup -> child.forAllChildren(perform)
            null -> Unit
            else -> perform(child)
        }
    }
}
