package app.ripley;

import java.util.concurrent.CompletableFuture;

import device.telemetry.PhoneNonceMessage;

public final class StartAuthTask implements Runnable {
    public final RipleyDevice device;
    public final CompletableFuture future;
    public final byte[] nonce;

    public static final void startAuthentication(byte[] nonce, RipleyDevice ripleyDevice, CompletableFuture completableFuture) {
        p4.h_2.j(nonce, "$nonce");
        p4.h_2.j(ripleyDevice, "this$0");
        p4.h_2.j(completableFuture, "$completableFuture");
        DeviceCommand deviceCommand = DeviceCommand.START_AUTHENTICATION;
        Packet.Action action = Packet.Action.REQUEST;
        m7.w_2.a_2 newBuilder = PhoneNonceMessage.newBuilder();
        m7.i_2 copyFrom = m7.i_2.l(nonce, 0, nonce.length);
        newBuilder.k();
        PhoneNonceMessage.setPhoneNonce((PhoneNonceMessage) newBuilder.h, copyFrom);
        m7.a_2 build = (PhoneNonceMessage) newBuilder.h();
        byte[] payload = build.m();
        // 112 is the code of START_AUTHENTICATION
        Packet myPacket = new Packet((byte) 112, action, payload);
        DeviceNonceResponseCallback callback = new DeviceNonceResponseCallback(ripleyDevice, completableFuture);
        ripleyDevice.core.send("Start Authentication Challenge", myPacket, new DeviceNonceParser(callback));
    }

    public StartAuthTask(byte[] nonce, RipleyDevice ripleyDevice, CompletableFuture completableFuture) {
        this.nonce = nonce;
        this.device = ripleyDevice;
        this.future = completableFuture;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StartAuthTask.startAuthentication(this.nonce, this.device, this.future);
    }
}
