// Stand-in for the photo-editor SDK's constants.
package ly.img.android.pesdk.backend.model.constant

import android.os.Environment

/** A public storage directory that exports go to. */
enum class Directory(val type: String) { DCIM(Environment.DIRECTORY_DCIM) }

enum class RevertStrategy { PRIMITIVE }
