/*
 * Pager adapter with two LightIconsFragment pages, single colours at 0 and duo colours at 1, that
 * keeps a reference to each page once it is instantiated. selectIcon uses those references to
 * highlight a colour on the matching page. Before a page is created its reference is null, and the
 * call does nothing.
 */
package app.lighting

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.jalsalix.adapt.adk.model.ShoeColor

class LightIconsHostFragment(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    var singleFragment: LightIconsFragment? = null
    var duoFragment: LightIconsFragment? = null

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

    // Page 0 holds the single colours and page 1 the duo colours (LightIconsFragment.PARAM_POSITION).
    override fun getCount() = 2

    override fun getItem(position: Int): Fragment {
        val fragment = LightIconsFragment()
        fragment.arguments = Bundle().apply { putInt(LightIconsFragment.PARAM_POSITION, position) }
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as LightIconsFragment
        // instantiateItem can return a fragment that already exists instead of one from getItem,
        // so the references are refreshed here rather than in getItem.
        if (position == 1) duoFragment = fragment else singleFragment = fragment
        return fragment
    }
}
