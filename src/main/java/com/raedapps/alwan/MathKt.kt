package com.raedapps.alwan

/**
 * Linear interpolates between [a] and [b] with a fraction of [t].
 */
internal fun lerp(a: Float, b: Float, t: Float) = a + t * (b - a)
