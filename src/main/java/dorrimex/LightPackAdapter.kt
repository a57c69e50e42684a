/*
 * Feeds a RecyclerView with light pack views over a list repeated many times, so scrolling seems
 * endless, and maps each adapter position back to a list entry by remainder. Each bound view gets
 * its pack and an accessibility description naming the pack, its 1-based place and the list size.
 */
package dorrimex

import android.util.Pair
import android.view.ViewGroup
import androidx.annotation.Dimension
import androidx.recyclerview.widget.RecyclerView
import app.device.firmware.PlaceholderFormatter
import resources.StringResources.getString
import app.ui.addTopMarginDp
import com.jalsalix.adapt.R

/**
 * dorriMex must not be empty, because itemCount divides by its size.
 */
class LightPackAdapter(private val dorriMex: List<LightPack>, @Dimension(unit = Dimension.DP) private val titleStyle: Int) : RecyclerView.Adapter<LightPackAdapter.LightPackViewHolder>() {

    // Large multiple of the list size so the list appears endless
    private val itemCount = (Int.MAX_VALUE / dorriMex.size / 2) * dorriMex.size * 2

    class LightPackViewHolder(val lightPackView: LightPackView) : RecyclerView.ViewHolder(lightPackView)

    @Suppress("UNUSED_PARAMETER")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LightPackViewHolder(
        LightPackView(parent.context).apply {
            /**
             * A titleStyle of 0 leaves the layout's margins unchanged; any other value is added in
             * dp as a top margin to both the image and the title.
             */
            if (titleStyle != 0) {
                context.addTopMarginDp(binding.lightPackImage, titleStyle)
                context.addTopMarginDp(binding.lightPackTitle, titleStyle)
            }
        }
    )

    override fun onBindViewHolder(holder: LightPackViewHolder, position: Int) {
        // For example, with 4 packs, position 9 gives index 1, so the view is announced as item 2
        // of 4.
        val listPosition = (position.rem(dorriMex.size)) + 1
        holder.lightPackView.lightPack = dorriMex[position.rem(dorriMex.size)]
        val lightPackName = holder.lightPackView.lightPack?.let { getString(it.titleRes) } ?: ""
        holder.lightPackView.contentDescription = PlaceholderFormatter.formatTemplate(
                getString(R.string.adapt_accessibility_light_pack_item_in_list_description),
                Pair("lightPackName", lightPackName),
                 Pair("position", "$listPosition"),
                 Pair("listSize", "${dorriMex.size}")
        )
    }

    override fun getItemCount() = itemCount

}
