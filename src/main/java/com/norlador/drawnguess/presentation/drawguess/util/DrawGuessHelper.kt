/*
 * Reads a raw resource of newline-separated JSON records and decodes each into DrawingData. It
 * picks the record at the given index, rebuilds it as a JSON object, and turns each integer x/y
 * stroke pair into a float StrokeT inside a Drawing.
 */
package com.norlador.drawnguess.presentation.drawguess.util

import android.content.Context
import com.norlador.drawnguess.presentation.drawguess.data.Drawing
import com.norlador.drawnguess.presentation.drawguess.data.DrawingData
import com.norlador.drawnguess.presentation.drawguess.data.StrokeT
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

fun loadDrawing(context: Context, resId: Int, index: Int):Drawing{
            val the_data_string = context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
            // Each non-blank line is taken as one complete JSON record.
            val lines_readed = the_data_string.split("\n").filter { it.isNotBlank() }
            // Every line is decoded, not only the wanted one, so any malformed line or unexpected
            // key makes the whole call throw.
            val the_data_list = lines_readed.map { Json.decodeFromString<DrawingData>(it) }
            // An out-of-range index gives null, which the next step rejects with an exception.
            val the_wanted_data_object = if(index >= 0 && index < the_data_list.size) the_data_list[index] else null
            val the_wanted_data_string = Json.encodeToJsonElement(the_wanted_data_object).jsonObject.toString()
            val the_wanted_data_json_obj = Json.parseToJsonElement(the_wanted_data_string).jsonObject
            val drawing_json_array = the_wanted_data_json_obj["drawing"]!!.jsonArray
            //this drawing_json_array consists of some array
            //so I should map one-by-one to a stroke
            val all_strokes = drawing_json_array.map {next_stroke->
                //convert the elements of stroke into an array
                val x = next_stroke.jsonArray[0].jsonArray.map{ it.jsonPrimitive.content.toFloat() }
                val y = next_stroke.jsonArray[1].jsonArray.map { it.jsonPrimitive.content.toFloat() }
                // Copies into mutable lists because StrokeT requires them.
                StrokeT(x.toMutableList(), y.toMutableList())
            }
            val the_drawing = Drawing(all_strokes)
            return the_drawing
}
