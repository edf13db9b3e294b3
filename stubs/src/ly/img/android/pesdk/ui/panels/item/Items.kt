// Stand-in for the photo-editor SDK's UI list items.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.utils.DataSourceArrayList

/** An entry of an editor list, naming the asset of the same id. */
open class AbstractItem @JvmOverloads constructor(val id: String, val name: String, val icon: ImageSource? = null)

class ToolItem(id: String, val nameRes: Int, icon: ImageSource) : AbstractItem(id, "", icon)

class FilterItem(id: String, name: String) : AbstractItem(id, name)

class FontItem(id: String, name: String) : AbstractItem(id, name)

class FrameItem(id: String, name: String, icon: ImageSource) : AbstractItem(id, name, icon)

class OverlayItem(id: String, name: String, icon: ImageSource) : AbstractItem(id, name, icon)

class ImageStickerItem(id: String, name: String, icon: ImageSource) : AbstractItem(id, name, icon)

class StickerCategoryItem(id: String, name: String, icon: ImageSource, val items: DataSourceArrayList<ImageStickerItem>) :
    AbstractItem(id, name, icon)
