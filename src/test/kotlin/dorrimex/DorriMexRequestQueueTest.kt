/*
 * Drives DorriMexRequestQueue with a listener that records each callback as a string in calls, so
 * the order of effects can be compared as a list. A request queued while nothing runs reaches the
 * shoes at once; later ones wait, and dispatchCurrent moves on only once the current request has
 * no pending colour change, stop or start left.
 */
package dorrimex

import com.jalsalix.adapt.adk.AdaptMarshaller.AdaptPreset
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The light packs screen's queue: what reaches the shoes, what waits while a request runs, and what
 * completes it once the shoes have answered.
 */
class DorriMexRequestQueueTest {
    private val calls = ArrayList<String>()
    /**
     * A scope with its own Job, so tearDown can cancel whatever the queue launched in it.
     */
    private val scope = CoroutineScope(Job())
    private val queue = DorriMexRequestQueue(object : DorriMexRequestQueue.LightPackListener {
        override fun setBusy(busy: Boolean) { calls += "busy $busy" }
        override fun stopAnimation() { calls += "stop" }
        override fun applyColor(color: AdaptShoeColor) { calls += "colour ${color.leftAdaptPreset.name} ${color.rightAdaptPreset.name}" }
        override fun setLightPack(value: LightPack) { calls += "pack $value" }
        override fun onDelayComplete() { calls += "timeout" }
        override fun activateLightPack(value: LightPack) { calls += "activated $value" }
        override fun setAnimating(value: Boolean) { calls += "animating $value" }
        override fun stopLightPack(value: LightPack) { calls += "stopped $value" }
        override fun turnOffLights() { calls += "off" }
    }, scope)
    private val red = AdaptShoeColor(AdaptPreset.RED_ORBIT, AdaptPreset.RED_ORBIT)

    @After fun tearDown() = scope.cancel()

    private fun answerAll() {
        // Clearing the three pending flags plays the part of the shoes' answers, and
        // dispatchCurrent then completes the request and starts the next one.
        queue.currentRequest?.apply { pendingColorChange = false; pendingStopAnimation = false; pendingStartAnimation = false }
        queue.dispatchCurrent()
    }

    @Test fun aRequestWaitsForTheRunningOneAndThenReplacesIt() {
        queue.queueRequest(DorriMexRequestQueue.Request(LightPackRequestType.TURN_OFF_LIGHTS))
        queue.queueRequest(DorriMexRequestQueue.Request(LightPackRequestType.SET_COLOR, color = red))
        assertEquals(listOf("colour LIGHT_OFF LIGHT_OFF", "stop", "busy true"), calls)

        // With the turn-off still pending, dispatching adds no call.
        queue.dispatchCurrent()
        assertEquals(3, calls.size)

        answerAll()
        assertEquals(listOf("colour RED_ORBIT RED_ORBIT", "busy true"), calls.drop(3))
        answerAll()
        assertEquals("animating false", calls.last())
    }

    @Test fun aWaitingRequestOfTheSameKindCompletesTheRunningOne() {
        queue.queueLightPack(LightPack.MY_LIGHTS)
        queue.queueLightPack(LightPack.MY_LIGHTS)
        // The second MY_LIGHTS brings no second stop or busy; once answered, the pack is activated
        // once.
        answerAll()
        assertEquals(listOf("stop", "busy true", "activated MY_LIGHTS"), calls)
    }
}
