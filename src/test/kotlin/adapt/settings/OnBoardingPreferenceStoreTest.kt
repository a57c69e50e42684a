/*
 * Fills the shared PairStore with a shoe type, an address, a setup step and a flow type, clears
 * the pair, then checks what remains.
 */
package adapt.settings

import adapt.setup.FlowType
import adapt.setup.SetupStep
import app.device.firmware.ShoeType
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Leaving the pairing flow clears the stored pair: only the chosen shoe type survives. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingPreferenceStoreTest {
    @Before fun startApp() {
        // The application is set only while AppContext's lazy holder is still uninitialized, so
        // the store has a context under Robolectric and an application that is already set is
        // kept.
        if (!AppContext.applicationLazy.isInitialized()) AppContext.internalApplication = RuntimeEnvironment.getApplication()
    }

    @Test fun clearPairKeepsOnlyTheShoeType() {
        val store = PairStore.instance
        store.setShoeType(ShoeType.values().last())
        store.setPairAddress("AA:BB")
        store.setPairInfo(SetupStep.COMPLETED)
        store.setPairStatus(FlowType.values().last())

        store.clearPair()

        assertEquals(ShoeType.values().last(), store.getShoeType())
        assertNull(store.getPairAddress())
        assertEquals(SetupStep.NOT_STARTED, store.getPairInfo())
        // Cleared fields fall back to defaults rather than to null, except the address.
        assertEquals(FlowType.NORMAL, store.getPairStatus())
    }
}
