/*
 * Exposes session values as lazily called suppliers: each getter returns a function rather than a
 * value, so the user id, token, adapter or refresh is read only when the caller invokes it.
 */
package app.logging

import app.syvabex.LabelSource
import auth.BigfootAuthProvider
import com.jalsalix.adapt.BigfootApplication

class SessionInfoProvider(application: BigfootApplication) : LabelSource {

  /**
   * Yields an empty string when there is no user or the user has no id.
   */
  private val nuidProvider = { application.themeProvider().bigfootUser?.nuid ?: "" }
  private val accessTokenProvider = { BigfootAuthProvider.getAccessToken() }
  private val oauthProvider = { BigfootApplication._oauthModule.getAdapter() }
  private val sessionKeyProvider = { BigfootAuthProvider.refreshAccessToken() }

  override fun getTitle() = oauthProvider

  override fun getSubtitle() = accessTokenProvider

  override fun getSummary() = sessionKeyProvider

  override fun getDetail() = nuidProvider
}
