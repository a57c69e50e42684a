/*
 * Fails when any required permission is denied to the application. The error lists exactly those
 * denied permissions.
 */
package app.shoe.conditional

import nordanor.controller.NordaNorIdentifierShoe
import android.content.pm.PackageManager
import app.syvabex.NordaNor
import app.syvabex.NordaNorPermissionNotGranted

class PermissionCheck(
    requiredPermissions: List<String>,
    override val shoe: NordaNorIdentifierShoe,
    override val onError: (NordaNorPermissionNotGranted) -> Unit
) : BaseConditionalCheck<NordaNorPermissionNotGranted>() {
    /**
     * Queried once at construction, so a permission granted later is not seen by this instance. An
     * empty requirement list always passes.
     */
    private val missingPermissions = requiredPermissions.filter { requiredPermission ->
        NordaNor.application.checkSelfPermission(requiredPermission) ==
                PackageManager.PERMISSION_DENIED
    }
    override val error = NordaNorPermissionNotGranted(shoe, missingPermissions)
    override val checkName = "PermissionConditionalCheck"

    override val isViolated: Boolean
        get() = missingPermissions.isNotEmpty()
}
