/*
 * Round-trips two calibrate states through one Parcel, then checks the calibrating flag of the end
 * states against that of running states.
 */
package adapt.kit.model

import android.os.Parcel
import nordanor.controller.Side
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The calibrator's states cross a Parcel by the Side's name, and only the end states stop calibrating. */
@RunWith(RobolectricTestRunner::class)
class FitCalibrateStateTest {

    @Test fun statesReadBackFromAParcelWithTheirSide() {
        val parcel = Parcel.obtain()
        MaximumFoundFitCalibrateState(Side.RIGHT, 73).writeToParcel(parcel, 0)
        NotStartedFitCalibrateState(Side.LEFT).writeToParcel(parcel, 0)
        // Writing left the position at the end, so it is reset before reading; the reads must
        // follow the write order because both states share the one parcel.
        parcel.setDataPosition(0)

        assertEquals(MaximumFoundFitCalibrateState(Side.RIGHT, 73), MaximumFoundFitCalibrateState.CREATOR.createFromParcel(parcel))
        assertEquals(NotStartedFitCalibrateState(Side.LEFT), NotStartedFitCalibrateState.CREATOR.createFromParcel(parcel))
        // recycle hands the parcel back to the pool only after both reads are done.
        parcel.recycle()
    }

    @Test fun onlyTheEndStatesAreMarkedAsCalibrating() {
        assertTrue(CompletedFitCalibrateState(Side.LEFT).calibrating)
        assertTrue(LostConnectionDuringFitCalibrateState(Side.RIGHT).calibrating)
        assertFalse(StartingFitCalibrateState(Side.LEFT).calibrating)
        assertFalse(MaximumFoundFitCalibrateState(Side.LEFT, 40).calibrating)
    }
}
