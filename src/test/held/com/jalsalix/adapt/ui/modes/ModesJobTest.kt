package com.jalsalix.adapt.ui.modes

import android.widget.EditText
import app.navigation.ModeAdditionDestination
import app.navigation.ModeEditDestination
import app.navigation.ModeRenameDestination
import app.navigation.ModeSelectionDestination
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.ui.lighting.LightsStart
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Modes from the app's start against the stand-in shoes, each step through its own screen: a mode
 * added from the shoes' current lacing, renamed, selected (both shoes lace to it) and deleted. Held
 * with the lights tests (same cone).
 */
@RunWith(RobolectricTestRunner::class)
class ModesJobTest {
    private val start = LightsStart()

    @After fun tearDown() = start.shoes.shutdown()

    private fun ModeSelectionActivity.names() = adapter!!.items.mapNotNull { it.devicePreset?.name }

    @Test fun aModeIsAddedRenamedSelectedAndDeleted() {
        start.shoes.left.position = 70
        start.shoes.right.position = 60
        val addition = start.open(ModeAdditionDestination)
        // the screen's controller sends requests once the screen has its connected pair
        start.waitFor("both shoes connected") { InMemoryCache.leftDevice.isConnected && InMemoryCache.rightDevice.isConnected }
        addition.findViewById<EditText>(R.id.activity_mode_addition_edit_text).setText("Run")
        addition.findViewById<android.view.View>(R.id.activity_mode_addition_save).performClick()
        val list = start.open(ModeSelectionDestination)
        start.waitFor("the mode added") { "Run" in list.names() }
        val run = list.adapter!!.items.first { it.devicePreset?.name == "Run" }.devicePreset!!

        val rename = start.open(ModeRenameDestination(run.id.toString(), run.name))
        rename.findViewById<EditText>(R.id.activity_mode_rename_edit_text).setText("Trail")
        rename.findViewById<android.view.View>(R.id.activity_mode_rename_save).performClick()
        start.waitFor("the mode renamed") { list.adapter!!.items.none { it.devicePreset?.name == "Run" } }

        start.shoes.left.position = 0
        start.shoes.right.position = 0
        list.onModeChanged(run, isDeselection = false, isAutoSelected = false)
        start.waitFor("both shoes laced to the mode") { start.shoes.left.position == 70 && start.shoes.right.position == 60 }

        val edit = start.open(ModeEditDestination)
        val rows = edit.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.activity_mode_edit_recycle_view)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.delete).performClick()
        start.waitFor("the mode deleted") { list.adapter!!.items.none { it.devicePreset?.id == run.id } }
    }
}
