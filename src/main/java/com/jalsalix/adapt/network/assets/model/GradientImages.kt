/*
 * Bundles one String-to-String map for each of 25 colour names, single or paired, into one
 * immutable value with data-class equality, hashing and copy.
 */
package com.jalsalix.adapt.network.assets.model

data class GradientImages(
    val greenspark_white: Map<String, String>,
    val racerblue_electricgreen: Map<String, String>,
    val racerblue_auroragreen: Map<String, String>,
    val redorbit_optiyellow: Map<String, String>,
    val greenspark: Map<String, String>,
    val racerblue_optiyellow: Map<String, String>,
    val totalorange: Map<String, String>,
    val auroragreen: Map<String, String>,
    val heroblue: Map<String, String>,
    val pinkblast: Map<String, String>,
    val greenspark_optiyellow: Map<String, String>,
    val heroblue_pinkblast: Map<String, String>,
    val electricgreen: Map<String, String>,
    val racerblue: Map<String, String>,
    val optiyellow: Map<String, String>,
    val vividpurple_optiyellow: Map<String, String>,
    val redorbit: Map<String, String>,
    val redorbit_white: Map<String, String>,
    val vividpurple_white: Map<String, String>,
    val redorbit_racerblue: Map<String, String>,
    val white: Map<String, String>,
    val vividpurple: Map<String, String>,
    val lightsoff: Map<String, String>,
    val vividpurple_auroragreen: Map<String, String>,
    val brightcrimson: Map<String, String>
)
