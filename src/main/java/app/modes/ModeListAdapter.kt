/*
 * Shows device modes as a selectable list. rebuildItems turns a mode list into
 * ModeSelectionDataSet rows, and onCreateViewHolder and onBindViewHolder map each row's viewType
 * to a layout, a holder, texts and ModeListener callbacks. Selection lives in each row's
 * isSelected flag. A tap sets it on one mode row, clears the rest through clearDefaultExcept with
 * a payload update, and animates that row's slide background. The shared animating flag is set
 * when the slide starts and cleared by ModeAnimationListener when it ends, and while it is set it
 * blocks further taps and selectDefault. setModes must rebuild the rows before calling
 * selectDefault, because selectDefault searches the current items for the mode matching the two
 * snapshots.
 */
package app.modes

import android.animation.ValueAnimator
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.adapt.kit.NordaNorDeviceMode
import app.device.firmware.ModeSelectionDataSet
import resources.StringResources.getString
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptMarshaller
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import com.jalsalix.adapt.adk.model.ShoeColor
import com.jalsalix.adapt.ui.view.DuoColorView
import kotlin.math.ceil
import kotlin.math.round
import snapshot.ModeSnapshot as ShoeSnapshot

class ModeListAdapter(val clickListener: ModeListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set just before a row's slide animation starts and cleared by ModeAnimationListener when it
     * ends. While true, mode taps are ignored and selectDefault returns without touching the
     * snapshots or the selection.
     */
    var animating = false

    /**
     * Last snapshots given to selectDefault: startPreset is compared with each mode's left side
     * and endPreset with its right side.
     */
    var startPreset: ShoeSnapshot? = null
    var endPreset: ShoeSnapshot? = null
    /**
     * Rows in display order, replaced as a whole by rebuildItems. Each row's isSelected flag is
     * the selection state that both bind paths read.
     */
    var items = ArrayList<ModeSelectionDataSet>()

    init {
        // With no modes, rebuildItems produces just two rows, find-fit then add, so the list is
        // never empty before setModes is called.
        rebuildItems(emptyList<NordaNorDeviceMode>().sortedWith(ModeRankComparator()))
    }
    override fun getItemViewType(position: Int): Int = items[position].viewType

    /**
     * onModeChanged is raised by a mode-row tap. The other callbacks come from the two header
     * action buttons and from the add, find-fit and plus rows.
     */
    interface ModeListener {
        fun onModeChanged(mode: NordaNorDeviceMode?, isDeselection: Boolean, isAutoSelected: Boolean)
        fun onUpdatePresetsClicked()
        fun onDismissed()
        fun onAddModeClicked()
        fun onFindFitClicked()
        fun onPlusClicked()
    }

    /**
     * Both control-row types share one layout and holder and differ only in the texts and action
     * bound later. An unrecognised view type gets a ControlRowHolder wrapped around a bare View.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context: Context = parent.context
        return when (viewType) {
            ModeSelectionDataSet.VIEW_TYPE_CUSTOM_CONTROL_ROW, ModeSelectionDataSet.VIEW_TYPE_DEFAULT_CONTROL_ROW -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_mode_control_row_layout, parent, false)
                ControlRowHolder(view)
            }
            ModeSelectionDataSet.VIEW_TYPE_MODE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_mode_row_layout, parent, false)
                ModeRowHolder(view)
            }
            ModeSelectionDataSet.VIEW_TYPE_ADD -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_mode_add_row_layout, parent, false)
                AddRowHolder(view)
            }
            ModeSelectionDataSet.VIEW_TYPE_FIND_FIT -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_mode_find_fit_row_layout, parent, false)
                FindFitRowHolder(view)
            }
            ModeSelectionDataSet.VIEW_TYPE_PLUS -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_mode_plus_row_layout, parent, false)
                PlusRowHolder(view)
            }
            else -> ControlRowHolder(View(context))
        }
    }

    /**
     * Full bind. Click lambdas capture this bind's position and data set, so a row that moves
     * without being rebound still reports its old position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            ModeSelectionDataSet.VIEW_TYPE_CUSTOM_CONTROL_ROW -> {
                val data: ControlRowHolder = holder as ControlRowHolder
                data.controlLabel.text = getString(R.string.adapt_custom_header_label)
                data.controlAction.text = getString(R.string.adapt_modes_edit_button_label)
                data.controlAction.setOnClickListener { v: View? -> clickListener.onUpdatePresetsClicked() }
            }
            ModeSelectionDataSet.VIEW_TYPE_DEFAULT_CONTROL_ROW -> {
                val data: ControlRowHolder = holder as ControlRowHolder
                data.controlLabel.text = getString(R.string.adapt_presets_modes_header_title)
                data.controlAction.text = getString(R.string.adapt_presets_modes_header_label)
                data.controlAction.setOnClickListener { v: View? -> clickListener.onDismissed() }
            }
            ModeSelectionDataSet.VIEW_TYPE_MODE -> {
                val data: ModeRowHolder = holder as ModeRowHolder
                val dataSet: ModeSelectionDataSet = items[position]
                val mode: NordaNorDeviceMode? = dataSet.devicePreset
                // A tap acts only on a real mode that is not already selected, and only when no
                // slide is running. It selects this row, deselects every other mode row, grows the
                // slide background from its current width to the full background width, then
                // reports the mode.
                data.rowParent.setOnClickListener { v: View? ->
                    if (mode != null && !dataSet.isSelected && !animating) {
                        dataSet.isSelected = true
                        clearDefaultExcept(position)
                        // Slide the highlight background in behind the newly selected row
                        ValueAnimator.ofInt(data.slideBackground.layoutParams.width, data.background.width)
                            .apply {
                                // The slide runs for 350 ms. Taps on any mode row are ignored
                                // until ModeAnimationListener clears the flag.
                                duration = 350
                                addUpdateListener {
                                    data.slideBackground.layoutParams.width = it.animatedValue as Int
                                    data.slideBackground.requestLayout()
                                }
                                addListener(ModeAnimationListener(this@ModeListAdapter))
                            }.also {
                                // The flag is set before start(), so a second tap during the run
                                // fails the animating check above.
                                animating = true
                                it.start()
                            }
                        // A tap is never a deselection; an auto-generated mode is tracked as one.
                        clickListener.onModeChanged(mode, false, mode.autoGenerated)
                    }
                }
                if (mode != null) {
                    val autoGenerated = mode.autoGenerated
                    var shoeSelectionText: String = mode.name
                    if (autoGenerated) {
                        // Auto-generated modes store a string resource name instead of a display name
                        shoeSelectionText = try {
                            // getIdentifier returns 0 when no string has that name, and
                            // getString(0) throws. The catch turns that, or any other failure,
                            // into an empty label.
                            BigfootApplication.instance.getString(BigfootApplication.instance.resources.getIdentifier(shoeSelectionText, "string", BigfootApplication.instance.packageName))
                        } catch (e: Throwable) {
                            ""
                        }
                    }
                    // Rounds the lacing percent to the nearest multiple of HOTSPOT_FACTOR, then
                    // caps it at 100. For example, 47.4 / 5 = 9.48, which rounds to 9 and gives
                    // 45, while 103 gives 105 and is capped to 100. kotlin.math.round sends ties
                    // to the even integer, so 12.5 gives 10.
                    val leftPos = Math.min((round(mode.leftAttributes.lacingPosition.relative.percent / HOTSPOT_FACTOR.toFloat()) * HOTSPOT_FACTOR).toInt(), 100)
                    val rightPos = Math.min((round(mode.rightAttributes.lacingPosition.relative.percent / HOTSPOT_FACTOR.toFloat()) * HOTSPOT_FACTOR).toInt(), 100)
                    // Shown as "left / right", for example "45 / 100".
                    val percentageText = "$leftPos / $rightPos"
                    data.name.text = shoeSelectionText
                    // The hidden width calculator gets the same text so ModeRowLayoutListener can
                    // measure where the name ends.
                    data.widthCalculator.text = shoeSelectionText
                    data.percentages.text = percentageText
                    // Both icons are hidden first because holders are recycled, and a previous
                    // binding may have left them visible. They are shown again only when both
                    // colors below are present.
                    data.imageIcon.visibility = View.GONE
                    data.slideImageIcon.visibility = View.GONE
                    if (!autoGenerated) {
                        val leftLedColor = mode.leftAttributes.nordaNorDeviceColor.preset
                        val rightLedColor = mode.rightAttributes.nordaNorDeviceColor.preset
                        // The duo color needs a preset for each side; if either is null, the icons
                        // stay hidden.
                        if (leftLedColor != null && rightLedColor != null) {
                            val color = AdaptShoeColor(
                                AdaptMarshaller.AdaptPreset.parse(leftLedColor),
                                AdaptMarshaller.AdaptPreset.parse(rightLedColor)
                            )
                            val shoeColor = ShoeColor.valueOf(color)
                            // The static icon and its slide copy get the same color so both layers
                            // show the same row.
                            data.imageIcon.setShoeColor(shoeColor, true, true, color.isOff())
                            data.slideImageIcon.setShoeColor(shoeColor, true, true, color.isOff())
                            // 14 dp is converted to pixels and rounded up. For example, at density
                            // 2.625 that is 36.75 px, which becomes 37.
                            val dpSize = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                14f,
                                data.imageIcon.context.resources.displayMetrics
                            )
                            val size = ceil(dpSize).toInt()
                            data.imageIcon.layoutParams.width = size
                            data.imageIcon.layoutParams.height = size
                            data.slideImageIcon.layoutParams.width = size
                            data.slideImageIcon.layoutParams.height = size
                            data.imageIcon.visibility = View.VISIBLE
                            data.slideImageIcon.visibility = View.VISIBLE
                        }
                    }
                    // slideName is not set here. ModeRowLayoutListener copies it from the laid-out
                    // name after layout.
                    data.slidePercentages.text = percentageText
                    // Sets the slide background to match the selection without animating: zero
                    // width when unselected, full background width when selected. background.width
                    // is 0 until the row has been laid out.
                    if (!dataSet.isSelected) {
                        data.slideBackground.layoutParams.width = 0
                    } else {
                        data.slideBackground.layoutParams.width = data.background.width
                    }
                    // A new one-shot listener is added on every full bind. It removes itself at
                    // the first global layout, then fills and sizes the slide views.
                    data.rowParent.viewTreeObserver.addOnGlobalLayoutListener(ModeRowLayoutListener(data, this@ModeListAdapter))
                }
            }
            ModeSelectionDataSet.VIEW_TYPE_ADD -> {
                val addHolder: AddRowHolder = holder as AddRowHolder
                addHolder.addRowText.setOnClickListener { v: View? -> clickListener.onAddModeClicked() }
            }
            ModeSelectionDataSet.VIEW_TYPE_FIND_FIT -> {
                val findFitHolder: FindFitRowHolder = holder as FindFitRowHolder
                findFitHolder.findFitBackground.setOnClickListener { v: View? -> clickListener.onFindFitClicked() }
            }
            ModeSelectionDataSet.VIEW_TYPE_PLUS -> {
                val plusHolder: PlusRowHolder = holder as PlusRowHolder
                plusHolder.plusRowParent.setOnClickListener { v: View? -> clickListener.onPlusClicked() }
            }
        }
    }

    /**
     * An empty payload list falls back to the superclass, which performs the full bind. Otherwise
     * only payloads[0] is read. A mode row with SELECTED_DEFAULT_MODE_PAYLOAD gets its slide
     * background width reset from isSelected between two full binds, which set the same width
     * again from the same flag.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        val payload = payloads[0]
        onBindViewHolder(holder, position)
        if (holder.itemViewType == ModeSelectionDataSet.VIEW_TYPE_MODE) {
            val data: ModeRowHolder = holder as ModeRowHolder
            if (payload == ModeSelectionDataSet.SELECTED_DEFAULT_MODE_PAYLOAD) {
                if (!items[position].isSelected) {
                    data.slideBackground.layoutParams.width = 0
                } else {
                    data.slideBackground.layoutParams.width = data.background.width
                }
            }
        }
        onBindViewHolder(holder, position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Ascending displayOrder. setModes sorts with it before building rows, so mode rows keep this
     * order within each section.
     */
    class ModeOrderComparator : Comparator<NordaNorDeviceMode> {
        override fun compare(o1: NordaNorDeviceMode, o2: NordaNorDeviceMode): Int {
            return compareValues(
                o1.displayOrder,
                o2.displayOrder
            )
        }
    }

    /**
     * Mode rows have static views plus slide-prefixed copies that receive the same content.
     * slideBackground's width is what animates or snaps on selection, and widthCalculator repeats
     * the name text so its on-screen extent can be measured.
     */
    class ModeRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rowParent: View
        val background: View
        val slideBackground: View
        val widthCalculator: TextView
        val name: TextView
        val percentages: TextView
        val imageIcon: DuoColorView
        val slideDynamic: View
        val slideName: TextView
        val slidePercentages: TextView
        val slideImageIcon: DuoColorView

        init {
            rowParent = itemView.findViewById(R.id.item_mode_row_parent)
            background = itemView.findViewById(R.id.item_mode_background)
            slideBackground = itemView.findViewById(R.id.slide_item_mode_background)
            widthCalculator = itemView.findViewById(R.id.item_mode_width_calculator)
            name = itemView.findViewById(R.id.item_mode_name)
            percentages = itemView.findViewById(R.id.item_mode_percentages)
            imageIcon = itemView.findViewById(R.id.item_mode_image_icon)
            slideDynamic = itemView.findViewById(R.id.slide_dynamic_view)
            slideName = itemView.findViewById(R.id.slide_item_mode_name)
            slidePercentages = itemView.findViewById(R.id.slide_item_mode_percentages)
            slideImageIcon = itemView.findViewById(R.id.slide_item_mode_image_icon)
        }
    }

    /**
     * Shared by the custom and default header rows; the label and action text are set at bind
     * time.
     */
    class ControlRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val controlLabel: TextView
        val controlAction: TextView

        init {
            controlLabel = itemView.findViewById(R.id.mode_control_label)
            controlAction = itemView.findViewById(R.id.mode_control_action)
        }
    }

    class AddRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addRowText: TextView

        init {
            addRowText = itemView.findViewById(R.id.mode_add_row_text)
        }
    }

    class FindFitRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val findFitBackground: CardView

        init {
            findFitBackground = itemView.findViewById(R.id.item_mode_find_fit_background)
        }
    }

    class PlusRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val plusRowParent: View

        init {
            plusRowParent = itemView.findViewById(R.id.mode_plus_row_parent)
        }
    }

    /**
     * Deselects every selected mode row except the one at index and notifies each with the
     * payload, so only its slide background width is reset. Non-mode rows are skipped. An index of
     * -1, or any index that matches no row, clears all selected mode rows.
     */
    fun clearDefaultExcept(index: Int) {
        items.forEachIndexed { maybeIndex, maybeOld ->
            if (maybeOld.viewType == ModeSelectionDataSet.VIEW_TYPE_MODE && maybeOld.isSelected && maybeIndex != index) {
                maybeOld.isSelected = false
                notifyItemChanged(maybeIndex, ModeSelectionDataSet.SELECTED_DEFAULT_MODE_PAYLOAD)
            }
        }
    }

    /**
     * Chooses the row layout from which kinds of modes exist, then swaps in freshly built rows, so
     * selection flags on the old rows are not carried over. For example, two custom modes and no
     * auto ones give find-fit, the custom header, two mode rows and plus, five rows in all; a
     * third custom mode drops the plus row.
     */
    fun rebuildItems(modes: List<NordaNorDeviceMode>) {
        val hasAutoModes: Boolean = modes.any { obj -> obj.autoGenerated }
        val hasCustomModes: Boolean = modes.any { mode -> !mode.autoGenerated }
        val customCount = modes.count { mode -> !mode.autoGenerated }
        val tempItems = ArrayList<ModeSelectionDataSet>()
        if (!hasAutoModes && !hasCustomModes) {
            tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_FIND_FIT))
            tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_ADD))
        } else if (!hasAutoModes && hasCustomModes) {
            tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_FIND_FIT))
            tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_CUSTOM_CONTROL_ROW))
            for (mode in modes) {
                tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_MODE, mode))
            }
            // The plus row appears only while there are fewer than MAX_CUSTOM_MODES custom modes,
            // so with 3 it is left out.
            if (customCount < MAX_CUSTOM_MODES) {
                tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_PLUS))
            }
        } else if (hasAutoModes && !hasCustomModes) {
            // Auto-only: default header, the modes, then the add row, with no find-fit or plus
            // row.
            tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_DEFAULT_CONTROL_ROW))
            for (mode in modes) {
                tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_MODE, mode))
            }
            tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_ADD))
        } else {
            tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_DEFAULT_CONTROL_ROW))
            for (mode in modes) {
                if (mode.autoGenerated) {
                    tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_MODE, mode))
                }
            }
            tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_CUSTOM_CONTROL_ROW))
            for (mode in modes) {
                if (!mode.autoGenerated) {
                    tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_MODE, mode))
                }
            }
            if (customCount < MAX_CUSTOM_MODES) {
                tempItems.add(ModeSelectionDataSet(ModeSelectionDataSet.VIEW_TYPE_PLUS))
            }
        }
        // The whole list is replaced and redrawn with notifyDataSetChanged; there is no per-item
        // diff or change animation.
        items = tempItems
        notifyDataSetChanged()
    }

    /**
     * The rebuild happens even while a slide is running, but selectDefault then returns early, so
     * no row ends up selected until a later call.
     */
    fun setModes(modes: List<NordaNorDeviceMode>, startPreset: ShoeSnapshot?, endPreset: ShoeSnapshot?) {
        rebuildItems(modes.sortedWith(ModeOrderComparator()))
        selectDefault(startPreset, endPreset)
    }

    /**
     * The first mode row matches when all of these hold: its left lacing percent is within 2 of
     * startPreset.position, its right lacing percent is within 2 of endPreset.position, inclusive
     * (position 50 accepts 48 through 52), and its name equals ModeSelectionDataSet.placeholder
     * ignoring case. A non-auto mode must also have both color presets be the very same objects
     * (===) as the snapshot colors. Both snapshots must be non-null once any row has a
     * devicePreset, or the !! assertions throw.
     */
    fun selectDefault(startPreset: ShoeSnapshot?, endPreset: ShoeSnapshot?) {
        if(animating) {
            return
        }
        this.startPreset = startPreset
        this.endPreset = endPreset
        val index = (items as Iterable<ModeSelectionDataSet>).indexOfFirst { item ->
            val mode = item.devicePreset
            if (mode != null) {
                val leftMatches = mode.leftAttributes.lacingPosition.relative.percent <= startPreset!!.position + 2 &&
                        mode.leftAttributes.lacingPosition.relative.percent >= startPreset.position - 2
                val rightMatches = mode.rightAttributes.lacingPosition.relative.percent <= endPreset!!.position + 2 &&
                        mode.rightAttributes.lacingPosition.relative.percent >= endPreset.position - 2
                // Each shoe's color is compared with its own side's snapshot, as the lacing is.
                val initialColorMatch = mode.leftAttributes.nordaNorDeviceColor.preset === startPreset.color
                val finalColorMatch = mode.rightAttributes.nordaNorDeviceColor.preset === endPreset.color
                val namesMatch = mode.name.lowercase() == ModeSelectionDataSet.placeholder.lowercase()
                val colorsMatch = mode.autoGenerated || (initialColorMatch && finalColorMatch)

                leftMatches && rightMatches && colorsMatch && namesMatch
            } else {
                false
            }
        }
        // A match is marked and repainted through the payload, then every other selected mode row
        // is cleared. With no match the existing selection is left unchanged.
        if (index != -1) {
            items[index].isSelected = true
            notifyItemChanged(index, ModeSelectionDataSet.SELECTED_DEFAULT_MODE_PAYLOAD)
            clearDefaultExcept(index)
        }
    }


    companion object {
        /**
         * Step for rounding the displayed lacing percentages, for example 45, 50, 55.
         */
        const val HOTSPOT_FACTOR = 5
        /**
         * Custom-mode count at which rebuildItems stops offering the plus row.
         */
        const val MAX_CUSTOM_MODES = 3
    }
}
