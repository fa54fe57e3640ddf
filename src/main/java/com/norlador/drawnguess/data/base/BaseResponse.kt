/*
 * An open base class holding the nullable "meta" block that both wrapper responses inherit.
 */
package com.norlador.drawnguess.data.base

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
open class BaseResponse(
    @SerializedName("meta")
    var meta: MetaResponse? = null
)
