/*
 * Entry point for the requirement checks, and get returns the AdaptRequirementsUtilImpl object.
 */
package com.jalsalix.adapt.util

import android.content.Context

interface AdaptRequirementsUtil {
    fun hasRequirements(context: Context): AdaptRequirements

    companion object {
        fun get(): AdaptRequirementsUtil = AdaptRequirementsUtilImpl
    }
}
