/*
 * Runs one step of a device authentication handshake. It AES-encrypts a nonce with the supplied
 * key, wraps the ciphertext in an EncryptedNonce protobuf, and sends it to the device as a REQUEST
 * packet through the device's GattTransport. The caller sees the outcome only through the
 * CompletableFuture. Encryption failures and a missing GATT connection complete it exceptionally
 * here, and the reply is handled by the AckParser built around the same future.
 */
package app.ripley;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.crypto.Cipher;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.internal.Intrinsics;
import device.telemetry.EncryptedNonce;

// ==========================================
// Runnable to handle authentication challenge
// ==========================================
public final class AuthChallengeTask implements Runnable {
    public final byte[] nonce;
    public final byte[] authKey;
    public final CompletableFuture completableFuture;
    public final RipleyDevice device;

    public AuthChallengeTask(byte[] nonce, byte[] authKey, CompletableFuture completableFuture, RipleyDevice device) {
        this.nonce = nonce;
        this.authKey = authKey;
        this.completableFuture = completableFuture;
        this.device = device;
    }

    @Override
    public final void run() {
        byte[] bArr;
        byte[] bArr2 = this.nonce;
        byte[] bArr3 = this.authKey;
        CompletableFuture completableFuture = this.completableFuture;
        RipleyDevice device = this.device;
        // Each check throws NullPointerException if its field is null, before any logging or
        // encryption.
        Intrinsics.checkNotNullParameter(bArr2, "$nonce");
        Intrinsics.checkNotNullParameter(bArr3, "$devicePublicKeyEnc");
        Intrinsics.checkNotNullParameter(completableFuture, "$completableFuture");
        Intrinsics.checkNotNullParameter(device, "this$0");
        try {
            Logger2 coreLogger = androidx.lifecycle.ConversionUtilsKt.getCoreLogger();
            // Signum 1 reads the bytes as an unsigned number, so %02x prints plain hex, but
            // leading zero bytes vanish: a nonce of {0x00, 0x0A} logs as 0a.
            Object[] objArr = {new BigInteger(1, bArr2)};
            String format = String.format("encrypting %02x using authKey", Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");

            coreLogger.logError(format, null, false, "🔑");
            DHParameterSpec dhParameterSpec = DhKeyExchange.DH_SPEC_1;
            Cipher instance = Cipher.getInstance("AES/ECB/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE. The key bytes are used raw, so they must be 16, 24 or
            // 32 bytes long. With ECB and no padding, the nonce length must be a multiple of 16,
            // or a GeneralSecurityException reaches the catch below.
            instance.init(1, new SecretKeySpec(bArr3, "AES"));
            bArr = instance.doFinal(bArr2);
        } catch (GeneralSecurityException e) {
            androidx.lifecycle.ConversionUtilsKt.getCoreLogger().logError("authenticationChallenge() encryption failure", e, true, "Authentication");
            completableFuture.completeExceptionally(e);
            bArr = null;
            return;
        }
        EncryptedNonce.Builder builder = EncryptedNonce.newBuilder();
        Intrinsics.checkNotNull(bArr);
        builder.setEncryptedDeviceNonce(com.google.protobuf.ByteString.copyFrom(bArr, 0, bArr.length));
        EncryptedNonce message = builder.build();

        DeviceCommand command = DeviceCommand.AUTHENTICATION_CHALLENGE;
        Packet.Action name = Packet.Action.REQUEST;
        Packet packet = new Packet((byte) 113, name, message.toByteArray());

        GattTransport core = device.core;
        // The parser and its callback get the same future the caller waits on, so the device's
        // answer is reported through it.
        AckParser ackParser = new AckParser(new AckFutureCallback(completableFuture));
        try {
            core.sendWithTimeout("Authentication Challenge", packet, ackParser, 8000L);
        } catch (java.util.concurrent.TimeoutException e) {
            // the parser has already failed the future
        } catch (firmware4.NoBluetoothGattExists e) {
            // A missing GATT connection reaches the caller through the future rather than being
            // thrown out of run().
            completableFuture.completeExceptionally(e);
        }
    }
}
