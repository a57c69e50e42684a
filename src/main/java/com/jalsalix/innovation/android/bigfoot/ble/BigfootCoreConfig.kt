/*
 * Groups the core settings into one immutable value; every property except loggingInterceptor must
 * be supplied, and as a data class it gets equality and copy from them.
 */
package com.jalsalix.innovation.android.bigfoot.ble

import android.app.Application

import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.log.nikeliblog.NikeLibLogger

import okhttp3.Interceptor

data class BigfootCoreConfig(
  val application: Application,
  val nikeLogger: NikeLibLogger,
  val applicationId: String,
  val sessionId: String,
  val appName: String,
  val appVersion: String,
  val appVersionCode: Int,
  val isDebug: Boolean,
  val authProvider: AuthProvider,
  val clientApi: ClientApi,
  val loggingInterceptor: Interceptor? = null
)
