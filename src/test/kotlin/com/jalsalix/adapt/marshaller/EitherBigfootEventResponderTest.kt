/*
 * Feeds an EitherBigfootEventResponder a mix of results and checks which ones reach the two
 * handlers it was given. A result for another event, a result type with no handler, and anything
 * that arrives after pauseResponding are all dropped.
 */
package com.jalsalix.adapt.marshaller

import com.jalsalix.adapt.model.LeftDeviceUUID
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.controller.CancelLargeFileTransferControllerActionResult
import com.jalsalix.adapt.presenter.controller.DisconnectControllerActionResult
import com.jalsalix.adapt.presenter.controller.UpdateFirmwareControllerActionReult
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

/** The old screens' result routing: each result reaches the handler named for it, only for the screen's own event. */
class EitherBigfootEventResponderTest {
    /**
     * The responder follows this device's event, so mine is the event a result must carry to be
     * handled.
     */
    private val device = LeftDeviceUUID(EventUUID("screen", UUID.randomUUID()))
    private val mine = device.eventUUID
    private val other = EventUUID("other", UUID.randomUUID())

    @Test fun handsEachResultToItsOwnHandlerForTheScreensEventOnly() {
        val updates = ArrayList<UpdateFirmwareControllerActionReult>()
        val cancels = ArrayList<CancelLargeFileTransferControllerActionResult>()
        val responder = EitherBigfootEventResponder("tag", device,
            updateFirmwareControllerActionResult = { updates.add(it) },
            cancelLargeFileTransferControllerActionResult = { cancels.add(it) })

        // Kept: an update for the screen's own event; the next update, for another event, is not
        // kept.
        responder.onEvent(UpdateFirmwareControllerActionReult(mine, "12345L", true))
        responder.onEvent(UpdateFirmwareControllerActionReult(other, "12345L", true))
        responder.onEvent(CancelLargeFileTransferControllerActionResult(mine, "12345L", true))
        // No disconnect handler was given, so this result goes nowhere.
        responder.onEvent(DisconnectControllerActionResult(mine, "12345L", true))
        responder.pauseResponding()
        responder.onEvent(CancelLargeFileTransferControllerActionResult(mine, "12345L", true))

        assertEquals(listOf(mine), updates.map { it.eventUUID })
        // One cancel, not two: the second one arrived after pausing.
        assertEquals(1, cancels.size)
    }
}
