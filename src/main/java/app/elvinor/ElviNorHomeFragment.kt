/*
 * Presents the data-sharing opt-in screen and turns the user's choice into a permissions update.
 * onCreateView checks that each required view exists and builds a binding, whose two buttons
 * onViewCreated routes to onClick. Declining sends a tracking event picked by device connection
 * and goes back. Allowing runs onElviNorAllow, which sends the update off the main thread and
 * handles the result on it. On success it stores the enabled flag and reports Confirmed to the
 * listener captured in onAttach; on a null result it shows a retry dialog.
 */
package app.elvinor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapt.request.CoroutineObserverFragment
import adapt.settings.AppSettings
import adapt.account.DeleteAccountRepositoryImpl
import app.device.firmware.CommonDialogs
import resources.StringResources
import services.ServiceCache
import app.shoe.ShoeStateHolder
import app.ui.binding.ButtonProgressBinding
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ElviNorHomeFragment : CoroutineObserverFragment(), View.OnClickListener {
    /**
     * Assigned only in onCreateView; onViewCreated and onElviNorAllow read it, so they need a
     * created view first.
     */
    private lateinit var binding: ButtonProgressBinding
    private lateinit var listener: ElviNorListener
    override val screenName: String = SCREEN_NAME

    /**
     * NONE skips locking, so the first read must stay on one thread; the only read is in the Main
     * block of onElviNorAllow.
     */
    private val prefsLazy: Lazy<AppSettings> = lazy(LazyThreadSafetyMode.NONE) { AppSettings.instance }

    companion object {
        private const val SCREEN_NAME = "ElviNorHomeFragment"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // listener is set only here; a host that doesn't implement ElviNorListener fails on
        // attach instead of at the first result.
        if (context is ElviNorListener) {
            listener = context
        } else {
            throw IllegalStateException("Activity must implement Listener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_data_opt_in, container, false)

        // Every required view must be present; the first missing one is reported
        var missingId = R.id.data_opt_in_allow
        val allowButton = ViewBindings.findChildViewById(view, R.id.data_opt_in_allow) as Button?
        if (allowButton != null) {
            missingId = R.id.data_opt_in_allow_progress
            val progressBar = ViewBindings.findChildViewById(view, R.id.data_opt_in_allow_progress) as ProgressBar?
            if (progressBar != null) {
                missingId = R.id.data_opt_in_description
                if (ViewBindings.findChildViewById(view, R.id.data_opt_in_description) as TextView? != null) {
                    missingId = R.id.data_opt_in_dont_allow
                    val dontAllowButton = ViewBindings.findChildViewById(view, R.id.data_opt_in_dont_allow) as Button?
                    if (dontAllowButton != null) {
                        missingId = R.id.data_opt_in_title
                        if (ViewBindings.findChildViewById(view, R.id.data_opt_in_title) as TextView? != null) {
                            // The title, description and learn_data texts are only checked for
                            // presence, not kept; a root that isn't a ConstraintLayout throws
                            // ClassCastException here.
                            val layout = view as ConstraintLayout
                            if (ViewBindings.findChildViewById(view, R.id.learn_data) as TextView? != null) {
                                binding = ButtonProgressBinding(layout, allowButton, progressBar, dontAllowButton)
                                return layout
                            }
                            // Reached only when learn_data is missing; any earlier miss skips here
                            // with missingId already set.
                            missingId = R.id.learn_data
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/name form used in the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.firstButton.setOnClickListener(this)
        binding.secondButton.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.data_opt_in_allow ->
                onElviNorAllow()
            R.id.data_opt_in_dont_allow -> {
                // Connection state only picks the analytics event; the screen closes either way.
                if (ShoeStateHolder.isDeviceConnected()) {
                    TrackManager.elviNorDismissSelected()
                } else {
                    TrackManager.elviNorDontShareSelected()
                }
                activity?.onBackPressed()
            }
        }
    }

    fun onElviNorAllow() {
        if (ShoeStateHolder.isDeviceConnected()) {
            TrackManager.elviNorEnableDataSelected()
        } else {
            TrackManager.elviNorSecondaryEnableDataSelected()
        }

        // The label is cleared to make room for the spinner; only the failure branch puts both
        // back.
        binding.firstButton.text = ""
        binding.progressBar.visibility = View.VISIBLE

        // launch returns at once, so onClick ends before the request does.
        coroutineScope.launch {
            // This coroutine suspends until the update on Dispatchers.Default returns a value.
            val result = withContext(Dispatchers.Default) {
                DeleteAccountRepositoryImpl.permissionsApi.updatePermissions(true)
            }

            withContext(Dispatchers.Main) {
                // A null result counts as failure: the label and spinner are restored before the
                // dialog. Retry reruns this method, including its tracking event; dismiss lowers
                // elviNorState by one.
                if (result == null) {
                    binding.firstButton.text = StringResources.getString(R.string.adapt_share_data_cta)
                    binding.progressBar.visibility = View.GONE

                    CommonDialogs.instance.showElviNorNetworkErrorDialog(
                        requireActivity(),
                        action = {
                            it.dismiss()
                            onElviNorAllow()
                        },
                        cancel = {
                            ServiceCache.elviNorDismissed = true
                            val shoeStateHolder = ShoeStateHolder

                            shoeStateHolder.getDevice().setElviNorState(shoeStateHolder.getDevice().getElviNorState() - 1)

                            it.dismiss()
                            activity?.onBackPressed()
                        }
                    )
                } else {
                    // The setting is saved before the host is notified, so a listener reading
                    // AppSettings sees it enabled.
                    prefsLazy.value.setElviNorEnabled(true)
                    listener.onElviNorResult(ElviNorResult.Confirmed)
                }
            }
        }
    }
}
