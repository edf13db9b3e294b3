package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Configuration class for the editor input source. The input source might be a video or an image.
 */
open class LoadSettings : ImglySettings {
    /**
     * The source uri of the media file the editor should open. Could be an image or a video.
     */
    var source: Uri? by ImglySettings.ValueImp<Uri?>(null, Uri::class.java, RevertStrategy.PRIMITIVE, false, "LoadSettings.SOURCE")

    /**
     * If the source is a file uri, this flag describes if the origin source file should be removed
     * after opening it.
     * Default value is `true`.
     */
    var isDeleteProtectedSource: Boolean by ImglySettings.ValueImp(true, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false)

    /**
     * Creates settings with defaults: no source and isDeleteProtectedSource set to true.
     */
    constructor() : super()

    /**
     * @hidden
     */
    protected constructor(parcel: Parcel) : super(parcel)

    /**
     * a unified method for setting a source and if the uri should be removed
     *
     * @param source                the image or video source
     * @param deleteProtectedSource see [LoadSettings.isDeleteProtectedSource] for more details
     * @return this instance of LoadSettings
     */
    fun setSource(source: Uri, deleteProtectedSource: Boolean): LoadSettings {
        // Sets both values together; returning this allows call chaining.
        this.source = source
        this.isDeleteProtectedSource = deleteProtectedSource
        return this
    }

    /**
     * @see StateObservable.hasNonDefaults
     */
    override fun hasNonDefaults(): Boolean = false

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoadSettings> {
            // Uses the protected parcel constructor, which only this class and subclasses can
            // call.
            override fun createFromParcel(source: Parcel): LoadSettings = LoadSettings(source)

            override fun newArray(size: Int): Array<LoadSettings?> = arrayOfNulls<LoadSettings?>(size)
        }
    }
}
