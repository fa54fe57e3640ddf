/*
 * Describes response status with public code and message fields. Token and userType are private,
 * so outside code cannot read them, and all four fields default to null when missing.
 */
package com.norlador.drawnguess.data.base

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class MetaResponse(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("token")
    private val token: String? = null,
    @SerializedName("userType")
    private val userType: String? = null
)
