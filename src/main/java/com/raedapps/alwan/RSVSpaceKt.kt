package com.raedapps.alwan

// Hue angles of the stops, spaced 60 degrees apart in RSV space.
internal val hueAngles = listOf(
    0, 120, 160, 210, 260, 310, 360
)

/**
 * Keys are 1 - index/6 and values are stop angles. Index 2 gives (0.667, 160), so a standard hue
 * of 120 maps to 160.
 */
internal val hueStopsByIndex = hueAngles.mapIndexed { index, angle ->
    1 - (60f * index / 360) to angle.toFloat()
}

/**
 * This is the inverse table, so 160 maps back to 120.
 */
internal val hueStopsByAngle = hueAngles.mapIndexed { index, angle ->
    1 - (angle.toFloat() / 360) to 60f * index
}

/**
 * Maps [angle] through [stops] by interpolating between the nearest stop below and above it.
 */
internal fun interpolateBetweenStops(angle: Float, stops: List<Pair<Float, Float>>): Float {
    // The angle must stay within 0..360, or one filter comes back empty and maxBy or minBy throws.
    val t = 1 - (angle / 360)
    val (min, minValue) = stops.filter { it.first <= t }.maxBy { it.first }
    val (max, maxValue) = stops.filter { it.first >= t }.minBy { it.first }

    // An exact hit on a stop makes both bounds equal, so returning here avoids dividing by zero.
    if (min == max) {
        return minValue
    }

    val progress = (t - min) / (max - min)
    return lerp(minValue, maxValue, progress)
}
