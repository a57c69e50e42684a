package handlers;

import android.view.View;

import com.jalsalix.adapt.ui.navigation.LocationSettingsDoNavigate;

// The requirements screen's location-services button: opens the system's location settings.
public final class StatelessClickListener implements View.OnClickListener {
    public static final StatelessClickListener INSTANCE = new StatelessClickListener();

    @Override
    public final void onClick(View view) {
        LocationSettingsDoNavigate.INSTANCE.from(view.getContext());
    }
}
