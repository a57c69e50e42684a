/*
 * Handles three clicks picked by an integer fixed at construction: starting login with tracking
 * and a breadcrumb, opening a partner app, or navigating to another destination from the PelsaLia
 * screen. Each branch casts the owner to the activity subclass it needs.
 */
package app.adapt.flow;

import android.view.View;

import com.jalsalix.adapt.analytics.TrackManager;
import com.jalsalix.adapt.ui.LoginActivity;
import com.jalsalix.adapt.ui.settings.SettingsPartnersActivity;
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity;

import app.logging.Logger3;
import app.navigation.AdaptUniteLoginDestination;
import app.navigation.DorsaNoDestination;

public final class SettingsClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Declared as AppCompatActivity but cast to LoginActivity for type 0, SettingsPartnersActivity
     * for 1 and PelsaLiaActivity for any other value. Any other subclass throws ClassCastException
     * on click.
     */
    public final androidx.appcompat.app.AppCompatActivity owner;

    public SettingsClickListener(androidx.appcompat.app.AppCompatActivity owner,int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch(  this.type) {
            case 0:
                LoginActivity loginActivity = (LoginActivity)this.owner;
                int loginDefaultValue = LoginActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // Analytics and the breadcrumb are recorded before navigating, so both are logged
                // even if the navigation does not complete.
                TrackManager.INSTANCE.isLoginStarted();
                Logger3.instance.logBreadcrumb("Pressed: Login");
                AdaptUniteLoginDestination.INSTANCE.navigate(loginActivity);
                return;
            case 1:
                SettingsPartnersActivity partnersActivity = (SettingsPartnersActivity)this.owner;
                int partnerDefaultFlags = SettingsPartnersActivity.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(partnersActivity, "this$0");
                // The package name comes from the activity itself and is passed straight back to
                // its own openPartnerApp.
                partnersActivity.openPartnerApp(partnersActivity.getNikeTrainingPackage());
                return;
            default:
                PelsaLiaActivity pelsaLiaActivity = (PelsaLiaActivity)this.owner;
                int pelsaliaDefaultValue = PelsaLiaActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pelsaLiaActivity, "this$0");
                DorsaNoDestination.INSTANCE.navigate(pelsaLiaActivity);
                return;
        }
    }
}
