/*
 * Dispatches a view click to one of five actions chosen by the kind fixed at construction, with
 * target being the screen or view that action works on. Each branch casts target to the type it
 * expects and checks it is non-null, so a mismatched or null target throws on click rather than at
 * construction. Kinds 0 to 3 open lighting, confirm logout, show version info and dial the support
 * number. Every other kind runs the tooltip's call-to-action.
 */
package dorrimex;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity;
import com.jalsalix.adapt.ui.settings.SettingsAboutActivity;
import com.jalsalix.adapt.ui.settings.SettingsSupportActivity;

import kotlin.Unit;

import app.navigation.SettingsVersionInfoDestination;
import app.navigation.LightingDestination;

import app.adapt.onboarding.WelcomeOnBoardingFragment;
import app.adapt.onboarding.DismissDialogAction;
import app.adapt.onboarding.LogoutConfirmAction;

import app.device.firmware.CommonDialogs;
import app.device.firmware.SupportCountry;

import app.tooltip.TooltipPopUpView;
import adapt.setup.DeviceInfoItem;
import resources.StringResources;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class ContactActionClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;

	/**
	 * The argument order is target, then kind; target must be of the type that kind's branch casts
	 * to.
	 */
	public ContactActionClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0: {
				DorriMexActivity activity = (DorriMexActivity) this.target;
				DorriMexActivity.Companion companion = DorriMexActivity.Companion;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// Navigation is skipped while the activity's lights are off, so the click then
				// does nothing.
				if (!activity.lightsOff) {
					LightingDestination.INSTANCE.navigate(activity);
					break;
				}
				break;
			}
			case 1:
				WelcomeOnBoardingFragment fragment = (WelcomeOnBoardingFragment) this.target;
				int i = WelcomeOnBoardingFragment.STATE_NONE;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				CommonDialogs commonDialogs = CommonDialogs.instance;
				DismissDialogAction dismissDialogAction = DismissDialogAction.INSTANCE;
				LogoutConfirmAction logoutConfirmAction = LogoutConfirmAction.INSTANCE;
				// The dialog is shown on the fragment's host activity; requireActivity throws if
				// the fragment is not attached.
				commonDialogs.showLogoutConfirmationDialog(fragment.requireActivity(), dismissDialogAction, logoutConfirmAction);
				break;
			case 2: {
				SettingsAboutActivity activity = (SettingsAboutActivity) this.target;
				int flags = SettingsAboutActivity.DEFAULT_FLAGS;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				new SettingsVersionInfoDestination(DeviceInfoItem.ABOUT_THIS_VERSION).navigate(activity);
				break;
			}
			case 3: {
				SettingsSupportActivity activity = (SettingsSupportActivity) this.target;
				int flags = SettingsSupportActivity.DEFAULT_FLAG;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// Only the first locale of the configuration decides the support country.
				String countryCode = activity.getResources().getConfiguration().getLocales().get(0).getCountry();
				Intrinsics.checkNotNullExpressionValue(countryCode, "countryCode");
				// Support country of the device locale, falling back to the USA
				SupportCountry country = SupportCountry.USA;
				int length = SupportCountry.values().length;
				int index = 0;
				while (true) {
					if (index >= length) {
						break;
					}
					SupportCountry supportCountry = SupportCountry.values()[index];
					// The first SupportCountry whose code equals the locale country wins; for
					// example "DE" picks the entry coded "DE" if one exists, and with no match the
					// USA default stays.
					if (Intrinsics.areEqual(supportCountry.getCountryCode(), countryCode)) {
						country = supportCountry;
						break;
					}
					index++;
				}
				// Separators are stripped so that the tel: URI holds only the dialable characters
				// of the support number.
				String number = PhoneNumberUtils.stripSeparators(StringResources.getString(country.getSupportNumberResId()));
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + number));
				// The dialer is opened only when some activity can handle ACTION_DIAL, so a device
				// without one ignores the click instead of throwing ActivityNotFoundException.
				if (intent.resolveActivity(activity.getPackageManager()) != null) {
					activity.startActivity(intent);
					break;
				}
				break;
			}
			default: {
				TooltipPopUpView tooltip = (TooltipPopUpView) this.target;
				int state = TooltipPopUpView.DEFAULT_STATE;
				Intrinsics.checkNotNullParameter(tooltip, "this$0");
				Function0<Unit> ctaAction = tooltip.getCtaAction();
				// A tooltip with no call-to-action callback ignores the click.
				if (ctaAction != null) {
					ctaAction.invoke();
					break;
				}
				break;
			}
		}
	}
}
