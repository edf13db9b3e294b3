/*
 * Shows an edited image passed in as RESULT_IMAGE_URI and lets the user close, save or share it.
 * Saving asks the media scanner to index both the result and the SOURCE_IMAGE_URI source, then
 * passes the result to ImageSavedActivity and closes this screen. Sharing sends the result as a
 * PNG through a system chooser.
 */
package com.altedor.photofox;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import enlighten.photo.editor.rni.preset.room.photofox.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

public class PreviewActivity extends Activity {

    private Uri resultPath;
    private Uri sourcePath;

    private Button saveButton;
    private Button shareButton;
    private ImageSourceView cancelButton;
    private ImageSource cancelIcon;
    private ImageView previewImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        saveButton = findViewById(R.id.button_save);
        shareButton = findViewById(R.id.button_share);
        previewImageView = findViewById(R.id.preview_image);
        // The cancel button is a PESDK ImageSourceView found by the PESDK ui id, so the layout
        // must contain a view with that id.
        cancelIcon = ImageSource.create(ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_cancel);
        cancelButton = findViewById(ly.img.android.pesdk.ui.R.id.cancelButton);
        cancelButton.setImageSource(cancelIcon);

        // Either extra may be missing. Each use below checks for null, except the extra passed on
        // to ImageSavedActivity.
        resultPath = getIntent().getParcelableExtra("RESULT_IMAGE_URI");
        sourcePath = getIntent().getParcelableExtra("SOURCE_IMAGE_URI");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultPath != null) {
                    // Each existing file is announced to the media scanner so gallery apps list
                    // it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultPath));
                }
                if (sourcePath != null) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sourcePath));
                }

                Intent intent = new Intent(PreviewActivity.this, ImageSavedActivity.class);
                intent.putExtra("RESULT_IMAGE_URI", resultPath);
                startActivity(intent);
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the share to the main looper, so the chooser opens after the current click
                // handling finishes.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // With no result URI the tap does nothing.
                        if (resultPath != null) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // The read and write grants let the receiving app open the content
                            // URI.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            shareIntent.setType("image/png");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, resultPath);
                            startActivity(Intent.createChooser(shareIntent, "Share Image"));
                        }
                    }
                });
            }
        });

        // The preview stays empty when no result URI was passed.
        if (resultPath != null) {
            previewImageView.setImageURI(resultPath);
        }

    }
}
