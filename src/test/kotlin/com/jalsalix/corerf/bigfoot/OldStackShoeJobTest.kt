/*
 * Runs one shoe through the older connection stack from end to end. A connection manager connects
 * and authenticates the left shoe, and then the shoe's ICoreRFBigfoot handle sets a lace position
 * and reads it back. Work that waits on the shoe runs on other threads. Meanwhile the test thread,
 * inside await, keeps idling the main looper so that posted callbacks are delivered.
 */
package com.jalsalix.corerf.bigfoot

import android.os.Looper
import com.jalsalix.adapt.ui.settings.readyPhone
import com.jalsalix.corerf.bigfoot.connection.ConnectedAndAuthenticatedCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.IConnectionManager
import com.jalsalix.corerf.bigfoot.connection.getAuthKey
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequestWithValue
import com.jalsalix.log.nikeliblog.NikeLibLogger
import java.util.concurrent.CompletableFuture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import services.inert
import shoes.ShoePair

/** The old screens' job through the old stack: connect, pair by key exchange, lace to a position and read it back. */
@RunWith(RobolectricTestRunner::class)
class OldStackShoeJobTest {
    /**
     * Idles the main looper every 10 ms until the future completes or 60 seconds pass. The final
     * get allows one more second, so a future that never finishes ends the test with a timeout.
     */
    private fun <T> await(done: CompletableFuture<T>): T {
        val deadline = System.currentTimeMillis() + 60000
        while (!done.isDone && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        return done.get(1, java.util.concurrent.TimeUnit.SECONDS)
    }

    @Test fun pairsAndLacesAShoe() {
        val app = RuntimeEnvironment.getApplication()
        readyPhone(app)
        CoreRFModule.init(app, inert<NikeLibLogger>())
        // Only the left shoe of the pair is used, and its address is the one the connection goes
        // to.
        val shoe = ShoePair(app, "00:11:22:33:44:55", "00:11:22:33:44:56", byteArrayOf(1, 2, 3, 4, 5)).left
        // "left" is the key the connection manager tracks this connection under, and the state
        // queries below use the same key.
        val bigfoot = ICoreRFBigfoot.create("left")

        IConnectionManager.get().establishConnection(app, "left", shoe.address, bigfoot)
        // Polling the state on a background thread leaves the test thread free to idle the main
        // looper, which the connection needs in order to advance.
        val state = await(CompletableFuture.supplyAsync {
            while (IConnectionManager.get().currentState("left") !is ConnectedAndAuthenticatedCoreRFConnectionState) Thread.sleep(10)
            IConnectionManager.get().currentState("left") as ConnectedAndAuthenticatedCoreRFConnectionState
        })
        // The key held by the authenticated state equals the shoe's auth key, so the key exchange
        // reached the same key on both ends.
        assertTrue(state.key.getAuthKey().contentEquals(shoe.authKey))

        val set = CompletableFuture<Boolean>()
        // The request runs on its own thread, so the test thread can keep idling the main looper
        // in await until the shoe answers.
        Thread { bigfoot.setPosition(object : BigfootRequestWithValue<Boolean, Int> {
            override val value = 55
            override fun response(response: Boolean) { set.complete(response) }
            override fun error(throwable: Throwable) { set.completeExceptionally(throwable) }
        }) }.start()
        assertTrue(await(set))
        // The shoe object itself now reports 55, so the value reached the shoe and is not only
        // echoed in the reply.
        assertEquals(55, shoe.position)

        val read = CompletableFuture<Int>()
        Thread { bigfoot.getPosition(object : BigfootRequest<Int> {
            override fun response(response: Int) { read.complete(response) }
            override fun error(throwable: Throwable) { read.completeExceptionally(throwable) }
        }) }.start()
        // Reading the position back returns the same 55 that was set.
        assertEquals(55, await(read))
    }
}
