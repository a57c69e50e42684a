package app.logging

/**
 * Holds one shared start constant, zero.
 */
interface StartupDefaults{
  companion object{
    val startValue = 0
  }
}
