/*
 * Holds one integer radius setting and can be rebuilt from a Parcel through CREATOR; with no
 * Parcel, the parent starts from its defaults.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class CropMaskSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Defaults to 0 and is stored under the key CropMaskSettings.RADIUS; the boxed Int class is
     * passed as the value type.
     */
    var radius: Int by ImglySettings.ValueImp(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, "CropMaskSettings.RADIUS")

    companion object {
        // JvmField exposes CREATOR as a static field, where the Parcelable contract expects to
        // find it.
        @JvmField
        val CREATOR = object : Parcelable.Creator<CropMaskSettings> {
            override fun createFromParcel(source: Parcel) = CropMaskSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<CropMaskSettings?>(size)
        }
    }
}
