/*
 * Host screen for the settings preference fragments. onCreate sets up the toolbar, reads two
 * intent extras and, only on a fresh start, adds a root SettingsFragment, passing along a
 * deep-link key when one was sent. Opening a nested preference screen adds another
 * SettingsFragment rooted at that screen on top, with slide animations, and pushes it on the back
 * stack unless the intent turned that off.
 */
package com.jalsalix.adapt.ui.settings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import resources.StringResources
import app.firmwareupdate.SettingsFragment

@Instrumented
class SettingsActivity : AppCompatActivity(), TraceFieldInterface, PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    override fun _nr_setTrace(trace: Trace?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("SettingsActivity")
        TraceMachine.enterMethod(null, "SettingsActivity#onCreate", null)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        //setupToolbar
        val title = StringResources.getString(R.string.adapt_settings_title)
        val toolbar = findViewById<View>(R.id.bgf_toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val ab: ActionBar? = supportActionBar
        if (ab != null) {
            ab.setWindowTitle(title)
            ab.setDisplayHomeAsUpEnabled(true)
        }

        //add fragment
        val fm: FragmentManager = supportFragmentManager
        // A missing intent or a missing extra both default to true, so nested screens go on the
        // back stack unless the caller passes false.
        addBackStack =
                intent?.getBooleanExtra("ADD_BACK_STACK", true) ?: true
        deepLinkKey = intent?.getStringExtra("DEEP_LINK_KEY")

        // Skipped on recreation, because the fragment manager restores the fragments it already
        // had and adding again would create a second copy.
        if (savedInstanceState == null) {
            fm.commit {
                val key = deepLinkKey
                val fragment = SettingsFragment()
                if (key != null) {
                    fragment.arguments = Bundle().apply {
                        // PREF_KEY carries the deep-link key into the fragment's arguments;
                        // without the extra, the fragment gets no arguments.
                        putString("PREF_KEY", key)
                    }
                }
                // Added with no tag and not put on the back stack, so pressing back from this
                // first screen closes the activity.
                add(
                        R.id.activity_settings_shoe_prefs_frag_container,
                        fragment,
                        null
                )
            }
        }
        TraceMachine.exitMethod()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        ApplicationStateMonitor.getInstance().activityStarted()
        super.onStart()
        TrackManager.isScreenViewed(TrackManager.Screen.SETTINGS)
    }

    /**
     * Returning true tells the preference library that the screen change was handled here, so it
     * does no navigation of its own.
     */
    override fun onPreferenceStartScreen(
            caller: PreferenceFragmentCompat,
            preferenceScreen: PreferenceScreen
    ): Boolean {
        supportFragmentManager.commit {
            setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_left_fade, R.anim.slide_in_left,
                    R.anim.slide_out_right_fade
            )
            val bundle = Bundle().apply {
                putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceScreen.key)
            }
            // Added on top rather than replacing, so the earlier fragment stays underneath; the
            // screen key is used as the fragment tag.
            add(
                    R.id.activity_settings_shoe_prefs_frag_container,
                    SettingsFragment().apply { arguments = bundle },
                    preferenceScreen.key
            )
            // When false, back leaves the activity instead of returning to the parent screen.
            if (addBackStack) {
                addToBackStack(null)
            }
        }
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // No enter animation, and the leaving screen fades out.
        overridePendingTransition(0, R.anim.fade_out)
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }

    private var addBackStack = true

    private var deepLinkKey: String? = null
}
