/*
 * Carries out one shoe command sent by another app and waits for its outcome. handle picks a codec
 * from the request key, a side from param_shoe and the pairing whose pairId matches param_pair_id.
 * It builds a Session that ties the extras, codec, requester, Request and a shared future
 * together, subscribes a dispatcher and sends the matching device request. The thread then blocks
 * on the future for up to one second. Listeners or completeIfComplete complete it, and a timeout
 * is written into the result extras as an error.
 */
package app.nordanor.receiver

import wellelor.BridgeCodec
import nordanor.controller.Side
import android.os.Bundle
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.LacingValue
import app.adapt.kit.PairedDevices
import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNor
import app.syvabex.NordaNorDeviceNotConnectedError
import app.syvabex.NordaNorDeviceRequester
import app.syvabex.NordaNorInvalidParameter
import app.syvabex.BatteryGetRequest
import app.syvabex.LEDBlinkRequest
import app.syvabex.LaceGetPercentRequest
import app.syvabex.LaceToPercentRequest
import app.syvabex.LedGetRequest
import app.syvabex.LedSetRequest
import app.syvabex.ResultDispatcher
import device.AdaptKitDeviceBrightnessLevel
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

object ControlRequestReceiver : NordaNorReceiver() {

    /**
     * The action is this object's random token, so only senders that have learned it, for example
     * from the connection-state reply, reach this receiver.
     */
    override fun getAction(): String = instanceToken

    data class Request(
        val shoe: Side,
        var leftHasResponse:Boolean = false,
        var rightHasResponse:Boolean = false
    )

    /**
     * Completes the future only when the requested side has its flag set; the other side's flag is
     * ignored. For example, a LEFT request with only rightHasResponse true stays pending. The
     * isDone check skips a future that a listener has already finished.
     */
    fun completeIfComplete(session: Session) {
        val request= session.request
        if(((request.shoe.isLeft && request.leftHasResponse) || (request.shoe.isRight && request.rightHasResponse)) && !session.future.isDone){
            session.future.complete(Unit)
        }

    }


    class Session(
        val extras: Bundle,
        codec: BridgeCodec<*, *, *>,
        val pairing: NordaNorDeviceRequester,
        val request: Request,
        val future: CompletableFuture<Unit>

    ) {

        /**
         * Both callbacks write the error message into the current result extras through the codec
         * and then release the handle call that is waiting on the future.
         */
        class Listeners(val command: BridgeCodec<*, *, *>, val future: CompletableFuture<Unit>) {
            fun responseListener(response: NordaNorDeviceNotConnectedError) {
                command.putError(ControlRequestReceiver.getResponse(), response.message)
                future.complete(Unit)
            }

            fun errorListener(response: NordaNorInvalidParameter) {
                command.putError(ControlRequestReceiver.getResponse(), response.message)
                future.complete(Unit)

            }
        }

        private val listeners = Listeners(codec, future)
        /**
         * leftListener takes NordaNorDeviceNotConnectedError and rightListener takes
         * NordaNorInvalidParameter. Only the percent request is given both; the other requests are
         * given only leftListener.
         */
        val leftListener: (NordaNorDeviceNotConnectedError) -> Unit = listeners::responseListener
        val rightListener: (NordaNorInvalidParameter) -> Unit = listeners::errorListener
    }

    fun subscribe(
        pairing: NordaNorDeviceRequester,
        session: Session,
        codec: BridgeCodec<*, *, *>
    ) {

        // Each side's result or error is written into the result extras, then the completion
        // check runs.
        val dispatcher = ResultDispatcher(false)
        dispatcher.onDeviceResult = ResultCollectorInstaller(codec, session)
        dispatcher.onDeviceError = ErrorReporterInstaller(codec, session)

        // Each branch of handle calls this before handleRequest, so the dispatcher is in place on
        // the requester before the request goes out.
        pairing.setPrimaryState(dispatcher)
    }

    override fun handle() {

        val future = CompletableFuture<Unit>()


        intent.extras?.let { extras ->

            val paramRemotePackageKey = extras.getString("param_remote_package_key")
            // A missing or unknown request key gives a null codec and no response.
            val codec: BridgeCodec<*, *, *>? = when (paramRemotePackageKey?.toIntOrNull()) {
                // The key is parsed as an int and compared with each codec's typeId. A non-numeric
                // key also gives null.
                BridgeCodec.PercentCodec.typeId -> BridgeCodec.PercentCodec
                BridgeCodec.BrightColorCodec.typeId -> BridgeCodec.BrightColorCodec
                BridgeCodec.SuccessCodec.typeId -> BridgeCodec.SuccessCodec
                BridgeCodec.ProgressCodec.typeId -> BridgeCodec.ProgressCodec
                BridgeCodec.PercentStateCodec.typeId -> BridgeCodec.PercentStateCodec
                BridgeCodec.ColorCodec.typeId -> BridgeCodec.ColorCodec
                else -> null
            }
            if (codec != null) {
                val intShoe =  extras.getString("param_shoe")


                // Only "l" selects the left shoe. Any other value, or a missing extra, selects the
                // right.
                val shoe = when (intShoe ) {
                    "l" -> {
                        Side.LEFT
                    }
                    else -> {
                        Side.RIGHT
                    }
                }

                // Only the first pairing whose pairId equals param_pair_id is used. If none
                // matches, nothing is sent, nothing is awaited and no error is written.
                NordaNor.sessionList.let {
                    for (p in it) {
                        if (p.pairId == extras.getString("param_pair_id")) {
                            val pairing: PairedDevices = p
                            fun requestPair(){
                                val requester =  NordaNorDeviceRequester(pairing, AdaptIdentifier.APP)
                                val request = Request(shoe)

                                val session = Session(extras, codec, requester, request, future)
                                when (codec) {
                                    is BridgeCodec.PercentCodec -> {
                                        // If readRequest returns null, both subscribe and the
                                        // request are skipped. Nothing then completes the future,
                                        // so the wait below ends in a timeout error.
                                        codec.readRequest(extras)?.let {
                                            subscribe(requester, session, codec)
                                            requester.handleRequest(shoe, LaceToPercentRequest(LacingValue.Absolute(it), session.leftListener, session.rightListener))
                                        }
                                    }

                                    is BridgeCodec.BrightColorCodec -> {
                                        codec.readRequest(extras)?.let { color ->
                                            subscribe(requester, session, codec)
                                            // brightness is carried over by its position in the enum, defaulting to the last one
                                            val brightness = AdaptKitDeviceBrightnessLevel.entries
                                                .firstOrNull { it.ordinal == color.brightness.ordinal }
                                                ?: AdaptKitDeviceBrightnessLevel.FIVE
                                            // For example, a requested level with ordinal 2 maps
                                            // to the AdaptKitDeviceBrightnessLevel entry with
                                            // ordinal 2.
                                            val c = NordaNorDeviceColor(color.red, color.green, color.blue, brightness)
                                            requester.handleRequest(shoe, LedSetRequest(c, session.leftListener))

                                        }
                                    }

                                    is BridgeCodec.SuccessCodec -> {
                                        codec.readRequest(extras)?.let {
                                            subscribe(requester, session, codec)
                                            requester.handleRequest(shoe, LEDBlinkRequest(session.leftListener))
                                        }
                                    }

                                    is BridgeCodec.ProgressCodec -> {
                                        codec.readRequest(extras)?.let {
                                            subscribe(requester, session, codec)
                                            requester.handleRequest(shoe, LaceGetPercentRequest(session.leftListener))
                                        }
                                    }

                                    is BridgeCodec.PercentStateCodec -> {
                                        codec.readRequest(extras)?.let {
                                            subscribe(requester, session, codec)
                                            requester.handleRequest(shoe, BatteryGetRequest(session.leftListener))
                                        }
                                    }

                                    is BridgeCodec.ColorCodec -> {
                                        codec.readRequest(extras)?.let {
                                            subscribe(requester, session, codec)
                                            requester.handleRequest(shoe, LedGetRequest(session.leftListener))
                                        }
                                    }

                                }

                            }
                            requestPair()
                            kotlin.runCatching {
                                // Blocks the receiving thread for at most 1000 ms. A timeout
                                // surfaces here as a failure.
                                future.get(1000, TimeUnit.MILLISECONDS)
                            }.onFailure {
                                // An exception without a message still writes an error, using the
                                // fixed fallback text.
                                codec.putError(getResponse(), it.message ?: "No message supplied")
                            }

                            // Leaves the extras block at once, so the remaining pairings are not
                            // checked.
                            return@let
                        }
                    }
                }
            }
        }
    }
}
