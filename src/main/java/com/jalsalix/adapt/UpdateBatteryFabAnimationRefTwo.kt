/*
 * Binds a property reference to one PelsaLiaActivity so its batteryAnimation can be read with get
 * and replaced with set.
 */
package com.jalsalix.adapt

import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import android.graphics.drawable.AnimationDrawable
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class UpdateBatteryFabAnimationRefTwo(activity: PelsaLiaActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? = (receiver as PelsaLiaActivity).batteryAnimation

    /**
     * Null clears the field, and a value that is not an AnimationDrawable throws a
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as PelsaLiaActivity).batteryAnimation = value as AnimationDrawable?
    }

    override val name: String
        get() = "batteryAnimation"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(PelsaLiaActivity::class.java)

    /**
     * The JVM getter name and AnimationDrawable return type that this reference represents.
     */
    override fun getSignature(): String = "getBatteryAnimation()Landroid/graphics/drawable/AnimationDrawable;"
}
