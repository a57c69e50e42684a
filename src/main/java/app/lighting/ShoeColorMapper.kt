/*
 * Maps each single-colour and two-colour option view id to its ShoeColor value, and each ShoeColor
 * back to its id. The two functions mirror each other, so a round trip from a listed colour to its
 * id and back returns the same colour. HERO_BLUE is the fallback for unknown ids and is also
 * exposed as defaultColor.
 */
package app.lighting

import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.model.ShoeColor
import com.jalsalix.adapt.adk.model.ShoeColor.*

object ShoeColorMapper {

  // Computed on first access with no synchronization, which is enough for a constant enum value.
  val defaultColor by lazy(LazyThreadSafetyMode.NONE) {
    HERO_BLUE
  }

  /**
   * Get the ShoeColor enum mapped to the resource id
   */
  fun getShoeColorForResource(resourceId: Int): ShoeColor {
    // Any id not listed, including 0 or an id from another layout, falls back to HERO_BLUE instead
    // of failing.
    return when (resourceId) {
      R.id.single_light_aurora_green -> AURORA_GREEN
      R.id.single_light_hero_blue -> HERO_BLUE
      R.id.single_light_racer_blue -> RACER_BLUE
      R.id.single_light_vivid_purple -> VIVID_PURPLE
      R.id.single_light_pink_blast -> PINK_BLAST
      R.id.single_light_red_orbit -> RED_ORBIT
      R.id.single_light_bright_crimson -> BRIGHT_CRIMSON
      R.id.single_light_total_orange -> TOTAL_ORANGE
      R.id.single_light_optic_yellow -> OPTI_YELLOW
      R.id.single_light_electric_green -> ELECTRIC_GREEN
      R.id.single_light_green_spark -> GREEN_SPARK
      R.id.single_light_white -> WHITE
      R.id.duo_light_racer_blue_opti_yellow -> RACER_BLUE_OPTI_YELLOW
      R.id.duo_light_racer_blue_electric_green -> RACER_BLUE_ELECTRIC_GREEN
      R.id.duo_light_racer_blue_aurora_green -> RACER_BLUE_AURORA_GREEN
      R.id.duo_light_vivid_purple_opti_yellow -> VIVID_PURPLE_OPTI_YELLOW
      R.id.duo_light_vivid_purple_white -> VIVID_PURPLE_WHITE
      R.id.duo_light_vivid_purple_aurora_green -> VIVID_PURPLE_AURORA_GREEN
      R.id.duo_light_red_orbit_racer_blue -> RED_ORBIT_RACER_BLUE
      R.id.duo_light_red_orbit_opti_yellow -> RED_ORBIT_OPTI_YELLOW
      R.id.duo_light_red_orbit_white -> RED_ORBIT_WHITE
      R.id.duo_light_green_spark_opti_yellow -> GREEN_SPARK_OPTI_YELLOW
      R.id.duo_light_green_spark_white -> GREEN_SPARK_WHITE
      R.id.duo_light_hero_blue_pink_blast -> HERO_BLUE_PINK_BLAST
      else -> HERO_BLUE
    }
  }

  /**
   * Get the resource id mapped to the ShoeColor
   */
  fun getResourceId(shoeColor: ShoeColor): Int {
    // This when has no else branch, so it must cover every ShoeColor value or the code does not
    // compile. A new colour needs a branch here and a matching branch in getShoeColorForResource
    // to keep the round trip.
    return when (shoeColor) {
      AURORA_GREEN -> R.id.single_light_aurora_green
      HERO_BLUE -> R.id.single_light_hero_blue
      RACER_BLUE -> R.id.single_light_racer_blue
      VIVID_PURPLE -> R.id.single_light_vivid_purple
      PINK_BLAST -> R.id.single_light_pink_blast
      RED_ORBIT -> R.id.single_light_red_orbit
      BRIGHT_CRIMSON -> R.id.single_light_bright_crimson
      TOTAL_ORANGE -> R.id.single_light_total_orange
      // The id spells the name optic while the enum constant spells it OPTI; both functions pair
      // these two.
      OPTI_YELLOW -> R.id.single_light_optic_yellow
      ELECTRIC_GREEN -> R.id.single_light_electric_green
      GREEN_SPARK -> R.id.single_light_green_spark
      WHITE -> R.id.single_light_white
      RACER_BLUE_OPTI_YELLOW -> R.id.duo_light_racer_blue_opti_yellow
      RACER_BLUE_ELECTRIC_GREEN -> R.id.duo_light_racer_blue_electric_green
      RACER_BLUE_AURORA_GREEN -> R.id.duo_light_racer_blue_aurora_green
      VIVID_PURPLE_OPTI_YELLOW -> R.id.duo_light_vivid_purple_opti_yellow
      VIVID_PURPLE_WHITE -> R.id.duo_light_vivid_purple_white
      VIVID_PURPLE_AURORA_GREEN -> R.id.duo_light_vivid_purple_aurora_green
      RED_ORBIT_RACER_BLUE -> R.id.duo_light_red_orbit_racer_blue
      RED_ORBIT_OPTI_YELLOW -> R.id.duo_light_red_orbit_opti_yellow
      RED_ORBIT_WHITE -> R.id.duo_light_red_orbit_white
      GREEN_SPARK_OPTI_YELLOW -> R.id.duo_light_green_spark_opti_yellow
      GREEN_SPARK_WHITE -> R.id.duo_light_green_spark_white
      HERO_BLUE_PINK_BLAST -> R.id.duo_light_hero_blue_pink_blast
    }
  }
}
