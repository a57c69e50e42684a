/*
 * Sealed parent of the rate-app results, so a when over them can be exhaustive.
 */
package com.jalsalix.adapt.repository

sealed class RateApp
