package com.jalsalix.adapt.network.identity.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

@Keep
data class Registration(
    @field:b_2("timestamp") val timestamp: Long?
)
