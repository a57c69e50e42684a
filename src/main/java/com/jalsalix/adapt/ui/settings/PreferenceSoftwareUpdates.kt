/*
 * Adds a settings Preference with its own layout and a badge that shows whether shoe updates are
 * available. The badge view is captured on each bind. updateSoftUpdatesBadge does nothing until
 * the first bind has happened.
 */
package com.jalsalix.adapt.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.jalsalix.adapt.R
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache

class PreferenceSoftwareUpdates @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    private var badge: View? = null

    init {
        // Set in init so the custom layout is used before any view holder is bound.
        layoutResource = R.layout.preference_software_updates
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        badge = holder.findViewById(R.id.ic_soft_updates)
        updateSoftUpdatesBadge()
    }

    fun updateSoftUpdatesBadge() {
        val view = badge
        if (view != null) {
            if (InMemoryBigfootCoreCache.hasShoeUpdates) {
                view.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
                // shift.
                view.visibility = View.INVISIBLE
            }
        }
    }
}
