/*
 * Handles a tap on a shoe card by recording the selection with TrackManager, then navigating. The
 * connection state is fixed when the listener is created: CONNECTED opens the shoe profile, and
 * any other state opens shoe selection for that device.
 */
package app.dorsano

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.adapt.kit.PairedDevices
import app.adapt.state.ConnectionState
import app.navigation.SelectShoesDestination
import app.navigation.ShoeProfileDestination
import com.jalsalix.adapt.analytics.TrackManager

class DorsaNoConnectionClickListener(

    private val connection: ConnectionState,

    private val adapter: DorsaNoAdapter,

    private val device: PairedDevices

) : View.OnClickListener {

    override fun onClick(v: View?) {
        TrackManager.multipairOnShoeCardSelected()
        val context = adapter.context as AppCompatActivity

        if (connection == ConnectionState.CONNECTED) {
            ShoeProfileDestination.navigate(context)
        } else {
            SelectShoesDestination(device).navigate(context)
        }
    }

}
