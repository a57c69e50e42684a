/*
 * Callback contract for reporting setup progress: stage changes and text messages.
 */
package app.adapt.flow

import adapt.setup.SetupStep

interface SetupListener {
    fun onStepChanged(step: SetupStep)
    fun onMessage(message: String)
}
