package com.jalsalix.adapt.ui.onboarding

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.jalsalix.adapt.R
import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.model.OnBoardingDirection
import com.jalsalix.adapt.service.AdaptAuthenticationService
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper.ShoePreference
import com.jalsalix.innovation.android.bigfoot.ble.util.getAuthKey
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.StandIns
import shoes.ShoePair
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import com.jalsalix.adapt.ui.settings.idleUntil
import com.jalsalix.adapt.ui.settings.readyPhone

/** The old onboarding's steps, each shown in a host that takes their moves (the part the old onboarding activity played). */
@RunWith(RobolectricTestRunner::class)
class OldOnBoardingScreensTest {

    class Host : AppCompatActivity(), OnBoardingStateManager {
        val moves = mutableListOf<Triple<OnBoardingDirection, OnBoarding.Type, OnBoarding.State>>()
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
        override fun nextState(onBoardingDirection: OnBoardingDirection, type: OnBoarding.Type, currentState: OnBoarding.State) {
            moves += Triple(onBoardingDirection, type, currentState)
        }
        override fun currentType() = OnBoarding.Type.NORMAL
    }

    private fun show(fragment: Fragment): Host = Robolectric.buildActivity(Host::class.java).setup().get().also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun theWelcomeStepMovesOnWhenNextIsTapped() {
        val fragment = WelcomeOnBoardingFragment()
        val host = show(fragment)
        fragment.requireView().findViewById<Button>(R.id.messaging_cta_primary).performClick()
        assertEquals(listOf(Triple(OnBoardingDirection.FORWARD, OnBoarding.Type.NORMAL, OnBoarding.State.WELCOME)), host.moves)
    }

    /** The step's move on waits for the check animation's end, which Lottie's view does not reach under Robolectric. */
    @Test fun thePairingStepPairsTheShoeHeldToThePhone() {
        val app = RuntimeEnvironment.getApplication()
        readyPhone(app)
        val shoe = ShoePair(app, "00:11:22:33:44:57", "00:11:22:33:44:58", byteArrayOf(1, 2, 3, 4, 6)).left
        val service = Robolectric.buildService(AdaptAuthenticationService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AdaptAuthenticationService::class.java),
            service.onBind(Intent(app, AdaptAuthenticationService::class.java)))
        val fragment = PairingShoeFragment()
        show(fragment)
        val headline = fragment.requireView().findViewById<TextView>(R.id.messaging_headline_title)

        // which shoe to pair comes back from the presenter's pool thread, which the main looper's idling does not wait for
        idleUntil("the prompt") { headline.text.toString() == app.getString(R.string.adapt_connect_left_shoe_title) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))   // the prompt, then the scan starts
        assertEquals(app.getString(R.string.adapt_connect_left_shoe_title), headline.text.toString())
        shoe.rssi = -40
        val store = BigfootOnBoardingPreferenceHelper.get()
        val deadline = System.currentTimeMillis() + 60000
        while (store.getBigfootShoe(ShoePreference.LEFT) == null && System.currentTimeMillis() < deadline) {
            shoe.advertise()   // it advertises until it is connected
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10)
        }
        // the presenter's pool thread stores the key from the key result; the prompt waits for the state the radio thread hands on after it
        idleUntil("the prompt for the other shoe") { headline.text.toString() == app.getString(R.string.adapt_connect_transition_title) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(store.getBigfootShoe(ShoePreference.LEFT)!!.authKey.getAuthKey().contentEquals(shoe.authKey))
        // both shoes were still to pair: the screen asks for the other one
        assertEquals(app.getString(R.string.adapt_connect_transition_title), headline.text.toString())
        assertEquals(app.getString(R.string.adapt_connect_right_shoe_transition_body),
            fragment.requireView().findViewById<TextView>(R.id.messaging_headline_message_1).text.toString())
    }

    /** A user whose profile holds a pair: the step finds it on the server, marks onboarding done and opens Home. */
    @Test fun theFetchingStepTakesAUserWithAPairHome() {
        readyPhone(RuntimeEnvironment.getApplication())
        StandIns.start().publish(PROFILE, """[{"pairId":"p1","pairName":"Mine","isDefault":true,"createdDateUTC":1,
            "updatedDateUTC":2,"clientUpdatedDateUTC":2,"rightKey":"0a","leftKey":"0b","rightEngineDiscoveryKey":"0102030406",
            "leftEngineDiscoveryKey":"0102030405","rightDeviceIdentifier":"0102030405R","leftDeviceIdentifier":"0102030405L",
            "rightMaxTightness":90,"leftMaxTightness":80,"lastSelectedPreset":null,"presets":[],"colorway":null}]""")
        val host = show(FetchingOnBoardingInformationFragment())
        val deadline = System.currentTimeMillis() + 60000
        // the main looper's clock stands still: the step's own 20 s wait does not run out
        while (shadowOf(host).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertEquals(PelsaLiaActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
        assertEquals(OnBoarding.State.COMPLETED, BigfootOnBoardingPreferenceHelper.get().getOnBoardingState())
        assertEquals(emptyList<Any>(), host.moves)
    }

    /** With no pair on the server the step moves on to the welcome, at the latest when its 20 s wait is over. */
    @Test fun theFetchingStepLeadsAUserWithNoPairsOnToTheWelcome() {
        readyPhone(RuntimeEnvironment.getApplication())
        StandIns.start().publish(PROFILE, "[]")
        val host = show(FetchingOnBoardingInformationFragment())
        Thread.sleep(2000)   // the profile and pair reads answer on their own threads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertEquals(listOf(Triple(OnBoardingDirection.FORWARD, OnBoarding.Type.NORMAL, OnBoarding.State.FETCH_PROFILE)), host.moves)
        assertEquals(null, shadowOf(host).nextStartedActivity)
    }

    private companion object {
        const val PROFILE = "https://api.example/nikeadapt/profile/"
    }
}
