/*
 * Checks the firmware repository end to end against a catalogue and a firmware file that setUp
 * publishes through StandIns. Each test first asks checkFirmware whether a given version is
 * current, then hands the returned update to downloadFirmware. The catalogue entry carries the
 * Base64 MD5 of the published bytes, so whether a download is accepted depends on the file at the
 * update's URL matching it. setUp also gives NordaNor an auth provider and a session id before any
 * request is made.
 */
package app.firmware

import app.syvabex.ClientAuthProvider
import app.syvabex.NordaNor
import firmware.FirmwareRepositoryImpl
import firmware2.FirmwareCheckStatus
import firmware2.FirmwareDownload
import firmware3.Version
import kotlinx.coroutines.runBlocking
import network.ApiClient
import nordanor.auth.NordaNorAuthProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.StandIns
import java.security.MessageDigest
import java.util.Base64

/**
 * The firmware catalogue and file through the controller's repository (FirmwareRepositoryImpl over the fetch tasks,
 * FirmwareServiceHolder -> ApiClient -> FirmwareHttpApi), as ConnectionFactory makes it.
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareCheckTest {
    /**
     * Byte i holds i * 7 cut to eight bits, so the contents vary; for example, byte 37 is 259,
     * which wraps to 3.
     */
    private val file = ByteArray(4096) { (it * 7).toByte() }
    /**
     * The catalogue's checksum is the Base64 form of the file's MD5 digest; a downloaded file is
     * judged against this value.
     */
    private val md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(file))
    private val repository = FirmwareRepositoryImpl(ApiClient)

    @Before fun setUp() {
        StandIns.start()
        StandIns.publish("https://firmware.example/adapt/1.5.0.zip", file)
        StandIns.publish("https://api.vendor.example/exampleadapt/firmware/adaptfootwear",
            """{"version":"1.5.0","md5":"$md5","url":"https://firmware.example/adapt/1.5.0.zip","beta":false,"forceUpdate":false}""")
        // the application's part: the signed-in user's token for the SDK
        val token = StandIns.oidc.signedInToken()
        // The token is fetched once here, and the provider returns that same token on every call.
        NordaNor.authProvider = NordaNorAuthProvider(object : ClientAuthProvider {
            override val keyProvider = { StandIns.oidc.account.subject }
            override val tokenProvider = { token }
        })
        NordaNor.sessionId = "session-1"
    }

    @Test fun checkForFirmwareAndDownloadIt() = runBlocking {
        // 1.2.0 is older than the catalogue's 1.5.0, so an update is expected; any other status
        // fails the cast and the test.
        val update = repository.checkFirmware(Version("1.2.0")) as FirmwareCheckStatus.UpdateAvailable
        assertEquals("1.5.0", update.updatedVersion.versionString)
        val download = repository.downloadFirmware(update) as FirmwareDownload.FirmwareFile
        assertArrayEquals(file, download.firmware)
        // Asking with the catalogue's own version gives UpToDate.
        assertTrue(repository.checkFirmware(Version("1.5.0")) is FirmwareCheckStatus.UpToDate)
    }

    /** A file that does not match the catalogue's checksum is refused; one the server lacks (404) is an error. */
    @Test fun aBadOrMissingFileIsNoFirmware() = runBlocking {
        val update = repository.checkFirmware(Version("1.2.0")) as FirmwareCheckStatus.UpdateAvailable
        // Publishing the first 100 bytes at the same URL replaces the file, so its digest no
        // longer matches the catalogue's checksum.
        StandIns.publish(update.urlForUpdate, file.copyOf(100))
        assertTrue(repository.downloadFirmware(update) is FirmwareDownload.InvalidMD5)
        // copy keeps the rest of the update and changes only the URL, where nothing is published,
        // so the server answers 404.
        val missing = repository.downloadFirmware(update.copy(urlForUpdate = "https://firmware.example/adapt/9.9.9.zip"))
        assertTrue((missing as FirmwareDownload.Error).message.contains("404"))
    }
}
