package services

import account.deletion.DeleteAccountResult
import adapt.account.deleteAccountCoroutine
import androidx.test.core.app.ApplicationProvider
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

/** Account deletion and data-sharing consent through the app's own clients against the stand-ins. */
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

    @Test fun readAndChangeConsent() = runBlocking {
        assertEquals(false, PermissionsApiImpl.getPermissions())
        assertEquals(true, PermissionsApiImpl.updatePermissions(true))
        assertEquals(true, PermissionsApiImpl.getPermissions())
        assertEquals(false, PermissionsApiImpl.updatePermissions(false))
        val stored = StandIns.consents.getValue(SignedInUser.subject).single().asJsonObject
        assertEquals("decline", stored["consent"].asString)
        assertEquals("productimprovement:laceenginestats", stored["permission"].asString)
    }

    /** A failed call is null, which callers tell apart from "no consent". */
    @Test fun consentUnreadableIsNull() = runBlocking {
        SignedInUser.token = null
        assertNull(PermissionsApiImpl.getPermissions())
        assertFalse(StandIns.seen.isEmpty())
    }
}
