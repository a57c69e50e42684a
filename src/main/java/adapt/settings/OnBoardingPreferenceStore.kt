/*
 * Keeps onboarding progress in a private SharedPreferences file that is opened on first use: the
 * current SetupStep, the FlowType, the shoe type, an address string stored under the colorway key,
 * and one shoe per side as Gson JSON. Readers fall back to defaults when a key is absent
 * (NOT_STARTED, NORMAL or null). An enum name stored as text that is no longer a constant makes
 * valueOf throw. The file is shared by every caller of the object, so writes from one screen are
 * seen by all.
 */
package adapt.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import adapt.setup.FlowType
import adapt.setup.SetupStep
import app.device.firmware.OnboardingShoe
import app.device.firmware.ShoeType
import app.logging.Logger3
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import core.AppContext

object OnBoardingPreferenceStore : PairStore {
  val instance: OnBoardingPreferenceStore
    get() = this

  /**
   * Log tag for decode failures in createRepository.
   */
  private val TAG: String = OnBoardingPreferenceStore::class.java.simpleName
  private const val PREF_ON_BOARDING_COLORWAY_CODE = "PREF_ON_BOARDING_COLORWAY_CODE"
  private const val PREF_ON_BOARDING_STATE = "PREF_ON_BOARDING_STATE"
  private const val PREF_ON_BOARDING_TYPE = "PREF_ON_BOARDING_TYPE"
  private const val PREF_ON_BOARDING_SHOE_TYPE = "PREF_ON_BOARDING_SHOE_TYPE"
  private const val PREF_LEFT_PAIR = "PREF_LEFT_PAIR"
  private const val PREF_RIGHT_PAIR = "PREF_RIGHT_PAIR"

  /**
   * Opened lazily, so AppContext must supply the application before the first read or write.
   */
  private val sharedPreferences = lazy {
      AppContext.applicationLazy.value.getSharedPreferences(
        "bigfoot_on_boarding_preferences",
        Context.MODE_PRIVATE,
      )
  }

  fun getSharedPreferences(): SharedPreferences {
    return sharedPreferences.value
  }

  /**
   * Any failure while reading or decoding returns null. Only failures other than
   * NullPointerException are logged.
   */
  override fun createRepository(side: PairStore.PairSide): OnboardingShoe? {
    return try {
      GsonInstrumentation.fromJson(
        Gson(),
        getSharedPreferences().getString(side.prefKey, null),
        OnboardingShoe::class.java,
      )
    } catch (throwable: Throwable) {
      if (throwable !is NullPointerException) {
        Logger3.instance.logError(TAG, "getBigfootShoe had invalid data type")
      }
      null
    }
  }

  /**
   * The shoe type is read before the clear, so it survives the wipe. The clear uses commit so it
   * is written synchronously before the shoe type is put back. Putting null for a key removes it.
   */
  @SuppressLint("ApplySharedPref")
  override fun clearPair() {
    val shoeType = getShoeType()
    getSharedPreferences().edit().clear().commit()
    setShoeType(shoeType)
    val editor = getSharedPreferences().edit()
    editor.putString(PREF_LEFT_PAIR, null)
    editor.putString(PREF_RIGHT_PAIR, null)
    editor.apply()
  }

  override fun setPairInfo(step: SetupStep) {
    val editor = getSharedPreferences().edit()
    editor.putString(PREF_ON_BOARDING_STATE, step.name)
    editor.apply()
  }

  override fun setPairAddress(address: String?) {
    getSharedPreferences().edit().putString(PREF_ON_BOARDING_COLORWAY_CODE, address).apply()
  }

  override fun getPairStatus(): FlowType {
    return FlowType.valueOf(
        getSharedPreferences().getString(PREF_ON_BOARDING_TYPE, FlowType.NORMAL.name) as String,
      )
  }

  /**
   * An absent key leaves the function through the elvis return, so null comes back without calling
   * valueOf.
   */
  override fun getShoeType(): ShoeType? {
    return getSharedPreferences()
      .getString(PREF_ON_BOARDING_SHOE_TYPE, null)
      .let { ShoeType.valueOf(it ?: return null) }
  }

  override fun setShoeType(shoeType: ShoeType?) {
    getSharedPreferences().edit().putString(PREF_ON_BOARDING_SHOE_TYPE, shoeType?.name).apply()
  }

  override fun getPairAddress(): String? {
    return getSharedPreferences().getString(PREF_ON_BOARDING_COLORWAY_CODE, null)
  }

  override fun setPairStatus(onBoardingType: FlowType) {
    getSharedPreferences().edit().putString(PREF_ON_BOARDING_TYPE, onBoardingType.name).apply()
  }

  /**
   * Removes only the address key and leaves step, flow and shoe type in place.
   */
  override fun resetPair() {
    getSharedPreferences().edit().remove(PREF_ON_BOARDING_COLORWAY_CODE).apply()
  }

  /**
   * On a fresh file this returns NOT_STARTED.
   */
  override fun getPairInfo(): SetupStep {
    return SetupStep.valueOf(
        getSharedPreferences().getString(PREF_ON_BOARDING_STATE, "NOT_STARTED") as String,
      )
  }
}
