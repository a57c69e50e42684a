/*
 * Exercises the framing and pairing steps of the older shoe protocol. A Message is encoded and
 * split by TransportScatter into segments of at most 20 bytes. Each segment is fed back in turn to
 * TransportGather, and the last assembled message is decoded again. The handshake test builds two
 * Authentication sides in one group and swaps their public keys so both derive one 16-byte secret.
 * It answers a nonce challenge with that secret, then feeds ACK and NAK frames to
 * AuthenticationChallengeResponse to read the verdict it reports.
 */
package com.jalsalix.corerf.bigfoot

import com.google.protobuf.ByteString
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.log.nikeliblog.NikeLibLogger
import device.telemetry.ModpGroupMessage
import device.telemetry.PublicKeyInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import services.inert

/** The old stack's framing and handshake: what CoreRFBigfoot sends to the shoe and reads back. */
@RunWith(RobolectricTestRunner::class)
class CoreRFProtocolTest {
    /**
     * CoreRFModule is initialized before every test with a logger that does nothing, so code under
     * test that logs finds the module ready.
     */
    @Before fun quietLogger() {
        CoreRFModule.init(RuntimeEnvironment.getApplication(), inert<NikeLibLogger>())
    }

    /**
     * Feeds the segments in order. The gatherer must answer 1 for each segment before the last and
     * 2 for the last one, and only then is lastMessage complete enough to decode.
     */
    private fun gather(segments: List<ByteArray>): Message? {
        val gatherer = TransportGather()
        segments.dropLast(1).forEach { assertEquals(1, gatherer.readNotification(it)) }
        assertEquals(2, gatherer.readNotification(segments.last()))
        return Message.decode(gatherer.lastMessage)
    }

    @Test fun anOperationCodeMessageCrossesTheTwentyByteTransport() {
        val key = ByteArray(128) { (it * 3 + 1).toByte() }
        val payload = PublicKeyInfo.newBuilder().setPublicKey(ByteString.copyFrom(key)).build().toByteArray()
        val sent = Message(BigfootOperationCode.EXCHANGE_PUBLIC_KEY.code.toByte(), Message.Action.REQUEST, payload)

        // The second argument shows up as the low six bits of the first segment's first byte. Each
        // later segment counts up by one and wraps after 63, giving 62, 63 and then 0.
        val segments = TransportScatter(null, null, null).scatter(sent, 62)
        // Type 111, then the 14-bit length little-endian with the action in the top two bits.
        assertArrayEquals(byteArrayOf(111, payload.size.toByte(), 0), segments[0].copyOfRange(1, 4))
        assertEquals(listOf(62, 63, 0), segments.take(3).map { it[0].toInt() and 0x3F })
        // Every segment fits the 20-byte limit, and the last segment's header byte marks the
        // message as finished.
        assertTrue(segments.all { it.size <= 20 } && TransportGather.isFinal(segments.last()[0]))

        val received = gather(segments)!!
        assertEquals(sent, received)
        // The payload is parsed back as PublicKeyInfo, so the 128 key bytes themselves are
        // compared after splitting and reassembly.
        assertArrayEquals(key, PublicKeyInfo.parseFrom(received.payload).publicKey.toByteArray())
    }

    @Test fun framesThatAreShortOrOutOfOrderAreRefused() {
        // Two bytes are fewer than the three-byte header of type and length, so decoding gives
        // null.
        assertNull(Message.decode(byteArrayOf(5, 1)))
        // An ACK with no payload carries just its header; a length beyond the bytes gives no payload.
        val ack = Message.decode(Message.encode(Message(5, Message.Action.ACK, null)))!!
        assertEquals(Message.Action.ACK, ack.action)
        // The header declares a length of 9 but only one byte follows it, so the frame still
        // decodes, with a null payload.
        assertNull(Message.decode(byteArrayOf(4, 9, 0x40, 1))!!.payload)

        // The frame is 43 bytes (3 header bytes plus 40), so with at most 20 bytes per segment it
        // spans at least three segments and segments[2] exists.
        val segments = TransportScatter(null, null, null).scatter(Message(3, Message.Action.REQUEST, ByteArray(40)), 0)
        val gatherer = TransportGather()
        assertEquals(1, gatherer.readNotification(segments[0]))
        // Segment 1 is skipped, so segment 2 arrives out of sequence and the gatherer answers 98
        // instead of 1 or 2.
        assertEquals(98, gatherer.readNotification(segments[2]))
    }

    @Test fun theKeyExchangeAndChallengeAgreeOnlyWithTheSameSecret() {
        // The shoe names the MODP group; each side builds its pair in it and takes the other's key.
        val group = ModpGroupMessage.parseFrom(byteArrayOf(8, 1)).modpGroupNumber
        // Both sides take the group from the same parsed message, which is what lets their key
        // pairs combine into one secret.
        val phone = Authentication(Authentication.getModPGroup(group))
        val shoe = Authentication(Authentication.getModPGroup(group))
        val toShoe = PublicKeyInfo.newBuilder().setPublicKey(ByteString.copyFrom(phone.publicKey)).build().toByteArray()
        shoe.receiveOtherPublicKey(PublicKeyInfo.parseFrom(toShoe).publicKey.toByteArray())
        // Each side needs the other's public key before sharedSecret is read. The phone's key goes
        // through a PublicKeyInfo round trip, as it would on the wire.
        phone.receiveOtherPublicKey(shoe.publicKey)
        val agreed = phone.sharedSecret
        val shoeKey = shoe.sharedSecret
        assertArrayEquals(shoeKey, agreed)
        assertEquals(16, agreed.size)

        // The phone's answer encrypts the device's nonce with the agreed secret. It checks out
        // with the shoe's copy of the secret but not with DEFAULT_KEY, so the answer depends on
        // the key.
        val deviceNonce = Authentication.generateNonce()
        val answer = Authentication.encrypt(deviceNonce, agreed)
        assertTrue(Authentication.isChallengeValidForNonceAndToken(answer, deviceNonce, shoeKey))
        assertFalse(Authentication.isChallengeValidForNonceAndToken(answer, deviceNonce, Authentication.DEFAULT_KEY))

        // The shoe's verdict: an ACK to the challenge passes, a NAK fails.
        val verdicts = mutableListOf<Boolean>()
        val request = object : BigfootRequest<Boolean> {
            override fun response(response: Boolean) { verdicts += response }
            override fun error(throwable: Throwable) = throw throwable
        }
        // The continuation does nothing, and only the request's callbacks are watched; each result
        // call receives a whole encoded frame of type 113.
        val response = AuthenticationChallengeResponse(Continuation(EmptyCoroutineContext) {}, request)
        response.result(Message.encode(Message(113.toByte(), Message.Action.ACK, null)))
        response.result(Message.encode(Message(113.toByte(), Message.Action.NAK, null)))
        // The verdicts come back in the same order as the frames were given.
        assertEquals(listOf(true, false), verdicts)
    }
}
