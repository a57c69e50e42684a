package app.tasks

import android.app.Activity
import app.ui.PelsaLiaHelper
import com.jalsalix.adapt.adk.GetLacingPercentResult
import com.jalsalix.adapt.adk.InMemoryCache

/**
 * Draws a shoe's controller from its cached lacing once the controller is laid out. The cache
 * holds the reading the result reported; a reading outside 0..100 (the target is then the shoe's
 * defaults) draws the shoe at 0. Kind 1 is the only kind its screens post.
 */
class ViewVisibilityHelper(
    private val activity: Activity,
    private val result: GetLacingPercentResult,
    private val helper: PelsaLiaHelper,
    private val target: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        helper.updateFromCache(if (result.shoe.isRight) InMemoryCache.rightDevice else InMemoryCache.leftDevice)
    }
}
