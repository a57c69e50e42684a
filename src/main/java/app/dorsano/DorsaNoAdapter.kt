/*
 * Shows one card per paired shoe device, with its pair name, model, colorway image, combined
 * left/right connection status and a badge count. updateDevices and updateBadges rebuild the whole
 * item list from the current one and hand it to submitItems. submitItems runs DiffUtil so only
 * changed rows are rebound, either fully or through the Bundle payload path. The current items
 * list is the state shared by every method: indexOfDevice, the payload binder and both update
 * methods all read it by position or by device.
 */
package app.dorsano

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.adapt.kit.PairedDevices
import app.adapt.state.ConnectionState
import app.device.firmware.ConnectedShoeHelper
import app.device.firmware.ShoeHelper
import resources.StringResources
import app.ui.BadgeData
import app.ui.binding.ItemDorsaNoBinding
import g7.ActivityChecker
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.api.PairDataRepository

/**
 * The context supplies status colours and is cast to AppCompatActivity by
 * DorsaNoConnectionClickListener, so it must be an activity of that type.
 */
class DorsaNoAdapter(

    val context: Context

) : RecyclerView.Adapter<DorsaNoAdapter.ViewHolder>() {

    /**
     * Replaced as a whole by submitItems, never edited in place by the update methods, so
     * positions match the last dispatched diff.
     */
    var items = arrayListOf<DorsaNoItem>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder = ItemDorsaNoBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
        ViewHolder(binding)
    }

    /**
     * The left and right states are merged into one status before text, colour and click target
     * are chosen, so the card shows a single state for the pair.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val item = items[position]
        val device = item.device
        val connection = ActivityChecker.combineConnections(item.leftConnection, item.rightConnection)

        holder.nickNameView.text = device.pairName
        holder.modelNameView.text = ShoeHelper.getModelName(device.colorway)
        holder.modelNameView.setContentDescription(ShoeHelper.getDisplayModelName(device.colorway))
        ShoeHelper.loadColorwayImage(holder.iconView, device.colorway, 1)
        holder.statusView.text = connection.connectionStatusText()
        holder.statusView.setTextColor(connection.connectionColor())

        // INVISIBLE rather than GONE keeps the badge's layout space, so the card does not shift
        // when the count drops to 0.
        holder.badgeView.also { badge ->
            val count = item.badgeData.getTotalCount()
            if (count > 0) {
                badge.visibility = View.VISIBLE
                badge.text = count.toString()
            } else {
                badge.visibility = View.INVISIBLE
            }
        }

        // The listener captures this bind's combined state, so it has to be replaced whenever the
        // connection changes.
        holder.itemView.setOnClickListener(
            DorsaNoConnectionClickListener(
                connection,
                this@DorsaNoAdapter,
                device
            )
        )
    }

    /**
     * Runs the full bind first, then applies each payload key on top, so a row with no payloads is
     * handled like the two-argument overload.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        onBindViewHolder(holder, position)
        for (payload in payloads) {
            // Every payload must be a Bundle, or this cast throws ClassCastException.
            payload as Bundle
            for (key in payload.keySet()) {
                when (key) {
                    "key_bundle_colorway" -> {
                        ShoeHelper.loadColorwayImage(
                            holder.iconView,
                            payload.getString(key, ""),
                            1
                        )
                    }
                    "key_bundle_left_connection" -> {
                        // A missing value falls back to "DISCONNECTED", but a string that names no
                        // ConnectionState makes valueOf throw. For example, left "CONNECTED" is
                        // merged with the item's stored right state.
                        val connection = ConnectionState.valueOf(
                            payload.getString("key_bundle_left_connection")
                                ?: "DISCONNECTED"
                        )
                        bindConnections(holder, items[position].device, connection, items.get(position).rightConnection)
                    }
                    "key_bundle_right_connection" -> {
                        val connection = ConnectionState.valueOf(
                            payload.getString(key)
                                ?: "DISCONNECTED"
                        )
                        bindConnections(holder, items[position].device, items.get(position).leftConnection, connection)
                    }
                    "key_bundle_pair_name" -> {
                        holder.nickNameView.text = payload.getString(key, "")
                    }
                    "key_badge_count" -> {
                        holder.badgeView.also { badge ->
                            val count = payload.getInt("key_badge_count")
                            if (count > 0) {
                                badge.visibility = View.VISIBLE
                                badge.text = count.toString()
                            } else {
                                badge.visibility = View.INVISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes the status text, the colour and the click listener together, so navigation always
     * follows the status that is shown.
     */
    private fun bindConnections(
        holder: ViewHolder,
        device: PairedDevices,
        leftConnection: ConnectionState,
        rightConnection: ConnectionState
    ) {
        val connect = ActivityChecker.combineConnections(leftConnection, rightConnection)
        holder.statusView.text = connect.connectionStatusText()
        holder.statusView.setTextColor(connect.connectionColor())
        holder.itemView.setOnClickListener(
            DorsaNoConnectionClickListener(
                connect,
                this@DorsaNoAdapter,
                device
            )
        )
    }

    override fun getItemCount(): Int = items.size

    /**
     * The diff is computed against the list currently held. The backing list is then rebuilt as a
     * new ArrayList, so later changes to the caller's list do not reach the adapter.
     */
    fun submitItems(newItems: List<DorsaNoItem>): Unit {
        DiffUtil.calculateDiff(ShoeDiffCallback(newItems, this.items))
            .dispatchUpdatesTo(this)
        items = arrayListOf()
        items.addAll(newItems)
    }

    /**
     * Compares with ==, so it depends on PairedDevices equality. It returns the first match, or -1
     * when no item matches.
     */
    private fun indexOfDevice(
        items: List<DorsaNoItem>,
        device: PairedDevices
    ): Int {
        items.forEachIndexed { index, existingItem ->
            if (existingItem.device == device) {
                return index
            }
        }

        return -1
    }

    /**
     * The when has no else, so each of the three states needs its own string, and a new state
     * would need a new branch here.
     */
    private fun ConnectionState.connectionStatusText(): String {
        return when (this) {
            ConnectionState.CONNECTED -> StringResources.getString(R.string.adapt_dorsano_connection_status_connected)
            ConnectionState.DISCONNECTED -> StringResources.getString(R.string.adapt_dorsano_connection_status_notconnected)
            ConnectionState.CONNECTING -> StringResources.getString(R.string.adapt_dorsano_connection_status_connecting)
        }
    }

    /**
     * Only CONNECTED gets the connected colour; CONNECTING is shown in the disconnected colour.
     */
    private fun ConnectionState.connectionColor(): Int {
        val color = when (this) {
            ConnectionState.CONNECTED -> R.color.connected_status_color
            else -> R.color.disconnected_status_color
        }
        return context.getColor(color)
    }

    /**
     * The getters below are the sort keys that updateDevices applies in order.
     */
    private object LeftConnectionGetter : (DorsaNoItem) -> ConnectionState {
        override fun invoke(item: DorsaNoItem): ConnectionState {
            return item.leftConnection
        }
    }

    private object RightConnectionGetter : (DorsaNoItem) -> ConnectionState {
        override fun invoke(item: DorsaNoItem): ConnectionState {
            return item.rightConnection
        }
    }

    private object DeviceNameGetter : (DorsaNoItem) -> String {
        override fun invoke(item: DorsaNoItem): String {
            return item.device.pairName
        }
    }

    /**
     * Devices already shown keep their connection states and a copy of their badge data. A device
     * not found by indexOfDevice starts with both sides DISCONNECTED and an empty BadgeData.
     */
    fun updateDevices(newList: List<PairedDevices>) {
        var dorsaNoItems = arrayListOf<DorsaNoItem>()
        newList.forEach { device ->
            val newDevicesIndex = indexOfDevice(items, device)
            var leftConnection = ConnectionState.DISCONNECTED
            var rightConnection = leftConnection
            var badgeData = BadgeData()
            if (newDevicesIndex >= 0 && newDevicesIndex <= items.size) {
                leftConnection = items[newDevicesIndex].leftConnection
                rightConnection = items[newDevicesIndex].rightConnection
                badgeData = items[newDevicesIndex].badgeData.copy()
            }
            dorsaNoItems.add(
                DorsaNoItem(
                    device,
                    leftConnection,
                    rightConnection,
                    badgeData
                )
            )
        }
        // Items sort by left state, then right state, then pair name. Enums compare by declaration
        // order, so two items in the same states end up in pair-name order.
        dorsaNoItems.sortWith(
            compareBy<DorsaNoItem>(
                LeftConnectionGetter,
                RightConnectionGetter,
                DeviceNameGetter
            )
        )
        submitItems(dorsaNoItems)
    }

    /**
     * Badge flags change only on the item whose device equals connectedDevice. When
     * connectedDevice is null, they change on every item whose left and right sides both report
     * connected. All other items keep a copy of their current badge data.
     */
    fun updateBadges(connectedDevice: PairedDevices?, selected: Boolean) {
        val dorsaNoItems = arrayListOf<DorsaNoItem>()
        items.forEach { item ->

            val badgeData = item.badgeData.copy()
            if (item.device == connectedDevice ||
                (connectedDevice == null &&
                        (item.leftConnection.isConnected() && item.rightConnection.isConnected()))) {
                // The flags are set on the copy rather than on item.badgeData, so the item still
                // held in items keeps its old values until submitItems replaces the list.
                badgeData.firmwareUpdate = if (selected) 1 else 0
                badgeData.zendeZoIntro = if (ConnectedShoeHelper.isDefaultShoeReady()) 1 else 0
                badgeData.gesturesIntro = if (ConnectedShoeHelper.isShoeUnselected(PairDataRepository.getDefaultAndConnectedId())) 1 else 0
            }

            dorsaNoItems.add(
                DorsaNoItem(
                    device = item.device.copy(),
                    leftConnection = item.leftConnection,
                    rightConnection = item.rightConnection,
                    badgeData = badgeData
                )
            )
        }

        submitItems(dorsaNoItems)
    }

    /**
     * Keeps direct references to the bound views so binding does no further lookups.
     */
    class ViewHolder(
        binding: ItemDorsaNoBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        val nickNameView: TextView = binding.itemDorsaNoNickName

        val modelNameView: TextView = binding.itemDorsaNoModelName

        val iconView: ImageView = binding.itemDorsaNoIcon

        val statusView: TextView = binding.itemDorsaNoConnectionStatus

        val badgeView: TextView = binding.dorsaNoItemBadge

    }

}
