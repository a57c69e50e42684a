/*
 * Shows one light pack as an image above a title, and lets a scroller shift and fade the title.
 * Setting lightPack fills in the title and loads the icon with Glide, and My Lights takes its
 * picture from the shoe color stored in app settings. setTitleXAdjust measures every shift from
 * the title's first x position, so shifts do not stack.
 */
package dorrimex

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import adapt.settings.AppSettings
import app.logging.Logger3
import resources.StringResources.getString
import app.ui.binding.ImageTextBinding
import com.bumptech.glide.Glide
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.model.ShoeColor

class LightPackView(context: Context) : ConstraintLayout(context, null, 0) {
    /**
     * Setting null only clears the field; the previous title and image stay on screen.
     */
    var lightPack: LightPack? = null
        set(value) {
            field = value
            value?.let { lightPack ->
                binding.lightPackTitle.text = getString(lightPack.titleRes)
                // Only MY_LIGHTS, checked by identity, skips its own iconRes and maps each single
                // or dual shoe color to a drawable; the when has no else branch, so any new
                // ShoeColor needs its own branch here.
                val iconRes = if (lightPack === LightPack.MY_LIGHTS) {
                    // "My lights" shows the image of the preset shoe color
                    val shoeColor = ShoeColor.Companion.valueOf(AppSettings.instance.getShoeColor())
                    when (shoeColor) {
                        ShoeColor.AURORA_GREEN -> R.drawable.single_auroragreen
                        ShoeColor.HERO_BLUE -> R.drawable.single_heroblue
                        ShoeColor.RACER_BLUE -> R.drawable.single_racerblue
                        ShoeColor.VIVID_PURPLE -> R.drawable.single_vividpurple
                        ShoeColor.PINK_BLAST -> R.drawable.single_pinkblast
                        ShoeColor.RED_ORBIT -> R.drawable.single_redorbit
                        ShoeColor.BRIGHT_CRIMSON -> R.drawable.single_brightcrimson
                        ShoeColor.TOTAL_ORANGE -> R.drawable.single_totalorange
                        ShoeColor.OPTI_YELLOW -> R.drawable.single_optiyellow
                        ShoeColor.ELECTRIC_GREEN -> R.drawable.single_electricgreen
                        ShoeColor.GREEN_SPARK -> R.drawable.single_greenspark
                        ShoeColor.WHITE -> R.drawable.single_white
                        ShoeColor.RACER_BLUE_OPTI_YELLOW -> R.drawable.dual_racerblue_optiyellow
                        ShoeColor.RACER_BLUE_ELECTRIC_GREEN -> R.drawable.dual_racerblue_electricgreen
                        ShoeColor.RACER_BLUE_AURORA_GREEN -> R.drawable.dual_racerblue_auroragreen
                        ShoeColor.VIVID_PURPLE_OPTI_YELLOW -> R.drawable.dual_vividpurple_optiyellow
                        ShoeColor.VIVID_PURPLE_WHITE -> R.drawable.dual_vividpurple_white
                        ShoeColor.VIVID_PURPLE_AURORA_GREEN -> R.drawable.dual_vividpurple_auroragreen
                        ShoeColor.RED_ORBIT_RACER_BLUE -> R.drawable.dual_redorbit_racerblue
                        ShoeColor.RED_ORBIT_OPTI_YELLOW -> R.drawable.dual_redorbit_optiyellow
                        ShoeColor.RED_ORBIT_WHITE -> R.drawable.dual_redorbit_white
                        ShoeColor.GREEN_SPARK_OPTI_YELLOW -> R.drawable.dual_greenspark_optiyellow
                        ShoeColor.GREEN_SPARK_WHITE -> R.drawable.dual_greenspark_white
                        ShoeColor.HERO_BLUE_PINK_BLAST -> R.drawable.dual_heroblue_pinkblast
                    }
                } else {
                    lightPack.iconRes
                }
                // The image is sized to the light pack dimensions with centerInside. Any exception
                // thrown while starting the load is caught and only logged as a breadcrumb, so
                // binding never fails on it.
                runCatching {
                    Glide.with(context)
                        .load(iconRes)
                        .centerInside()
                        .override(
                            resources.getDimensionPixelSize(R.dimen.light_pack_image_width),
                            resources.getDimensionPixelSize(R.dimen.light_pack_image_height))
                        .into(binding.lightPackImage)
                }.onFailure {
                    Logger3.logBreadcrumb("Glide exception")
                }
            }
        }

    /**
     * The first call captures the title's current x as its origin, and later calls set x to origin
     * plus xAdjust: with origin 40 and an adjust of -10, x is 30 each time.
     */
    fun setTitleXAdjust(xAdjust: Float) {
        if (titleOriginX == null)
            titleOriginX = binding.lightPackTitle.x
        titleOriginX?.let {
            binding.lightPackTitle.x = it + xAdjust
        }
    }

    fun getTitleHeight() = binding.lightPackTitle.height

    fun setTitleAlpha(alpha: Float){
        binding.lightPackTitle.alpha = alpha
    }

    val binding: ImageTextBinding
    /**
     * Stays null until the first setTitleXAdjust and is never reset after that.
     */
    private var titleOriginX: Float? = null

    /**
     * Inflates the layout unattached and then adds it, so the binding wraps this view's only
     * child.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_light_pack, this, false)
        addView(view)
        binding = ImageTextBinding.bind(view)
    }
}
