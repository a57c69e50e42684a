/*
 * Starts a Diffie-Hellman exchange with the device. exchangePublicKey builds a fresh key pair for
 * the requested group and sends the phone's public value in a PublicKeyInfo request through the
 * device core. A SharedSecretParser receives both the key pair and a SharedSecretResponseCallback
 * tied to the caller's future. run rethrows any checked exception from this work unwrapped.
 */
package app.ripley;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.crypto.interfaces.DHPublicKey;

import device.telemetry.PublicKeyInfo;

public final class PublicKeyExchangeTask implements Runnable {
    public final RipleyDevice device;
    public final CompletableFuture future;
    public final int group;

    public static final void exchangePublicKey(int group, RipleyDevice ripleyDevice, CompletableFuture completableFuture) throws Exception {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ripleyDevice, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completableFuture, "$completableFuture");
        // Group 0 to 3 selects DH_SPEC_1 to DH_SPEC_4; any other group passes null to
        // DhKeyExchange. A new key pair is made on each call.
        DhKeyExchange myKeys = new DhKeyExchange(group != 0 ? group != 1 ? group != 2 ? group != 3 ? null : DhKeyExchange.DH_SPEC_4 : DhKeyExchange.DH_SPEC_3 : DhKeyExchange.DH_SPEC_2 : DhKeyExchange.DH_SPEC_1);
        // getY gives the public value, and toByteArray yields its minimal two's-complement
        // big-endian bytes.
        byte[] publicKey = ((DHPublicKey) myKeys.keyPair.getPublic()).getY().toByteArray();
        // Drop the sign byte that BigInteger adds in front of a positive value
        if (publicKey[0] == 0) {
            // Example: a 2048-bit value with its top bit set comes out as 257 bytes starting with
            // 0, which are trimmed to 256. A value with leading zero bits stays shorter, as the
            // logged length shows.
            publicKey = Arrays.copyOfRange(publicKey, 1, publicKey.length);
        }
        Logger2 coreLogger = androidx.lifecycle.ConversionUtilsKt.getCoreLogger();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(publicKey, "mobilePublicKey");
        coreLogger.logError("my publicKey is " + ScanResultUtils.bytesToHex(publicKey) + "; length: " + publicKey.length, null, false, "\ud83d\udcde");
        DeviceCommand deviceCommand = DeviceCommand.EXCHANGE_PUBLIC_KEY;
        Packet.Action action = Packet.Action.REQUEST;
        PublicKeyInfo.Builder newBuilder = PublicKeyInfo.newBuilder();
        newBuilder.setPublicKey(com.google.protobuf.ByteString.copyFrom(publicKey, 0, publicKey.length));
        byte[] payload = newBuilder.build().toByteArray();
        // 111 is the code of EXCHANGE_PUBLIC_KEY
        Packet myPacket = new Packet((byte) 111, action, payload);
        SharedSecretResponseCallback callback = new SharedSecretResponseCallback(ripleyDevice, completableFuture);
        // The key pair reaches the response side only through the parser; 33000L is the timeout
        // value handed to sendWithTimeout.
        ripleyDevice.core.sendWithTimeout("Public Key Exchange", myPacket, new SharedSecretParser(callback, myKeys), 33000L);
    }

    public PublicKeyExchangeTask(int group, RipleyDevice ripleyDevice, CompletableFuture completableFuture) {
        this.group = group;
        this.device = ripleyDevice;
        this.future = completableFuture;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            PublicKeyExchangeTask.exchangePublicKey(this.group, this.device, this.future);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
