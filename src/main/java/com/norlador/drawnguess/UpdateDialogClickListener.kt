/*
 * Handles a click on the update dialog by opening the store listing, whatever button id is passed.
 */
package com.norlador.drawnguess

import android.content.DialogInterface
import com.norlador.drawnguess.core.extensions.openStoreListing

class UpdateDialogClickListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        activity.openStoreListing()
    }
}
