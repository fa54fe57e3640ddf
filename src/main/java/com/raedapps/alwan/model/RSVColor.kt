/*
 * Stores a hue in degrees plus saturation and value fractions in one Long, each quantised to
 * maxChannel steps, and converts the result to a Compose Color. Values enter only through fromHsv,
 * which range-checks them, and copy goes back through it, so every instance has passed that check.
 */
package com.raedapps.alwan.model

import androidx.compose.ui.graphics.Color
import com.raedapps.alwan.hueStopsByAngle
import com.raedapps.alwan.interpolateBetweenStops
import kotlin.jvm.JvmInline

// Hue, saturation and value are packed as 16-bit channels of one Long.
@JvmInline
internal value class RSVColor private constructor(private val packedValue: Long) {

    val hue: Float
        get() {
            val bits = (packedValue ushr 32) and 0xFFFFL
            return (bits).toULong().toFloat() * 360f / maxChannel
        }

    val saturation: Float
        get() {
            val bits = (packedValue ushr 16) and 0xFFFFL
            return (bits).toULong().toFloat() / maxChannel
        }

    val value: Float
        get() {
            val bits = (packedValue ushr 0) and 0xFFFFL
            return (bits).toULong().toFloat() / maxChannel
        }

    fun copy(
        hue: Float = this.hue,
        saturation: Float = this.saturation,
        value: Float = this.value
    ) = fromHsv(hue, saturation, value)

    companion object {
        fun fromHsv(hue: Float, saturation: Float, value: Float): RSVColor {
            require(hue in 0f..360f && saturation in 0f..1f && value in 0f..1f)
            // Conversion truncates, so a round trip can lose a little: saturation 0.5 becomes
            // 32767 and reads back as about 0.49999.
            val hueBits = (hue / 360 * maxChannel).toULong()
            val saturationBits = (saturation * maxChannel).toULong()
            val valueBits = (value * maxChannel).toULong()
            return RSVColor((hueBits shl 32 or (saturationBits shl 16) or valueBits).toLong())
        }
    }

    fun toComposeColor(): Color {
        val h = hue
        return Color.hsv(
            interpolateBetweenStops(h, hueStopsByAngle),
            saturation,
            value
        )
    }

    /**
     * Saturation and value print as whole percents cut by integer division, so 0.4567 prints as
     * 45.
     */
    override fun toString(): String = "HSV(h = ${hue}, s = ${(saturation * 10000).toInt() / 100}, v = ${
        (value * 10000).toInt() / 100
    })"

}
