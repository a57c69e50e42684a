/*
 * Opens the mode rename screen with the mode's id and current name as string extras, and passes
 * true as the second base-class argument.
 */
package app.navigation

import android.content.Intent
import com.jalsalix.adapt.ui.modes.ModeRenameActivity

data class ModeRenameDestination(
    val modeId: String?,
    val modeName: String?
) : NavigationDestination<ModeRenameActivity>(ModeRenameActivity::class.java, true){

    /**
     * Either value may be null, and its key is still written, holding null.
     */
    override fun prepareIntent(intent: Intent) {
        intent.putExtra("rename_device_preset_id", modeId)
        intent.putExtra("rename_device_preset_name", modeName)
    }

    override fun toString() =
        "ModeRenameDoNavigate(modeId=$modeId, modeName=$modeName)"
}
