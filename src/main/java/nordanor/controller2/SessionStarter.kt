package nordanor.controller2

import adapt.device.SessionInfo
import java.util.concurrent.CompletableFuture
import nordanor.session.NordaNorSessionInformation
import response.ResponseListener
import sensor.batch.SessionEnvelope.SessionState as DeviceSessionState

/**
 * Sets up this phone's view of the shoe's sessions on connecting: the session the shoe has in
 * progress, if any, becomes the controller's session information (the base its streamed data is
 * placed on). [done] completes either way.
 */
class SessionStarter(
    private val controller: NordaNorDeviceController,
    private val done: CompletableFuture<Unit>
) : () -> Unit {

    override fun invoke() {
        controller.device.discoverCharacteristics(object : ResponseListener<List<SessionInfo>> {
            override fun onSuccess(response: List<SessionInfo>) {
                controller.sessionInformation = response.firstOrNull { it.state == DeviceSessionState.SESSION_ACTIVE }
                    ?.let { NordaNorSessionInformation.FACTORY.fromPayload(it, 0) }
                done.complete(Unit)
            }

            override fun onFailure(throwable: Throwable) {
                done.complete(Unit)
            }
        })
    }
}
