/*
 * True if any listed permission needs a rationale; an empty list yields false.
 */
package com.norlador.drawnguess.runtimepermission

import android.app.Activity
import androidx.core.app.ActivityCompat

fun shouldShowRationale(activity: Activity, permissions: List<String>): Boolean = permissions.any {
    ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
}
