/*
 * Adds no settings of its own to SaveSettings, but gives the export options a concrete type that
 * can be rebuilt from a Parcel through CREATOR.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

/**
 * Configuration class for the editor export options.
 */
class PhotoEditorSaveSettings @JvmOverloads constructor(parcel: Parcel? = null) : SaveSettings(parcel) {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PhotoEditorSaveSettings> {
            override fun createFromParcel(source: Parcel) = PhotoEditorSaveSettings(source)

            override fun newArray(size: Int) = arrayOfNulls<PhotoEditorSaveSettings?>(size)
        }
    }
}
