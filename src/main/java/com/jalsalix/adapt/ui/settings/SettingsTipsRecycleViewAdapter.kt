/*
 * Shows a list of tips in a RecyclerView, one item_tip row per entry. ViewHolder looks up each
 * row's heading, body and icon views once, and onBindViewHolder fills them from the tip at the
 * bound position.
 */
package com.jalsalix.adapt.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalsalix.adapt.R

class SettingsTipsRecycleViewAdapter(val items: List<SupportTipsActivity.Tips>) : RecyclerView.Adapter<SettingsTipsRecycleViewAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tipHeading = itemView.findViewById<TextView>(R.id.item_tip_heading)
        val tipBody = itemView.findViewById<TextView>(R.id.item_tip_body)
        val tipIcon = itemView.findViewById<ImageView>(R.id.item_tip_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tip, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This local shadows the items property, so from here on it means the single tip at
        // position.
        val items = items[position]
        holder.tipHeading.setText(items.tipHeading)
        holder.tipBody.setText(items.tipBody)
        holder.tipIcon.setImageResource(items.tipsIcon)
    }
}
