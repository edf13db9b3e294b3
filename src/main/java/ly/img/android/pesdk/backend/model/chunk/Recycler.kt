package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Bitmap
import android.graphics.Rect
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * This class is a generic Object recycler that will create objects as needed and allows the reuse
 * of them afterwards.
 * This class is thread-safe and can be used with global static variables to recycle objects.
 *
 * A [T] Object should only be in the recycler once at a time.
 *
 */
open class Recycler<T : Any> @JvmOverloads constructor(maxReuseCount: Int = 80, private val creator: () -> T) {

    /**
     * @param maxReuseCount The maxReuseCount determinates the maximum items can be hold in the recycler
     * pool. This number should represent the average maximum parallel Objects using this recycler.
     * There may be more Object in the recycler but only these number of Objects will hold in the pool.
     * @param creator a method that creates a [T] Object.
     */
    private val reusePool = AtomicReferenceArray<T?>(maxReuseCount)

    /**
     * Obtain an Object from this Recycler or creates one if there is nothing in the pool
     * and registers it in the given [pool].
     */
    @Suppress("UNCHECKED_CAST")
    fun obtainIn(pool: RecyclerMark): T {
        // Appends the object to the chain started at pool: link it after the current tail, then
        // make it the new tail.
        return obtain().also { obj ->
            if (obj is Recyclable) {
                pool.last.alsoRecyclable = obj
                pool.last = obj
            } else if (obj is Bitmap) {
                // Bitmap and Rect cannot link themselves, so each is wrapped in a fresh
                // RecyclerMark that joins the chain instead.
                val mark = RecyclerMark.obtain().also { it.wrappedObj = obj }
                pool.last.alsoRecyclable = mark
                pool.last = mark
            } else if (obj is Rect) {
                val mark = RecyclerMark.obtain().also { it.wrappedObj = obj }
                pool.last.alsoRecyclable = mark
                pool.last = mark
            } else {
                // Any other type cannot join a chain, so this throws rather than return an object
                // the pool would never release.
                throw NotImplementedError("Obtain with pool not supported for class:${obj.javaClass}")
            }
        }
    }

    /**
     * Obtain an Object from this Recycler or creates one if there is nothing in the pool
     */
    open fun obtain(): T {
        val len = reusePool.length()
        for (i in 0 until len) {
            // getAndSet empties the slot as it reads it, so two threads can never receive the same
            // pooled object.
            val value = reusePool.getAndSet(i, null)
            if (value != null) {
                if (value is Resettable) {
                    value.reset()
                }
                return value
            }
        }
        // The pool is empty, so a new object is built.
        return creator()
    }

    fun wastedObjectDetected(obj: T) {}

    /**
     * Put an Object into this Recycler pool
     */
    open fun recycle(obj: T) {
        if (obj is Recyclable) {
            obj.also { me ->
                val next = me.alsoRecyclable

                // The link is cleared before the rest of the chain is recycled, so the pooled
                // object holds no reference to it.
                me.alsoRecyclable = null
                next?.recycle()

                me.onRecycle()
            }
        }

        val len = reusePool.length()
        for (i in 0 until len) {
            // Only an empty slot is filled; when all maxReuseCount slots are taken, obj is simply
            // not kept.
            if (reusePool.compareAndSet(i, null, obj)) {
                break
            }
        }
    }
}
