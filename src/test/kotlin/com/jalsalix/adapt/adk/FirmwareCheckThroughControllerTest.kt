package com.jalsalix.adapt.adk

import app.adapt.kit.NordaNorDevice
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.adapt.request.CancelRequest
import app.ripley.DhKeyExchange
import app.syvabex.ClientAuthProvider
import app.syvabex.NordaNor
import events.EventUuid
import nordanor.auth.NordaNorAuthProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.StandIns
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import com.jalsalix.adapt.ui.settings.idleUntil

/** The screens' firmware check (DeviceController over the pair's controller and the firmware catalogue). */
@RunWith(RobolectricTestRunner::class)
class FirmwareCheckThroughControllerTest {
    @Test fun theCheckFindsTheCataloguesUpdate() {
        // Sixty-four bytes, 0 to 63; the entry's md5 is the Base64 text of their MD5 digest.
        val file = ByteArray(64) { it.toByte() }
        val md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(file))
        StandIns.start()
        StandIns.publish("https://api.vendor.example/exampleadapt/firmware/adaptfootwear",
            """{"version":"2.4.0","md5":"$md5","url":"https://firmware.example/adapt/2.4.0.zip","beta":false,"forceUpdate":false}""")
        val token = StandIns.oidc.signedInToken()
        NordaNor.authProvider = NordaNorAuthProvider(object : ClientAuthProvider {
            override val keyProvider = { StandIns.oidc.account.subject }
            override val tokenProvider = { token }
        })
        // The key is FILLER_BYTES written as two lowercase hex digits per byte, so a byte 10
        // becomes 0a.
        val key = DhKeyExchange.FILLER_BYTES.joinToString("") { "%02x".format(it) }
        fun device(id: String, address: String) = NordaNorDevice(null, "scan-$id", id, address, key, 80, false)
        val pair = PairedDevices(UUID.randomUUID().toString(), "pair", true, device("fw-L", "00:11:22:33:44:85"),
            device("fw-R", "00:11:22:33:44:86"), null, null, emptyList(), 0L, 0L, ProductFamily.BIGFOOT)

        val controller = DeviceController(null, EventUuid("test", UUID.randomUUID()))
        controller.subscribe(pair)
        // Emptied before the request, so the wait below cannot pass on a version left by an
        // earlier test.
        InMemoryCache.updateToFirmwareVersion = ""
        controller.requestTo(Shoe.BOTH, CancelRequest)
        idleUntil("the firmware check") { InMemoryCache.updateToFirmwareVersion.isNotEmpty() }
        assertEquals("2.4.0", InMemoryCache.updateToFirmwareVersion)
        controller.unsubscribe()
    }
}
