/*
 * Displays the image whose URI arrives in the RESULT_IMAGE_URI extra, which the main flow and the
 * preview screen send after saving.
 */
package com.altedor.photofox;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import enlighten.photo.editor.rni.preset.room.photofox.R;

/**
 * Shows the saved picture of RESULT_IMAGE_URI.
 */
public class ImageSavedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_saved);

        Uri uri = getIntent().getParcelableExtra("RESULT_IMAGE_URI");
        // Without the extra, the view is left as the layout defines it.
        if (uri != null) {
            ((ImageView) findViewById(R.id.saved_image)).setImageURI(uri);
        }
    }
}
