// Stand-in for the photo-editor SDK's recycling types that Recycler and RecyclerMark use.
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Rect

interface Recyclable {
    var alsoRecyclable: Recyclable?

    fun onRecycle()

    fun recycle()
}

interface Resettable {
    fun reset()
}

object RectRecycler : Recycler<Rect>(creator = { Rect() })
