package com.jalsalix.adapt.ui.onboarding

// Held: no profile or pair result reaches the fetching step within 20 s (the old stack's FetchProfileRepository and
// BigfootPairedDevicesRepository calls through the app's BigfootCoreModule, against the stand-in server; not yet traced).
// Belongs in OldOnBoardingScreensTest (its host and show()) once it passes.

import android.os.Looper
import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.model.OnBoardingDirection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import servers.StandIns

class OldFetchingStepHeld {
    @Test fun theFetchingStepLeadsAUserWithNoPairsOnToTheWelcome() {
        StandIns.start().publish("https://api.vendor.example/nikeadapt/profile/", "[]")
        val host = OldOnBoardingScreensTest().show(FetchingOnBoardingInformationFragment())
        val deadline = System.currentTimeMillis() + 20000
        // the main looper's clock stands still: the step's own 20 s wait does not run out
        while (host.moves.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertEquals(listOf(Triple(OnBoardingDirection.FORWARD, OnBoarding.Type.NORMAL, OnBoarding.State.FETCH_PROFILE)), host.moves)
    }

}
