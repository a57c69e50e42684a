/*
 * Activity lifecycle callback that, once registered with an Application, reports each event by
 * passing the activity's simple class name and a suffix to JsonUtil.send along with Logger3. For
 * example, a MainActivity resuming yields "MainActivity" and " onResume()". It keeps no state.
 */
package app.lifecycle2

import android.app.Activity
import android.app.Application
import android.os.Bundle

import app.json.JsonUtil
import app.logging.Logger3

object ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) =
        JsonUtil.send(activity.javaClass.simpleName, " onPause()", Logger3)

    override fun onActivityStarted(activity: Activity) =
        JsonUtil.send(activity.javaClass.simpleName, " onStart()", Logger3)

    override fun onActivityDestroyed(activity: Activity) =
        JsonUtil.send(activity.javaClass.simpleName, " onDestroy()", Logger3)

    /**
     * Only the event is reported; outState is left untouched.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) =
        JsonUtil.send(activity.javaClass.simpleName, " onSaveInstanceState()", Logger3)

    override fun onActivityStopped(activity: Activity) =
        JsonUtil.send(activity.javaClass.simpleName, " onStop()", Logger3)

    /**
     * savedInstanceState is ignored, so a first creation and a re-creation are reported the same
     * way.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
        JsonUtil.send(activity.javaClass.simpleName, " onCreate()", Logger3)

    override fun onActivityResumed(activity: Activity) =
        JsonUtil.send(activity.javaClass.simpleName, " onResume()", Logger3)
}
