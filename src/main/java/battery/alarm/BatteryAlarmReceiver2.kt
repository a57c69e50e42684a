/*
 * Manages one attempt to connect to the shoes for a battery alarm. connect registers this receiver
 * on the event bus as a shoe connection listener, creates a requester and a device controller tied
 * to this instance's responder id, subscribes the requester and arms a timeout on the main thread;
 * release undoes all of that. The registered flag records the event bus registration, so neither
 * call registers or unregisters twice. release reads the requester and controller fields, so it
 * must only run after connect has set them.
 */
package battery.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.adapt.state.ShoeDeviceState
import locator.requesterFactory as requesterProvider
import app.eventbus.EventBusWrapper
import app.eventbus.ShoeConnectionListener
import app.logging.Logger3
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import events.EventUuid
import java.util.UUID

abstract class BatteryAlarmReceiver2 : BroadcastReceiver(), ShoeConnectionListener {

  lateinit var deviceController: IDeviceController
  lateinit var adaptRequester: IAdaptRequester

  lateinit var pairTracker: ShoeDeviceState

  protected var registered = false
  protected lateinit var context: Context

  /**
   * One id per instance, built from the class name plus a random UUID, and passed to both the
   * requester and the controller.
   */
  protected val responder =
    EventUuid(javaClass.simpleName, UUID.randomUUID())

  private val handler = Handler(Looper.getMainLooper())
  private val timeoutTask = BatteryAlarmTimeout(this)

  fun release() {
    Logger3.logBreadcrumb("Battery Alarm: Unsubscribing and unregistering all listeners")

    handler.removeCallbacks(timeoutTask)

    // Unregister Shoes Connection listener
    if (registered) {
      registered = false
      EventBusWrapper.instance.unregister(this)
    }

    // nordanor controllers
    adaptRequester.disconnect()
    adaptRequester.unsubscribe()
    deviceController.unsubscribe()
  }

  fun connect(context: Context) {
    Logger3.logBreadcrumb("Battery Alarm: Attempting to establish connection with shoes")

    this.context = context
    pairTracker = ShoeDeviceState()

    // 30000 ms, so BatteryAlarmTimeout runs on the main looper 30 seconds after connect unless
    // release removes it first.
    handler.postDelayed(timeoutTask, 30000L)

    // A repeated connect replaces the requester and controller, so the current ones are let go first.
    if (registered) {
      adaptRequester.disconnect()
      adaptRequester.unsubscribe()
      deviceController.unsubscribe()
    }

    if (!registered) {
      registered = true
      EventBusWrapper.instance.register(this)
    }

    // nordanor controllers
    adaptRequester = requesterProvider().createDefaultRequester(
      null,
      responder,
      {},
      {}
    )
    deviceController = requesterProvider().createDeviceController(null, responder)

    adaptRequester.subscribe()
  }
}
