/*
 * Handles a tap on a mode row. It reports the selection and, on the first selection, schedules the
 * fill animation.
 */
package app.modes;

import android.os.Handler;

import app.adapt.kit.NordaNorDeviceMode;
import app.device.firmware.ModeSelectionDataSet;

import com.jalsalix.adapt.adk.InMemoryCache;

public final class RevealClickListener implements android.view.View.OnClickListener {

    public final ModeListAdapter owner;
    public final NordaNorDeviceMode item;
    public final ModeSelectionDataSet state;
    public final ModeListAdapter.ModeRowHolder holder;
    public final int position;

    @Override
    public final void onClick(android.view.View view) {
        // While owner.animating is set, the whole click is ignored: there is no listener call and
        // no new reveal.
        if (!owner.animating) {
            InMemoryCache cache = InMemoryCache.INSTANCE;
            // Selection is refused while either shoe is charging
            if (cache.getLeftDevice().getBattery().getState().isCharging()
                    || cache.getRightDevice().getBattery().getState().isCharging()) {
                owner.listener.onDeviceCharging();
                return;
            }
            // state.selected is reported as it was before this click, and a null item counts as
            // inactive.
            owner.listener.onModeSelected(item, state.selected, item != null ? item.active : false);
        }
        if (!state.selected && !owner.animating) {
            // Set before posting so that further taps do not schedule a second reveal. The zero
            // delay still defers RevealRunnable until after this click handler returns, on the
            // current thread's looper.
            state.selected = true;
            new Handler().postDelayed(new RevealRunnable(owner, holder, state, position), 0L);
        }
    }

    public RevealClickListener(ModeListAdapter owner,
                               NordaNorDeviceMode item,
                               ModeSelectionDataSet state,
                               ModeListAdapter.ModeRowHolder holder,
                               int position) {
        this.owner = owner;
        this.item = item;
        this.state = state;
        this.holder = holder;
        this.position = position;
    }
}
