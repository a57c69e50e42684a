package app.firmware

import app.auth.TokenRefreshInterceptor
import app.network2.NordaNorNetworkException
import app.syvabex.ClientAuthProvider
import app.syvabex.NordaNor
import firmware3.Version
import nordanor.auth.NordaNorAuthProvider
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.StandIns
import java.security.MessageDigest

/** The firmware catalogue and file through the app's firmware client, set up as ApiClient sets it up. */
@RunWith(RobolectricTestRunner::class)
class FirmwareCheckTest {
    private val file = ByteArray(4096) { (it * 7).toByte() }
    private val md5 = MessageDigest.getInstance("MD5").digest(file).joinToString("") { "%02x".format(it) }

    @Before fun setUp() {
        StandIns.start()
        StandIns.publish("https://firmware.example/adapt/1.5.0.zip", file)
        StandIns.publish("https://api.vendor.example/exampleadapt/firmware/adaptfootwear",
            """{"version":"1.5.0","md5":"$md5","url":"https://firmware.example/adapt/1.5.0.zip","beta":false,"forceUpdate":false}""")
        // the application's part: the signed-in user's token for the SDK
        val token = StandIns.oidc.signedInToken()
        NordaNor.authProvider = NordaNorAuthProvider(object : ClientAuthProvider {
            override val keyProvider = { StandIns.oidc.account.subject }
            override val tokenProvider = { token }
        })
        FirmwareHttpApi.baseUrl = "https://api.vendor.example"
        FirmwareHttpApi.okHttpClient = OkHttpClient.Builder().addInterceptor(TokenRefreshInterceptor).build()
    }

    @Test fun checkForFirmwareAndDownloadIt() {
        val update = FirmwareHttpApi.fetchFirmwareInfo(Version("1.2.0"))
        assertTrue(update.update)
        assertEquals("1.5.0", update.version)
        assertEquals(md5, update.md5)
        assertArrayEquals(file, FirmwareHttpApi.fetchFirmwareBytes(update.url!!))
        assertFalse(FirmwareHttpApi.fetchFirmwareInfo(Version("1.5.0")).update)
    }

    /** A file the server does not have (404) comes back as the client's network exception. */
    @Test fun aMissingFileIsANetworkError() {
        try {
            FirmwareHttpApi.fetchFirmwareBytes("https://firmware.example/adapt/9.9.9.zip")
            fail()
        } catch (e: NordaNorNetworkException) {
            assertTrue(e.message.contains("404") || e.cause.message!!.contains("404"))
        }
    }
}
