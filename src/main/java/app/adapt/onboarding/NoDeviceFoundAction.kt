/*
 * Callback that, when invoked, logs a breadcrumb naming the runtime class of the held
 * PutOnShoesFragment.
 */
package app.adapt.onboarding

import app.logging.Logger3

class NoDeviceFoundAction(val fragment: PutOnShoesFragment) : Function0<Unit> {
    override operator fun invoke() {
        with(Logger3) {
            logBreadcrumb("No Device Found : " + fragment.javaClass.simpleName)
        }
    }
}
