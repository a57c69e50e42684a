/*
 * Lists colorways for ColorWayActivity in a RecyclerView and highlights the row at selectedIndex.
 * Each bind sets the name, applies selection styling and attaches a ColorWayClickListener that
 * carries this adapter and the row position. A colorway image is loaded only into an ImageView
 * with no drawable. Recycled holders have their image cleared through ImageLoader. A payload bind
 * does the lighter name, selection and listener update, then still falls through to the full bind.
 */
package app.firmwareupdate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.device.firmware.ShoeHelper
import app.imageloader.ImageLoader
import app.ui.binding.ShoeRowBinding
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.ColorWayActivity
import resources.StringResources

class ColorWayAdapter : RecyclerView.Adapter<ColorWayAdapter.ColorWayViewHolder> {

    internal val activity: ColorWayActivity
    private var colorWays: List<ShoeHelper.SupportedColorway>
    /**
     * Position of the highlighted row. After changing it, the affected rows must be rebound for
     * bindSelection to restyle them.
     */
    internal var selectedIndex: Int
    /**
     * A payload equal to this value selects the lighter rebind path in the payload overload.
     */
    internal val payloadKey: String = "default_payload"

    constructor(
        activity: ColorWayActivity, colorWays: List<ShoeHelper.SupportedColorway>,
        selectedIndex: Int
    ) {
        this.activity = activity
        this.colorWays = colorWays
        this.selectedIndex = selectedIndex
    }

    override fun onBindViewHolder(
        holder: ColorWayViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked, and it must equal payloadKey. Other payloads skip
        // this block.
        if (!payloads.isEmpty() && payloads[0] == payloadKey) {
            val colorWay: ShoeHelper.SupportedColorway = colorWays[position]
            holder.name.text = colorWay.colorwayName
            bindSelection(holder, position)
            holder.card.setOnClickListener(
                ColorWayClickListener(
                    this,
                    position
                )
            )
        }
        // The full bind runs in every case, including after the payload block above.
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorWayViewHolder {
        val binding: ShoeRowBinding =
            ShoeRowBinding.inflate(LayoutInflater.from(parent.context), parent)
        return ColorWayViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ColorWayViewHolder, position: Int) {
        val colorWay: ShoeHelper.SupportedColorway = colorWays[position]
        holder.name.text = colorWay.colorwayName
        val colorwayCode = colorWay.colorwayCode

        val image: ImageView = holder.image
        // The image is loaded only when the view is empty, so rebinding a holder that already
        // shows an image does not start another load.
        if (image.getDrawable() == null) {
            ShoeHelper.loadColorwayImage(holder.image, colorwayCode, 1)
        }
        bindSelection(holder, position)
        holder.card.setOnClickListener(ColorWayClickListener(this, position))
    }

    override fun onViewRecycled(holder: ColorWayViewHolder) {
        // Clears the image through the shared loader when a row leaves the screen.
        ImageLoader.instance.getLoader().clearImage(holder.image)
    }

    override fun getItemCount(): Int {
        return colorWays.size
    }

    /**
     * The selected row shows its name on a light grey card. Other rows hide the name with
     * INVISIBLE, so the space is kept, and use a white card.
     */
    private fun bindSelection(holder: ColorWayViewHolder, position: Int) {
        if (position == selectedIndex) {
            holder.name.visibility = View.VISIBLE
            holder.card.setCardBackgroundColor(StringResources.getColor(R.color.light_grey))
        } else {
            holder.name.visibility = View.INVISIBLE
            holder.card.setCardBackgroundColor(StringResources.getColor(R.color.white))
        }
    }

    /**
     * Reads the card, name and image views once from the binding so binds don't look them up
     * again.
     */
    class ColorWayViewHolder(binding: ShoeRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val card: CardView
        val name: TextView
        val image: ImageView

        init {
            card = binding.cardView
            name = binding.name
            image = binding.image
        }
    }
}
