/*
 * Registers overlay assets and builds the overlay menu, keyed on the same ids. While locked, the
 * premium overlay is withheld from the assets as well as from the menu. Both methods need the same
 * isLock value, or the menu could offer an overlay whose asset was never registered.
 */
package com.altedor.photofox.config;

import enlighten.photo.editor.rni.preset.room.photofox.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.OverlayAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;
import ly.img.android.pesdk.ui.panels.item.OverlayItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * Overlays: "overlay_light" is free, "overlay_grain" is premium and left out while isLock.
 */
public class ConfigOverlayAsset {

    public void setOverlayAsset(boolean isLock, SettingsList settingsList) {
        // Fetched once so both additions go to the same AssetConfig.
        AssetConfig assets = settingsList.getSettingsModel(AssetConfig.class);
        assets.addAsset(new OverlayAsset("overlay_light", ImageSource.create(R.drawable.overlay_light)));
        // Locked, only overlay_light is registered; the tests check that overlay_grain is then
        // absent from the assets.
        if (!isLock) {
            assets.addAsset(new OverlayAsset("overlay_grain", ImageSource.create(R.drawable.overlay_grain)));
        }
    }

    public void setOverlayUI(boolean isLock, SettingsList settingsList) {
        // Ids and drawables repeat those in setOverlayAsset; change them in both places together.
        DataSourceArrayList<OverlayItem> overlays = new DataSourceArrayList<>();
        overlays.add(new OverlayItem("overlay_light", "Light", ImageSource.create(R.drawable.overlay_light)));
        // Unlocked, the menu lists Light then Grain, in that order.
        if (!isLock) {
            overlays.add(new OverlayItem("overlay_grain", "Grain", ImageSource.create(R.drawable.overlay_grain)));
        }
        settingsList.getSettingsModel(UiConfigOverlay.class).setOverlayList(overlays);
    }
}
