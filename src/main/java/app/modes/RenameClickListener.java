/*
 * Logs the press and navigates from the adapter's activity to the rename screen for one mode.
 */
package app.modes;

import app.adapt.kit.NordaNorDeviceMode;
import app.logging.Logger3;
import app.navigation.ModeRenameDestination;

public final class RenameClickListener implements android.view.View.OnClickListener {

    public final NordaNorDeviceMode item;
    public final ModeEditAdapter adapter;

    @Override
    public final void onClick(android.view.View view) {
        Logger3.INSTANCE.log("Pressed: Mode Edit Rename");
        // A null item is allowed: the id and the name are then both passed as null instead of
        // throwing.
        new ModeRenameDestination(item != null ? item.getId() : null, item != null ? item.getName() : null).navigate(adapter.getActivity());
    }

    public RenameClickListener(NordaNorDeviceMode item, ModeEditAdapter adapter) {
        this.item = item;
        this.adapter = adapter;
    }
}
