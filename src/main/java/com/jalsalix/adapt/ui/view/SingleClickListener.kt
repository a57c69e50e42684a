/*
 * Wraps a listener and drops clicks that come within mDurationBetweenClicks ms of the last
 * accepted one. With 200, clicks at 1000 and 1150 pass only the first.
 */
package com.jalsalix.adapt.ui.view

import android.view.View

class SingleClickListener(private val mOnClickListener: View.OnClickListener, private val mDurationBetweenClicks: Int = 200) : View.OnClickListener {

    companion object {
        /**
         * The companion holds this, so every instance shares it and one view's click blocks
         * others.
         */
        private var mPrevious: Long = 0
    }

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - mPrevious > mDurationBetweenClicks) {
            mPrevious = now
            mOnClickListener.onClick(v)
        }
    }

}
