/*
 * Names the app's preferences file and the int key for its ad-display counter.
 */
package com.altedor.photofox;

public class Constant {
    public static final String keyPref = "photofox_pref";
    public static final String keyShowAdsCounting = "show_ads_counting";
}
