/*
 * Describes one JSON record of a drawing dataset for kotlinx serialization. It maps the keys
 * countrycode and key_id to camel-case properties and keeps stroke coordinates as integers in
 * nested lists; loadDrawing decodes each input line into this type.
 */
package com.norlador.drawnguess.presentation.drawguess.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DrawingData(val word: String, @SerialName("countrycode")val countryCode: String,
                       val timestamp: String, val recognized: Boolean
                    ,@SerialName("key_id")val keyId: String,
                       /*
                       * 三维的数组结构，代表一张图的所有的笔画数据
                       * 第一维是一张图的笔画列表
                       * 第二维的是某一笔画的数据，索引0是x坐标列表，索引1是y坐标列表
                       * 第三维是坐标值
                       * [[[1,2,3,4,5],[3,4,6,8,11]]]
                        [  笔画1  ]
                        [ [x坐标] [y坐标] ]
                       */
                        val drawing: List<MutableList<MutableList<Int>>>)
