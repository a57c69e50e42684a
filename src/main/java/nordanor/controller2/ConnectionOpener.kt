package nordanor.controller2

import app.syvabex.AdaptIdentifier
import core.AppContext

class ConnectionOpener(val controller: NordaNorDeviceController): Function0<Unit> {

    override fun invoke(){
        // These two are set before the close attempt, so they hold even if closing fails or the
        // device is not ready.
        controller.started = controller.nordaNorDevice.bluetoothAddress
        controller.sessionInformation = null
        try{
            controller.closeProgressSession()
        }catch (e: Throwable){
            // failures while closing the previous session are ignored
        }
        // issue connect if the device is ready
        if (controller.isReady()) {
            AppContext.logger().log(message = "ConnectionListener issuing connect")
            // The resume is issued as INTERNAL, so the app is not treated as its origin.
            controller.sendResume(adaptIdentifier = AdaptIdentifier.INTERNAL)
        }
    }
}
