/*
 * Builds a fresh list of the two font entries, Sans then Serif, on each call; their ids must match
 * those ConfigFontAsset registers.
 */
package com.altedor.photofox.config;

import ly.img.android.pesdk.ui.panels.item.FontItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;

public class FontList {

    public static DataSourceArrayList<FontItem> getFontPack() {
        DataSourceArrayList<FontItem> fonts = new DataSourceArrayList<>();
        fonts.add(new FontItem("font_sans", "Sans"));
        fonts.add(new FontItem("font_serif", "Serif"));
        return fonts;
    }
}
