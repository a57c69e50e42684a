/*
 * Adapts an Action to BooleanAction: perform runs the action, then reports true unconditionally.
 */
package app.syvabex

import callbacks.BooleanAction

class ActionAdapter(val action: Action) : BooleanAction {
    override fun perform(): Boolean {
        action.run()
        return true
    }

}
