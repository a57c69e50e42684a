package com.jalsalix.adapt.ui.modes

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Modes from the app's start against the stand-in shoes, each step through its own screen: a mode
 * added from the shoes' current lacing, renamed, selected (both shoes lace to it) and deleted. The
 * mode list shows the pair's modes as it has them when it opens; with none, its Create row's toast says how one is made,
 * and goes by itself after 5 s.
 */
@RunWith(RobolectricTestRunner::class)
class ModesJobTest {
    private val start = LightsStart()

    @After fun tearDown() = start.shoes.shutdown()

    private fun modes() = start.open(ModeSelectionDestination).adapter!!.items.mapNotNull { it.devicePreset }

    @Test fun aModeIsAddedRenamedSelectedAndDeleted() {
        val list = start.open(ModeSelectionDestination)
        tap(list.findViewById(R.id.mode_add_row_text))
        val toast = list.findViewById<View>(R.id.modes_selection_activity_notification_toast)
        start.waitFor("the toast shown") { toast.isShown }
        assertEquals(listOf(R.string.modes_selection_toast_title, R.string.modes_selection_toast_message).map(list::getString),
            listOf(R.id.notification_toast_title, R.id.notification_toast_description).map { toast.findViewById<TextView>(it).text.toString() })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500)) // its 5 s, then its fade
        assertEquals(View.GONE, toast.visibility)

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

    /** A two-word name typed key by key keeps its space: the addition screen stores the mode under it, the rename screen's field holds it. */
    @Test fun aTwoWordNameTypedKeyByKeyKeepsItsSpace() {
        val addition = start.open(ModeAdditionDestination)
        start.waitFor("the shoes' lacing read") { start.heard<GetLacingPercentResult>(addition).size >= 2 }
        val name = addition.findViewById<EditText>(R.id.activity_mode_addition_edit_text).also { tap(it) }
        "Trail Run".forEach { name.append(it.toString()) }
        tap(addition.findViewById(R.id.activity_mode_addition_save))
        assertEquals(listOf("Trail Run"), modes().map { it.name })

        val rename = start.open(ModeRenameDestination("1", "Run"))
        val field = rename.findViewById<EditText>(R.id.activity_mode_rename_edit_text).also { tap(it) }
        field.setText("")
        "Trail Run".forEach { field.append(it.toString()) }
        assertEquals("Trail Run", field.text.toString())
    }

    /**
     * Two modes; the first row's handle dragged slowly, by finger, below the second (a frame drawn after each move, as
     * the screen draws one, since the drag's callback works in its drawing); Done stores the new order.
     */
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @Test fun aModeIsMovedBySlowlyDraggingItsHandle() {
        for (name in listOf("Run", "Walk")) start.open(ModeAdditionDestination).run {
            start.waitFor("the shoes' lacing read") { start.heard<GetLacingPercentResult>(this).size >= 2 }
            findViewById<EditText>(R.id.activity_mode_addition_edit_text).setText(name)
            findViewById<View>(R.id.activity_mode_addition_save).performClick()
        }
        assertEquals(listOf("Run", "Walk"), modes().map { it.name })

        val edit = start.open(ModeEditDestination)
        val rows = edit.findViewById<RecyclerView>(R.id.activity_mode_edit_recycle_view)
        start.waitFor("the modes' rows") { rows.findViewHolderForAdapterPosition(1) != null }
        val handle = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_edit_mode_drag_handle)
        val at = IntArray(2).also { handle.getLocationInWindow(it) }
        val window = handle.rootView
        val frame = Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888))
        val down = SystemClock.uptimeMillis()
        for (i in 0..20) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 20 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val y = at[1] + handle.height / 2f + i * rows.getChildAt(0).height * 1.5f / 20
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + handle.width / 2f, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            window.draw(frame)
        }
        tap(edit.findViewById(R.id.activity_edit_mode_done))
        assertEquals(listOf("Walk", "Run"), modes().map { it.name })
    }
}
