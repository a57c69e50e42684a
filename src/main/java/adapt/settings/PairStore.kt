/*
 * Declares the contract for storing one pairing: shoe type, address, flow status and setup step,
 * with per-side data keyed by each PairSide's prefKey. The companion's instance and defaultStore
 * both return the OnBoardingPreferenceStore object.
 */
package adapt.settings

import adapt.setup.FlowType
import adapt.setup.SetupStep
import app.device.firmware.OnboardingShoe
import app.device.firmware.ShoeType

interface PairStore {

	fun setShoeType(shoeType: ShoeType?)
	fun getShoeType(): ShoeType?
	fun getPairAddress(): String?
	fun setPairAddress(address: String?)
	fun getPairStatus(): FlowType
	fun setPairStatus(status: FlowType)
	fun getPairInfo(): SetupStep
	fun setPairInfo(info: SetupStep)
	fun resetPair()
	fun clearPair()
	fun createRepository(side: PairSide): OnboardingShoe?

	enum class PairSide(val prefKey: String) {
		LEFT("PREF_LEFT_PAIR"), RIGHT("PREF_RIGHT_PAIR")
	}

	companion object {
		const val DEFAULT_INT = 0

		val instance: OnBoardingPreferenceStore
			get() = OnBoardingPreferenceStore

		val defaultStore: PairStore
			get() = OnBoardingPreferenceStore
	}

	}
