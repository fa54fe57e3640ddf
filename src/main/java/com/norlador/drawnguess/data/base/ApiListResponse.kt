/*
 * Carries a nullable "data" list beside the inherited "meta" block.
 */
package com.norlador.drawnguess.data.base

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
class ApiListResponse<T>(
    @SerializedName("data")
    var data: List<T>? = null
) : BaseResponse()
