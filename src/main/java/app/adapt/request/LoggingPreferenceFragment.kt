/*
 * Sends screenName with the name of the lifecycle callback through JsonUtil.send to the Logger3
 * instance on create, start, resume, pause, stop and destroy. The create, start and resume entries
 * are sent after calling super, while pause, stop and destroy send theirs before it.
 */
package app.adapt.request

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import app.json.JsonUtil
import app.logging.Logger3

abstract class LoggingPreferenceFragment : PreferenceFragmentCompat() {

	/**
	 * Each subclass supplies this as the prefix of every log line.
	 */
	abstract val screenName: String

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		JsonUtil.send(screenName, " onCreate()", Logger3.getInstance())
	}

	/**
	 * Declared final, so subclasses cannot drop this log line.
	 */
	final override fun onDestroy() {
		JsonUtil.send(screenName, " onDestroy()", Logger3.getInstance())
		super.onDestroy()
	}

	override  fun onPause() {
		JsonUtil.send(screenName, " onPause()", Logger3.getInstance())
		super.onPause()
	}

	override fun onResume() {
		super.onResume()
		JsonUtil.send(screenName, " onResume()", Logger3.getInstance())
	}

	override fun onStart() {
		super.onStart()
		JsonUtil.send(screenName, " onStart()", Logger3.getInstance())
	}

	override fun onStop() {
		JsonUtil.send(screenName, " onStop()", Logger3.getInstance())
		super.onStop()
	}
}
