/*
 * A screen whose only content is a text view filled from the intent that started it.
 */
package com.altedor.photofox;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import enlighten.photo.editor.rni.preset.room.photofox.R;

/**
 * Shows the "message" extra it is started with.
 */
public class LicenseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookup below, or findViewById would return null.
        setContentView(R.layout.activity_license);

        ((TextView) findViewById(R.id.license_message)).setText(getIntent().getStringExtra("message"));
    }
}
