/*
 * Runs the start screen: it takes a photo with the PESDK camera or picks one from the system
 * gallery, opens it in the PESDK photo editor, and sends the saved result to ImageSavedActivity.
 * Each launch uses a SettingsList rebuilt by createSettingList, which sets the export folder, tool
 * menu, filters, fonts, frames, overlays and stickers. The static isLock flag, read in onCreate,
 * decides whether a banner and an interstitial are loaded, and it is also passed to the filter and
 * overlay config. Results come back through onActivityResult to onSaveClicked. That method either
 * shows a loaded interstitial first and opens the saved screen when it is dismissed, or opens the
 * saved screen at once, keeping a count in SharedPreferences.
 */
package com.altedor.photofox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.altedor.photofox.config.ConfigFilter;
import com.altedor.photofox.config.ConfigFontAsset;
import com.altedor.photofox.config.ConfigOverlayAsset;
import com.altedor.photofox.config.ConfigSticker;
import com.altedor.photofox.config.FontList;
import com.altedor.photofox.config.StickerAsset;
import com.altedor.photofox.config.analytics.AnalyticsTracker;

import enlighten.photo.editor.rni.preset.room.photofox.R;

import ly.img.android.PESDK;
import ly.img.android.pesdk.assets.frame.basic.FramePackBasic;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.Directory;
import ly.img.android.pesdk.backend.model.state.CameraSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings;
import ly.img.android.pesdk.backend.model.state.SaveSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.activity.CameraPreviewBuilder;
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem;
import ly.img.android.pesdk.ui.panels.item.ToolItem;
import ly.img.android.pesdk.ui.utils.PermissionRequest;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * Implements PermissionRequest.Response so the PESDK permission helper can report back through
 * permissionGranted and permissionDenied.
 */
public class MainActivity extends Activity implements PermissionRequest.Response {

    /**
     * Static, so the value set in onCreate is shared with any other code that reads
     * MainActivity.isLock; true here means ads are loaded and shown.
     */
    public static boolean isLock;

    /**
     * Resolved once, when the class loads, from the PESDK app context, so PESDK must already hold
     * an app context by then. It serves as both the DCIM subfolder and the file prefix for
     * exports.
     */
    private static final String FOLDER = PESDK.getAppContext().getResources().getString(ly.img.android.R.string.app_name);

    /**
     * Request codes that onActivityResult uses to tell a gallery pick (2) from a camera or editor
     * result (1).
     */
    public static int CAMERA_PREVIEW_RESULT = 1;
    public static int GALLERY_PREVIEW_RESULT = 2;
    private LinearLayout linearTakePhoto, linearOpenGallery, linearOpenPurchase;
    private SettingsList settingsList;
    private SharedPreferences preferences;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private Uri resultURI;
    /**
     * Number of saves since the last interstitial, persisted under Constant.keyShowAdsCounting so
     * it survives restarts.
     */
    private int showAdsCounting = 0;
    /**
     * Threshold compared with showAdsCounting; since the count starts at 0 and only grows or
     * resets to 0, a count of 0 already satisfies count >= -1.
     */
    private final int defaultAdsCount = -1;

    /**
     * Uses the PESDK app context because an Activity has no base context of its own until after
     * construction, so calling getSharedPreferences on this here would fail.
     */
    public MainActivity() {
        preferences = PESDK.getAppContext().getSharedPreferences(Constant.keyPref, MODE_PRIVATE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        linearTakePhoto = findViewById(R.id.linearTakePhoto);
        linearOpenGallery = findViewById(R.id.linearOpenGallery);
        linearOpenPurchase = findViewById(R.id.linearOpenPurchase);

        getToken();

        // Read on every onCreate, so a change in the purchase check takes effect the next time
        // this screen is created.
        isLock = Utils.checkPurchaseInApp();
        showAdsCounting = preferences.getInt(Constant.keyShowAdsCounting, 0);
        if (isLock) {
            initMobileAds();
        } else {
            // When isLock is false, no ad views are created, and the banner container is collapsed
            // to zero height so it takes no screen space.
            RelativeLayout layout = findViewById(R.id.banner_container);
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutparams.height = 0;
            layout.setLayoutParams(layoutparams);
        }

        linearTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        linearOpenGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSystemGalleryToSelectAnImage();
            }
        });

        linearOpenPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPurchaseActivity();
            }
        });

        // Built here so openCamera has a ready settingsList; openEditor builds its own fresh list.
        createSettingList();
    }

    /**
     * Decides whether a save result goes through an interstitial first. Only one of the two
     * branches runs for each save, and each branch writes the counter back to preferences.
     */
    private void onSaveClicked(Uri uri) {
        // Example: the ad is loaded, isLock is true and the count is 0, so 0 >= -1 holds and the
        // ad shows; if the ad is not loaded yet, the else branch runs instead.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && (showAdsCounting >= defaultAdsCount) && isLock) {
            preferences.edit().putInt(Constant.keyShowAdsCounting, 0).apply();
            showAdsCounting = 0;

            interstitialAd.show();
            // Kept so onInterstitialDismissed can open the saved screen for this image once the
            // user closes the ad.
            resultURI = uri;
        } else {
            // Without an ad, the count goes up (for example 3 to 4) and the saved screen opens
            // immediately.
            showAdsCounting++;
            preferences.edit().putInt(Constant.keyShowAdsCounting, showAdsCounting).apply();
            openImageSavedActivity(uri);
        }
    }

    private void openImageSavedActivity(Uri uri) {
        // A null URI does nothing, so an interstitial dismissed before any save leaves this screen
        // open.
        if (uri == null) return;
        Intent intent = new Intent(this, ImageSavedActivity.class);
        intent.putExtra("RESULT_IMAGE_URI", uri);
        startActivity(intent);
        // Closes the start screen, so pressing back from ImageSavedActivity does not return here.
        finish();
    }

    public void openPurchaseActivity() {
        Intent intent = new Intent(this, PurchaseActivity.class);
        startActivity(intent);
    }

    private void openCamera() {
        // The camera starts with the shared settingsList, and its result comes back under
        // CAMERA_PREVIEW_RESULT.
        new CameraPreviewBuilder(this)
                .setSettingsList(settingsList)
                .startActivityForResult(this, CAMERA_PREVIEW_RESULT);
    }

    private void openSystemGalleryToSelectAnImage() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Check if we have a Gallery app on the device
        if (galleryIntent.resolveActivity(getPackageManager()) != null) {
            // If Gallery exists, it returns the selected image
            startActivityForResult(galleryIntent, GALLERY_PREVIEW_RESULT);
        } else {
            // Shown with the PESDK app context when no app can handle ACTION_PICK on external
            // images.
            Toast.makeText(
                    PESDK.getAppContext(),
                    "No Gallery APP installed",
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Opens the PESDK editor on a gallery image.
     */
    private void openEditor(Uri path) {
        // Rebuilt so every edit starts from a fresh list whose LoadSettings holds only this image
        // as its source.
        createSettingList();
        LoadSettings loadImage = settingsList.getSettingsModel(LoadSettings.class);
        // Passing true sets isDeleteProtectedSource: a file source may be removed once opened.
        loadImage.setSource(path, true);

        PhotoEditorBuilder photoEditorBuilder = new PhotoEditorBuilder(this);
        photoEditorBuilder.setSettingsList(settingsList);
        // Reuses CAMERA_PREVIEW_RESULT, so the editor's result goes through the same branch of
        // onActivityResult as a camera result.
        photoEditorBuilder.startActivityForResult(this, CAMERA_PREVIEW_RESULT);
    }

    @Override
    protected void onDestroy() {
        // Releases both ad objects before the activity is torn down; each may be null when isLock
        // was false.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled pick or edit, match neither branch
        // and are ignored.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == GALLERY_PREVIEW_RESULT) {
            // A null Intent on a successful pick is skipped without any message.
            if (null != data) { // checking empty selection
                Uri uri = data.getData();
                if (null != uri) {
                    openEditor(uri);
                } else {
                    Toast.makeText(this, "No picture found, please take a snapshot", Toast.LENGTH_LONG).show();
                }
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_PREVIEW_RESULT) {
            // Handles camera and editor results. Both URIs are read from the returned Intent, and
            // either may be absent.
            Uri resultPath = data.getParcelableExtra("RESULT_IMAGE_URI");
            Uri sourcePath = data.getParcelableExtra("SOURCE_IMAGE_URI");

            if (resultPath != null) {
                resultURI = resultPath;
                // Runs the ad-or-open logic before the scanner broadcasts, which are sent right
                // after either way.
                onSaveClicked(resultPath);
                // Asks the media scanner to index the new file so it shows up in gallery apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultPath));
            }
            if (sourcePath != null) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sourcePath));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Passes the result to PermissionRequest first, then to the default Activity handling.
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void permissionDenied() {
        Toast.makeText(this, "Please enable photo permission", Toast.LENGTH_LONG).show();
        // After the toast is queued, the activity is finished and the process is ended, so the app
        // stops whenever photo permission is refused.
        finish();
        System.exit(0);
    }

    @Override
    public void permissionGranted() {
    }

    private void gotoLicenseActivity(String msg) {
        Intent intent = new Intent(this, LicenseActivity.class);
        // Starts the license screen in a new task and clears the old one, so it becomes the only
        // activity and back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("message", msg);
        startActivity(intent);
        finish();
    }

    private void createSettingList() {
        // Replaces any earlier list, so settings from a previous edit never carry over.
        settingsList = new SettingsList();

        // The chained getSettingsModel call moves from CameraSettings to PhotoEditorSaveSettings
        // in the same list. Both export to DCIM/FOLDER with a FOLDER prefix, and the editor keeps
        // the source file and always writes a new output.
        settingsList.getSettingsModel(CameraSettings.class)
                .setExportDir(Directory.DCIM, FOLDER)
                .setExportPrefix(FOLDER)
                .getSettingsModel(PhotoEditorSaveSettings.class)
                .setExportDir(Directory.DCIM, FOLDER)
                .setExportPrefix(FOLDER)
                .setSavePolicy(
                        SaveSettings.SavePolicy.KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT
                );

        // Tools are set before the asset and UI config below fill in their contents.
        setupTools();

        ConfigFilter configFilter = new ConfigFilter();
        configFilter.setFilterAsset(settingsList);
        // The filter and overlay config receive isLock, while every sticker call below is passed
        // false.
        configFilter.setFilterUI(settingsList, isLock);
        new ConfigFontAsset().setFontAsset(settingsList);

        // font
        settingsList.getSettingsModel(UiConfigText.class).setFontList(FontList.getFontPack());

        // frame
        settingsList.getSettingsModel(UiConfigFrame.class)
                .setFrameList(FramePackBasic.getFramePack());

        // overlay
        ConfigOverlayAsset configOverlayAsset = new ConfigOverlayAsset();
        configOverlayAsset.setOverlayAsset(isLock, settingsList);
        configOverlayAsset.setOverlayUI(isLock, settingsList);

        // emoji sticker
        DataSourceArrayList<StickerCategoryItem> sticker = new DataSourceArrayList<>();
        ConfigSticker configSticker = new ConfigSticker();
        // Thirteen sticker categories are added for the sticker UI.
        sticker.add(configSticker.getDataSourceArt(false));
        sticker.add(configSticker.getDataSourceArrow(false));
        sticker.add(configSticker.getDataSourceDrink(false));
        sticker.add(configSticker.getDataSourceEmojiPencil(false));
        sticker.add(configSticker.getDataSourceFunnyFace(false));
        sticker.add(configSticker.getDataSourceHalloween(false));
        sticker.add(configSticker.getDataSourceMonkey(false));
        sticker.add(configSticker.getDataSourcePanda(false));
        sticker.add(configSticker.getDataSourcePandaFace(false));
        sticker.add(configSticker.getDataSourcePopArt(false));
        sticker.add(configSticker.getDataSourceRainbow(false));
        sticker.add(configSticker.getDataSourceVoz(false));
        sticker.add(configSticker.getDataSourceWhatsApp(false));

        StickerAsset stickerAsset = new StickerAsset();
        // Registers the assets for the same thirteen categories into settingsList, in the same
        // order as the UI list above; a new category needs an entry in both places.
        stickerAsset.getDataSourceArt(false, settingsList);
        stickerAsset.getDataSourceArrow(false, settingsList);
        stickerAsset.getDataSourceDrink(false, settingsList);
        stickerAsset.getDataSourceEmojiPencil(false, settingsList);
        stickerAsset.getDataSourceFunnyFace(false, settingsList);
        stickerAsset.getDataSourceHalloween(false, settingsList);
        stickerAsset.getDataSourceMonkey(false, settingsList);
        stickerAsset.getDataSourcePanda(false, settingsList);
        stickerAsset.getDataSourcePandaFace(false, settingsList);
        stickerAsset.getDataSourcePopArt(false, settingsList);
        stickerAsset.getDataSourceRainbow(false, settingsList);
        stickerAsset.getDataSourceVoz(false, settingsList);
        stickerAsset.getDataSourceEmojiWhatsApp(false, settingsList);

        // Hands the category list to the sticker panel only after all assets are registered.
        settingsList.getSettingsModel(UiConfigSticker.class).setStickerLists(sticker);
    }

    private void setupTools() {
        // Replaces the editor's main menu with these ten tools, in this order. Each ToolItem pairs
        // a tool id with its title string and icon.
        settingsList.getSettingsModel(UiConfigMainMenu.class)
                .setToolList(
                        new ToolItem(
                                "imgly_tool_transform",
                                ly.img.android.pesdk.ui.R.string.pesdk_transform_title_name,
                                ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_transform)
                        ),
                        new ToolItem(
                                "imgly_tool_filter",
                                ly.img.android.pesdk.ui.R.string.pesdk_filter_title_name,
                                ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_filters)
                        ),
                        new ToolItem(
                                "imgly_tool_adjustment",
                                ly.img.android.pesdk.ui.R.string.pesdk_adjustments_title_name,
                                ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_adjust)
                        ),
                        new ToolItem(
                                "imgly_tool_overlay",
                                ly.img.android.pesdk.ui.R.string.pesdk_overlay_title_name,
                                ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_overlay)
                        ),
                        new ToolItem(
                                "imgly_tool_sticker_selection",
                                ly.img.android.pesdk.ui.R.string.pesdk_sticker_title_name,
                                ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_sticker)
                        ),
                        new ToolItem(
                                "imgly_tool_frame",
                                ly.img.android.pesdk.ui.R.string.pesdk_frame_title_name,
                                ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_frame)
                        ),
                        new ToolItem(
                                "imgly_tool_text",
                                ly.img.android.pesdk.ui.R.string.pesdk_text_title_name,
                                ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_text)
                        ),
                        new ToolItem(
                                "imgly_tool_text_design",
                                ly.img.android.pesdk.ui.R.string.pesdk_textDesign_title_name,
                                ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_text_design)
                        ),
                        new ToolItem(
                                "imgly_tool_brush",
                                ly.img.android.pesdk.ui.R.string.pesdk_brush_title_name,
                                ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_brush)
                        ),
                        new ToolItem(
                                "imgly_tool_focus",
                                ly.img.android.pesdk.ui.R.string.pesdk_focus_title_name,
                                ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_focus)
                        )
                );
    }

    public void initMobileAds() {
        // A 50dp-high banner whose unit id comes from resources. Its listener only records load
        // and click events.
        adView = new AdView(this, getResources().getString(R.string.ad_unit_banner_main), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                AnalyticsTracker.trackEvent(AnalyticsTracker.SHOW_MAIN_ADS_ID);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AnalyticsTracker.trackEvent(AnalyticsTracker.CLICK_MAIN_ADS_ID);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        RelativeLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // The banner load starts first, then the interstitial is created and starts loading, so
        // both load in parallel with the user's first edit.
        adView.loadAd();
        initIterestitialAd();
    }

    private void initIterestitialAd() {
        // The interstitial is shown after a save when it has loaded. Its callbacks record display
        // and click events, and dismissal continues the save flow.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.ad_unit_intersittial_main));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            // A load error is not handled here; isAdLoaded then stays false, so onSaveClicked
            // opens the saved screen directly.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                AnalyticsTracker.trackEvent(AnalyticsTracker.CLICK_AFTER_EDIT_IMAGE_ADS_ID);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AnalyticsTracker.trackEvent(AnalyticsTracker.SHOW_AFTER_EDIT_IMAGE_ADS_ID);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Continues the save that the ad interrupted, using the URI stored in
                // onSaveClicked.
                openImageSavedActivity(resultURI);
            }
        });

        // Loaded once per activity instance; after it is shown, no new load is requested here.
        interstitialAd.loadAd();
    }

    private void getToken() {
        // Fetches the Firebase instance ID asynchronously; onCreate does not wait for it.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure, logs a warning with the task's exception and stops; on
                        // success, logs the token under the tag ContentValues.
                        if (!task.isSuccessful()) {
                            Log.w("ContentValues", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        Log.d("ContentValues", token);
                    }
                });
    }

}
