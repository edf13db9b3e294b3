// Stand-in for the photo-editor SDK's asset types that the app's config classes register.
package ly.img.android.pesdk.backend.model.config

import ly.img.android.pesdk.backend.decoder.ImageSource

open class AbstractAsset(val id: String)

class LutColorFilterAsset(id: String, val lut: ImageSource) : AbstractAsset(id)

/** A font by its system family name. */
class FontAsset(id: String, val family: String) : AbstractAsset(id)

class OverlayAsset(id: String, val overlay: ImageSource) : AbstractAsset(id)

class ImageStickerAsset(id: String, val sticker: ImageSource) : AbstractAsset(id)
