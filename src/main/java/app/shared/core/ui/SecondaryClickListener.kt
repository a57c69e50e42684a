package app.shared.core.ui

import android.app.Activity
import android.view.View
import app.shared.core.ActivityContract

/** The secondary call to action: the screen answers its caller with CANCELED and closes. */
class SecondaryClickListener(private val contract: ActivityContract) : View.OnClickListener {
    override fun onClick(v: View?) {
        contract.setResult(Activity.RESULT_CANCELED)
        contract.finish()
    }
}
