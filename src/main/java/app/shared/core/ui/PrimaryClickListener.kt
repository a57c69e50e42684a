package app.shared.core.ui

import android.app.Activity
import android.view.View
import app.shared.core.ActivityContract

/** The primary call to action: the screen answers its caller with OK and closes. */
class PrimaryClickListener(private val contract: ActivityContract) : View.OnClickListener {
    override fun onClick(v: View?) {
        contract.setResult(Activity.RESULT_OK)
        contract.finish()
    }
}
