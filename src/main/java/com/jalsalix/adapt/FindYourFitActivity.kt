/*
 * Runs a fit-setup flow by swapping one fragment at a time into a single container according to a
 * FindYourFitState, starting at shoe choice while onboarding is incomplete and at putting shoes on
 * otherwise. Connection results arrive over the event bus on the main thread, and each left or
 * right connect or disconnect updates per-side flags through applyColorway, which also receives
 * the colorway picked in the fragment. Once a colorway is set and both sides are connected, it is
 * written into the paired device record and sent as an LED color to both shoes, once per distinct
 * colorway. Back presses walk the steps backwards, and COMPLETED marks onboarding done and
 * navigates away.
 */
package com.jalsalix.adapt

import android.os.Bundle
import app.core.device.connection.storage.pairing.PairedDevices
import app.core.main.FindYourFitListener
import app.core.main.FindYourFitState
import app.logging.Logger3 as Logger
import app.core.main.model.OnBoardingState
import app.core.main.model.ShoeMode
import app.core.main.ui.common.BaseActivity
import app.core.main.ui.common.SetColorRequest
import app.core.main.ui.navigation.FitCompletedNavigator
import app.core.main.ui.onboarding.AdaptShoeFragment
import app.core.main.ui.onboarding.ChooseYourShoesFragment
import app.core.main.ui.onboarding.InsertOrthoticsFragment
import app.core.main.ui.onboarding.PutShoesOnFragment
import app.core.main.util.ColorwayUtils
import com.jalsalix.adapt.util.AdaptPreferenceHelper
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.AdaptRequester
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceController
import com.jalsalix.adapt.adk.Disconnected
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.adk.model.AdaptDeviceLEDIntensityADK
import com.jalsalix.adapt.analytics.TrackManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FindYourFitActivity :
    BaseActivity(),
    FindYourFitListener {
  /**
   * Set from the latest pairing result; while it is still null, applyColorway skips the pair
   * record update but still sends colors.
   */
  private var pairedDevice: PairedDevices? = null
  private var leftShoeConnected = false
  private var rightShoeConnected = false
  private var colorway: String? = null
  /**
   * Last colorway pushed to the shoes; applyColorway compares against it, so a shoe reconnecting
   * with an unchanged colorway triggers no resend.
   */
  private var appliedColorway: String? = null

  /**
   * Set by goToStep and read by onBackPressed; while it is null, back presses do nothing.
   */
  private var currentStep: FindYourFitState? = null
  val preference: BigfootOnBoardingPreferenceHelper by lazy(LazyThreadSafetyMode.NONE) { BigfootOnBoardingPreferenceHelper.getInstance() }
  private val adaptPreferenceHelper: AdaptPreferenceHelper by lazy(LazyThreadSafetyMode.NONE) { AdaptPreferenceHelper.getInstance() }

  fun noDeviceFoundAction(): () -> Unit = { Logger.log("No Device Found : ${this.javaClass.simpleName}") }
  fun emptyAction(): () -> Unit = { }

  lateinit var deviceController: DeviceController

  fun isOnboardingIncomplete() = preference.getOnBoardingState() != OnBoardingState.COMPLETED

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_find_your_fit)
    // The requester is given a no-op callback and one that logs this class name.
    AdaptRequester.create(lifecycle, eventBus(), emptyAction(), noDeviceFoundAction())
    deviceController = DeviceController.create(lifecycle, eventBus())
    if (isOnboardingIncomplete()) {
      goToStep(FindYourFitState.CHOOSE_YOUR_SHOES)
    } else {
      goToStep(FindYourFitState.PUT_SHOES_ON)
    }
  }

  override fun goToStep(state: FindYourFitState) {
    currentStep = state
    when (state) {
      FindYourFitState.CHOOSE_YOUR_SHOES -> {
        supportFragmentManager.beginTransaction()
            .replace(R.id.find_your_fit_frag, ChooseYourShoesFragment(), ChooseYourShoesFragment.TAG)
            .commit()
      }
      FindYourFitState.PUT_SHOES_ON -> {
        supportFragmentManager.beginTransaction()
            .replace(R.id.find_your_fit_frag, PutShoesOnFragment(), PutShoesOnFragment.TAG)
            .commit()
      }
      FindYourFitState.ADAPT_SHOE -> {
        supportFragmentManager.beginTransaction()
            .replace(R.id.find_your_fit_frag, AdaptShoeFragment(), AdaptShoeFragment.TAG)
            .commit()
      }
      FindYourFitState.INSERT_ORTHOTICS -> {
        supportFragmentManager.beginTransaction()
            .replace(R.id.find_your_fit_frag, InsertOrthoticsFragment(), InsertOrthoticsFragment.TAG)
            .commit()
      }
      // Recording COMPLETED makes later launches start at PUT_SHOES_ON.
      FindYourFitState.COMPLETED -> {
        val hasMultipair = preference.multipairSettings.isEnabled
        if (hasMultipair) {
          TrackManager.multipairCalibrateFitCompleted()
        }
        preference.setOnBoardingState(OnBoardingState.COMPLETED)
        preference.shoeMode = ShoeMode.NORMAL
        FitCompletedNavigator.navigate(this)
      }
    }
  }

  override fun onColorwaySelected(colorway: String) {
    applyColorway(colorway, null, null)
  }

  /**
   * Results that block() reports as handled stop here; only pair and disconnect results change
   * state, and any other result is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
    if (result.block(eventBus())) {
      return
    }

    if (result is ConnectedAndAuthenticatedToPair) {
      // A pair result with no device is dropped without touching the shoe flags.
      result.device ?: return
      deviceController.subscribe(result.device)
      pairedDevice = result.device
      if (result.shoe.isLeft) {
        applyColorway(leftShoeConnected = true)
      } else {
        applyColorway(rightShoeConnected = true)
      }
    } else if (result is Disconnected) {
      if (result.shoe.isLeft) {
        applyColorway(leftShoeConnected = false)
      } else {
        applyColorway(rightShoeConnected = false)
      }
    }
  }

  override fun onBackPressed() {
    when (currentStep ?: return) {
      FindYourFitState.CHOOSE_YOUR_SHOES -> {
        val fragment = supportFragmentManager.findFragmentByTag(ChooseYourShoesFragment.TAG) as ChooseYourShoesFragment
        // When the fragment can revert, the previous colorway is restored in preferences and the
        // step reloads with a fresh fragment; otherwise back from shoe choice finishes the flow as
        // COMPLETED.
        if (fragment.previousColorway != null && fragment.isAbleToRevertColorway) {
          preference.shoeColorway = fragment.previousColorway
          goToStep(FindYourFitState.CHOOSE_YOUR_SHOES)
        } else {
          goToStep(FindYourFitState.COMPLETED)
        }
      }
      FindYourFitState.PUT_SHOES_ON -> {
        // Before onboarding is done, back returns to shoe choice; after that, the default back
        // handling runs.
        if (isOnboardingIncomplete()) {
          goToStep(FindYourFitState.CHOOSE_YOUR_SHOES)
        } else {
          super.onBackPressed()
        }
      }
      FindYourFitState.ADAPT_SHOE -> {
        goToStep(FindYourFitState.PUT_SHOES_ON)
      }
      FindYourFitState.INSERT_ORTHOTICS -> {
        goToStep(FindYourFitState.PUT_SHOES_ON)
      }
      else -> {
      }
    }
  }

  /**
   * Null arguments leave stored values unchanged, so callers pass only what changed. Example: the
   * left shoe connects, then colorway X is selected, and nothing is sent yet; when the right shoe
   * connects, X goes to both shoes and appliedColorway becomes X.
   */
  fun applyColorway(colorway: String? = null,
      leftShoeConnected: Boolean? = null,
      rightShoeConnected: Boolean? = null) {
    if (colorway != null) this.colorway = colorway
    if (leftShoeConnected != null) this.leftShoeConnected = leftShoeConnected
    if (rightShoeConnected != null) this.rightShoeConnected = rightShoeConnected

    // Only push the colorway once both shoes are connected and it differs from the last one applied
    if (this.colorway != null && this.leftShoeConnected && this.rightShoeConnected
        && appliedColorway != this.colorway) {
      // The preset name comes from looking up the colorway and is stored in the device record
      // along with the colorway itself.
      val preset = ColorwayUtils.presetName(ColorwayUtils.findColorway(requireNotNull(this.colorway)))
      pairedDevice?.let {
        pairedDevice = it.copy(presetOption = preset, colorWay = this.colorway)
        deviceController.updatePair(pairedDevice)
      }
      val adaptPreset = ColorwayUtils.adaptPreset(requireNotNull(this.colorway))
      // A colorway with no adapt preset still updates the pair record, but no LED color is sent or
      // saved.
      if (adaptPreset != null) {
        // Both shoes get the identical color at the highest LED intensity, and that color is also
        // saved as the device color.
        val color = AdaptDeviceColor(adaptPreset, AdaptDeviceLEDIntensityADK.HIGHEST)
        deviceController.requestTo(Shoe.LEFT, SetColorRequest(color))
        deviceController.requestTo(Shoe.RIGHT, SetColorRequest(color))
        adaptPreferenceHelper.saveDeviceColor(color)
      }
      this.appliedColorway = this.colorway
    }
  }
}
