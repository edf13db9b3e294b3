// Stand-in for the photo-editor SDK (not served by any registry here): only what the app calls.
package ly.img.android

import android.content.Context

object PESDK {
    /** Set by the app's Application before any activity loads. */
    @JvmStatic
    lateinit var appContext: Context
}

enum class IMGLYProduct { PESDK, VESDK }
