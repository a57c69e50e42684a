/*
 * Can be passed wherever a () -> Unit is expected; when invoked, it blocks its thread for 200
 * milliseconds and then calls sendResume with the result's AdaptIdentifier.
 */
package app.syvabex

import nordanor.controller2.KitController

class DelayedDispatch(val dispatcher: KitController, val result: NordaNorResult): Function0<Unit> {
    override fun invoke() {
        Thread.sleep(200)
        dispatcher.sendResume(result.adaptIdentifier)
    }
}
