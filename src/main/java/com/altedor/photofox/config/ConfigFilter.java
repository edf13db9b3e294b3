/*
 * Registers two LUT filter assets with the editor settings and builds the filter menu the user
 * picks from. Registration ignores the lock, so both filters always exist as assets and only the
 * menu entry for the premium one is hidden; this differs from overlays and stickers, whose premium
 * assets are withheld too.
 */
package com.altedor.photofox.config;

import enlighten.photo.editor.rni.preset.room.photofox.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.LutColorFilterAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.model.state.UiConfigFilter;
import ly.img.android.pesdk.ui.panels.item.FilterItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * LUT filters: "filter_warm" is free, "filter_noir" is premium.
 */
public class ConfigFilter {

    public void setFilterAsset(SettingsList settingsList) {
        // Both assets are added whatever the lock state, so a locked settings list still resolves
        // filter_noir.
        settingsList.getSettingsModel(AssetConfig.class).addAsset(
                new LutColorFilterAsset("filter_warm", ImageSource.create(R.drawable.lut_warm)),
                new LutColorFilterAsset("filter_noir", ImageSource.create(R.drawable.lut_noir)));
    }

    /**
     * Lists the filters in the editor; the premium one is left out while isLock.
     */
    public void setFilterUI(SettingsList settingsList, boolean isLock) {
        DataSourceArrayList<FilterItem> filters = new DataSourceArrayList<>();
        filters.add(new FilterItem("filter_warm", "Warm"));
        // Menu ids must equal the asset ids above; the tests check that every offered id is a
        // registered asset.
        if (!isLock) {
            filters.add(new FilterItem("filter_noir", "Noir"));
        }
        settingsList.getSettingsModel(UiConfigFilter.class).setFilterList(filters);
    }
}
