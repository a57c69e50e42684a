/*
 * As activity lifecycle callbacks, it acts only when an activity starts: it checks whether the
 * required services are present and navigates to the requirements flow when they are not.
 * Activities implementing AdaptRequirementsNotRequired are skipped, and every other callback does
 * nothing.
 */
package com.jalsalix.adapt.ui.requirements

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jalsalix.adapt.AdaptRequirementsNotRequired
import com.jalsalix.adapt.ui.navigation.AdaptRequirementsDoNavigate
import com.jalsalix.adapt.util.AdaptRequirementsUtil

/**
 * Keeps tabs on the startup of any Activity, and ensures that the prerequisites that allow Adapt
 * to run have been granted and enabled.
 */
internal object AdaptServicesLifecycleWatcher : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity?) {}

    /**
     * Runs on every start, including a return from the background, so a service lost while the app
     * was away is caught when the app comes back.
     */
    override fun onActivityStarted(activity: Activity) {
        if (activity !is AdaptRequirementsNotRequired) {
            if (!requirements.hasRequirements(activity).hasRequiredServices()) {
                AdaptRequirementsDoNavigate.from(activity)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity?) {}

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

    override fun onActivityStopped(activity: Activity?) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity?) {}

    /**
     * Fetched once when the object initializes and reused for every check.
     */
    private val requirements = AdaptRequirementsUtil.get()
}
