/*
 * Exposes the provider as a top-level property, reachable from Java as BigfootAuthProviderKt.
 */
@file:JvmName("BigfootAuthProviderKt")

package com.jalsalix.adapt.network

val authProvider by lazy { BigfootAuthProvider }
