/*
 * Shows a settings row whose switch reflects a remote data opt-in flag, fetched or updated off the
 * main thread and then mirrored into ElviNorFlag. Binding looks up the progress, switch and
 * clickable-row views, then, only when a network is connected, enables the row click and loads the
 * stored flag. When offline, both the progress view and the switch are hidden. Each request shows
 * the progress view, and a null result disables the row click and opens a dialog whose first
 * action retries with the same arguments. The coroutine scope is stopped when the preference is
 * prepared for removal.
 */
package com.jalsalix.adapt.ui.settings

import android.content.Context
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.view.View
import android.widget.Switch
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.jalsalix.adapt.R
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import com.jalsalix.adapt.extensions.findActivity
import com.jalsalix.adapt.preferences.ElviNorFlag
import com.jalsalix.adapt.privacy.DataPrivacySource
import com.jalsalix.adapt.util.DialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ElviNorSwitchPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    /**
     * Resolved on first use without synchronization, and only touched from the main-dispatcher
     * block that stores a successful result.
     */
    private val optInFlagLazy by lazy(LazyThreadSafetyMode.NONE) {
        ElviNorFlag
    }
    /**
     * Assigned in onBindViewHolder; every method below reads these views, so none may run before
     * the first bind.
     */
    private lateinit var progressView: View
    private lateinit var switchView: Switch
    private lateinit var clickView: View

    private val scope = MainCoroutineScope()

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.isDividerAllowedAbove = false

        progressView = holder.findViewById(R.id.data_opt_in_progress)
        clickView = holder.findViewById(R.id.clickable_row_data_switch)
        switchView = holder.findViewById(R.id.data_opt_in_switch) as Switch
        // Clears the switch's own listener, so taps on the row are handled through clickView's
        // listener instead.
        switchView.setOnClickListener(null)
        val context = holder.itemView.context

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo?.isConnected == true) {
            setClickListenerEnabled(true)
            // The initial load reads the stored flag rather than sending one, and hides the switch
            // if that load fails.
            getFlagAndUpdateUi(false, true)
        } else {
            switchView.visibility = View.GONE
            progressView.visibility = View.GONE
        }
    }

    // With useOverride the inverse of the current switch state is sent, otherwise the stored flag is fetched
    private fun getFlagAndUpdateUi(useOverride: Boolean, hideSwitchOnFailure: Boolean) {
        setLoadingVisible(true)

        scope.launch {
            // The request runs on Dispatchers.Default, and a null result is treated as a failure.
            val result = withContext(Dispatchers.Default) {
                if (useOverride) {
                    // Sends the opposite of the displayed state; for example, a checked switch
                    // sends false.
                    DataPrivacySource.privacyApi.update(!switchView.isChecked)
                } else {
                    DataPrivacySource.fetch()
                }
            }
            withContext(Dispatchers.Main) {
                setLoadingVisible(false)
                if (result == null) {
                    setClickListenerEnabled(false)
                    switchView.visibility = if (hideSwitchOnFailure) View.GONE else View.VISIBLE
                    progressView.visibility = View.GONE

                    findActivity()?.run {
                        DialogHelper.createAlertDialog(this, {
                            it.dismiss()
                            // Retrying repeats the same request with the same two arguments.
                            getFlagAndUpdateUi(useOverride, hideSwitchOnFailure)
                        }, {
                            it.dismiss()
                        })
                    }
                } else {
                    setClickListenerEnabled(true)
                    optInFlagLazy.setFlag(result)

                    switchView.isChecked = result
                    if (!useOverride) {
                        // Only a plain fetch jumps past the toggle animation, so the loaded state
                        // appears at once.
                        switchView.jumpDrawablesToCurrentState()
                    }
                }
            }
        }
    }

    private fun setLoadingVisible(loading: Boolean) {
        // INVISIBLE rather than GONE keeps each view's space, so the row does not shift while
        // loading.
        progressView.visibility = if (loading) View.VISIBLE else View.INVISIBLE
        switchView.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }

    private fun setClickListenerEnabled(enabled: Boolean) {
        if (enabled) {
            clickView.setOnClickListener(ClickableRowListener(this))
        } else {
            clickView.setOnClickListener(null)
        }
    }

    override fun onPrepareForRemoval() {
        // Stops the scope before the preference is removed, so no later result updates its views.
        scope.onStop()
        super.onPrepareForRemoval()
    }
}
