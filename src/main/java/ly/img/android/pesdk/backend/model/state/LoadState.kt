package ly.img.android.pesdk.backend.model.state

import android.support.annotation.AnyThread
import android.support.annotation.WorkerThread
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * This open class holds information about the edit source. This class could be accessed from
 * external sources.
 */
open class LoadState
@JvmOverloads constructor(
        /**
         * Settings to read the source from. If given, the source info is always readable;
         * otherwise the settings are resolved from the state handler.
         */
        settings: LoadSettings? = null
) : ImglyState() {

    // lazy delays getStateModel until first use; a passed settings object is used as is.
    private val settingsObservable: StateObservable by lazy {
        settings ?: getStateModel(LoadSettings::class.java)
    }

    private val settings
        get() = settingsObservable as LoadSettings

    // Reads the constructor parameter, so this is true only when settings were given explicitly.
    private val allowReadInfo: Boolean = settings != null

    // Returns null unless settings were given or the product is PESDK, even when a source was
    // loaded.
    var imageSource: ImageSource? = null
        get() = if (allowReadInfo || product == IMGLYProduct.PESDK) {
            field
        } else {
            null
        }
        protected set
    private var isSourceInfoLoading = false

    // Returns null unless settings were given or the product is VESDK.
    var videoSource: VideoSource? = null
        get() = if (allowReadInfo || product == IMGLYProduct.VESDK) {
            field
        } else {
            null
        }
        protected set

    /**
     * This defines the type of the Editors input image.
     */
    var sourceType = SourceType.UNKNOWN

    fun getSourceSize(): ImageSize {
        // The image size wins over the video size; ImageSize.ZERO when neither is available.
        return imageSource?.size ?: videoSource?.size ?: ImageSize.ZERO
    }

    override fun onCreate() {
        super.onCreate()
    }

    @AnyThread
    protected fun loadSourceInfo(editorShowState: EditorShowState) {
        // Waits until the editor is ready and skips while a load is in flight, so only one load is
        // queued.
        if (!editorShowState.isReady || isSourceInfoLoading) return

        isSourceInfoLoading = true

        ThreadUtils.worker.addTask(object : ThreadUtils.ReplaceThreadRunnable("ImageSourcePathLoad") {
            override fun run() {
                this@LoadState.loadSourceInfo()
                // Listeners get SOURCE_INFO only after the worker has finished loading.
                this@LoadState.dispatchEvent("LoadState.SOURCE_INFO")
            }
        })
    }

    /**
     * Reads the source from [LoadSettings] and determines whether it is a supported
     * image or video.
     */
    @WorkerThread
    fun loadSourceInfo() {

        settings.source?.let {
            val source = ImageSource.create(it)

            // An image is checked first; video decoding is only tried when no image source was
            // set.
            if (source.isSupportedImage) {
                imageSource = source
                sourceType = SourceType.IMAGE
            }

            if (imageSource == null) {
                val videoSource = VideoSource.create(it)
                if (videoSource.isSupportedVideoContainer) {
                    this.videoSource = videoSource
                    sourceType = SourceType.VIDEO
                }
            }
            isSourceInfoLoading = false
            dispatchEvent("LoadState.IS_READY")
            // If neither image nor video was supported, sourceType is still UNKNOWN here and
            // becomes BROKEN.
            notifyIfSourceIsBrokenOrUnsupported()
        } ?: run {
            // Without a source URI the type is BROKEN at once, and IMAGE_IS_BROKEN is not sent.
            sourceType = SourceType.BROKEN
        }
    }

    private fun notifyIfSourceIsBrokenOrUnsupported() {
        // Only UNKNOWN is changed, so IMAGE and VIDEO are kept.
        if (sourceType == SourceType.UNKNOWN) {
            sourceType = SourceType.BROKEN
            dispatchEvent("LoadState.IMAGE_IS_BROKEN")
        }
    }

    /**
     * Returns `true` once the type of the source is known.
     */
    fun isSourceInfoReady() = sourceType != SourceType.UNKNOWN

    /**
     * This defines the type of the Editors input image.
     */
    enum class SourceType {
        /**
         * Defines that the source info isn't loaded yet.
         */
        UNKNOWN,
        /**
         * Defines that the source is can not be decoded for some reason.
         */
        BROKEN,
        /**
         * The source is a static image that could be decode correctly.
         */
        IMAGE,
        /**
         * The source is a video that could be decode correctly.
         */
        VIDEO,
        /**
         * The source is a dynamic image that combines static and dynamic media.
         */
        MOTION_PHOTO
    }
}
