/*
 * Adds one image-sticker asset per category to the editor's AssetConfig. Each of the thirteen
 * public methods passes its category's id fragment and drawable to a private helper. Despite the
 * getDataSource names, nothing is returned: each call changes the given settings in place. While
 * locked, no sticker asset is added at all, unlike filters, where both assets are always
 * registered. stickerId is package-private and shared with ConfigSticker, which builds its item
 * ids with it.
 */
package com.altedor.photofox.config;

import enlighten.photo.editor.rni.preset.room.photofox.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;

/**
 * Registers each sticker category's assets, which ConfigSticker's items name. isLock leaves them out.
 */
public class StickerAsset {

    public void getDataSourceArt(boolean isLock, SettingsList settingsList) {
        register("art", R.drawable.sticker_art, isLock, settingsList);
    }

    public void getDataSourceArrow(boolean isLock, SettingsList settingsList) {
        register("arrow", R.drawable.sticker_arrow, isLock, settingsList);
    }

    public void getDataSourceDrink(boolean isLock, SettingsList settingsList) {
        register("drink", R.drawable.sticker_drink, isLock, settingsList);
    }

    public void getDataSourceEmojiPencil(boolean isLock, SettingsList settingsList) {
        register("emoji_pencil", R.drawable.sticker_emoji_pencil, isLock, settingsList);
    }

    public void getDataSourceFunnyFace(boolean isLock, SettingsList settingsList) {
        register("funny_face", R.drawable.sticker_funny_face, isLock, settingsList);
    }

    public void getDataSourceHalloween(boolean isLock, SettingsList settingsList) {
        register("halloween", R.drawable.sticker_halloween, isLock, settingsList);
    }

    public void getDataSourceMonkey(boolean isLock, SettingsList settingsList) {
        register("monkey", R.drawable.sticker_monkey, isLock, settingsList);
    }

    public void getDataSourcePanda(boolean isLock, SettingsList settingsList) {
        register("panda", R.drawable.sticker_panda, isLock, settingsList);
    }

    public void getDataSourcePandaFace(boolean isLock, SettingsList settingsList) {
        register("panda_face", R.drawable.sticker_panda_face, isLock, settingsList);
    }

    public void getDataSourcePopArt(boolean isLock, SettingsList settingsList) {
        register("pop_art", R.drawable.sticker_pop_art, isLock, settingsList);
    }

    public void getDataSourceRainbow(boolean isLock, SettingsList settingsList) {
        register("rainbow", R.drawable.sticker_rainbow, isLock, settingsList);
    }

    public void getDataSourceVoz(boolean isLock, SettingsList settingsList) {
        register("voz", R.drawable.sticker_voz, isLock, settingsList);
    }

    /**
     * Named EmojiWhatsApp, while ConfigSticker's matching getter is getDataSourceWhatsApp; both
     * use the fragment whatsapp.
     */
    public void getDataSourceEmojiWhatsApp(boolean isLock, SettingsList settingsList) {
        register("whatsapp", R.drawable.sticker_whatsapp, isLock, settingsList);
    }

    /**
     * Example: stickerId("panda_face") returns sticker_panda_face, the id both the asset and
     * ConfigSticker's item use. Changing the prefix here changes both at once.
     */
    static String stickerId(String name) {
        return "sticker_" + name;
    }

    /**
     * Each unlocked call adds one asset, so calling the same method twice adds the same id twice;
     * how a repeated id is handled is up to AssetConfig.
     */
    private static void register(String name, int art, boolean isLock, SettingsList settingsList) {
        if (!isLock) {
            // The drawable is the same one ConfigSticker shows as the category icon and sticker
            // preview.
            settingsList.getSettingsModel(AssetConfig.class).addAsset(new ImageStickerAsset(stickerId(name), ImageSource.create(art)));
        }
    }
}
