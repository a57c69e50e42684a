/*
 * Compares an old and a new list of DorsaNoItem for RecyclerView's DiffUtil. Rows match by their
 * device. Contents compare the name, colorway, both connections and badge data. The change payload
 * is a Bundle that carries only the fields that differ.
 */
package app.dorsano

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil

internal class ShoeDiffCallback(
    var newShoes: List<DorsaNoItem>,
    var oldShoes: List<DorsaNoItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldShoes.size

    override fun getNewListSize(): Int = newShoes.size

    /**
     * Two entries are the same row when their device objects are equal, and DiffUtil asks
     * areContentsTheSame only for such pairs.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldShoes[oldItemPosition].device
        val new = newShoes[newItemPosition].device
        return old == new
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldShoes[oldItemPosition]
        val new = newShoes[newItemPosition]
        return old.device.pairName == new.device.pairName &&
                old.device.colorway == new.device.colorway &&
                old.leftConnection == new.leftConnection &&
                old.rightConnection == new.rightConnection &&
                old.badgeData == new.badgeData
    }

    /**
     * DiffUtil calls this only for same-row pairs whose contents differ, and a key missing from
     * the Bundle means that field is unchanged. Badge data is compared only by its total count, so
     * a change that keeps the total, for example 3 before and 3 after, leaves the Bundle empty.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldShoes[oldItemPosition]
        val new = newShoes[newItemPosition]

        val diffBundle = Bundle()

        if(old.device.pairName != new.device.pairName) {
            diffBundle.putString("key_bundle_pair_name", new.device.pairName)
        }

        if(old.device.colorway != new.device.colorway) {
            diffBundle.putString("key_bundle_colorway", new.device.colorway)
        }

        if(old.leftConnection != new.leftConnection) {
            diffBundle.putString("key_bundle_left_connection", new.leftConnection.name)
        }

        if(old.rightConnection != new.rightConnection) {
            diffBundle.putString("key_bundle_right_connection", new.rightConnection.name)
        }

        if(old.badgeData.getTotalCount() != new.badgeData.getTotalCount()) {
            diffBundle.putInt("key_badge_count", new.badgeData.getTotalCount())
        }

        return diffBundle
    }
}
