package app.ui.binding;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of fragment_software_update_available that change after inflation: the install
 * button, the two version texts, the title, the note before updating and the starting spinner.
 */
public final class FirmwareUpdateAvailableBinding {

    public final Button installButton;

    public final TextView currentFwVersion;

    public final TextView firmwareAvailableBeforeUpdate;

    public final TextView firmwareAvailableTitle;

    public final ProgressBar startingUpdateProgress;

    public final TextView updateToFwVersion;

    public FirmwareUpdateAvailableBinding(
            ConstraintLayout rootView, Button installButton, TextView currentFwVersion,
            TextView firmwareAvailableBeforeUpdate, TextView firmwareAvailableTitle,
            ProgressBar startingUpdateProgress, TextView updateToFwVersion) {
        this.installButton = installButton;
        this.currentFwVersion = currentFwVersion;
        this.firmwareAvailableBeforeUpdate = firmwareAvailableBeforeUpdate;
        this.firmwareAvailableTitle = firmwareAvailableTitle;
        this.startingUpdateProgress = startingUpdateProgress;
        this.updateToFwVersion = updateToFwVersion;
    }
}
