/*
 * Lists paired shoe devices in a RecyclerView, and each row shows the device's pair name, a
 * colorway icon and a connection status label. One stored pair id and status string, set through
 * updateConnectionStatus, apply only to the row whose device is default and whose pairId matches;
 * every other row reads not connected. Tapping a row logs an analytics event, then opens the shoe
 * profile if that row is default and reads connected, or otherwise the select-shoe flow for that
 * device.
 */
package com.jalsalix.adapt.ui.dorsano

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.getString
import com.jalsalix.adapt.ui.navigation.SelectShoeDoNavigate
import com.jalsalix.adapt.ui.navigation.ShoeProfileNavigate
import com.jalsalix.adapt.util.ColorWayUtil
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices

class DorsaNoAdapter(private val context: Context) : RecyclerView.Adapter<DorsaNoAdapter.ViewHolder>() {
    /**
     * Assigning a new list rebinds every row through notifyDataSetChanged.
     */
    var shoesList: List<BigfootPairedDevices> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var pairId: String? = null
    /**
     * Starts as the not-connected string, so the default row also reads not connected until
     * updateConnectionStatus is first called.
     */
    private var connectionStatus = getString(R.string.adapt_dorsano_connection_status_notconnected)

    /**
     * Only one pair id and status are kept, so each call replaces the previous ones and all rows
     * rebind.
     */
    internal fun updateConnectionStatus(pairId: String, status: String) {
        this.pairId = pairId
        this.connectionStatus = status
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_shoes, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = shoesList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val adaptDevice = shoesList[position]
        holder.nickName.text = adaptDevice.pairName
        // Both conditions must hold: a non-default device with a matching pairId still shows not
        // connected.
        if (adaptDevice.isDefault && adaptDevice.pairId == pairId) {
            holder.connectionStatus.text = connectionStatus
        } else {
            holder.connectionStatus.text =
                getString(R.string.adapt_dorsano_connection_status_notconnected)
        }
        // The colour comes from comparing the displayed text with the connected string, so any
        // status other than exactly that string gets the disconnected colour.
        if (holder.connectionStatus.text == getString(R.string.adapt_dorsano_connection_status_connected)) {
            holder.connectionStatus.setTextColor(context.getColor(R.color.connected_status_color))
        } else {
            holder.connectionStatus.setTextColor(context.getColor(R.color.disconnected_status_color))
        }
        holder.shoeIcon.setImageDrawable(
            context.getDrawable(
                ColorWayUtil.getColorWayDrawableRes(adaptDevice.colorWay)
            )
        )
        // The listener captures the device bound here, so a recycled holder gets a fresh listener
        // on every bind.
        holder.itemView.setOnClickListener {
            TrackManager.multipairOnShoeCardSelected()
            // The label is read at click time, so it reflects the status from the most recent bind
            // of this holder.
            if (adaptDevice.isDefault && holder.connectionStatus.text == getString(R.string.adapt_dorsano_connection_status_connected)) {
                // Casting context means the adapter must be built with an AppCompatActivity; any
                // other context throws ClassCastException on tap.
                ShoeProfileNavigate.from(context as AppCompatActivity)
            } else {
                SelectShoeDoNavigate(adaptDevice).from(context as AppCompatActivity)
            }
        }
    }

    /**
     * Looks up the three row views once per inflated layout so that binds can reuse them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nickName: TextView = itemView.findViewById(R.id.item_my_shoes_nick_name)
        val connectionStatus: TextView = itemView.findViewById(R.id.item_my_shoes_connection_status)
        val shoeIcon: ImageView = itemView.findViewById(R.id.item_my_shoes_icon)
    }
}
