/*
 * Sends the phone's nonce to the device to begin authentication. startAuthentication copies the
 * nonce into a PhoneNonceMessage and sends it as a REQUEST packet through the device core. A
 * DeviceNonceParser passes the reply to a DeviceNonceResponseCallback, which holds the caller's
 * future.
 */
package app.ripley;

import java.util.concurrent.CompletableFuture;

import device.telemetry.PhoneNonceMessage;

public final class StartAuthTask implements Runnable {
    public final RipleyDevice device;
    public final CompletableFuture future;
    public final byte[] nonce;

    public static final void startAuthentication(byte[] nonce, RipleyDevice ripleyDevice, CompletableFuture completableFuture) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nonce, "$nonce");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ripleyDevice, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completableFuture, "$completableFuture");
        DeviceCommand deviceCommand = DeviceCommand.START_AUTHENTICATION;
        Packet.Action action = Packet.Action.REQUEST;
        PhoneNonceMessage.Builder newBuilder = PhoneNonceMessage.newBuilder();
        // ByteString.copyFrom copies the bytes, so changing the nonce array after this call does
        // not alter the message.
        newBuilder.setPhoneNonce(com.google.protobuf.ByteString.copyFrom(nonce, 0, nonce.length));
        byte[] payload = newBuilder.build().toByteArray();
        // 112 is the code of START_AUTHENTICATION
        Packet myPacket = new Packet((byte) 112, action, payload);
        DeviceNonceResponseCallback callback = new DeviceNonceResponseCallback(ripleyDevice, completableFuture);
        // send can throw TimeoutException, which is swallowed here, so the caller learns the
        // outcome only through the future.
        try {
            ripleyDevice.core.send("Start Authentication Challenge", myPacket, new DeviceNonceParser(callback));
        } catch (java.util.concurrent.TimeoutException e) {
            // the parser has already failed the future
        }
    }

    public StartAuthTask(byte[] nonce, RipleyDevice ripleyDevice, CompletableFuture completableFuture) {
        this.nonce = nonce;
        this.device = ripleyDevice;
        this.future = completableFuture;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Unlike the other tasks, run needs no rethrow wrapper, since startAuthentication declares
        // no checked exceptions.
        StartAuthTask.startAuthentication(this.nonce, this.device, this.future);
    }
}
