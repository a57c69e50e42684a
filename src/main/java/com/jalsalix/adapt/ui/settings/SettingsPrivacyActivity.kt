/*
 * Shows one opt-in switch and keeps it in step with the value returned by
 * DeleteAccountRepositoryImpl, saving that value into the app settings. onCreate binds the views,
 * sets up the toolbar, and only when a network is connected enables the row click and loads the
 * current value; otherwise the switch and spinner are hidden. A tap on the row calls
 * updateFlagAndUi, which swaps the switch for a spinner, makes the call on a background
 * dispatcher, and back on the main thread either applies the result or disables the row and offers
 * a retry dialog.
 */
package com.jalsalix.adapt.ui.settings

import adapt.account.DeleteAccountRepositoryImpl
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.newrelic.agent.android.instrumentation.Instrumented
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import app.ui.binding.ProgressSwitchBinding
import app.ui.binding.ToolbarBinding
import app.device.firmware.CommonDialogs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings
import resources.StringResources

@Instrumented
class SettingsPrivacyActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_ARG = 0
    }


    lateinit var binding: ProgressSwitchBinding

    /**
     * Lazy without synchronization; it is only read inside the main-thread block of
     * updateFlagAndUi.
     */
    private val flagState: AppSettings by lazy(LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings }

    val coroutineScope = MainCoroutineScope()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the scope for lifecycle callbacks before anything is launched from it.
        lifecycle.addObserver(coroutineScope)
        val root = layoutInflater.inflate(R.layout.data_opt_in_switch, null, false)
        binding = bindViews(root)
        setContentView(root)

        setUpToolbar()
        //  Disable the switch's own click listener.
        binding.switchCompat.setOnClickListener(null)
        // Connectivity is checked once, at creation; a null activeNetworkInfo counts as
        // disconnected.
        val cm = this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        val isConnected = activeNetwork?.isConnected == true
        if (isConnected) {
            setClickListenerEnabled(true)
            // The first load passes animate=false, so it reads the current value instead of
            // flipping it, and hideSwitchOnFailure=true hides the switch if that read fails.
            updateFlagAndUi(false, true)
        } else {
            binding.switchCompat.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
        }
        // Track basic page view
        TrackManager.elviNorPageViewed()
    }

    // Binds the inflated layout, failing on the first required view that is missing.
    private fun bindViews(root: View): ProgressSwitchBinding {
        // missingId always holds the ID being looked up, so the exception names the first view not
        // found, e.g. data_opt_in_progress when the progress bar is absent; the views at 73, 78
        // and 83 are only checked, not kept.
        var missingId = R.id.clickable_row_data_switch
        val clickableRow = ViewBindings.findChildViewById<View>(root, missingId)
        if (clickableRow != null) {
            missingId = R.id.data_opt_in_description
            if (ViewBindings.findChildViewById<TextView>(root, missingId) != null) {
                missingId = R.id.data_opt_in_progress
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, missingId)
                if (progressBar != null) {
                    missingId = R.id.data_opt_in_setting_divider
                    if (ViewBindings.findChildViewById<View>(root, missingId) != null) {
                        missingId = R.id.data_opt_in_switch
                        val switchCompat = ViewBindings.findChildViewById<SwitchCompat>(root, missingId)
                        if (switchCompat != null) {
                            missingId = R.id.data_opt_in_switch_title
                            if (ViewBindings.findChildViewById<TextView>(root, missingId) != null) {
                                missingId = R.id.view_toolbar
                                val toolbar = ViewBindings.findChildViewById<View>(root, missingId)
                                if (toolbar != null) {
                                    // Called to check that the toolbar layout is complete; its
                                    // result is not kept.
                                    ToolbarBinding.bind(toolbar)
                                    return ProgressSwitchBinding(
                                        root as ConstraintLayout,
                                        clickableRow,
                                        progressBar,
                                        switchCompat
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed() so the transition applies to the finishing activity.
        overridePendingTransition(R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right)
    }


    /**
     * With animate=false it reads the current value; with animate=true it sends the opposite of
     * the switch's state. A null result counts as failure; hideSwitchOnFailure decides whether the
     * switch stays visible after one.
     */
    fun updateFlagAndUi(animate: Boolean, hideSwitchOnFailure: Boolean) {
        setProgressVisible(true)
        coroutineScope.launch {
            val success = withContext(Dispatchers.Default) {
                if (!animate) {
                    DeleteAccountRepositoryImpl.updateOptedIn()
                } else {
                    // The switch still shows the old value here, so a checked switch sends false.
                    val newValue = !binding.switchCompat.isChecked
                    DeleteAccountRepositoryImpl.deleteAccountServiceLazy.value.updatePermissions(newValue)

                }
            }

            withContext(Dispatchers.Main) {
                setProgressVisible(false)
                // Failure disables the row so no second request starts while the dialog is open.
                if (success == null) {
                    setClickListenerEnabled(false)
                    binding.switchCompat.visibility = if (hideSwitchOnFailure) View.GONE else View.VISIBLE
                    binding.progressBar.visibility = View.GONE
                    CommonDialogs.showElviNorNetworkErrorDialog(this@SettingsPrivacyActivity, { dialog ->
                        dialog.dismiss()
                        // Retry repeats the same request with the same arguments.
                        updateFlagAndUi(animate, hideSwitchOnFailure)
                    }, { dialog ->
                        dialog.dismiss()
                    })
                } else {
                    setClickListenerEnabled(true)
                    // The returned value, not the requested one, is stored and shown.
                    flagState.setElviNorEnabled(success)
                    binding.switchCompat.isChecked = success
                    if (!animate)
                        // Skips the thumb animation so the initially loaded state appears at once.
                        binding.switchCompat.jumpDrawablesToCurrentState()
                }
            }
        }
    }


    fun setClickListenerEnabled(enabled: Boolean) {
        if (enabled) {
            // Row taps always flip the value and keep the switch visible on failure.
            binding.view.setOnClickListener {
                updateFlagAndUi(true, false)
            }
        } else {
            binding.view.setOnClickListener(null)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each view's space, so the spinner and switch swap without
     * shifting the layout.
     */
    private fun setProgressVisible(visible: Boolean) {
        binding.progressBar.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding.switchCompat.visibility = if (visible) View.INVISIBLE else View.VISIBLE

    }


    private fun setUpToolbar() {
        val title = StringResources.getString(R.string.adapt_settings_privacy_title)
        // Looks the toolbar up by bgf_toolbar, which works only after setContentView has run.
        setSupportActionBar(findViewById<View>(R.id.bgf_toolbar) as Toolbar)
        supportActionBar?.let {
            it.setWindowTitle(title)
            it.setDisplayHomeAsUpEnabled(true)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home goes through onBackPressed for the same exit animation; super is still called
            // afterwards and its result returned.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
