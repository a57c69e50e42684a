/*
 * A frame layout that shows a pager of dynamic icon pages with a tab indicator, and shows the tabs
 * only when both the left and right devices are connected at setup. After construction, initPager
 * must be called: it installs the scroller, adapter, page transformer state and this listener,
 * then opens on page one. The page-change callbacks note whether a move began with a user drag,
 * report such moves to analytics, and, once the pager comes to rest, turn off the scroller's fixed
 * speed and sync the indicator state to the current item. updateConnectionIndicators pushes the
 * shared connection status to the adapter's indicators.
 */
package com.jalsalix.adapt.ui.pelsalia

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import app.shared.core.DynamicIconsPagerAdapter
import app.shared.core.FixedSpeedScroller
import app.shared.core.PageIndicatorState
import app.shared.core.databinding.NrcDynamicIconsBinding
import com.jalsalix.adapt.util.AdaptPreferenceHelper
import app.shared.core.screens.controller.DynamicIconsInitializer
import app.shared.core.screens.controller.InitialPageRunnable
import com.google.android.material.tabs.TabLayout
import com.jalsalix.adapt.DynamicIconsViewPager
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.analytics.TrackManager

class NrcDynamicIcons @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet
) : FrameLayout(context, attr, 0), ViewPager.OnPageChangeListener {
    private var pageState: PageIndicatorState? = null
    private var adapter: DynamicIconsPagerAdapter? = null
    /**
     * Set when a drag starts and cleared in onPageSelected, so only page changes that began with a
     * user drag reach analytics.
     */
    private var isUserScrolling = false
    /**
     * Set on every page selection and cleared when the pager returns to idle; this limits the
     * settle handling to scrolls that actually changed the page.
     */
    private var scrollSettling = false
    private val binding: NrcDynamicIconsBinding
    private val activity: PelsaLiaActivity

    /**
     * Created on first use without synchronization, so only one thread may touch it, such as the
     * UI thread.
     */
    private val adaptPreferenceHelper: AdaptPreferenceHelper by lazy(LazyThreadSafetyMode.NONE, DynamicIconsInitializer.INSTANCE)

    /**
     * Stays null if the reflective swap fails, so every use goes through a null-safe call.
     */
    private var scroller: FixedSpeedScroller? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.nrc_dynamic_icons, this)
        val pager = findViewById<DynamicIconsViewPager>(R.id.dynamic_icons_view_pager)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.dynamic_icons_view_pager)
            )
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.tab_layout)
            )
        this.binding = NrcDynamicIconsBinding(this, pager, tabLayout)
        // The host context must be a PelsaLiaActivity or this cast throws; its fragment
        // manager backs the pager adapter.
        this.activity = context as PelsaLiaActivity
    }

    fun initPager() {
        // Swaps the pager's private scroller for a custom one via reflection
        try {
            // If the field lookup or assignment throws, the catch swallows the exception and the
            // pager keeps its own scroller.
            val interpolatorField =
                ViewPager::class.java.getDeclaredField("n")
            interpolatorField.setAccessible(true)
            scroller = FixedSpeedScroller(getContext())
            interpolatorField[binding.pager] = scroller
        } catch (e: Exception) {
        }

        binding.pager.adapter = DynamicIconsPagerAdapter(
            adaptPreferenceHelper.isDynamicIconsEnabled(),
            activity.supportFragmentManager
        ).also { adapter = it }
        // DEFAULT_POSITION + 1 is 1, so the pager opens on its second page without animation.
        binding.pager.setCurrentItem(DEFAULT_POSITION + 1, false)
        pageState = PageIndicatorState().also { binding.pager.setPageTransformer(false, it) }
        binding.pager.addOnPageChangeListener(this)
        // Matches the transformer's position to the initial item 1, so both agree before any
        // scroll happens.
        pageState?.currentPosition = DEFAULT_POSITION + 1

        binding.tabLayout.setupWithViewPager(binding.pager, true)
        binding.tabLayout.post(InitialPageRunnable(this))
        binding.tabLayout.run {
            // Alpha is computed only here; updateConnectionIndicators does not change the tabs'
            // visibility later.
            val connected = InMemoryCache.leftDevice.isConnected &&
                InMemoryCache.rightDevice.isConnected
            alpha = if (connected) 1f else 0f
        }
    }

    fun updateConnectionIndicators() {
        // Before initPager the adapter is null and this does nothing; both indicators get the same
        // combined value, so one disconnected device marks both as disconnected.
        adapter?.run {
            val isConnected = InMemoryCache.leftDevice.isConnected &&
                InMemoryCache.rightDevice.isConnected
            leftIndicator?.setConnected(isConnected)
            rightIndicator?.setConnected(isConnected)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // State 1 is ViewPager's dragging state and state 0 is idle.
        if (state == 1) {
            isUserScrolling = true
        }
        // For example, after a drag from page 1 to page 2, onPageSelected sets scrollSettling;
        // when the pager then goes idle, the fixed speed is turned off and pageState takes item 2.
        if (state == 0 && scrollSettling) {
            scrollSettling = false
            scroller?.isFixedSpeed = false
            pageState?.currentPosition = binding.pager.currentItem
        }
    }

    override fun onPageSelected(position: Int) {
        if (isUserScrolling) {
            isUserScrolling = false
            // Reports a one-based page number, so the pager's position 0 is tracked as 1.
            TrackManager.userScrollsDynamicIconNavigation(position + 1)
        }
        scrollSettling = true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    companion object {
        internal const val DEFAULT_POSITION = 0
    }
}
