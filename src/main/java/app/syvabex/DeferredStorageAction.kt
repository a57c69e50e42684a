/*
 * Callable action that blocks the calling thread for 200 ms, then sends resume for the result's
 * identifier.
 */
package app.syvabex

import nordanor.controller2.KitController

class DeferredStorageAction(private val store: KitController, private val result: NordaNorResult): () -> Unit {
    override fun invoke() {
        // Short delay before resuming the device
        Thread.sleep(200)
        store.sendResume(result.adaptIdentifier)
    }

}
