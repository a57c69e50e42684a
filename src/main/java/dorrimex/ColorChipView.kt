/*
 * Custom view that inflates the color chip layout into itself and passes a shoe color to its duo
 * color view.
 */
package dorrimex

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ColorViewBinding
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.model.ShoeColor

class ColorChipView(context: Context) : ConstraintLayout(context, null, 0) {
    private val binding: ColorViewBinding

    fun setColors(shoeColor: ShoeColor) {
        binding.duoColorView.setShoeColor(shoeColor, true)
    }

    init {
        // Inflated unattached and then added by hand, so the binding wraps that child view.
        val view = LayoutInflater.from(context).inflate(R.layout.view_light_pack_color_chip, this, false)
        addView(view)
        binding = ColorViewBinding.bind(view)
    }
}
