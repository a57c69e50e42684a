package services

import account.deletion.DeleteAccountResult
import adapt.account.DeleteAccountRepositoryImpl
import adapt.account.deleteAccountCoroutine
import androidx.test.core.app.ApplicationProvider
import app.stats.ShoeStats
import com.google.gson.Gson
import com.jalsalix.adapt.adk.GetDeviceStatsResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.ui.pelsalia.UploadShoeStatsCoroutine
import events.EventUuid
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import permissions.PermissionsApiImpl
import servers.StandIns
import java.util.UUID

/** Account deletion, data-sharing consent and the shoe stats stream through the app's own clients against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AccountServicesTest {
    @Before fun setUp() = SignedInUser.signIn(ApplicationProvider.getApplicationContext())

    @Test fun deleteAccount() = runBlocking {
        PermissionsApiImpl.updatePermissions(true)
        assertEquals(DeleteAccountResult.Success, deleteAccountCoroutine())
        assertTrue(SignedInUser.subject in StandIns.deletedAccounts)
        assertTrue(StandIns.consents[SignedInUser.subject] == null)
    }

    /** The service refuses a token it does not know (401): the code answers NetworkError, not Success. */
    @Test fun deleteAccountRefusedIsANetworkError() = runBlocking {
        SignedInUser.token = "not-a-token"
        assertEquals(DeleteAccountResult.NetworkError, deleteAccountCoroutine())
        assertTrue(StandIns.deletedAccounts.isEmpty())
    }

    /** Through the consent repository as the privacy settings and home screens use it. */
    @Test fun readAndChangeConsent() = runBlocking {
        val consent = DeleteAccountRepositoryImpl
        assertEquals(false, consent.updateOptedIn())
        assertEquals(true, consent.permissionsApi.updatePermissions(true))
        assertEquals(true, consent.deleteAccount())
        assertEquals(false, consent.permissionsApi.updatePermissions(false))
        val stored = StandIns.consents.getValue(SignedInUser.subject).single().asJsonObject
        assertEquals("decline", stored["consent"].asString)
        assertEquals("productimprovement:laceenginestats", stored["permission"].asString)
    }

    /** A failed call is null, which callers tell apart from "no consent". */
    @Test fun consentUnreadableIsNull() = runBlocking {
        SignedInUser.token = null
        assertNull(DeleteAccountRepositoryImpl.deleteAccount())
        assertFalse(StandIns.seen.isEmpty())
    }

    /** A shoe's stats go to the stream under the side whose id they carry; a refused upload is false, not a throw. */
    @Test fun uploadShoeStats() = runBlocking {
        fun stats(side: String) = Gson().fromJson("""{"time_stamp":"2026-01-02 03:04:05","nuid":"u1",
            "stats":{"batteryStats":{"chargeCt":4}},"shoe_id_$side":"7${side[0]}"}""", ShoeStats::class.java)
        UploadShoeStatsCoroutine(GetDeviceStatsResult(EventUuid("stats", UUID.randomUUID()), Shoe.LEFT, stats("left")))
        UploadShoeStatsCoroutine(GetDeviceStatsResult(EventUuid("stats", UUID.randomUUID()), Shoe.RIGHT, stats("right")))
        val (left, right) = StandIns.stats
        assertEquals("7l", left["get_stats_left"].asJsonObject["shoe_id_left"].asString)
        assertEquals(4, left["get_stats_left"].asJsonObject["stats"].asJsonObject["batteryStats"].asJsonObject["chargeCt"].asInt)
        assertEquals("7r", right["get_stats_right"].asJsonObject["shoe_id_right"].asString)

        SignedInUser.token = "not-a-token"
        assertFalse(DeleteAccountRepositoryImpl.authServiceLazy.value.syncShoeStats(stats("left")))
    }
}
