package com.jalsalix.adapt.ui.settings

/**
 * The app's two launcher icons, chosen on AppIconsActivity. It stands apart from that screen so
 * that the settings store can hold the choice without the screen.
 */
enum class AppIcon(val label: String) {
    Adapt("Adapt"),
    Jordan("Adapt Jordan XI")
}
