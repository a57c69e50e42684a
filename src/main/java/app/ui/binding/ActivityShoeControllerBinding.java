/*
 * Unlike the other bindings here, the private constructor does its own lookups. inflate creates
 * activity_shoe_controller without a parent and hands over only the root, and the constructor then
 * finds each view by id, one after another, in the order the fields are declared. The class does
 * not implement ViewBinding, though it offers getRoot in the same way.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalsalix.adapt.R;
import com.jalsalix.adapt.ui.helper.NotificationToast;

/**
 * Holds Home (activity_shoe_controller): the shoe controller pair, the shortcuts (battery, lights,
 * modes, settings with its badge, my shoes), the quick lace button, the connection message, the
 * lighting halo, the presets-saved animation and the three toasts.
 */
public final class ActivityShoeControllerBinding {

    private final ConstraintLayout rootView;

    /**
     * A nested binding rather than a view: it wraps the view with id shoe_controller_pair, so the
     * field name and the id differ.
     */
    public final ShoePairBinding shoeControllerContainer;

    public final FrameLayout iconBatteryLacingScreenContainer;

    public final ImageView iconBatteryLacingScreen;

    public final FrameLayout selectLedLight;

    public final ImageView lightingHalo;

    public final FrameLayout shoeControllerIconMode;

    public final FrameLayout bigfootLacingSettings;

    public final TextView bigfootLacingSettingsBadge;

    public final FrameLayout bigfootLacingShoePreferences;

    public final FrameLayout unlaceOrLaceUp;

    public final ImageView unlaceOrLaceUpImageView;

    public final TextView textViewDmcContent;

    public final ImageView presetsSavedAnimation;

    /**
     * Three fields share the type NotificationToast, and their names do not all follow their ids:
     * toast comes from home_notification_toast and secondaryPanel from secondary_panel.
     */
    public final NotificationToast toast;

    public final NotificationToast zendeZoToast;

    public final NotificationToast secondaryPanel;

    private ActivityShoeControllerBinding(ConstraintLayout root) {
        this.rootView = root;
        this.shoeControllerContainer = ShoePairBinding.bind(RequiredViews.find(root, R.id.shoe_controller_pair));
        this.iconBatteryLacingScreenContainer = RequiredViews.find(root, R.id.icon_battery_lacing_screen_container);
        this.iconBatteryLacingScreen = RequiredViews.find(root, R.id.icon_battery_lacing_screen);
        this.selectLedLight = RequiredViews.find(root, R.id.select_led_light);
        this.lightingHalo = RequiredViews.find(root, R.id.lighting_halo);
        this.shoeControllerIconMode = RequiredViews.find(root, R.id.shoe_controller_icon_mode);
        this.bigfootLacingSettings = RequiredViews.find(root, R.id.bigfoot_lacing_settings);
        this.bigfootLacingSettingsBadge = RequiredViews.find(root, R.id.bigfoot_lacing_settings_badge);
        this.bigfootLacingShoePreferences = RequiredViews.find(root, R.id.bigfoot_lacing_shoe_preferences);
        this.unlaceOrLaceUp = RequiredViews.find(root, R.id.unlace_or_lace_up);
        this.unlaceOrLaceUpImageView = RequiredViews.find(root, R.id.unlace_or_lace_up_image_view);
        this.textViewDmcContent = RequiredViews.find(root, R.id.text_view_dmc_content);
        this.presetsSavedAnimation = RequiredViews.find(root, R.id.presets_saved_animation);
        this.toast = RequiredViews.find(root, R.id.home_notification_toast);
        this.zendeZoToast = RequiredViews.find(root, R.id.zende_zo_toast);
        this.secondaryPanel = RequiredViews.find(root, R.id.secondary_panel);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityShoeControllerBinding inflate(LayoutInflater inflater) {
        // A null parent and false for attachToRoot leave the root detached, so the caller has to
        // add it, for example as the content view.
        View root = inflater.inflate(R.layout.activity_shoe_controller, null, false);
        // The cast requires the layout's top view to be a ConstraintLayout; otherwise construction
        // throws before any lookup runs.
        return new ActivityShoeControllerBinding((ConstraintLayout) root);
    }
}
