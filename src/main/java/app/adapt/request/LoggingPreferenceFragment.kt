package app.adapt.request

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import app.json.JsonUtil
import app.logging.Logger3

/**
 * Logs every lifecycle callback tagged with screenName, so logs show the order each screen moves
 * through.
 */
abstract class LoggingPreferenceFragment : PreferenceFragmentCompat() {

	abstract val screenName: String

	override fun G(bundle: Bundle?) {
		super.G(bundle)
		JsonUtil.send(screenName, " onCreate()", Logger3.getInstance())
	}

	/**
	 * Teardown callbacks log before calling super and setup callbacks log after it.
	 */
	final override fun I() {
		JsonUtil.send(screenName, " onDestroy()", Logger3.getInstance())
		super.I()
	}

	override  fun N() {
		JsonUtil.send(screenName, " onPause()", Logger3.getInstance())
		super.N()
	}

	override fun P() {
		super.P()
		JsonUtil.send(screenName, " onResume()", Logger3.getInstance())
	}

	override fun R() {
		super.R()
		JsonUtil.send(screenName, " onStart()", Logger3.getInstance())
	}

	override fun S() {
		JsonUtil.send(screenName, " onStop()", Logger3.getInstance())
		super.S()
	}
}
