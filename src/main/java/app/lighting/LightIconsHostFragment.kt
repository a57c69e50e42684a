package app.lighting

import android.view.View
import androidx.fragment.app.c0_2
import androidx.fragment.app.x_2
import com.jalsalix.adapt.adk.model.ShoeColor

class LightIconsHostFragment(fragmentManager: x_2) : c0_2(fragmentManager) {
    var singleFragment: LightIconsFragment? = null
    var duoFragment: LightIconsFragment? = null

    /**
     * Duo colours go to the duo fragment and others to the single one; if that fragment is null,
     * nothing happens. The lookup searches the whole activity.
     */
    fun selectIcon(shoeColor: ShoeColor) {
        if (shoeColor.isDuo) {
            duoFragment?.apply {
                val iconView = requireActivity().findViewById<View>(ShoeColorMapper.getResourceId(shoeColor))
                this.selectIcon(iconView)
            }
        } else {
            singleFragment?.apply {
                val iconView = requireActivity().findViewById<View>(ShoeColorMapper.getResourceId(shoeColor))
                this.selectIcon(iconView)
            }
        }
    }

    override fun c() {}
}
