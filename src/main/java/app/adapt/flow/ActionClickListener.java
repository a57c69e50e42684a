/*
 * Turns a view click into one of five actions, picked by an integer fixed at construction, each
 * run against a target object of the class that integer requires. Case 0 opens an external page in
 * a browser and falls back to an in-app web destination if the launch fails. Case 1 reports a
 * dismissal through a mode list adapter's listener. Case 2 either starts a firmware update or
 * first shows a dialog when a notification channel is off. Case 3 reports and applies a privacy
 * switch change, and every other value finishes the lacing screen with a success result.
 */
package app.adapt.flow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalsalix.adapt.R;
import com.jalsalix.adapt.analytics.TrackManager;
import com.jalsalix.adapt.ui.LoginActivity;
import com.jalsalix.adapt.ui.settings.SettingsPrivacyActivity;
import com.jalsalix.adapt.ui.util.AdjustLacingActivity;

import adapt.setup.SupportLink;
import app.device.firmware.CommonDialogs;
import app.firmwareupdate.ContactSupportAction;
import app.firmwareupdate.FirmwareUpdateAvailableFragment;
import app.firmwareupdate.InstallUpdateAction;
import app.logging.BatteryNotificationHelper;
import app.logging.Logger3;
import app.navigation.SettingsWebViewDestination;
import app.ui.binding.ProgressSwitchBinding;
import app.modes.ModeListAdapter;

/**
 * type: index.
 * target: delegate object that defines the listener.
 **/
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 3 pick their own cases, and any other value, negatives
     * included, falls to the default.
     */
    public final int type;
    /**
     * Cast in onClick to LoginActivity, ModeListAdapter, FirmwareUpdateAvailableFragment,
     * SettingsPrivacyActivity or AdjustLacingActivity according to type. A target of another class
     * throws ClassCastException on click, and a null target throws NullPointerException at the
     * not-null check.
     */
    public final Object target;

    public ActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) this.target;
                int defaultValue = LoginActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                TrackManager.INSTANCE.isShopNowSelected();
                Logger3.instance.logBreadcrumb("Pressed: Shop Now");
                // Any exception from parsing the address or starting the activity is caught below,
                // so the click still leads somewhere even when no app can handle a browsable view
                // intent.
                try {
                    Uri uri = Uri.parse("https://shop.example/learn-more");
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri, "parse(UrlUtil.LEARN_MORE_URL)");
                    Context context = view.getContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "it.context");
                    Intent intentView = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is needed because the context comes from the view and need not be
                    // an activity. The other two flags keep the browser screen out of history and
                    // out of the recents list.
                    intentView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentView.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intentView.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intentView.addCategory(Intent.CATEGORY_BROWSABLE);
                    intentView.setData(uri);
                    context.startActivity(intentView);
                } catch (Exception e) {
                    // The fallback shows the learn-more link inside the app and navigates from the
                    // login activity rather than from the view's context.
                    SettingsWebViewDestination settingsWebviewDestination = new SettingsWebViewDestination(SupportLink.LEARN_MORE);
                    settingsWebviewDestination.navigate(loginActivity);
                }
                return;
            case 1:
                ModeListAdapter modeListAdapter = (ModeListAdapter) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(modeListAdapter, "this$0");
                modeListAdapter.getClickListener().onDismissed();
                return;
            case 2:
                FirmwareUpdateAvailableFragment firmwareUpdate = (FirmwareUpdateAvailableFragment) this.target;
                FirmwareUpdateAvailableFragment.Companion companion = FirmwareUpdateAvailableFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(firmwareUpdate, "this$0");
                BatteryNotificationHelper notificationHelper = BatteryNotificationHelper.INSTANCE;
                // The dialog appears only when the notification channel named after the app is
                // disabled; otherwise the update starts at once.
                if (!notificationHelper.isChannelEnabled(notificationHelper.getAppName())) {
                    // The dialog gets title, description and two button strings, an empty string
                    // and -1 in two of its slots, two actions built on the fragment, and a config
                    // of four labels.
                    CommonDialogs.instance.showConnectionErrorDialog(firmwareUpdate.requireActivity(), R.string.aos_adapt_notifications_firmware_disabled_dialog_title, "", R.string.aos_adapt_notifications_firmware_disabled_dialog_description, -1, R.string.aos_adapt_notifications_firmware_disabled_dialog_continue, R.string.adapt_notifications_disabled_dialog_settings, true, new InstallUpdateAction(firmwareUpdate), new ContactSupportAction(firmwareUpdate), new CommonDialogs.DialogConfig("ALLOW_ADAPT_NOTIFICATIONS", "SETTINGS", "TRY_LATER", ""));
                } else {
                    firmwareUpdate.startUpdate();
                }
                return;
            case 3:
                SettingsPrivacyActivity privacyActivity = (SettingsPrivacyActivity) this.target;
                int defaultFlagArg = SettingsPrivacyActivity.DEFAULT_ARG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(privacyActivity, "this$0");
                privacyActivity.setClickListenerEnabled(false);
                TrackManager manager = TrackManager.INSTANCE;
                ProgressSwitchBinding binding = privacyActivity.binding;
                // A binding not yet assigned throws UninitializedPropertyAccessException naming
                // binding, rather than a NullPointerException.
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The switch is read before updateFlagAndUi runs, so the negation reports the
                // opposite of the current state. For example, a checked switch reports false.
                manager.elviNorToggleSelected(!binding.switchCompat.isChecked());
                privacyActivity.updateFlagAndUi(true, false);
                return;
            default:
                AdjustLacingActivity adjustactivity = (AdjustLacingActivity) this.target;
                int defaultIndex = AdjustLacingActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adjustactivity, "this$0");
                // -1 is Activity.RESULT_OK, returned with an empty intent, so the caller sees
                // success but gets no extra data.
                adjustactivity.setResult(-1, new Intent());
                adjustactivity.finish();
                return;
        }
    }


}
