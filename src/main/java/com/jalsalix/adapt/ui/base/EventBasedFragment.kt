/*
 * Fragment base that ties an EventBased object to the Android lifecycle; DefaultPairFragment
 * extends it. In onResume it registers with EventBus and then calls started, and in onPause it
 * unregisters and calls stopped before super, so events arrive only while resumed. Every lifecycle
 * step logs a breadcrumb. uiScope, public here, observes the lifecycle from onCreate until
 * onDestroyView. eventUUID combines the concrete class name with a per-instance random UUID.
 */
package com.jalsalix.adapt.ui.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import com.jalsalix.adapt.eventbus.EventBased
import com.jalsalix.adapt.eventbus.EventBus
import com.jalsalix.adapt.presenter.EventUUID
import java.util.UUID

abstract class EventBasedFragment(
) : Fragment(), EventBased {
  val uiScope = MainCoroutineScope()

  /**
   * this::class resolves to the concrete subclass, so the tag names that subclass, not
   * EventBasedFragment.
   */
  private val eventTag = this::class.java.simpleName
  private val uuid = UUID.randomUUID()
  protected val eventUUID = EventUUID(eventTag, uuid)

  /**
   * Always call super when implementing this method.
   */
  @CallSuper
  override fun started() {
    super<EventBased>.started()
  }

  /**
   * Always call super when implementing this method.
   */
  @CallSuper
  override fun stopped() {
    super<EventBased>.stopped()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    NikeLogger.breadCrumb("${javaClass.simpleName} onCreate()")
    lifecycle.addObserver(uiScope)
  }

  override fun onStart() {
    super.onStart()
    NikeLogger.breadCrumb("${javaClass.simpleName} onStart()")
  }

  override fun onResume() {
    super.onResume()
    NikeLogger.breadCrumb("${javaClass.simpleName} onResume()")
    EventBus.register(this)
    started()
  }

  override fun onPause() {
    NikeLogger.breadCrumb("${javaClass.simpleName} onPause()")
    EventBus.unregister(this)
    stopped()
    super.onPause()
  }

  override fun onStop() {
    NikeLogger.breadCrumb("${javaClass.simpleName} onStop()")
    super.onStop()
  }

  /**
   * Removes the coroutine scope observer from the lifecycle.
   */
  override fun onDestroyView() {
    NikeLogger.breadCrumb("${javaClass.simpleName} onDestroyView()")
    lifecycle.removeObserver(uiScope)
    super.onDestroyView()
  }
}
