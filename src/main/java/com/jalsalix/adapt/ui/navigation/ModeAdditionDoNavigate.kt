/*
 * Opens the mode addition screen with two snapshots, a left and a right, each stored under its own
 * key in the launch intent.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import android.os.Parcelable
import com.jalsalix.adapt.ui.modes.ModeAdditionActivity
import com.jalsalix.adapt.ui.modes.model.ModeSnapshot

/**
 * [DoNavigate] implementation to add a set of new [leftSnapshot] and [rightSnapshot] [ModeSnapshot]
 * within [com.jalsalix.adapt.ui.modes.ModeAdditionActivity].
 */
data class ModeAdditionDoNavigate(
        private val leftSnapshot: ModeSnapshot,
        private val rightSnapshot: ModeSnapshot
) : ActivityDoNavigate<ModeAdditionActivity>(
        activityClz = ModeAdditionActivity::class.java
) {
    override fun applyToIntent(intent: Intent) {
        intent.apply {
            // Clear top closes any activities stacked above an existing instance of the target
            // screen in the task.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("PARAM_LEFT_SNAPSHOT", leftSnapshot as Parcelable)
            putExtra("PARAM_RIGHT_SNAPSHOT", rightSnapshot as Parcelable)
        }
    }
}
