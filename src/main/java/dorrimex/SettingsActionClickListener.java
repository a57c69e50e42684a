/*
 * Routes a view click to one of four actions chosen by the kind fixed at construction. Kinds 0 to
 * 2 open lighting effects, the privacy policy page and account deletion support. Any other kind
 * dismisses a tooltip. Each branch casts target to the type it expects and checks it is non-null,
 * so a mismatched or null target throws on click.
 */
package dorrimex;

import android.view.View;

import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity;
import com.jalsalix.adapt.ui.settings.SettingsAboutActivity;
import com.jalsalix.adapt.ui.settings.SettingsSupportActivity;

import kotlin.Unit;

import app.navigation.LightingEffectsDestination;
import app.navigation.SettingsWebViewDestination;
import app.navigation.SupportDeleteAccountDestination;
import app.tooltip.TooltipPopUpView;
import adapt.setup.SupportLink;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class SettingsActionClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;

	/**
	 * The argument order is target, then kind; target must match the type that kind's branch casts
	 * to.
	 */
	public SettingsActionClickListener(Object target, int kind) {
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
				// Navigation to lighting effects is skipped while the activity's lights are off.
				if (!activity.lightsOff) {
					LightingEffectsDestination.INSTANCE.navigate(activity);
					break;
				}
				break;
			}
			case 1: {
				SettingsAboutActivity activity = (SettingsAboutActivity) this.target;
				int flags = SettingsAboutActivity.DEFAULT_FLAGS;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				new SettingsWebViewDestination(SupportLink.PRIVACY_POLICY).navigate(activity);
				break;
			}
			case 2: {
				SettingsSupportActivity activity = (SettingsSupportActivity) this.target;
				int flags = SettingsSupportActivity.DEFAULT_FLAG;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				SupportDeleteAccountDestination.INSTANCE.navigate(activity);
				break;
			}
			default: {
				TooltipPopUpView tooltip = (TooltipPopUpView) this.target;
				int state = TooltipPopUpView.DEFAULT_STATE;
				Intrinsics.checkNotNullParameter(tooltip, "this$0");
				// Clicks during the tooltip's entry animation are ignored. Once it is done, the
				// overlay dismiss callback runs, if one is set, and then the dismiss animation
				// starts.
				if (tooltip.getEntryAnimationDone()) {
					Function0<Unit> overlayDismiss = tooltip.getOverlayDismiss();
					if (overlayDismiss != null) {
						overlayDismiss.invoke();
					}
					tooltip.animateDismiss();
					break;
				}
				break;
			}
		}
	}
}
