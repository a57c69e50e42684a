/*
 * One listener class serves two screens, chosen by the mode number given to the constructor: mode
 * 0 flips the toggle in a ZendeZoActivity's binding, and any other mode opens the terms-of-use web
 * page from a SettingsAboutActivity.
 */
package zendezo;

import android.view.View;

import com.jalsalix.adapt.ui.dorsano.zendezo.ZendeZoActivity;
import com.jalsalix.adapt.ui.settings.SettingsAboutActivity;

import adapt.setup.SupportLink;
import androidx.appcompat.app.AppCompatActivity;
import app.navigation.SettingsWebViewDestination;
import app.ui.binding.ZendeZoBinding;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    /**
     * The target must be the activity type that matches the mode, because onClick casts it without
     * checking and a mismatch throws ClassCastException.
     */
    public SettingsClickListener(AppCompatActivity batteryInfor, int i) {
        this.mode = i;
        this.target = batteryInfor;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ZendeZoActivity zendeZoActivity = (ZendeZoActivity) this.target;
                Intrinsics.checkNotNullParameter(zendeZoActivity, "");
                ZendeZoBinding zendeZoBinding = zendeZoActivity.binding;
                if (zendeZoBinding != null) {
                    zendeZoBinding.toggle.toggle();
                    return;
                } else {
                    // Reaching here means the binding was never assigned; the helper throws, so
                    // the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                SettingsAboutActivity settingsAboutActivity = (SettingsAboutActivity) this.target;
                Intrinsics.checkNotNullParameter(settingsAboutActivity, "");
                new SettingsWebViewDestination(SupportLink.TERMS_OF_USE).navigate(settingsAboutActivity);
                return;
        }
    }
}
