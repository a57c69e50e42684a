/*
 * Shows a scrolling list of five fixed voice options, each with a title, body text and picture,
 * under a toolbar with an up arrow. onCreate binds the layout by hand and fills the RecyclerView
 * through VoiceOptionAdapter. Only when AppSettings says the prompt was not yet seen, it posts a
 * CancelTask to the root layout and then marks the prompt seen. Back and up both leave through
 * onBackPressed, which adds a custom exit animation, while onStart and onStop report visibility to
 * ApplicationStateMonitor.
 */
package com.jalsalix.adapt.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.PreferenceVoiceItemBinding
import app.ui.binding.RecyclerPanelBinding
import app.ui.binding.ToolbarBinding
import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import events.CancelTask
import resources.StringResources
import androidx.core.view.ViewCompat

/**
 * Implements TraceFieldInterface so the tracing agent can hand the activity a Trace through
 * _nr_setTrace, which only stores it in _nr_trace.
 */
@Instrumented
class SettingsVoiceActivity : AppCompatActivity(), TraceFieldInterface {

  companion object {
    const val DEFAULT_INDEX = 0
  }

  var _nr_trace: Trace? = null

  /**
   * Resolved on the first read of value, in onCreate; NONE skips locking, so it must only be read
   * from one thread, here the main thread.
   */
  val settingsStore: Lazy<AppSettings> = lazy(LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings.instance }

  /**
   * Assigned in onCreate before any other use; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var binding: RecyclerPanelBinding

  override fun _nr_setTrace(trace: Trace?) {
    _nr_trace = trace
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // startTracing comes before enterMethod, and a normal run of onCreate reaches the matching
    // exitMethod at its end; a missing view throws before that.
    TraceMachine.startTracing("SettingsVoiceActivity")
    TraceMachine.enterMethod(null, "SettingsVoiceActivity#onCreate", null)
    super.onCreate(savedInstanceState)

    // Inflated with no parent; the root is cast to LinearLayout below, so a different root type
    // throws ClassCastException.
    val view = layoutInflater.inflate(R.layout.activity_settings_voice, null, false)
    // Bind the inflated layout's views, failing with the id of the first one missing.
    binding = run {
      val layout = view as LinearLayout
      // missingId moves forward before each lookup, so the exception names the first id not found;
      // e.g. a layout with the scroll view and toolbar but no voice_preference_parent reports
      // voice_preference_parent.
      var missingId = R.id.activity_settings_voice_scroll
      // The scroll view and toolbar are only checked for existence; neither is kept in the
      // binding.
      if (ViewBindings.findChildViewById<ScrollView>(view, R.id.activity_settings_voice_scroll) != null) {
        missingId = R.id.view_toolbar
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.view_toolbar)
        if (toolbarView != null) {
          ToolbarBinding.bind(toolbarView)
          missingId = R.id.voice_preference_parent
          val preferenceParent = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.voice_preference_parent)
          if (preferenceParent != null) {
            missingId = R.id.voice_preference_recycler_view
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.voice_preference_recycler_view)
            if (recyclerView != null) {
              missingId = R.id.voice_preference_title
              val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.voice_preference_title)
              if (titleView != null) {
                return@run RecyclerPanelBinding(layout, preferenceParent, recyclerView, titleView)
              }
            }
          }
        }
      }
      throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    setContentView(binding.layout)

    // Logs a screen view on every onCreate, including recreation after a configuration change.
    TrackManager.settingsVoiceScreenViewed()

    val title = StringResources.getString(R.string.adapt_settings_voice_title)
    setupToolbar(title)

    with(binding.recyclerView) {
      layoutManager = LinearLayoutManager(context)
      // The list is built once here and never changed, so the adapter needs no change
      // notifications; order here is display order, and the last item, option 5, is drawn without
      // a divider.
      adapter = VoiceOptionAdapter(listOf(
          VoiceOption(
              R.string.adapt_settings_voice_option1_title,
              R.string.adapt_settings_voice_option1_body,
              R.drawable.voice_preference_unlace
          ),
          VoiceOption(
              R.string.adapt_settings_voice_option2_title,
              R.string.adapt_settings_voice_option2_body,
              R.drawable.voice_preference_loosen
          ),
          VoiceOption(
              R.string.adapt_settings_voice_option3_title,
              R.string.adapt_settings_voice_option3_body,
              R.drawable.voice_preference_tighten
          ),
          VoiceOption(
              R.string.adapt_settings_voice_option4_title,
              R.string.adapt_settings_voice_option4_body,
              R.drawable.voice_preference_batteries
          ),
          VoiceOption(
              R.string.adapt_settings_voice_option5_title,
              R.string.adapt_settings_voice_option5_body,
              R.drawable.voice_preference_lights
          )
      ))
    }

    val settings = settingsStore.value
    // The flag is written right after posting, so later creations skip this block as long as the
    // store keeps the value; post makes CancelTask run later on the main thread, not inside
    // onCreate.
    if (!settings.hasSeenVoiceSettingsPrompt()) {
      binding.layout.post(CancelTask(this, 4))
      settings.markVoiceSettingsPromptSeen()
    }

    // Marks the binding's text view as a heading so screen readers can jump to it.
    ViewCompat.setAccessibilityHeading(binding.textView, true)
    TraceMachine.exitMethod()
  }

  private fun setupToolbar(title: String) {
    // Looks the toolbar up by id after setContentView; if bgf_toolbar is absent or not a Toolbar,
    // the cast throws.
    setSupportActionBar(findViewById<View>(R.id.bgf_toolbar) as Toolbar)
    val actionBar = supportActionBar
    // supportActionBar is null when no action bar is installed; the title and up arrow are then
    // skipped.
    if (actionBar != null) {
      actionBar.setWindowTitle(title)
      actionBar.setDisplayHomeAsUpEnabled(true)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      // Routing up through onBackPressed gives it the same exit animation as the back key.
      onBackPressed()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onBackPressed() {
    super.onBackPressed()
    // Follows super.onBackPressed, which finishes the activity, so the transition applies to that
    // finish.
    overridePendingTransition(R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right)
  }

  override fun onStart() {
    super.onStart()
    // Called after super so the monitor sees starts and stops in lifecycle order.
    ApplicationStateMonitor.getInstance().activityStarted()
  }

  override fun onStop() {
    super.onStop()
    ApplicationStateMonitor.getInstance().activityStopped()
  }

  /**
   * Holds only resource ids; text is resolved when a row is bound.
   */
  data class VoiceOption(val titleId: Int, val bodyId: Int, val imageId: Int)

  /**
   * items is a var, but replacing it does not notify the RecyclerView; a caller that swaps it must
   * call a notify method itself.
   */
  class VoiceOptionAdapter(var items: List<VoiceOption>) : RecyclerView.Adapter<VoiceOptionAdapter.VoiceOptionViewHolder>() {

    /**
     * Keeps the four child views once per row so binding does no lookups.
     */
    class VoiceOptionViewHolder(binding: PreferenceVoiceItemBinding)
      : RecyclerView.ViewHolder(binding.root) {
      val titleView = binding.voicePreferenceItemTitle
      val bodyView = binding.voicePreferenceItemBody
      val imageView = binding.voicePreferenceItemImage
      val dividerView = binding.voicePreferenceItemDivider
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceOptionViewHolder {
      // Inflated with the parent for layout params but attachToRoot false, since RecyclerView
      // attaches rows itself.
      val view = LayoutInflater.from(parent.context).inflate(R.layout.preference_voice_item, parent, false)
      // Same first-missing pattern as in onCreate; the barrier is only checked, never stored.
      var missingId = R.id.voice_preference_barrier
      if (ViewBindings.findChildViewById<Barrier>(view, R.id.voice_preference_barrier) != null) {
        missingId = R.id.voice_preference_item_body
        val bodyView = ViewBindings.findChildViewById<TextView>(view, R.id.voice_preference_item_body)
        if (bodyView != null) {
          missingId = R.id.voice_preference_item_divider
          val dividerView = ViewBindings.findChildViewById<View>(view, R.id.voice_preference_item_divider)
          if (dividerView != null) {
            missingId = R.id.voice_preference_item_image
            val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.voice_preference_item_image)
            if (imageView != null) {
              missingId = R.id.voice_preference_item_title
              val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.voice_preference_item_title)
              if (titleView != null) {
                val binding = PreferenceVoiceItemBinding(view as ConstraintLayout, bodyView, dividerView, imageView, titleView)
                return VoiceOptionViewHolder(binding)
              }
            }
          }
        }
      }
      throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: VoiceOptionViewHolder, position: Int) {
      holder.titleView.text = StringResources.getString(items[position].titleId)
      holder.bodyView.text = StringResources.getString(items[position].bodyId)
      holder.imageView.setImageResource(items[position].imageId)

      // Visibility is set in both branches because holders are recycled: a holder last used at the
      // end would otherwise keep its divider hidden at another position. With five items, only
      // position 4 hides it.
      if (position == items.lastIndex) {
        holder.dividerView.visibility = View.GONE
      } else {
        holder.dividerView.visibility = View.VISIBLE
      }
    }
  }
}
