/*
 * Sends the switch's new checked state to both shoes as a foot-presence-sensor request, then marks
 * the left and right sides busy so later switch changes are ignored while toggleState reports
 * busy.
 */
package zendezo;

import android.widget.CompoundButton;

import com.jalsalix.adapt.adk.IDeviceController;
import com.jalsalix.adapt.adk.Shoe;
import com.jalsalix.adapt.ui.dorsano.zendezo.ZendeZoActivity;

import app.adapt.request.SetFootPresenceSensorRequest;
import kotlin.jvm.internal.Intrinsics;

public final class ZendeZoCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ZendeZoActivity activity;

    public ZendeZoCheckedListener(ZendeZoActivity zendeZoActivity) {
        this.activity = zendeZoActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ZendeZoActivity zendeZoActivity = this.activity;
        Intrinsics.checkNotNullParameter(zendeZoActivity, "");
        // While toggleState is busy the change is dropped with no request sent, so the switch can
        // show a state the device was not asked for.
        if (!zendeZoActivity.toggleState.isBusy()) {
            IDeviceController iDeviceController = zendeZoActivity.deviceController;
            if (iDeviceController != null) {
                iDeviceController.requestTo(Shoe.BOTH, new SetFootPresenceSensorRequest(z));
                zendeZoActivity.toggleState.setLeftBusy(true);
                zendeZoActivity.toggleState.setRightBusy(true);
                return;
            }
            // Reached only when deviceController was never set; this throws before any busy flag
            // is set.
            Intrinsics.throwUninitializedPropertyAccessException("deviceController");
            throw null;
        }
    }
}
