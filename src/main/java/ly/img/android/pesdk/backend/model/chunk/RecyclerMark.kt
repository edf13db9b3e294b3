/*
 * Links Recyclable objects into a chain that starts at a mark, so recycling the head also recycles
 * everything added after it. Rects and Bitmaps cannot join the chain themselves, so each is
 * wrapped in a fresh mark taken from the companion pool, which keeps up to 10000 idle marks.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * This is a special recycler tool for recycling a bunch of Object with one
 */
class RecyclerMark : Recyclable {

    var wrappedObj: Any? = null
    var last: Recyclable = this
    override var alsoRecyclable: Recyclable? = null

    override fun onRecycle() {
        wrappedObj = null
        last = this
    }

    override fun recycle() {

        wrappedObj?.let { obj ->
            when (obj) {
                is Rect -> RectRecycler.recycle(obj)
                is Bitmap -> obj.recycle()
            }
        }
        wrappedObj = null

        // Handing the mark back to the pool also recycles the next link first, then clears the
        // chain through onRecycle, so last points at this mark again.
        RecyclerMark.recycle(this)
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun <T : Recyclable> add(obj: T) = obj.also {
        last.alsoRecyclable = obj
        last = obj
    }

    fun add(obj: Rect) = obj.also {
        RecyclerMark.obtain().also {
            it.wrappedObj = obj
            last.alsoRecyclable = it
            last = it
        }
    }

    fun add(obj: Bitmap) = obj.also {
        RecyclerMark.obtain().also {
            it.wrappedObj = obj
            last.alsoRecyclable = it
            last = it
        }
    }

    companion object : Recycler<RecyclerMark>(10000, { RecyclerMark() })
}
