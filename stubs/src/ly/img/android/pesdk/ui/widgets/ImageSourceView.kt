// Stand-in for the photo-editor SDK's ImageSourceView: an ImageView that shows an ImageSource.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import ly.img.android.pesdk.backend.decoder.ImageSource

class ImageSourceView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    fun setImageSource(source: ImageSource) = setImageBitmap(source.bitmap)
}
