/*
 * Shows a connecting card over a container: it blocks touches, optionally fills its image with a
 * bitmap of the container behind it, and titles itself by which of two devices are connected.
 * onCreateView binds the views with everything transparent. With no container id it shows them at
 * once on white; otherwise it captures a bitmap on the scope, fades everything in over 200 ms and
 * sets the title. The container id is read from saved state, then arguments, and is saved again in
 * onSaveInstanceState. onDestroyView cancels pending capture work and, on Android 12 and later,
 * clears the container's render effect.
 */
package connecting

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.nordanor.util.animateTextChange
import app.adapt.request.BaseFragment
import app.ui.BlurBackgroundTask
import app.syvabex.ConnectionState
import app.ui.binding.ProgressCardBinding
import app.drm.framework.FrameworkMediaDrmFactory
import resources.StringResources as Utils
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectingFragment : BaseFragment() {
    /**
     * The getter reads tag on each call, so it does not matter that tag is declared below it.
     */
    override val screenName: String get() = tag

    private val tag = "ConnectingFragment"

    /**
     * Written only by updateTitle, from the cached right device's last known state.
     */
    private var rightConnected = false

    /**
     * -1 (View.NO_ID) means there is no container to capture, which selects the plain white branch
     * in onCreateView.
     */
    private var containerId = -1

    /**
     * The background capture is launched here, and onDestroyView cancels its children so it cannot
     * touch views that no longer exist.
     */
    private val scope = MainCoroutineScope()

    private lateinit var binding: ProgressCardBinding
    /**
     * Gates updateTitle; it turns true only once the views are shown, at once in the no-container
     * branch or after the fade-in starts.
     */
    private var viewCreated: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each required child lookup throws NullPointerException naming the missing resource, so a
        // layout mismatch fails during inflation rather than later.
        val view = layoutInflater
            .inflate(R.layout.fragment_connecting, container, false)
        val fragmentConnectingBlur = view.findViewById<ImageView?>(
            R.id.fragment_connecting_blur
        ) ?: throw NullPointerException(
            (("Missing required view with ID: "
                    + view.resources.getResourceName(R.id.fragment_connecting_blur)))
        )
        val fragmentConnectingBlurBackground = view.findViewById<View?>(
            R.id.fragment_connecting_blur_background
        ) ?: throw NullPointerException(
            (("Missing required view with ID: " + view.resources.getResourceName(
                R.id.fragment_connecting_blur_background
            )))
        )
        val fragmentConnectingProgressBar = view.findViewById<ProgressBar?>(
            R.id.fragment_connecting_progress_bar
        ) ?: throw NullPointerException(
            (("Missing required view with ID: " + view.resources.getResourceName(
                R.id.fragment_connecting_progress_bar
            )))
        )
        val fragmentConnectingTitle = view.findViewById<TextView?>(
            R.id.fragment_connecting_title
        ) ?: throw NullPointerException(
            (("Missing required view with ID: "
                    + view.resources.getResourceName(R.id.fragment_connecting_title)))
        )
        // The root is cast to FrameLayout, so a layout whose root is any other type throws
        // ClassCastException here.
        binding = ProgressCardBinding(
            view as FrameLayout,
            fragmentConnectingBlur,
            fragmentConnectingBlurBackground,
            fragmentConnectingProgressBar,
            fragmentConnectingTitle
        )
        view.setOnTouchListener(ConsumeTouchListener.INSTANCE)

        // All four views start transparent so the later animations fade them in from 0.
        binding.imageView.alpha = 0f
        binding.textView.alpha = 0f
        binding.progressBar.alpha = 0f
        binding.view.alpha = 0f

        // getInt with a default never returns null, so whenever a saved Bundle exists its value
        // wins and the arguments are not read; with neither, the id is -1.
        val savedId: Int = savedInstanceState?.getInt(
            "PARAM_CONTAINER_ID",
            -1
        ) ?: arguments?.getInt("PARAM_CONTAINER_ID", -1) ?: -1

        containerId = savedId
        if (savedId == View.NO_ID) {
            // there's no parent we can pull in to blur background
            binding.imageView.setBackgroundColor(Color.WHITE)
            binding.textView.visibility = View.VISIBLE
            binding.progressBar.visibility = View.VISIBLE
            binding.imageView.alpha = 1f
            binding.textView.alpha = 1f
            binding.progressBar.alpha = 1f
            viewCreated = true
        } else {
            // The activity is taken now, while the fragment is attached, for use inside the
            // coroutine.
            val requireActivity = requireActivity()
            scope.launch {
                val bitmap = withContext(Dispatchers.Default) {
                    // The continuation goes to BlurBackgroundTask, posted onto the container
                    // view's queue; when the container is not found it is resumed with null at
                    // once, so the fade-in still runs with no image.
                    suspendCoroutine<Bitmap?> { continuation ->
                        val onActivity: View? = requireActivity.findViewById(containerId)
                        onActivity?.post(
                            BlurBackgroundTask(
                                requireActivity,
                                containerId,
                                continuation,
                                onActivity
                            )
                        )
                        if (onActivity == null) continuation.resume(null)
                    }
                }
                if (bitmap != null) {
                    binding.imageView.setImageBitmap(bitmap)
                }
                // All four views fade to full opacity in parallel, each over 200 ms.
                binding.view.setBackgroundColor(-3355444)
                binding.view.animate().alpha(1f).setDuration(200).start()
                binding.imageView.animate().alpha(1f).setDuration(200).start()
                binding.textView.animate().alpha(1f).setDuration(200).start()
                binding.progressBar.animate().alpha(1f).setDuration(200).start()
                // viewCreated is set before updateTitle, or the title call would return without
                // changing the text.
                viewCreated = true
                updateTitle()
            }
        }
        return view
    }

    override fun onDestroyView() {
        // Cancelling first stops a pending capture from resuming into views that are being torn
        // down.
        scope.coroutineContext.cancelChildren()
        binding.textView.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        // setRenderEffect exists only from API 31 (S), and only a real container id is looked up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (containerId != View.NO_ID) {
                val activity = activity
                if (activity != null) {
                    val viewById = activity.findViewById<View?>(containerId)
                    viewById?.setRenderEffect(null)
                }
            }
        }
        super.onDestroyView()
    }

    fun updateTitle() {
        // The handler may call this before onCreateView has set binding.
        if (!::binding.isInitialized) return
        val rightDevice = InMemoryCache.rightDevice
        val rightConnectionState = rightDevice.lastKnownConnectionState
        this.rightConnected =
            rightConnectionState == ConnectionState.CONNECTED_AND_AUTHENTICATED
        val leftDevice = InMemoryCache.leftDevice
        val leftConnected = leftDevice.lastKnownConnectionState ==
                ConnectionState.CONNECTED_AND_AUTHENTICATED
        if (viewCreated) {
            // Both connected gives 1, left only gives 3, right only gives 2 and neither gives 1;
            // the number is mapped to a string resource id.
            val duelConnectMessageRes =
                FrameworkMediaDrmFactory.connectMessageResId(
                    when (leftConnected) {
                        true -> when (rightConnected) {
                            true -> 1
                            else -> 3
                        }

                        else -> when (rightConnected) {
                            true -> 2
                            else -> 1
                        }
                    }
                )
            val message = Utils.getString(duelConnectMessageRes)
            // Skipping equal text keeps repeated state events from restarting the text animation.
            if (binding.textView.text != message) {
                animateTextChange(binding.textView, message)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the key onCreateView reads first, so a recreated fragment keeps the same container,
        // or -1.
        outState.putInt(
            "PARAM_CONTAINER_ID",
            containerId
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // In the no-container branch viewCreated is already true, so the title is set here; in the
        // capture branch this is a no-op until the coroutine sets it.
        updateTitle()
    }

    companion object
}
