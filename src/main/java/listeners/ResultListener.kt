/*
 * Listener through which a CtaAction is delivered, either as a result or as an update.
 */
package listeners

import app.bigfoot.notification.CtaAction

interface ResultListener{
    fun onResult(data : CtaAction)
    fun onUpdate(data : CtaAction)
}
