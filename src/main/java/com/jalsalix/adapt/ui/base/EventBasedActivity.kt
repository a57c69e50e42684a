package com.jalsalix.adapt.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import com.jalsalix.adapt.eventbus.EventBased
import com.jalsalix.adapt.eventbus.EventBus
import com.jalsalix.adapt.presenter.EventUUID
import java.util.UUID

/**
 * The activity form of [EventBasedFragment]: on the [EventBus] from onResume until onPause, where
 * started and stopped are called, with a coroutine scope that follows its lifecycle.
 */
abstract class EventBasedActivity : AppCompatActivity(), EventBased {
  val uiScope = MainCoroutineScope()

  protected val eventUUID = EventUUID(javaClass.simpleName, UUID.randomUUID())

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    lifecycle.addObserver(uiScope)
  }

  override fun onResume() {
    super.onResume()
    EventBus.register(this)
    started()
  }

  override fun onPause() {
    EventBus.unregister(this)
    stopped()
    super.onPause()
  }
}
