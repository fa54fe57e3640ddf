/*
 * Carries a single nullable "data" object beside the inherited "meta" block.
 */
package com.norlador.drawnguess.data.base

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
class ApiResponse<T>(
    @SerializedName("data")
    var data: T? = null
) : BaseResponse()
