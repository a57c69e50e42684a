/*
 * Runs the lighting screen, where the user picks shoe light colors from a tabbed pager with a
 * single-color page and a duo-color page. onCreate builds the view binding, uses the saved color
 * to choose the first page and subtitle, and creates the requester and device controller. An icon
 * tap sends one color request per shoe, saves the choice and fades an overlay and the subtitle.
 * Device events arrive on the main thread through EventBus subscribers: connection results start a
 * reset, device list and animation query, while controller results merge per-shoe LED reads,
 * handle deep-link color sets, and drive animation state. The leftColor and rightColor fields
 * carry state between separate LED results, and hasDeepLink carries state from onCreate into the
 * stop-animation handling.
 */
package com.jalsalix.adapt.ui.lighting

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetAnimationResult
import com.jalsalix.adapt.adk.GetCurrentFirmwareVersionsResult
import com.jalsalix.adapt.adk.GetLedResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.SetLedResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.StartAnimationResult
import com.jalsalix.adapt.adk.StopAnimationNotificationResult
import com.jalsalix.adapt.adk.StopAnimationResult
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.adk.model.AdaptCurrentAnimation
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.adk.model.AdaptDeviceLEDIntensityADK
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import com.jalsalix.adapt.adk.model.LightColor
import com.jalsalix.adapt.adk.model.ShoeColor
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.helper.BottomSheet
import com.jalsalix.adapt.ui.helper.NotificationToast

import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings

import app.adapt.request.ChangeColorRequest
import app.adapt.request.ErrorDisplayActivity
import app.adapt.request.GetAnimationRequest
import app.adapt.request.ListDevicesRequest
import app.adapt.request.ResetRequest
import app.adapt.request.PauseRequest
import app.assets.prefetch.PrefetchViewHelper
import app.deeplink.DeepLinkState
import app.device.firmware.FirmwareVersions
import app.device.firmware.ShoeLightController
import app.lighting.LightIconsFragment
import app.lighting.LightIconsHostFragment
import app.lighting.ShoeColorMapper
import locator.requesterFactory
import app.navigation.FirmwareUpdateDestination
import app.ui.SheetCallbacks
import app.ui.ShoeEffectsState
import app.ui.binding.LightingBinding

import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler

import resources.StringResources

import androidx.core.view.ViewCompat

import dorrimex.LightPack

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives icon taps from the pages, page changes from the pager, and light-pack active changes
 * from the effects state.
 */
class LightingActivity: ErrorDisplayActivity(), LightIconsFragment.LightIconClickListener, ViewPager.OnPageChangeListener, ShoeEffectsState.LightPackStateListener {
  lateinit var binding: LightingBinding
  private lateinit var lightingAdapter: LightIconsHostFragment
  lateinit var deviceController: IDeviceController
  lateinit var requester: IAdaptRequester

  /**
   * Built with the activity itself, which implements ShoeEffectsState.LightPackStateListener, so
   * onActiveChanged is called back from this object.
   */
  val animationController = ShoeEffectsState(this)
  /**
   * Both shoes are marked pending in onActiveChanged and in the deep-link SetLedResult path, and a
   * light is sent for a shoe when a stop result for that shoe arrives.
   */
  var pulsingLights = ShoeLightController()

  /**
   * Set in onCreate when the intent has a "deep_link_action" extra, and cleared by the first
   * StopAnimationResult after that.
   */
  var hasDeepLink = false

  /**
   * Holds one shoe's GetLedResult until the other shoe reports; for example, a left read is
   * stored, then a right read completes the pair, which is saved and both fields go back to null.
   */
  var leftColor: AdaptDeviceColor? = null
  var rightColor: AdaptDeviceColor? = null

  val colorStore: AppSettings by lazy(LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings }
  /**
   * Returned as errorDisplays: an error dialog plus a connecting fragment placed in the lighting
   * parent layout.
   */
  val displays = arrayListOf<ConnectionStateHandler>(
    ConnectionErrorDialog(this),
    ConnectingFragmentHandler(R.id.activity_lighting_parent, this)
  )

  companion object {
    const val DEFAULT_TAB = 0
  }

  /**
   * A PauseRequest goes to both shoes in either case; only activation marks both shoes pending, so
   * the following stop results send their lights.
   */
  override fun onActiveChanged(active: Boolean){
    if (active) {
      pulsingLights.markBothPending()
    } else {
      TrackManager.pulsingLightsTurnedOff()
    }

    deviceController.requestTo(Shoe.BOTH, PauseRequest)
  }

  override val errorDisplays: List<ConnectionStateHandler> get() = displays

  /**
   * Points each attached icon page at this activity so its taps reach onLightIconClicked.
   */
  override fun onAttachFragment(fragment: Fragment){
    if (fragment is LightIconsFragment) { fragment.callback = this}
  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

  override fun onPageScrollStateChanged(state: Int) {}

  /**
   * On the duo page, when isFirmware220Plus is false, the bottom sheet is set up again on every
   * such selection; the analytics event depends only on whether the page is 0.
   */
  override fun onPageSelected(position: Int) {
    if(position == 1 && !FirmwareVersions.isFirmware220Plus) {
      binding.bottomSheet.apply {
        setStateManager(SheetCallbacks.pulsingLightsSheet)
        overlayView = binding.shadedBackground;
        animateEnabled = true;
        setupBehavior()
      }
    }

    if(position == 0) {
      TrackManager.lightingSingleColorScreenViewed()
    } else {
      TrackManager.lightingDuoColorScreenViewed()
    }
  }

  fun fadeOutTitle(title: String) {
    val subtitle = binding.screenSubtitle
    // Scales the fade-out by the current alpha, so alpha 1 takes 250 ms and alpha 0.4 takes 100
    // ms; the text is swapped only in the end action, and then it fades back in over 250 ms.
    val duration = (binding.screenSubtitle.alpha * 250L).toLong()
    subtitle.animate().alpha(0f).setDuration(duration).withEndAction {
      subtitle.text = title
      subtitle.animate().alpha(1f).setDuration(250L).start()
    }.start()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
    // When block consumes the result, the handler returns without calling the base class or doing
    // the pairing work below.
    if(result.block(eventResponder)) return
    else super.onAdaptDeviceConnectionActionResult(result)

    // After pairing, the controller subscribes to the device before the reset, device list and
    // animation requests are sent to that shoe. The deep-link action then gets the current
    // connection flags of both shoes.
    if (result is ConnectedAndAuthenticatedToPair && result.device != null) {
      deviceController.subscribe(result.device)

      deviceController.requestTo(result.shoe, ResetRequest)
      deviceController.requestTo(result.shoe, ListDevicesRequest)
      deviceController.requestTo(result.shoe, GetAnimationRequest())

      DeepLinkState.runIfActionMatches(
        InMemoryCache.rightDevice.isConnected,
        InMemoryCache.leftDevice.isConnected
      )
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
    if (result.block(eventResponder)) return

    // eventHolder sees every unblocked result before the type checks, so its left and right LED
    // colors are current when the SetLedResult branch reads them.
    eventHolder.handleResult(result)

    if (result is GetLedResult) {
      // A result whose shoe is not right is treated as the left shoe.
      if (result.shoe.isRight) {
        rightColor = result.shoeLed
      } else {
        leftColor = result.shoeLed
      }

      val left = leftColor
      val right = rightColor
      // Nothing is saved or shown until both sides have reported; the icon selection is skipped
      // when the combined color is off.
      if (left != null && right != null) {
        val shoeColor = AdaptShoeColor.create(left, right)

        colorStore.saveShoeColor(shoeColor)
        animationController.applyColor(shoeColor)
        PrefetchViewHelper.makePrefetchViews(binding.activityLightingParent)

        if(!shoeColor.isOff()) {
          lightingAdapter.selectIcon(ShoeColor.valueOf(shoeColor))
        }

        // Assigning the already-nulled rightColor clears leftColor too, so the next pair of reads
        // starts empty.
        rightColor = null
        leftColor = rightColor
      }
    } else if (result is SetLedResult) {
      // Acts only for a deep-link launch and only once eventHolder has both LED colors; the
      // reporting shoe's preset is used for both sides at HIGHEST intensity.
      if (hasDeepLink && eventHolder.leftLedColor != null && eventHolder.rightLedColor != null) {
        val color = LightColor.valueOf(result.shoeLed.adaptColorPreset)
        val shoeColor = AdaptShoeColor(
          color.adaptColorPreset,
          color.adaptColorPreset,
          AdaptDeviceLEDIntensityADK.HIGHEST
        )
        val iconSelection = ShoeColor.valueOf(shoeColor)
        colorStore.saveShoeColor(shoeColor)

        // Both branches pause the reporting shoe; with the MY_LIGHTS pack, both shoes are first
        // marked pending so the stop results send their lights.
        if (InMemoryCache.activeLightPack != LightPack.MY_LIGHTS) {
          deviceController.requestTo(result.shoe, PauseRequest)
        } else {
          pulsingLights.markBothPending()
          deviceController.requestTo(result.shoe, PauseRequest)
        }

        fadeOutTitle(iconSelection.title)
        if(!shoeColor.isOff()) {
          lightingAdapter.selectIcon(iconSelection)
        }
        PrefetchViewHelper.makePrefetchViews(binding.transitionToView)
      }
    } else if (result is GetCurrentFirmwareVersionsResult) {
      var isFw220OrGreater = FirmwareVersions.isFirmware220Plus
      // duoFragment may be null, in which case the duo page is not told whether duo colors are
      // supported.
      lightingAdapter.duoFragment?.setDuoSupported(isFw220OrGreater)
    } else if (result is StartAnimationResult) {
      animationController.setEffectsState(3)
    } else if (result is StopAnimationResult) {
      pulsingLights.sendPendingLight(result.shoe, animationController, deviceController)

      // The transition view is refreshed only once per deep-link launch, because the flag is
      // cleared here.
      if (hasDeepLink) {
        PrefetchViewHelper.makePrefetchViews(binding.transitionToView)
        hasDeepLink = false
      }

    } else if (result is StopAnimationNotificationResult) {
      // When a pending light was sent for this shoe, the handler returns without changing the
      // effects state.
      if (pulsingLights.sendPendingLight(result.shoe, animationController, deviceController)) {
        return
      }

      animationController.setEffectsState(2)
    } else if (result is GetAnimationResult) {
      when (result.animation.endingState) {
        // Battery-related endings pause both shoes and are not passed on as an animation update.
        AdaptCurrentAnimation.AnimationEndingState.CRITICAL_BATTERY,
        AdaptCurrentAnimation.AnimationEndingState.BATTERY_OVERTEMP -> {
          deviceController.requestTo(Shoe.BOTH, PauseRequest)
        }
        else -> animationController.onAnimationUpdate(result.animation)
      }
    }
  }

  override fun onBackPressed() {
    // Back first collapses an expanded bottom sheet and only leaves the screen when the sheet is
    // not expanded.
    if (binding.bottomSheet.behavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
      binding.bottomSheet.collapse()
    } else {
      super.onBackPressed()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val view = layoutInflater.inflate(R.layout.activity_lighting, null, false)
    // The layout root must be a CoordinatorLayout; otherwise this cast throws.
    val parent = view as CoordinatorLayout

    // Looks up a required child of the inflated layout and fails with its resource name when missing
    fun <T : View> requireView(id: Int): T =
      ViewBindings.findChildViewById<T>(view, id)
        ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    val doneParent = requireView<FrameLayout>(R.id.done_parent)
    requireView<TextView>(R.id.done_text)
    val notificationToast = requireView<NotificationToast>(R.id.lighting_activity_notification_toast)
    val bottomSheet = requireView<BottomSheet>(R.id.lighting_bottom_sheet)
    val tabLayout = requireView<TabLayout>(R.id.lighting_icons_tab_layout)
    val pager = requireView<ViewPager>(R.id.lighting_icons_view_pager)
    val pageTitle = requireView<TextView>(R.id.lighting_page_title)
    val screenSubtitle = requireView<TextView>(R.id.lighting_screen_subtitle)
    val shadedBackground = requireView<View>(R.id.shaded_background)
    val transitionToView = requireView<FrameLayout>(R.id.transition_to_view)

    // The same CoordinatorLayout fills both the root slot and the activityLightingParent slot of
    // the binding.
    binding = LightingBinding(
      parent, parent, doneParent, notificationToast, bottomSheet, tabLayout, pager,
      pageTitle, screenSubtitle, shadedBackground, transitionToView
    )
    setContentView(binding.root)

    // A saved duo color opens the duo page, and a saved color that is off shows the lights-off
    // subtitle instead of a color title.
    val currentSettings = colorStore.getShoeColor()
    val shoeColor = ShoeColor.valueOf(currentSettings)

    binding.screenSubtitle.text =
      if(currentSettings.isOff()) StringResources.getString(R.string.adapt_lights_off)
      else shoeColor.title

    binding.pager.apply {
      adapter = LightIconsHostFragment(supportFragmentManager)
      // lightingAdapter is lateinit and is used by the result handlers, so it is assigned here
      // from the adapter just installed.
      lightingAdapter = this.adapter as LightIconsHostFragment
      currentItem = if(shoeColor.isDuo) {1} else {0}
      addOnPageChangeListener(this@LightingActivity)
    }

    binding.tabLayout.setupWithViewPager(binding.pager, false)

    binding.doneParent.setOnClickListener { finish() }

    requester = requesterFactory().createDefaultRequester(
      this, eventResponder
    )

    // The controller must exist before DeepLinkState.handleIntent, which receives it.
    deviceController = requesterFactory().createDeviceController(this, eventResponder)

    DeepLinkState.handleIntent(intent, deviceController)

    // Only the presence of the extra is checked, not its value.
    hasDeepLink = intent?.getSerializableExtra("deep_link_action") != null

    TrackManager.isColorPaletteColorSelected(binding.screenSubtitle.text.toString())
    PrefetchViewHelper.makePrefetchViews(binding.activityLightingParent)
    PrefetchViewHelper.makePrefetchViews(binding.transitionToView)

    // Tab titles are set after setupWithViewPager because that call creates the tabs; a missing
    // tab is skipped by the safe call.
    binding.tabLayout.getTabAt(0)?.setText(StringResources.getString(R.string.adapt_lighting_single_color_lights))
    binding.tabLayout.getTabAt(1)?.setText(StringResources.getString(R.string.adapt_lighting_duo_color_lights))

    ViewCompat.setAccessibilityHeading(binding.pageTitle, true)
  }

  override fun onLightIconClicked(view: View) {
    val shoeColor = ShoeColorMapper.getShoeColorForResource(view.id)
    // Tapping the color that is already saved does nothing.
    if (ShoeColor.valueOf(colorStore.getShoeColor()) == shoeColor) return

    // A duo color with isFirmware220Plus false sends no request; instead a toast is shown whose
    // close action opens the firmware update screen.
    if(shoeColor.isDuo && !FirmwareVersions.isFirmware220Plus) {
      TrackManager.firmwareUpdateNotificationToastShown("Lighting Palette View")

      binding.notificationToast.apply {
        setOnCloseClickListener {
          val updateDestination = FirmwareUpdateDestination(true, false)
          updateDestination.navigate(this@LightingActivity)
        }
        show()
      }

      return
    }

    TrackManager.isColorPaletteColorSelected(shoeColor.title);
    PrefetchViewHelper.makePrefetchViews(binding.transitionToView)
    // The overlay is made opaque and then faded out over 500 ms; a ViewPropertyAnimator starts on
    // its own, so no start call is needed.
    binding.transitionToView.alpha = 1f

    val setLeft = ChangeColorRequest(
      AdaptDeviceColor(shoeColor.leftLightColor.adaptColorPreset)
    )
    val setRight = ChangeColorRequest(
      AdaptDeviceColor(shoeColor.rightLightColor.adaptColorPreset)
    )

    // Each shoe gets its own preset, so duo colors differ per side, and the saved color is written
    // right after both requests are queued.
    deviceController.requestTo(Shoe.LEFT, setLeft)
    deviceController.requestTo(Shoe.RIGHT, setRight)
    colorStore.saveShoeColor(AdaptShoeColor.create(shoeColor))

    PrefetchViewHelper.makePrefetchViews(binding.activityLightingParent)

    val transitionAnimation = binding.transitionToView
      .animate()
      .alpha(0f)
      .setDuration(500)

    transitionAnimation.withEndAction { PrefetchViewHelper.makePrefetchViews(binding.transitionToView) }
    animationController.setColor(AdaptShoeColor.create(shoeColor))

    fadeOutTitle(shoeColor.title)
  }
}
