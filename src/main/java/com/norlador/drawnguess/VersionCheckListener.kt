/*
 * Called when a Remote Config task finishes, it compares the published latest_version_code with
 * the installed version code. If the published one is higher it shows a non-cancelable dialog
 * whose Update button opens the store listing. A failed task shows nothing.
 */
package com.norlador.drawnguess

import android.app.AlertDialog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class VersionCheckListener(private val activity: MainActivity) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {

        if (task.isSuccessful) {
            // Fetch successful, read the latest published version code
            val latestVersionCode = activity.remoteConfig.getString("latest_version_code").toIntOrNull()


            if (latestVersionCode != null) {
                val currentVersionCode = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode

                // An equal or lower published code shows nothing.
                if (latestVersionCode > currentVersionCode) {
                    // New version is available, show update dialog
                    AlertDialog.Builder(activity)
                        .setTitle("Update Available")
                        .setMessage("A new version of the app is available. Please update to continue.")
                        .setPositiveButton("Update", UpdateDialogClickListener(activity))
                        .setCancelable(false)
                        .create()
                        .show()
                }
            }
        }
    }
}
