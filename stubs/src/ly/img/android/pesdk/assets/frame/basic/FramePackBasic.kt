// Stand-in for the photo-editor SDK's basic frame pack: two frames with placeholder art.
package ly.img.android.pesdk.assets.frame.basic

import ly.img.android.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.panels.item.FrameItem
import ly.img.android.pesdk.utils.DataSourceArrayList

object FramePackBasic {
    @JvmStatic
    fun getFramePack() = DataSourceArrayList<FrameItem>().apply {
        add(FrameItem("imgly_frame_basic_white", "White", ImageSource.create(R.drawable.imgly_frame_basic_white)))
        add(FrameItem("imgly_frame_basic_black", "Black", ImageSource.create(R.drawable.imgly_frame_basic_black)))
    }
}
