package com.altedor.photofox;

import android.app.Application;

import ly.img.android.PESDK;

/**
 * Hands the app context to PESDK before any activity loads: MainActivity reads it in its static
 * FOLDER field and in its constructor.
 */
public class PhotoFoxApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PESDK.setAppContext(this);
    }
}
