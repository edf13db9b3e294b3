// Stand-in for the photo-editor SDK's decoders: an image or a video read through the ContentResolver.
package ly.img.android.pesdk.backend.decoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.ImageSize

class ImageSource private constructor(private val uri: Uri) {

    /** The size read from the bytes, once; -1 x -1 when they don't decode. */
    val size: ImageSize by lazy {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true; outWidth = -1; outHeight = -1 }
        open()?.use { BitmapFactory.decodeStream(it, null, options) }
        ImageSize(options.outWidth, options.outHeight)
    }

    val isSupportedImage: Boolean
        get() = size.let { it.width > 0 && it.height > 0 }

    val bitmap: Bitmap?
        get() = open()?.use { BitmapFactory.decodeStream(it) }

    private fun open() = try {
        PESDK.appContext.contentResolver.openInputStream(uri)
    } catch (e: Exception) {
        null
    }

    companion object {
        @JvmStatic
        fun create(uri: Uri) = ImageSource(uri)

        @JvmStatic
        fun create(resId: Int) = ImageSource(Uri.parse("android.resource://${PESDK.appContext.packageName}/$resId"))
    }
}

class VideoSource private constructor(uri: Uri) {
    private val format: MediaFormat? = try {
        val extractor = MediaExtractor()
        extractor.setDataSource(PESDK.appContext, uri, null)
        (0 until extractor.trackCount).map { extractor.getTrackFormat(it) }
            .firstOrNull { it.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true }
            .also { extractor.release() }
    } catch (e: Exception) {
        null
    }

    val isSupportedVideoContainer get() = format != null

    val size: ImageSize
        get() = format?.let { ImageSize(it.getInteger(MediaFormat.KEY_WIDTH), it.getInteger(MediaFormat.KEY_HEIGHT)) } ?: ImageSize.ZERO

    companion object {
        @JvmStatic
        fun create(uri: Uri) = VideoSource(uri)
    }
}
