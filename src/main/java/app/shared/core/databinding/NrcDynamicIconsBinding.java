package app.shared.core.databinding;

import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.jalsalix.adapt.DynamicIconsViewPager;

/**
 * Holds the icon pager of nrc_dynamic_icons and the tab dots under it.
 */
public final class NrcDynamicIconsBinding {

    public final DynamicIconsViewPager pager;

    public final TabLayout tabLayout;

    public NrcDynamicIconsBinding(
            FrameLayout rootView, DynamicIconsViewPager pager, TabLayout tabLayout) {
        this.pager = pager;
        this.tabLayout = tabLayout;
    }
}
