// Stand-in for the photo-editor SDK's settings and states that the app and the first commit's classes use.
package ly.img.android.pesdk.backend.model.state

import android.os.Environment
import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.Directory
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import java.io.File

/** Where an export goes: a folder in a public directory, and a file name prefix. */
@Suppress("UNCHECKED_CAST")
abstract class ExportSettings<S : ExportSettings<S>>(parcel: Parcel?) : ImglySettings(parcel) {
    private var directory = Directory.DCIM
    private var folder = ""
    private var prefix = ""

    fun setExportDir(directory: Directory, folder: String): S = apply { this.directory = directory; this.folder = folder } as S

    fun setExportPrefix(prefix: String): S = apply { this.prefix = prefix } as S

    /** A new, unique JPEG file under the export folder. */
    fun newExportFile(): File {
        val dir = File(Environment.getExternalStoragePublicDirectory(directory.type), folder).apply { mkdirs() }
        return File.createTempFile(prefix + "_", ".jpg", dir)
    }
}

class CameraSettings @JvmOverloads constructor(parcel: Parcel? = null) : ExportSettings<CameraSettings>(parcel)

open class SaveSettings(parcel: Parcel?) : ExportSettings<SaveSettings>(parcel) {
    var savePolicy = SavePolicy.KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT

    enum class SavePolicy { KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT }
}

class EditorShowState : ImglyState() {
    var isReady = false
}

/** The assets registered for the editor, by id. */
class AssetConfig : StateObservable() {
    val assets = LinkedHashMap<String, AbstractAsset>()

    fun addAsset(vararg assets: AbstractAsset) = assets.forEach { this.assets[it.id] = it }
}
