/*
 * Exposes the onboarding preference store as a PairStore, created lazily without locking and read
 * through service.
 */
package adapt.account

import adapt.settings.OnBoardingPreferenceStore
import adapt.settings.PairStore

object AccountModule {

    val serviceLazy: Lazy<PairStore> = lazy(LazyThreadSafetyMode.NONE) { OnBoardingPreferenceStore }
    val service: PairStore get() = serviceLazy.value

}
