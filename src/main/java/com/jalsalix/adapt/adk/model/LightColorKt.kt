/*
 * Exposes AdaptPreset.LIGHT_OFF as the top-level constant LIGHTS_OFF in the JVM class
 * LightColorKt.
 */
@file:JvmName("LightColorKt")

package com.jalsalix.adapt.adk.model

import com.jalsalix.adapt.adk.AdaptMarshaller

val LIGHTS_OFF: AdaptMarshaller.AdaptPreset = AdaptMarshaller.AdaptPreset.LIGHT_OFF
