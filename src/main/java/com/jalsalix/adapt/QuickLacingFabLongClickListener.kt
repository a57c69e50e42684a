/*
 * Long press handler that does nothing and returns false, leaving the event unconsumed.
 */
package com.jalsalix.adapt

import android.view.View

object QuickLacingFabLongClickListener : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        //do nothing
        return false
    }
}
