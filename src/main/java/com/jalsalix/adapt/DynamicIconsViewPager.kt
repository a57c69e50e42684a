/*
 * Gates a ViewPager's swiping on the shared ConnectionIndicator state, which is read afresh on
 * every touch event rather than cached.
 */
package com.jalsalix.adapt

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import app.shared.core.ConnectionIndicator
import app.adapt.state.ConnectionState

// Paging only reacts to touches while the device is connected
class DynamicIconsViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Returning false when not connected leaves gestures with child views instead of the pager
     * claiming them as a swipe.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (ConnectionIndicator.state == ConnectionState.CONNECTED) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (ConnectionIndicator.state == ConnectionState.CONNECTED) {
            super.onTouchEvent(ev)
        } else false
    }
}
