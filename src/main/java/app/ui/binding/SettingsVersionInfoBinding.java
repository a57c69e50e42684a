/*
 * Keeps six views of the version screen, found elsewhere, in final fields. There is no inflate and
 * no getRoot, and the constructor stores each view as given.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of activity_settings_version_info that change with the shoe and build: model icon,
 * info icon, bold title, the two subtexts and the copyright label.
 */
public final class SettingsVersionInfoBinding {

    /**
     * Spelled activitySetting, not activitySettings like the other fields, so search for it by
     * this exact name.
     */
    public final ImageView activitySettingVersionModelIcon;

    public final TextView activitySettingsVersionInfoBoldTitle;

    public final TextView activitySettingsVersionInfoCopyrightLabel1;

    public final ImageView activitySettingsVersionInfoIcon;

    public final TextView activitySettingsVersionInfoSubtext1;

    public final TextView activitySettingsVersionInfoSubtext2;

    public SettingsVersionInfoBinding(
            LinearLayout rootView, ImageView activitySettingVersionModelIcon,
            TextView activitySettingsVersionInfoBoldTitle,
            TextView activitySettingsVersionInfoCopyrightLabel1,
            ImageView activitySettingsVersionInfoIcon, TextView activitySettingsVersionInfoSubtext1,
            TextView activitySettingsVersionInfoSubtext2) {
        this.activitySettingVersionModelIcon = activitySettingVersionModelIcon;
        this.activitySettingsVersionInfoBoldTitle = activitySettingsVersionInfoBoldTitle;
        this.activitySettingsVersionInfoCopyrightLabel1 = activitySettingsVersionInfoCopyrightLabel1;
        this.activitySettingsVersionInfoIcon = activitySettingsVersionInfoIcon;
        this.activitySettingsVersionInfoSubtext1 = activitySettingsVersionInfoSubtext1;
        this.activitySettingsVersionInfoSubtext2 = activitySettingsVersionInfoSubtext2;
    }
}
