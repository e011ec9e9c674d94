package pl.tallarel.util.helper

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/** A Code 39 barcode of the given width (height a third of it), or null when the code can't be drawn. */
fun getBarcodeCode39(code: String, width: Int): Bitmap? = try {
    val matrix = MultiFormatWriter().encode(code, BarcodeFormat.CODE_39, width, width / 3)
    val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
        bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
    }
    bitmap
} catch (e: Exception) {
    null
}
