/*
 * Builds Google Maps marker icons and caches them: two fixed image markers for the normal and
 * selected states, and counter markers drawn at runtime as a background shape with the count
 * centred on it in white bold text. All three public getters share one LRU cache keyed by string.
 * The fixed markers use the keys "default" and "selected", and counter markers use the decimal
 * count. On a miss each getter builds the descriptor and stores it. Every drawn counter marker
 * reuses the same paint and bounds rectangle.
 */
package pl.tallarel.view.map.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.LruCache

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import pl.tallarel.R

class MarkerProvider(private val context: Context) {
    private val DEFAULT_KEY = "default"
    private val SELECTED_KEY = "selected"

    /**
     * With the default sizeOf each entry counts as one, so at most 128 descriptors are kept. The
     * least recently used one is evicted and rebuilt the next time it is requested.
     */
    private val cache: LruCache<String, BitmapDescriptor> = LruCache(128)

    /**
     * Shared scratch rectangle that getTextBounds overwrites on every createMarker call.
     */
    private val textBounds: Rect = Rect()
    private val textPaint: Paint

    init {
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

        textPaint.color = ContextCompat.getColor(context, R.color.white)
        textPaint.textSize = context.resources.getDimensionPixelSize(R.dimen.marker_text_size).toFloat()
        textPaint.typeface = Typeface.create("Roboto", Typeface.BOLD)

        this.textPaint = textPaint
    }

    fun getDefaultMarker(): BitmapDescriptor {
        // On a cache miss the resource is loaded once and stored. return@let hands the new marker
        // out as the result of the elvis branch.
        return cache[DEFAULT_KEY] ?: let {
            val marker = BitmapDescriptorFactory.fromResource(R.drawable.img_marker_orlen)
            cache.put(DEFAULT_KEY, marker)

            return@let marker
        }
    }

    fun getMarkerForSelectedGasStation(): BitmapDescriptor {
        return cache[SELECTED_KEY] ?: let {
            val marker = BitmapDescriptorFactory.fromResource(R.drawable.img_marker_orlen_white)
            cache.put(SELECTED_KEY, marker)

            return@let marker
        }
    }

    /**
     * Numeric keys cannot collide with "default" or "selected". Each distinct count, negative ones
     * included, takes its own cache slot.
     */
    fun getMarkerWithCounter(counter: Int): BitmapDescriptor {
        return cache[counter.toString()] ?: let {
            val marker = createMarker(counter)
            cache.put(counter.toString(), marker)

            return@let marker
        }
    }

    private fun createMarker(count: Int): BitmapDescriptor {
        // Throws a NullPointerException if the chosen drawable cannot be loaded.
        val markerDrawable = getMarkerDrawable(count)!!
        val markerBitmap = Bitmap.createBitmap(
                markerDrawable.intrinsicWidth,
                markerDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
        )
        val markerCanvas = Canvas(markerBitmap)
        markerDrawable.setBounds(0, 0, markerCanvas.width, markerCanvas.height)
        markerDrawable.draw(markerCanvas)

        val markerCount = count.toString()

        val width = markerBitmap.width
        textPaint.getTextBounds(markerCount, 0, markerCount.length, textBounds)

        // Integer division before the conversion to float. For a bitmap 60 wide and text bounds
        // 20x14, textX = 20 and the baseline textY = 30 + 7 = 37.
        val textX = ((width - textBounds.width()) / 2).toFloat()
        // Uses the width, not the height, so the text is centred vertically within the top
        // width-by-width square of the bitmap.
        val textY = (width / 2 + textBounds.height() / 2).toFloat()

        markerCanvas.drawText(markerCount, textX, textY, textPaint)

        return BitmapDescriptorFactory.fromBitmap(markerBitmap)
    }

    /**
     * Picks the background by count: up to 9 (including zero and negatives) uses img_marker, 10–34
     * small, 35–74 medium, and 75 or more big. For example, 40 gives the medium shape.
     */
    private fun getMarkerDrawable(size: Int): Drawable? {
        return when {
            size <= 9 -> ContextCompat.getDrawable(context, R.drawable.img_marker)
            size <= 34 -> ContextCompat.getDrawable(context, R.drawable.shape_marker_small)
            size <= 74 -> ContextCompat.getDrawable(context, R.drawable.shape_marker_medium)
            else -> ContextCompat.getDrawable(context, R.drawable.shape_marker_big)
        }
    }
}
