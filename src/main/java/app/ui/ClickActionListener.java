/*
 * Handles clicks for five screens from one listener class, with kind choosing the action and owner
 * holding the screen object it is cast to. The actions are collapsing a bottom sheet, toggling
 * light packs on the lighting screen, advancing onboarding from the welcome page, and opening the
 * feedback or FAQ web page from settings. Branches throw an uninitialized-property exception where
 * a required field of the owner is still null.
 */
package app.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalsalix.adapt.adk.AdaptMarshaller;
import com.jalsalix.adapt.adk.InMemoryCache;
import com.jalsalix.adapt.adk.model.AdaptDeviceLEDIntensityADK;
import com.jalsalix.adapt.adk.model.AdaptShoeColor;
import com.jalsalix.adapt.analytics.TrackManager;
import com.jalsalix.adapt.ui.helper.BottomSheet;
import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity;
import com.jalsalix.adapt.ui.settings.SettingsAboutActivity;
import com.jalsalix.adapt.ui.settings.SettingsSupportActivity;

import adapt.setup.FlowType;
import adapt.setup.SetupStep;
import adapt.setup.SupportLink;
import app.adapt.onboarding.ShoeStateSource;
import app.adapt.onboarding.WelcomeOnBoardingFragment;
import app.logging.Logger3;
import app.navigation.SettingsWebViewDestination;
import dorrimex.LightPack;
import dorrimex.LightPackSubtitle;
import dorrimex.DorriMexRequestQueue;
import dorrimex.LightPackRequestType;

public final class ClickActionListener implements View.OnClickListener {
    // Selects which click behaviour this instance runs.
    public final int kind;
    /**
     * Cast in onClick to BottomSheet, DorriMexActivity, WelcomeOnBoardingFragment or
     * SettingsAboutActivity for kind 0 to 3, and to SettingsSupportActivity for any other value; a
     * mismatched pair fails with ClassCastException on the first click.
     */
    public final Object owner;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            BottomSheet this$0 = (BottomSheet) this.owner;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
            // Clicks are ignored while animateEnabled is false. Otherwise the state manager is
            // dismissed before the behaviour is collapsed; a null behaviour just skips the
            // collapse, while a null state manager throws.
            if (this$0.animateEnabled) {
                BottomSheet.BottomSheetStateManager bottomSheetStateManager = this$0.bottomSheetStateManager;
                if (bottomSheetStateManager != null) {
                    bottomSheetStateManager.dismiss();
                    BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior = this$0.behavior;
                    if (bottomSheetBehavior != null) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        return;
                    }
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("bottomSheetStateManager");
                throw null;
            }
        } else if (i == 1) {
            DorriMexActivity this$02 = (DorriMexActivity) this.owner;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
            // Nothing happens while lightsOff is set. With My Lights selected the click toggles
            // the shoe colour; otherwise, if DorriMex is available, it toggles between My Lights
            // and the selected light pack.
            if (!this$02.lightsOff) {
                if (this$02.isMyLightsSelected()) {
                    LightPackSubtitle lightPackSubtitle = this$02.subtitleManager;
                    if (lightPackSubtitle != null) {
                        lightPackSubtitle.hide();
                        // Toggle: an off colour is replaced by the last non-off colour, and any
                        // lit colour by the off preset at highest intensity.
                        AdaptShoeColor adaptShoeColor = this$02.getSessionState().getShoeColor().isOff() ? this$02.getSessionState().getLastNonOffShoeColor() : new AdaptShoeColor(AdaptMarshaller.AdaptPreset.LIGHT_OFF, AdaptMarshaller.AdaptPreset.LIGHT_OFF, AdaptDeviceLEDIntensityADK.HIGHEST);
                        this$02.getSessionState().saveShoeColor(adaptShoeColor);
                        this$02.updateLightPackSelection(LightPack.MY_LIGHTS, false);
                        DorriMexRequestQueue dorriMexRequestQueue = this$02.myLightsController;
                        if (dorriMexRequestQueue != null) {
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adaptShoeColor, "color");
                            // An off colour also stops any running animation, while a lit one only
                            // sets the colour; with no controller, no request is queued, though
                            // the colour is still saved.
                            if (adaptShoeColor.isOff()) {
                                dorriMexRequestQueue.queueRequest(new DorriMexRequestQueue.Request(LightPackRequestType.SET_COLOR_AND_STOP_ANIMATION, adaptShoeColor, null, false, false, false));
                                return;
                            } else {
                                dorriMexRequestQueue.queueRequest(new DorriMexRequestQueue.Request(LightPackRequestType.SET_COLOR, adaptShoeColor, null, false, false, false));
                                return;
                            }
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("subtitleManager");
                        throw null;
                    }
                } else if (this$02.dorriMexAvailable) {
                    // suppressNotification records the toggle: true means My Lights is now shown,
                    // false means the saved selectedLightPack, which throws if unset.
                    this$02.suppressNotification = !this$02.suppressNotification;
                    LightPack lightPack = this$02.suppressNotification ? LightPack.MY_LIGHTS : this$02.selectedLightPack;
                    if (lightPack == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("selectedLightPack");
                        throw null;
                    }
                    InMemoryCache inMemoryCache = InMemoryCache.INSTANCE;
                    boolean z = true;
                    // Low battery is true when either shoe is at 20 percent or less; for example,
                    // left 50 and right 20 give true, while 21 and 90 give false.
                    boolean z2 = !(inMemoryCache.getLeftDevice().getBattery().getPercent() > 20 && inMemoryCache.getRightDevice().getBattery().getPercent() > 20);
                    LightPackSubtitle lightPackSubtitle2 = this$02.subtitleManager;
                    if (lightPackSubtitle2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("subtitleManager");
                        throw null;
                    } else if (lightPack == LightPack.MY_LIGHTS) {
                        lightPackSubtitle2.hide();
                    } else if (z2) {
                        lightPackSubtitle2.showDisabledSubtitle(lightPack);
                    } else {
                        lightPackSubtitle2.showActivatingSubtitle(lightPack);
                    }
                    // Switching to My Lights saves the off colour, matching the TURN_OFF_LIGHTS
                    // request queued below.
                    if (this$02.suppressNotification) {
                        this$02.getSessionState().saveShoeColor(new AdaptShoeColor(AdaptMarshaller.AdaptPreset.LIGHT_OFF, AdaptMarshaller.AdaptPreset.LIGHT_OFF, AdaptDeviceLEDIntensityADK.HIGHEST));
                    }
                    DorriMexActivity dorriMexActivity = this$02;
                    if (!this$02.suppressNotification) {
                        z = false;
                    }
                    // z mirrors suppressNotification, so the selection update gets true only when
                    // My Lights was chosen.
                    dorriMexActivity.updateLightPackSelection(lightPack, z);
                    // When not switching to My Lights, low battery shows the dialog and queues
                    // nothing; otherwise a STOP_LIGHT_PACK request carries the selected pack,
                    // queued only if the controller exists.
                    if (this$02.suppressNotification) {
                        DorriMexRequestQueue dorriMexRequestQueue2 = this$02.myLightsController;
                        if (dorriMexRequestQueue2 != null) {
                            dorriMexRequestQueue2.queueRequest(new DorriMexRequestQueue.Request(LightPackRequestType.TURN_OFF_LIGHTS, null, null, false, false, false));
                        }
                    } else if (z2) {
                        this$02.showLowBatteryDialog();
                    } else {
                        DorriMexRequestQueue dorriMexRequestQueue3 = this$02.myLightsController;
                        if (dorriMexRequestQueue3 != null) {
                            LightPack lightPack2 = this$02.selectedLightPack;
                            if (lightPack2 != null) {
                                dorriMexRequestQueue3.queueRequest(new DorriMexRequestQueue.Request(LightPackRequestType.STOP_LIGHT_PACK, null, lightPack2, false, false, false));
                            } else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("selectedLightPack");
                                throw null;
                            }
                        }
                    }
                }
            }
        } else if (i == 2) {
            WelcomeOnBoardingFragment this$03 = (WelcomeOnBoardingFragment) this.owner;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$03, "this$0");
            // The breadcrumb and the analytics event, chosen by whether the config is multi-pair,
            // are both recorded before the state changes.
            Logger3.INSTANCE.logBreadcrumb("Welcome - Pressed: Next");
            if (this$03.configLazy.getValue().isMultiPair()) {
                TrackManager.INSTANCE.multipairPairingFlowStarted();
            } else {
                TrackManager.INSTANCE.isPairingStarted();
            }
            ShoeStateSource shoeStateSource = this$03.onBoardingStateManager;
            if (shoeStateSource != null) {
                FlowType shoeState = shoeStateSource.getShoeState();
                ShoeStateSource shoeStateSource2 = this$03.onBoardingStateManager;
                if (shoeStateSource2 != null) {
                    // The flow type read from the state source is kept, and the step becomes
                    // WELCOME if the pair info is already WELCOME, otherwise FETCH_PROFILE.
                    shoeStateSource2.updateState(shoeState, this$03.getStateManager().getPairInfo() == SetupStep.WELCOME ? SetupStep.WELCOME : SetupStep.FETCH_PROFILE);
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("onBoardingStateManager");
                throw null;
            }
            // Reached when onBoardingStateManager is null at the first read.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("onBoardingStateManager");
            throw null;
        } else if (i == 3) {
            SettingsAboutActivity this$04 = (SettingsAboutActivity) this.owner;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$04, "this$0");
            new SettingsWebViewDestination(SupportLink.SUBMIT_FEEDBACK).navigate(this$04);
        } else {
            // Any kind other than 0 to 3 lands here, so an unexpected value opens the FAQ page
            // rather than doing nothing.
            SettingsSupportActivity this$05 = (SettingsSupportActivity) this.owner;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$05, "this$0");
            new SettingsWebViewDestination(SupportLink.FAQS).navigate(this$05);
        }
    }

    /**
     * Takes the owner first and the kind second.
     */
    public ClickActionListener(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }
}
