/*
 * Opens one of several support pages in an in-app WebView, choosing the address from a SupportLink
 * taken from the launching intent or, after recreation, from saved state. onCreate binds the
 * layout by hand, reads that link, configures and loads the WebView, then titles the toolbar from
 * the link's titleRes. onSaveInstanceState writes the link back under the same key so a recreated
 * activity shows the same page. Back walks the WebView history before finishing, and handleUrl
 * sends mail and phone links to other apps while loading everything else in place.
 */
package com.jalsalix.adapt.ui.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.appcompat.app.AppCompatActivity
import app.firmwareupdate.SettingsWebViewClient
import app.ui.binding.ToolbarBinding
import app.ui.binding.WebPanelBinding
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import adapt.setup.SupportLink
import resources.StringResources
import java.util.Locale

/**
 * Shows one web page, chosen by SupportLink, with in-page back navigation.
 */
@Instrumented
class SettingsWebViewActivity : AppCompatActivity(), TraceFieldInterface {

  /**
   * Set in onCreate before the page loads; onSaveInstanceState reads it, so it must be set by
   * then.
   */
  lateinit var state: SupportLink
  lateinit var binding: WebPanelBinding
  /**
   * Registered with this activity's lifecycle in onCreate.
   */
  val coroutineScope: MainCoroutineScope = MainCoroutineScope()
  var _nr_trace: Trace? = null

  override fun _nr_setTrace(trace: Trace?) {
    _nr_trace = trace
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    TraceMachine.startTracing("SettingsWebViewActivity")
    TraceMachine.enterMethod(null, "SettingsWebViewActivity#onCreate", null)
    super.onCreate(savedInstanceState)
    val view = layoutInflater.inflate(R.layout.activity_settings_webview, null, false)
    // Bind the inflated layout's views, failing with the id of the first one missing.
    binding = run {
      // Same first-missing pattern: missingId names the first id not found, and the toolbar is
      // bound only to check it.
      var missingId = R.id.activity_settings_web_view_container
      val container = ViewBindings.findChildViewById<FrameLayout>(view, R.id.activity_settings_web_view_container)
      if (container != null) {
        missingId = R.id.activity_settings_web_view_holder
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.activity_settings_web_view_holder)
        if (webView != null) {
          missingId = R.id.view_toolbar
          val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.view_toolbar)
          if (toolbarView != null) {
            ToolbarBinding.bind(toolbarView)
            return@run WebPanelBinding(view as LinearLayout, container, webView)
          }
        }
      }
      throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    setContentView(binding.root)
    lifecycle.addObserver(coroutineScope)

    // A fresh start reads the intent and falls back to FAQS when the extra is absent; a restore
    // casts the saved value directly, so the bundle must hold a SupportLink under web_view_state,
    // as onSaveInstanceState writes it.
    state = if (savedInstanceState == null) {
      intent.getParcelableExtra<SupportLink>("web_view_state") ?: SupportLink.FAQS
    } else {
      savedInstanceState.getParcelable<Parcelable>("web_view_state") as SupportLink
    }

    val webView = binding.webView
    loadWebView(state, webView)

    val title = StringResources.getString(state.titleRes)
    setupToolbar(title)
    TraceMachine.exitMethod()
  }

  private fun loadWebView(state: SupportLink, webView: WebView) {
    // First locale of the current configuration, or US when the list is empty; e.g. a device set
    // to French (Canada) gives country CA and language fr in the agreement URLs.
    val locale = resources.configuration.locales.get(0) ?: Locale.US
    webView.settings.apply {
      // JavaScript runs on these pages, while file and content-provider access are turned off.
      javaScriptEnabled = true
      allowContentAccess = false
      allowFileAccess = false
      allowFileAccessFromFileURLs = false
      allowUniversalAccessFromFileURLs = false
    }

    // Set before loadUrl so the client handles the first navigation too.
    webView.webViewClient = SettingsWebViewClient(this)

    // Only these five links load a page; any other SupportLink value leaves the WebView empty
    // while the toolbar still shows its title.
    when (state) {
      SupportLink.FAQS -> {
        // A path segment from string resources goes into the FAQ address, so the help page follows
        // the app's language.
        val localizedParameter = StringResources.getString(R.string.bigfoot_cic_localized_url_parameter)
        webView.loadUrl("https://www.vendor.example/$localizedParameter/help/a/adapt")
      }
      SupportLink.SUBMIT_FEEDBACK -> webView.loadUrl("https://www.vendor.example/help/mobile/feedback/adapt")
      SupportLink.PRIVACY_POLICY -> webView.loadUrl(
          "https://agreementservice.svs.vendor.example/rest/agreement" +
              "?agreementType=privacyPolicy" +
              "&uxId=YOUR_UX_ID" +
              "&country=${locale.country}" +
              "&mobileStatus=true" +
              "&language=${locale.language}" +
              "&requestType=styled_body"
      )
      SupportLink.TERMS_OF_USE -> webView.loadUrl(
          "https://agreementservice.svs.vendor.example/rest/agreement" +
              "?agreementType=termsOfUse" +
              "&uxId=YOUR_UX_ID" +
              "&country=${locale.country}" +
              "&mobileStatus=true" +
              "&language=${locale.language}" +
              "&requestType=styled_body"
      )
      SupportLink.LEARN_MORE -> webView.loadUrl("https://www.vendor.example/adapt")
      else -> Unit
    }
  }

  private fun setupToolbar(title: String) {
    // Sets the activity title as well as the action bar's window title.
    setTitle(title)
    setSupportActionBar(findViewById<View>(R.id.bgf_toolbar) as Toolbar)
    val actionBar = supportActionBar
    if (actionBar != null) {
      actionBar.setWindowTitle(title)
      actionBar.setDisplayHomeAsUpEnabled(true)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Same key as the intent extra, so onCreate reads both sources alike.
    outState.putParcelable("web_view_state", state)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      onBackPressed()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onBackPressed() {
    // Back steps through pages visited inside the WebView first; only with no history left does
    // the activity finish with the custom animation.
    if (binding.webView.canGoBack()) {
      binding.webView.goBack()
    } else {
      super.onBackPressed()
      overridePendingTransition(R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right)
    }
  }

  override fun onStart() {
    super.onStart()
    ApplicationStateMonitor.getInstance().activityStarted()
  }

  override fun onStop() {
    super.onStop()
    ApplicationStateMonitor.getInstance().activityStopped()
  }

  companion object {
    // Hands mailto and tel links to other apps; any other link stays in the web view.
    @JvmStatic
    fun handleUrl(activity: SettingsWebViewActivity, view: WebView, uri: Uri) {
      // A null scheme falls to the else branch and loads the URI as given.
      when (uri.scheme) {
        "mailto" -> {
          // ACTION_SENDTO with the mailto URI opens a mail app; if none exists, the exception is
          // caught and the page stays as it is.
          val sendToIntent = Intent(Intent.ACTION_SENDTO, uri)

          try {
            activity.startActivity(sendToIntent)
          } catch (e: ActivityNotFoundException) {
            // No app can handle mail links.
          }
        }
        "tel" -> {
          val dialIntent = Intent(Intent.ACTION_DIAL, uri)

          // Dialing starts only when some activity resolves the intent; otherwise the link does
          // nothing.
          if (dialIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(dialIntent)
          }
        }
        else -> {
          // Loading in this WebView adds the page to its history, so back returns to the page
          // before.
          view.loadUrl(uri.toString())
        }
      }
    }
  }
}
