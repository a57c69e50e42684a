package app.ui.binding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalix.adapt.ui.helper.BottomSheet;
import com.jalsalix.adapt.ui.helper.NotificationToast;

/**
 * Holds the views of auto_lace_activity: the enable row and switch, the options list and its header,
 * the bottom sheet with its shaded background and the toast shown when a fit is saved. toggle is the
 * switch again.
 */
public final class ZendeZoBinding {

    public final Switch enableSwitch;

    public final Switch toggle;

    public final TextView optionsHeader;

    public final ConstraintLayout parent;

    public final BottomSheet sheet;

    public final View disabledDivider;

    public final ConstraintLayout enableParent;

    public final NotificationToast fitSavedNotificationToast;

    public final RecyclerView optionsList;

    public final View shadedBackground;

    public ZendeZoBinding(
            CoordinatorLayout rootView, Switch enableSwitch, TextView optionsHeader,
            ConstraintLayout parent, BottomSheet sheet, View disabledDivider,
            ConstraintLayout enableParent, NotificationToast fitSavedNotificationToast,
            RecyclerView optionsList, View shadedBackground) {
        this.enableSwitch = enableSwitch;
        this.toggle = enableSwitch;
        this.optionsHeader = optionsHeader;
        this.parent = parent;
        this.sheet = sheet;
        this.disabledDivider = disabledDivider;
        this.enableParent = enableParent;
        this.fitSavedNotificationToast = fitSavedNotificationToast;
        this.optionsList = optionsList;
        this.shadedBackground = shadedBackground;
    }
}
