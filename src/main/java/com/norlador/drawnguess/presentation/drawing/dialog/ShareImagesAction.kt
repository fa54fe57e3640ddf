/*
 * Shares all current drawings through the system chooser. It picks the play-drawing or pass-n-play
 * image list by screen.from and decodes each Base64 string to a Bitmap. Each bitmap is written as
 * a PNG into an images folder under the cache directory, and each file is wrapped in a
 * FileProvider content URI. The URIs and the message are sent together in one ACTION_SEND_MULTIPLE
 * intent.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.compose.runtime.State
import androidx.core.content.FileProvider
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.drawing.PlayDrawingViewModel
import com.norlador.drawnguess.presentation.pass_n_play.PassNPlayViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class ShareImagesAction(
    private val screen: Screen.DashboardScreen,
    private val context: Context,
    private val message: String,
    private val playDrawingImages: State<List<String>>,
    private val passNPlayImages: State<List<String>>,
    private val passNPlayViewModel: PassNPlayViewModel,
    private val playDrawingViewModel: PlayDrawingViewModel,
) : () -> Unit {

    override fun invoke() {
        val bitmaps = ArrayList<Bitmap>()
        // Only the exact string "PLAY DRAWING" selects playDrawingImages; any other value uses the
        // pass-n-play list.
        val images = when (screen.from) {
            "PLAY DRAWING" -> {
                playDrawingImages.value
            }

            else -> {
                passNPlayImages.value
            }
        }
        for (image in images) {
            val decodedBytes: ByteArray = when (screen.from) {
                "PASS N PLAY" -> {
                    Base64.decode(image, Base64.DEFAULT)
                }

                else -> {
                    Base64.decode(image, Base64.DEFAULT)
                }
            }
            bitmaps.add(
                BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            )
        }

        val uris = ArrayList<Uri>()
        for ((i, bitmap) in bitmaps.withIndex()) {
            val tempDir = File(context.cacheDir, "images")
            tempDir.mkdirs()
            // Files are named by position, so the third bitmap becomes image2.png, and each write
            // replaces a same-named file from an earlier share.
            val tempFile = File(tempDir, "image${i}.png")
            try {
                // use closes the stream even when compress throws; PNG is lossless, so the quality
                // value 100 has no effect.
                FileOutputStream(tempFile).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // A file that could not be written is left out of the share.
                continue
            }
            // The authority is the package name plus ".provider", so package a.b gives
            // a.b.provider; a FileProvider with that authority that covers this cache folder must
            // be declared, or this call throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(
                context, context.packageName + ".provider", tempFile
            )
            uris.add(uri)
        }

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            type = "image/*"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            putExtra(Intent.EXTRA_TEXT, message)
            // The read grant lets the receiving app open the content URIs without having storage
            // permission of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The chooser lets the user pick a target app, titled "Share images".
        context.startActivity(Intent.createChooser(shareIntent, "Share images"))
    }
}
