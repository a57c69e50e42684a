package com.jalsalix.adapt

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import servers.StandIns
import shoes.ShoePair
import java.io.File
import java.time.Duration

/**
 * Not part of the normal run (excluded in the pom). Starts the app as Android would: the stand-ins,
 * the Application from the manifest, the launcher and its routing; prints the screen it reaches
 * with its texts and draws it to target/tryapp.png. mvn -q test -Dtest=TryApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TryApp {
    @Test fun run() {
        StandIns.start()
        val app: BigfootApplication = ApplicationProvider.getApplicationContext()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        ShoePair(app, "00:11:22:33:44:55", "00:11:22:33:44:56", byteArrayOf(1, 2, 3, 4, 5))
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        println("started ${splash.application.javaClass.simpleName}, launcher ${splash.javaClass.simpleName}")
        // the intro video plays in time that passes, as on a device: the clock runs while the launcher waits for its end
        while (shadowOf(splash).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10)
        }
        val next = nextScreen(splash)
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
            .setup().get()
        println("screen: ${screen.javaClass.name}")
        println("texts: " + texts(screen.window.decorView).joinToString(" | "))
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target", "tryapp.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
