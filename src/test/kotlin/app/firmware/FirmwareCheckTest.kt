package app.firmware

import adapt.model.FirmwareUpdate
import app.network.callback.Callback
import app.network2.NordaNorNetworkException
import app.syvabex.ClientAuthProvider
import app.syvabex.NordaNor
import firmware3.Version
import nordanor.auth.NordaNorAuthProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.StandIns
import java.security.MessageDigest

/** The firmware catalogue and file through the app's fetch tasks (FirmwareServiceHolder -> ApiClient -> FirmwareHttpApi). */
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
        NordaNor.sessionId = "session-1"
    }

    private class Result<T> : Callback<T> {
        var value: T? = null
        var error: Throwable? = null
        override fun onSuccess(response: T) { value = response }
        override fun onFailure(throwable: Throwable) { error = throwable }
    }

    private fun info(version: String) = Result<FirmwareUpdate>().also { FetchFirmwareInfoTask(it, Version(version)).invoke() }
    private fun bytes(url: String) = Result<ByteArray>().also { FetchFirmwareBytesTask(it, url).invoke() }

    @Test fun checkForFirmwareAndDownloadIt() {
        val update = info("1.2.0").value!!
        assertTrue(update.update)
        assertEquals("1.5.0", update.version)
        assertEquals(md5, update.md5)
        assertArrayEquals(file, bytes(update.url!!).value)
        assertFalse(info("1.5.0").value!!.update)
    }

    /** A file the server does not have (404) comes back as the client's network exception. */
    @Test fun aMissingFileIsANetworkError() {
        val error = bytes("https://firmware.example/adapt/9.9.9.zip").error as NordaNorNetworkException
        assertTrue(error.message.contains("404") || error.cause.message!!.contains("404"))
    }
}
