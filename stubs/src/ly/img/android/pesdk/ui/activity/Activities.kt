// Stand-in for the photo-editor SDK's camera and editor: plain activities, with no device and no editing UI.
package ly.img.android.pesdk.ui.activity

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import ly.img.android.pesdk.backend.model.state.CameraSettings
import ly.img.android.pesdk.backend.model.state.ExportSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.utils.PermissionRequest
import ly.img.android.pesdk.utils.ThreadUtils
import java.io.File

/** Starts [target] with the very SettingsList given, once the caller holds [permissions]. */
open class ActivityBuilder(private val context: Activity, private val target: Class<out Activity>, private vararg val permissions: String) {
    private var settingsList = SettingsList()

    fun setSettingsList(settingsList: SettingsList) = apply { this.settingsList = settingsList }

    fun startActivityForResult(activity: Activity, requestCode: Int) {
        if (PermissionRequest.hasAllPermissions(activity, permissions)) {
            activity.startActivityForResult(Intent(context, target).putExtras(settingsList.toBundle()), requestCode)
        }
    }
}

class CameraPreviewBuilder(activity: Activity) : ActivityBuilder(activity, CameraPreviewActivity::class.java, CAMERA, WRITE_EXTERNAL_STORAGE)

class PhotoEditorBuilder(activity: Activity) : ActivityBuilder(activity, PhotoEditorActivity::class.java, WRITE_EXTERNAL_STORAGE)

/** Writes [bitmap] as a JPEG to a new file under [settings]' folder and prefix. */
private fun export(bitmap: Bitmap, settings: ExportSettings<*>): File {
    val file = settings.newExportFile()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file
}

/** Captures a solid-colour frame under CameraSettings' folder and prefix, and hands it to the editor. */
class CameraPreviewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settingsList = SettingsList.from(intent)
        val frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
        val file = export(frame, settingsList.getSettingsModel(CameraSettings::class.java))
        settingsList.getSettingsModel(LoadSettings::class.java).setSource(Uri.fromFile(file), false)
        // The editor's result goes straight back to whoever started the camera.
        startActivity(Intent(this, PhotoEditorActivity::class.java).putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        finish()
    }
}

/** Loads LoadSettings' source through LoadState and exports it unedited under the save settings' folder and prefix. */
class PhotoEditorActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settingsList = SettingsList.from(intent)
        val loadState = settingsList.getSettingsModel(LoadState::class.java)
        ThreadUtils.worker.addTask(object : ThreadUtils.ReplaceThreadRunnable("EditorLoad") {
            override fun run() {
                loadState.loadSourceInfo()
                val file = loadState.imageSource?.bitmap?.let { export(it, settingsList.getSettingsModel(PhotoEditorSaveSettings::class.java)) }
                runOnUiThread { finishWith(file, settingsList) }
            }
        })
    }

    private fun finishWith(file: File?, settingsList: SettingsList) {
        if (file == null) {
            Toast.makeText(this, "This picture can't be opened", Toast.LENGTH_LONG).show()
            setResult(RESULT_CANCELED)
        } else {
            // The save policy keeps the source, so it is handed back beside the result.
            setResult(RESULT_OK, Intent().putExtra("RESULT_IMAGE_URI", Uri.fromFile(file))
                .putExtra("SOURCE_IMAGE_URI", settingsList.getSettingsModel(LoadSettings::class.java).source))
        }
        finish()
    }
}
