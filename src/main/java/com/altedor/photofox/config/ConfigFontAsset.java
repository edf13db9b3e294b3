/*
 * Gives the editor its two fonts by mapping each id to a platform font family rather than to a
 * bundled font file.
 */
package com.altedor.photofox.config;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;

/**
 * Registers the fonts that FontList offers, as system font families.
 */
public class ConfigFontAsset {

    public void setFontAsset(SettingsList settingsList) {
        // These ids must stay equal to those FontList offers, or a listed font would name no
        // asset.
        settingsList.getSettingsModel(AssetConfig.class).addAsset(
                new FontAsset("font_sans", "sans-serif"),
                new FontAsset("font_serif", "serif"));
    }
}
