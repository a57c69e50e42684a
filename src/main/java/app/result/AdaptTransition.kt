package app.result

import android.content.Intent
import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import com.jalsalix.adapt.R

abstract class AdaptTransition {

    // The result subclasses provide no title; asking them for one fails.
    open fun getTitle(): String = throw AbstractMethodError()

    /**
     * Both animations default to fades; subclasses override either one to change the transition.
     */
    @AnimRes
    @AnimatorRes
    open val enterAnimation: Int = R.anim.fade_in

    @AnimRes
    @AnimatorRes
    open val exitAnimation: Int = R.anim.fade_out

    /**
     * The default leaves the intent unchanged.
     */
    open fun prepareIntent(intent: Intent): Unit {
        // No-op default implementation
    }

}
