// Stand-in for the photo-editor SDK's permission request: asks for what a screen lacks and answers its Response.
package ly.img.android.pesdk.ui.utils

import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_GRANTED

object PermissionRequest {
    const val REQUEST_CODE = 0x494d

    private var response: Response? = null

    interface Response {
        fun permissionGranted()

        fun permissionDenied()
    }

    /** True when the activity holds them all; else asks for the missing ones. */
    fun hasAllPermissions(activity: Activity, permissions: Array<out String>): Boolean {
        val missing = permissions.filter { activity.checkSelfPermission(it) != PERMISSION_GRANTED }
        if (missing.isEmpty()) return true
        response = activity as? Response
        activity.requestPermissions(missing.toTypedArray(), REQUEST_CODE)
        return false
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val answer = response ?: return
        response = null
        if (grantResults.isNotEmpty() && grantResults.all { it == PERMISSION_GRANTED }) {
            answer.permissionGranted()
        } else {
            answer.permissionDenied()
        }
    }
}
