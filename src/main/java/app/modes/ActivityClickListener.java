/*
 * One click listener shared by several screens: the type set at construction picks one of five
 * actions, and target must be the object that action expects. Type 0 forwards to the mode list
 * adapter's click listener, 1 requests fine location permission, 2 opens the regulatory settings,
 * 3 acts as a back press, and every other value runs the battery action.
 */
package app.modes;

import android.app.Activity;

import app.nordanor.util.AppUtilsKt;
import app.logging.Logger3;
import app.navigation.SettingsRegulatoryDestination;
import app.pelsalia.BatteryStateAction;

import com.jalsalix.adapt.ui.requirements.AdaptRequirementsActivity;
import com.jalsalix.adapt.ui.settings.SettingsAboutActivity;
import com.jalsalix.adapt.ui.settings.SupportDeleteAccountActivity;
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity;

public final class ActivityClickListener implements android.view.View.OnClickListener {

    public final int type;
    public final java.lang.Object target;

    @Override
    public final void onClick(android.view.View view) {
        // The type chosen at construction tells what the target is and what the click does
        switch (type) {
            case 0:
                {
                    // A target of the wrong class for its type fails here, on click, with
                    // ClassCastException rather than at construction.
                    ModeListAdapter adapter = (ModeListAdapter) target;
                    adapter.getClickListener().onPlusClicked();
                    return;
                }
            case 1:
                {
                    Activity activity = (AdaptRequirementsActivity) target;
                    Logger3.INSTANCE.log("Pressed: Permission Required");
                    // 23 is the request code the activity later receives in
                    // onRequestPermissionsResult, matching the result to this request.
                    activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 23);
                    return;
                }
            case 2:
                {
                    SettingsAboutActivity activity = (SettingsAboutActivity) target;
                    SettingsRegulatoryDestination.INSTANCE.navigate(activity);
                    return;
                }
            case 3:
                {
                    SupportDeleteAccountActivity activity = (SupportDeleteAccountActivity) target;
                    activity.onBackPressed();
                    return;
                }
            default:
                {
                    PelsaLiaActivity activity = (PelsaLiaActivity) target;
                    Logger3.INSTANCE.log("Pressed: Battery");
                    AppUtilsKt.performAction(view, new BatteryStateAction(activity));
                    return;
                }
        }
    }

    /**
     * The arguments come in the order target then type, the reverse of the field order.
     */
    public ActivityClickListener(java.lang.Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
