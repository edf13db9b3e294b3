/*
 * Thirteen public getters each delegate to one private factory, passing a fixed id fragment, a
 * title and a drawable. The fragment builds both the category id, with the prefix
 * sticker_category_, and, through StickerAsset.stickerId, the sticker id. Adding a category
 * therefore means using the same fragment and drawable in StickerAsset as well. Titles are plain
 * strings here, not string resources.
 */
package com.altedor.photofox.config;

import enlighten.photo.editor.rni.preset.room.photofox.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem;
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * The sticker picker's categories, one placeholder sticker each (drawn with the category's icon),
 * whose assets StickerAsset registers under the same ids. isLock leaves the stickers out.
 */
public class ConfigSticker {

    public StickerCategoryItem getDataSourceArt(boolean isLock) {
        return category("art", "Art", R.drawable.sticker_art, isLock);
    }

    public StickerCategoryItem getDataSourceArrow(boolean isLock) {
        return category("arrow", "Arrows", R.drawable.sticker_arrow, isLock);
    }

    public StickerCategoryItem getDataSourceDrink(boolean isLock) {
        return category("drink", "Drinks", R.drawable.sticker_drink, isLock);
    }

    public StickerCategoryItem getDataSourceEmojiPencil(boolean isLock) {
        return category("emoji_pencil", "Emoji pencil", R.drawable.sticker_emoji_pencil, isLock);
    }

    public StickerCategoryItem getDataSourceFunnyFace(boolean isLock) {
        return category("funny_face", "Funny faces", R.drawable.sticker_funny_face, isLock);
    }

    public StickerCategoryItem getDataSourceHalloween(boolean isLock) {
        return category("halloween", "Halloween", R.drawable.sticker_halloween, isLock);
    }

    public StickerCategoryItem getDataSourceMonkey(boolean isLock) {
        return category("monkey", "Monkeys", R.drawable.sticker_monkey, isLock);
    }

    public StickerCategoryItem getDataSourcePanda(boolean isLock) {
        return category("panda", "Pandas", R.drawable.sticker_panda, isLock);
    }

    public StickerCategoryItem getDataSourcePandaFace(boolean isLock) {
        return category("panda_face", "Panda faces", R.drawable.sticker_panda_face, isLock);
    }

    public StickerCategoryItem getDataSourcePopArt(boolean isLock) {
        return category("pop_art", "Pop art", R.drawable.sticker_pop_art, isLock);
    }

    public StickerCategoryItem getDataSourceRainbow(boolean isLock) {
        return category("rainbow", "Rainbows", R.drawable.sticker_rainbow, isLock);
    }

    public StickerCategoryItem getDataSourceVoz(boolean isLock) {
        return category("voz", "Voz", R.drawable.sticker_voz, isLock);
    }

    /**
     * Pairs with getDataSourceEmojiWhatsApp in StickerAsset; the method names differ, but both use
     * the fragment whatsapp.
     */
    public StickerCategoryItem getDataSourceWhatsApp(boolean isLock) {
        return category("whatsapp", "WhatsApp", R.drawable.sticker_whatsapp, isLock);
    }

    /**
     * Example: name "art" gives the category id sticker_category_art and, when unlocked, one
     * sticker sticker_art. When locked, the category still appears with its icon but holds no
     * stickers.
     */
    private static StickerCategoryItem category(String name, String title, int icon, boolean isLock) {
        DataSourceArrayList<ImageStickerItem> stickers = new DataSourceArrayList<>();
        if (!isLock) {
            // The preview image is the category icon, the same drawable StickerAsset registers for
            // this sticker id.
            stickers.add(new ImageStickerItem(StickerAsset.stickerId(name), title, ImageSource.create(icon)));
        }
        // The distinct prefix keeps category ids apart from the sticker ids built from the same
        // name.
        return new StickerCategoryItem("sticker_category_" + name, title, ImageSource.create(icon), stickers);
    }
}
