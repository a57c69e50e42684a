package dorrimex

import android.view.View
import androidx.recyclerview.widget.e0_2
import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity

class ScrollToLightPackRunnable(view: View, val activity: DorriMexActivity, val position: Int, val snapHelper: e0_2) : Runnable {
    override fun run() {
        val view = activity.lightPackLayoutManager.u(position)
        // Does nothing when the item at position has no laid-out view yet.
        view?.let {
            val distances = snapHelper.b(activity.lightPackLayoutManager, it)
            activity.lightPackLayoutManager.k1(position, -distances[0])
        }
    }
}
