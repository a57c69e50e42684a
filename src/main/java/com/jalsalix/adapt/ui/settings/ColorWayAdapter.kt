/*
 * Shows color-way names with shoe images as cards and tracks one selected position. A tap updates
 * selectedIndex and reports it to ColorWayActivity. It then refreshes only the old and new rows
 * with a payload, so the partial bind skips reloading the image. The selected row shows its name
 * on a light grey card, and the other rows hide the name on white.
 */
package com.jalsalix.adapt.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getColor

/**
 * A selectedIndex of -1 means no row is selected, so no previous row is refreshed on the first
 * tap.
 */
internal class ColorWayAdapter(private val activity: ColorWayActivity, private var colorWayList:
ArrayList<String>, private var selectedIndex: Int)
    : RecyclerView.Adapter<ColorWayAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.color_way_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val shoeColor = colorWayList[position]
        holder.colorName.text = shoeColor
        setImageResource(holder, shoeColor)
        setClickState(holder, position)
        onClickListener(holder, position)
    }

    /**
     * When the first payload is defaultPayload, it rebinds the name, the selection colors and the
     * click listener without touching the image.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (!payloads.isNullOrEmpty()) {
            when (payloads[0]) {
                defaultPayload -> {
                    val shoeColor = colorWayList[position]
                    holder.colorName.text = shoeColor
                    setClickState(holder, position)
                    onClickListener(holder, position)
                }
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    private fun setClickState(holder: ViewHolder, position: Int) {
        if (position == selectedIndex) {
            holder.colorName.visibility = View.VISIBLE
            holder.cardView.setCardBackgroundColor(getColor(R.color.light_grey))
        } else {
            holder.colorName.visibility = View.INVISIBLE
            holder.cardView.setCardBackgroundColor(getColor(R.color.white))
        }
    }

    private fun setImageResource(holder: ViewHolder, color: String) {
        // The tag records the color last drawn, so a recycled holder already showing this color
        // keeps its drawable.
        if (holder.shoeImage.drawable != null && holder.shoeImage.tag == color)
            return
        holder.shoeImage.tag = color

        when(color) {
            "Wolf Grey/Multi-Color" ->
                holder.shoeImage.setImageDrawable(activity.getDrawable(R.drawable.color_way_wolf_grey))
            "Dark Grey/Multi-Color" ->
                holder.shoeImage.setImageDrawable(activity.getDrawable(R.drawable.color_way_dark_grey))
            "Black/White/Pure Platinum" ->
                holder.shoeImage.setImageDrawable(activity.getDrawable(R.drawable.color_way_pure_platinum))
        }
    }

    /**
     * The listener captures this bind's position, and rebinding on every refresh keeps that
     * position current.
     */
    private fun onClickListener(holder: ViewHolder, position: Int) {
        holder.cardView.setOnClickListener {
            val oldIndex = selectedIndex
            selectedIndex = position
            activity.setSelectedIndex(selectedIndex)
            // Tapping the already selected card still reports the index to the activity but
            // redraws nothing.
            if (oldIndex == selectedIndex) {
                return@setOnClickListener
            }
            notifyItemChanged(selectedIndex, defaultPayload)
            // Example: moving the selection from 0 to 2 refreshes rows 2 and 0, while moving from
            // -1 refreshes only row 2.
            if (oldIndex != -1) {
                notifyItemChanged(oldIndex, defaultPayload)
            }
        }
    }

    override fun getItemCount(): Int {
        return colorWayList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val colorName: TextView = itemView.findViewById(R.id.color_way_row_name) as TextView
        val shoeImage: ImageView = itemView.findViewById(R.id.color_way_row_image) as ImageView
        val cardView: CardView = itemView.findViewById(R.id.color_way_row_card_view) as CardView
    }

    /**
     * Compared by equality in the payload bind to pick the partial update.
     */
    private val defaultPayload = "default_payload"
}
