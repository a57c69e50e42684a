package app.nordanor.receiver

import android.content.Context
import requirements.Requirements

/**
 * A single-method interface for requirement checks; NordaNorRequirementsReceiver uses
 * DefaultRequirementsChecker as its implementation.
 */
fun interface RequirementsChecker {
    fun checkRequirements(context: Context): Requirements
}
