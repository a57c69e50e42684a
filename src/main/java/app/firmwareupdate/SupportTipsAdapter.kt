/*
 * Shows support tips in a RecyclerView, one item_tip row per tip with a heading, body text and
 * icon. onCreateViewHolder inflates the row and looks up its three child views. It throws with the
 * resource name of the first view that is missing. onBindViewHolder copies the tip's heading, body
 * and icon resource into the holder's cached views.
 */
package app.firmwareupdate

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.RelativeCardBinding
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SupportTipsActivity

class SupportTipsAdapter(private val tips: List<SupportTipsActivity.Tips>) :
    RecyclerView.Adapter<SupportTipsAdapter.SupportTipsViewHolder>() {

    override fun onBindViewHolder(holder: SupportTipsViewHolder, position: Int) {
        val tip = tips[position]

        holder.heading.text = tip.tipHeading
        holder.body.text = tip.tipBody
        // tipsIcon is used as a drawable resource id.
        holder.icon.setImageResource(tip.tipsIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupportTipsViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tip, parent, false)
        // Bind the required child views, reporting the first one that is missing
        var missingId = R.id.item_tip_body
        val body = ViewBindings.findChildViewById<TextView>(view, R.id.item_tip_body)
        if (body != null) {
            // The cast requires the layout root to be a RelativeLayout, and any other root throws
            // ClassCastException.
            val layout = view as RelativeLayout
            missingId = R.id.item_tip_heading
            val heading = ViewBindings.findChildViewById<TextView>(view, R.id.item_tip_heading)
            if (heading != null) {
                missingId = R.id.item_tip_icon
                val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.item_tip_icon)
                if (icon != null) {
                    // The body is passed before the heading. The holder reads the body from
                    // firstText and the heading from secondText, so this order must match
                    // RelativeCardBinding.
                    return SupportTipsViewHolder(RelativeCardBinding(layout, body, heading, icon))
                }
            }
        }
        // missingId names the last lookup attempted. For example, if the body and heading are
        // found but the icon is absent, the message names item_tip_icon.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount() = tips.size

    /**
     * Exposes the binding's views under tip-specific names for onBindViewHolder.
     */
    class SupportTipsViewHolder(binding: RelativeCardBinding) :
        RecyclerView.ViewHolder(binding.relativeLayout) {
        val heading = binding.secondText
        val body = binding.firstText
        val icon = binding.imageView
    }
}
