package com.jalsalix.adapt.ui.modes

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ModeAdditionDestination
import app.navigation.ModeEditDestination
import app.navigation.ModeRenameDestination
import app.navigation.ModeSelectionDestination
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.GetLacingPercentResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.ui.lighting.LightsStart
import com.jalsalix.adapt.ui.settings.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Modes from the app's start against the stand-in shoes, each step through its own screen: a mode
 * added from the shoes' current lacing, renamed, selected (both shoes lace to it) and deleted. The
 * mode list shows the pair's modes as it has them when it opens.
 */
@RunWith(RobolectricTestRunner::class)
class ModesJobTest {
    private val start = LightsStart()

    @After fun tearDown() = start.shoes.shutdown()

    private fun modes() = start.open(ModeSelectionDestination).adapter!!.items.mapNotNull { it.devicePreset }

    @Test fun aModeIsAddedRenamedSelectedAndDeleted() {
        start.shoes.left.position = 70
        start.shoes.right.position = 60
        val addition = start.open(ModeAdditionDestination)
        start.waitFor("the shoes' lacing read") {
            start.heard<GetLacingPercentResult>(addition).map { it.shoe }.containsAll(listOf(Shoe.LEFT, Shoe.RIGHT))
        }
        addition.findViewById<EditText>(R.id.activity_mode_addition_edit_text).also { tap(it) }.setText("Run")
        tap(addition.findViewById(R.id.activity_mode_addition_save))
        val run = modes().single { it.name == "Run" }

        val rename = start.open(ModeRenameDestination(run.id.toString(), run.name))
        rename.findViewById<EditText>(R.id.activity_mode_rename_edit_text).also { tap(it) }.setText("Trail")
        tap(rename.findViewById(R.id.activity_mode_rename_save))
        val trail = modes().single { it.id == run.id }
        assertEquals("Trail", trail.name)

        start.shoes.left.position = 0
        start.shoes.right.position = 0
        start.open(ModeSelectionDestination).onModeChanged(trail, isDeselection = false, isAutoSelected = false)
        start.waitFor("both shoes laced to the mode") { start.shoes.left.position == 70 && start.shoes.right.position == 60 }

        val rows = start.open(ModeEditDestination).findViewById<RecyclerView>(R.id.activity_mode_edit_recycle_view)
        start.waitFor("the mode's row") { rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete).performClick()
        assertEquals(emptyList<Any>(), modes().filter { it.id == run.id })
    }
}
