// Stand-in for the photo-editor SDK's UI configurations: the lists the editor offers.
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import ly.img.android.pesdk.ui.panels.item.FilterItem
import ly.img.android.pesdk.ui.panels.item.FontItem
import ly.img.android.pesdk.ui.panels.item.FrameItem
import ly.img.android.pesdk.ui.panels.item.OverlayItem
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.utils.DataSourceArrayList

class UiConfigMainMenu : StateObservable() {
    val toolList = DataSourceArrayList<ToolItem>()

    fun setToolList(vararg tools: ToolItem) {
        toolList.clear()
        toolList.addAll(tools)
    }
}

class UiConfigFilter : StateObservable() {
    var filterList = DataSourceArrayList<FilterItem>()
}

class UiConfigText : StateObservable() {
    var fontList = DataSourceArrayList<FontItem>()
}

class UiConfigFrame : StateObservable() {
    var frameList = DataSourceArrayList<FrameItem>()
}

class UiConfigOverlay : StateObservable() {
    var overlayList = DataSourceArrayList<OverlayItem>()
}

class UiConfigSticker : StateObservable() {
    var stickerLists = DataSourceArrayList<StickerCategoryItem>()
}
