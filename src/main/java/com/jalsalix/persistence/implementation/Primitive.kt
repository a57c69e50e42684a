/*
 * Wraps a single boolean, number or string in a sealed serializable hierarchy, so one field can
 * hold any of them and be encoded polymorphically, with each subclass's SerialName written as the
 * type discriminator.
 */
package com.jalsalix.persistence.implementation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Being sealed with serializable subclasses lets the serialization plugin build the polymorphic
 * serializer without manual subclass registration.
 */
@Serializable
internal sealed class Primitive {
    @Serializable
    @SerialName("boolean")
    internal data class BooleanPrimitive(val value: Boolean) : Primitive()
    @Serializable
    @SerialName("double")
    internal data class DoublePrimitive(val value: Double) : Primitive()
    /**
     * Float and Double are separate subclasses, so a decoded value keeps its original numeric type
     * instead of being widened.
     */
    @Serializable
    @SerialName("float")
    internal data class FloatPrimitive(val value: Float) : Primitive()
    @Serializable
    @SerialName("int")
    internal data class IntPrimitive(val value: Int) : Primitive()
    @Serializable
    @SerialName("long")
    internal data class LongPrimitive(val value: Long) : Primitive()
    @Serializable
    @SerialName("string")
    internal data class StringPrimitive(val value: String) : Primitive()
}
