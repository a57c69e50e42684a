package com.jalsalix.adapt.service

import android.os.Looper
import com.jalsalix.adapt.eventbus.EventBased
import com.jalsalix.adapt.eventbus.EventBus
import com.jalsalix.adapt.ui.settings.readyPhone
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper.ShoePreference
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice
import com.jalsalix.innovation.android.bigfoot.ble.util.getAuthKey
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shoes.ShoePair

/**
 * The old pairing screen's connection: the service connects a scanned shoe with the default key through the old stack,
 * hands its states on as results (the shoe asks to be confirmed, then is paired) and stores the shoe with the key it took.
 */
@RunWith(RobolectricTestRunner::class)
class OldPairingConnectTest {
    class Results : EventBased {
        val seen = mutableListOf<AuthenticationResult>()
        @Subscribe fun on(result: AuthenticationResult) { seen += result }
    }

    @Test fun pairsTheScannedShoeAndStoresItWithItsKey() {
        val app = RuntimeEnvironment.getApplication()
        readyPhone(app)
        val shoe = ShoePair(app, "00:11:22:33:44:57", "00:11:22:33:44:58", byteArrayOf(1, 2, 3, 4, 6)).right
        val results = Results().also { EventBus.register(it) }
        val service = Robolectric.buildService(AdaptAuthenticationService::class.java).create().get()

        service.connectDevice(BigfootScannedDevice(shoe.address, "0102030406", "0102030406R", true, -40))
        val store = BigfootOnBoardingPreferenceHelper.get()
        val deadline = System.currentTimeMillis() + 60000
        // the shoe is stored off the main thread
        while ((results.seen.none { it.endOfTheLine() } || store.getBigfootShoe(ShoePreference.RIGHT) == null) &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }

        assertTrue(results.seen.first() is StartingAuthenticationResult)
        assertTrue(results.seen.toString(), results.seen.any { it is LightedUpAuthenticationResult })
        assertTrue(results.seen.last() is SuccessAuthenticationResult)
        assertEquals(results.seen.last(), service.currentState())
        val stored = store.getBigfootShoe(ShoePreference.RIGHT)!!
        assertEquals(shoe.address, stored.address)
        assertTrue(stored.authKey.getAuthKey().contentEquals(shoe.authKey))
    }
}
