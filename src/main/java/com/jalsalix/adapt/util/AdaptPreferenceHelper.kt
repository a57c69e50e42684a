/*
 * Exposes the multi-pair flag, and both get and getInstance return the same
 * AdaptPreferenceHelperImpl object.
 */
package com.jalsalix.adapt.util

interface AdaptPreferenceHelper {

    var isMultiPairFlow : Boolean

    companion object {
        fun get(): AdaptPreferenceHelper = AdaptPreferenceHelperImpl

        fun getInstance(): AdaptPreferenceHelper = AdaptPreferenceHelperImpl
    }

}
