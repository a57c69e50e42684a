/*
 * Binds one battery details row by looking up its bolt image, icon and percent text below a given
 * view. If it cannot find one of them, it throws a NullPointerException that names the first
 * required view it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalix.adapt.R;

import androidx.viewbinding.ViewBindings;

public final class BatteryDetailsBinding {

    public final ImageView batteryDetailsBolt;

    public final ImageView batteryDetailsIcon;

    public final TextView batteryDetailsPercent;

    public BatteryDetailsBinding(ImageView boltView, ImageView iconView, TextView percentView) {
        this.batteryDetailsBolt = boltView;
        this.batteryDetailsIcon = iconView;
        this.batteryDetailsPercent = percentView;
    }

    public static BatteryDetailsBinding bind(View view) {
        int id;
        ImageView boltView;

        ImageView iconView;

        TextView percentView;

        // id is set before each lookup so that, if the chain falls through, it names the missing
        // view; for example, if the bolt is found but the icon is absent, id stays at
        // battery_details_icon and the message ends with that resource name.
        id = R.id.battery_details_bolt;
        boltView = ViewBindings.findChildViewById(view, R.id.battery_details_bolt);


        if (boltView != null) {
            id = R.id.battery_details_icon;
            iconView = ViewBindings.findChildViewById(view, R.id.battery_details_icon);
            if (iconView != null) {
                id = R.id.battery_details_percent;
                percentView = ViewBindings.findChildViewById(view, R.id.battery_details_percent);
                if (percentView != null) {
                    // The root must be a LinearLayout; any other type throws ClassCastException
                    // here, even after all three children were found.
                    LinearLayout root = (LinearLayout) view;
                    return new BatteryDetailsBinding(boltView, iconView, percentView);

                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
