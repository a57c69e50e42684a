/*
 * Writes a breadcrumb through NikeLogger for each activity lifecycle callback, made of the
 * activity's simple class name followed by a fixed event label, for example "MainActivity
 * onResumed()". As a singleton it holds no state, and it records only after being registered as
 * lifecycle callbacks on an Application, which then calls it for every activity.
 */
package com.jalsalix.adapt.ui.breadcrumb

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jalsalix.adapt.NikeLogger

object BreadCrumbWatcher : Application.ActivityLifecycleCallbacks {
    /**
     * Each label is appended after a space to the class name, so editing one changes the logged
     * text for that event only.
     */
    private const val CREATED = "onCreated()"
    private const val START = "onStart()"
    private const val RESUMED = "onResumed()"
    private const val ON_PAUSED = "onPaused()"
    private const val STOPPED = "onStopped()"
    private const val DESTROY = "onDestroy()"
    private const val SAVE_INSTANCE = "onSaveInstanceState()"

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        // A null activity is ignored, so nothing is logged for that call.
        activity?.let {
            NikeLogger.breadCrumb("${it.javaClass.simpleName} $CREATED")
        }
    }

    override fun onActivityStarted(activity: Activity?) {
        activity?.let {
            NikeLogger.breadCrumb("${it.javaClass.simpleName} $START")
        }
    }

    override fun onActivityResumed(activity: Activity?) {
        activity?.let {
            NikeLogger.breadCrumb("${it.javaClass.simpleName} $RESUMED")
        }
    }

    override fun onActivityPaused(activity: Activity?) {
        activity?.let {
            NikeLogger.breadCrumb("${it.javaClass.simpleName} $ON_PAUSED")
        }
    }

    override fun onActivityStopped(activity: Activity?) {
        activity?.let {
            NikeLogger.breadCrumb("${it.javaClass.simpleName} $STOPPED")
        }
    }

    override fun onActivityDestroyed(activity: Activity?) {
        activity?.let {
            NikeLogger.breadCrumb("${it.javaClass.simpleName} $DESTROY")
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        activity?.let {
            NikeLogger.breadCrumb("${it.javaClass.simpleName} $SAVE_INSTANCE")
        }
    }

}
