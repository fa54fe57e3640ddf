/*
 * Largest 16-bit channel value, 65535, used to quantise each packed colour channel.
 */
package com.raedapps.alwan.model

import kotlin.math.pow

internal val maxChannel = (2f.pow(16)).toInt() - 1
