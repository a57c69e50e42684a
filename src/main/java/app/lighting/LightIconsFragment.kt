/*
 * Shows one page of colour icons, either single or duo depending on the position argument, and
 * marks the tapped icon as selected. Icons are looked up in the activity by ShoeColorMapper
 * resource ids, so this page's layout must be attached there before onViewCreated runs. Each tap
 * is debounced and redrawn as animated when the icon is supported. It is then passed to callback,
 * which must be set before the first tap.
 */
package app.lighting

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.adapt.request.BaseFragment
import app.nordanor.util.startDrawableAnimation
import app.click.DebouncedClickListener
import app.device.firmware.FirmwareVersions
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.model.ShoeColor
import com.jalsalix.adapt.ui.view.DuoImageView

class LightIconsFragment : BaseFragment(), View.OnClickListener {

    private val tag = "LightNavigationFragment"
    lateinit var callback: LightIconClickListener
    var isDuo = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Position 1 is the duo page; a missing argument or any other value gives the single page.
        isDuo = (arguments?.getInt(PARAM_POSITION) ?: 0) == 1
        return if (isDuo) {
            inflater.inflate(R.layout.fragment_duo_light_icons, container, false)
        } else {
            inflater.inflate(R.layout.fragment_single_light_icons, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Duo icons are marked supported according to the firmware flag. On the single page, duo
        // views may not be found, and the is-check in setDuoSupported then skips them.
        setDuoSupported(FirmwareVersions.isFirmware220Plus)
        //loop through the shoe colors and add a click listener to each icon and set the correct initial drawable.
        for (shoeColor in ShoeColor.values()) {
            if (shoeColor.isDuo == isDuo) {
                val view: View = requireActivity().findViewById<View>(ShoeColorMapper.getResourceId(shoeColor))
                view.contentDescription = shoeColor.title
                // Repeated taps are filtered by DebouncedClickListener, with an interval of 500,
                // before onClick runs.
                view.setOnClickListener(DebouncedClickListener(this, 500))
                if (shoeColor.isDuo) {
                    (view as DuoImageView).setImageResources(
                        shoeColor.leftLightColor.ledLightIcon,
                        shoeColor.rightLightColor.ledLightIcon
                    )
                } else {
                    (view as ImageView).setImageResource(shoeColor.lightColor.ledLightIcon)
                }
            }
        }
    }

    override fun onClick(v: View) {
        // An unsupported duo icon is not highlighted, yet the click still reaches the callback.
        if (v !is DuoImageView || v.supported) {
            selectIcon(v)
        }
        //forward the icon selection to the callback
        callback.onLightIconClicked(v)
    }

    fun setDuoSupported(isSupported: Boolean) {
        for (shoeColor in ShoeColor.values()) {
            if (shoeColor.isDuo) {
                val view = requireActivity().findViewById<View>(ShoeColorMapper.getResourceId(shoeColor))
                if (view is DuoImageView)
                    view.supported = isSupported
            }
        }
    }

    /**
     * Resets every colour icon to its static drawable, then gives the tapped one its animated
     * drawable and starts it. The reset loop casts every ShoeColor's view, so all single and duo
     * icons must be findable in the activity.
     */
    fun selectIcon(v: View) {
        //loop through the icons and set the correct default icon
        for (shoeColor in ShoeColor.values()) {
            val view = requireActivity().findViewById<View>(ShoeColorMapper.getResourceId(shoeColor))

            if (shoeColor.isDuo) {
                (view as DuoImageView).setImageResources(
                    shoeColor.leftLightColor.ledLightIcon, shoeColor.rightLightColor.ledLightIcon
                )
            } else {
                (view as ImageView).setImageResource(shoeColor.lightColor.ledLightIcon)
            }
        }
        //set the correct icon as animated when selected

        val color = ShoeColorMapper.getShoeColorForResource(v.id)
        if (v is DuoImageView) {
            v.setImageResources(
                color.leftLightColor.ledLightIconAnimated, color.rightLightColor.ledLightIconAnimated
            )
            // The duo icon animates both halves and gives a keyboard-tap haptic; a single icon
            // animates without haptic feedback.
            v.leftDrawable.startDrawableAnimation(v, false)
            v.rightDrawable.startDrawableAnimation(v, false)
            v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        } else if (v is ImageView) {
            v.setImageResource(color.lightColor.ledLightIconAnimated)
            (v.drawable).startDrawableAnimation(v, true)
        }
    }

    interface LightIconClickListener {
        fun onLightIconClicked(view: View)
    }

    override val screenName: String get() = tag

    companion object {
        const val PARAM_POSITION = "param_position"
    }

}
