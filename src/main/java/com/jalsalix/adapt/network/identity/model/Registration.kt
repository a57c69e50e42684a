package com.jalsalix.adapt.network.identity.model

import androidx.annotation.Keep
import f7.b_2

@Keep
data class Registration(
    @field:b_2("timestamp") val timestamp: Long?
)
