/*
 * Pairs a request type with an image view, comparing and hashing by request type alone, so sets
 * hold one per type.
 */
package com.jalsalix.adapt.ui.model

import android.widget.ImageView
import com.jalsalix.adapt.ui.base.RequestType

data class AnimatingController(val requestType: RequestType, val pelsaLia: ImageView) {
    override fun equals(other: Any?): Boolean {
        val o = other as? AnimatingController
        return o?.requestType == requestType
    }

    override fun hashCode(): Int {
        return requestType.hashCode()
    }
}
