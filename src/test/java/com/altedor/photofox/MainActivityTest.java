/*
 * Robolectric tests that drive MainActivity through its main flows: start-up with entries, banner
 * and analytics logging; gallery pick and camera capture through the photo editor to the saved
 * screen; missing or unreadable picks; editor settings when locked and when bought; and permission
 * denial. Helpers write a small JPEG, run PhotoEditorActivity until the SDK worker reaches a
 * marker task, and feed its result back into MainActivity. They then check the exported file and
 * the media-scanner broadcasts. Billing's test flag is reset before each test, so the locked state
 * is the default.
 */
package com.altedor.photofox;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altedor.photofox.config.analytics.AnalyticsTracker;

import enlighten.photo.editor.rni.preset.room.photofox.R;

import billing.Billing;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.activity.CameraPreviewActivity;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.model.state.*;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem;
import ly.img.android.pesdk.utils.ThreadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application Robolectric builds for the tests; the first test checks that it is
     * PhotoFoxApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Set through a static call, so a value left by one test would otherwise carry into the
        // next.
        Billing.setUnlockPurchasedForTest(false);
        // Granted up front so taking a photo goes straight to the camera;
        // deniedPermissionEndsTheApp revokes them.
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void startsThroughTheApplicationWithEntriesBannerAndToken() {
        assertTrue(app instanceof PhotoFoxApplication);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertEquals("Take photo", ((TextView) ((ViewGroup) main.findViewById(R.id.linearTakePhoto)).getChildAt(0)).getText().toString());
        assertNotNull(main.findViewById(R.id.linearOpenGallery));
        assertNotNull(main.findViewById(R.id.linearOpenPurchase));
        RelativeLayout banner = main.findViewById(R.id.banner_container);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        // The first AnalyticsTracker log must be the main-screen ad event, which is logged during
        // setup.
        assertEquals(AnalyticsTracker.SHOW_MAIN_ADS_ID, ShadowLog.getLogsForTag("AnalyticsTracker").get(0).msg);
        // Only the length of the first ContentValues log message is checked, which must be 36
        // characters.
        assertEquals(36, ShadowLog.getLogsForTag("ContentValues").get(0).msg.length());
    }

    @Test
    public void pickedPictureIsEditedAndSavedOnceTheInterstitialIsDismissed() throws Exception {
        // Preset to 3; the test expects this edit to show the after-edit ad and then reset the
        // counter to 0.
        preferences().edit().putInt(Constant.keyShowAdsCounting, 3).apply();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Uri picture = writePicture("picked.jpg");

        // Delivers the pick as a gallery app would; the editor that MainActivity then starts is
        // read by runEditor.
        main.onActivityResult(MainActivity.GALLERY_PREVIEW_RESULT, Activity.RESULT_OK, new Intent().setData(picture));
        runEditor(main);

        // 40 is the width writePicture gave the bitmap, so the export is expected to keep the
        // source width.
        Uri saved = assertSaved(main, picture, 40);
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").stream()
                .anyMatch(log -> log.msg.equals(AnalyticsTracker.SHOW_AFTER_EDIT_IMAGE_ADS_ID)));
        assertEquals(0, preferences().getInt(Constant.keyShowAdsCounting, -1));
        // Opens the saved screen with the exported URI to check that the file decodes into a
        // drawable.
        ImageSavedActivity screen = Robolectric.buildActivity(ImageSavedActivity.class,
                new Intent().putExtra("RESULT_IMAGE_URI", saved)).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.saved_image)).getDrawable());
    }

    @Test
    public void boughtUnlockTakesPhotoThroughCameraAndEditorWithoutAds() throws Exception {
        // Bought before setup so MainActivity starts in the unlocked state.
        Billing.setUnlockPurchasedForTest(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RelativeLayout banner = main.findViewById(R.id.banner_container);
        // Unlocked, the banner container is collapsed to zero height and left empty.
        assertEquals(0, banner.getLayoutParams().height);
        assertEquals(0, banner.getChildCount());

        main.findViewById(R.id.linearTakePhoto).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.CAMERA_PREVIEW_RESULT, request.requestCode);
        // Only created, not resumed; the test expects the camera screen to finish at once and
        // start the editor.
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class, request.intent).create().get();
        assertTrue(camera.isFinishing());
        Intent editor = shadowOf(camera).getNextStartedActivity();
        // With FORWARD_RESULT the editor's result goes to MainActivity, which started the camera
        // for a result, so runEditor can treat this like the gallery path.
        assertTrue((editor.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // The capture's URI is read from the settings the camera packed into the editor intent.
        Uri capture = SettingsList.from(editor).getSettingsModel(LoadSettings.class).getSource();
        assertExported(capture, 640);

        runEditor(main, editor);

        // Here the source is the camera capture, so both it and the export must be scanned.
        assertSaved(main, capture, 640);
        // No ad is shown, yet the counter is still expected to end at 1.
        assertEquals(1, preferences().getInt(Constant.keyShowAdsCounting, -1));
    }

    @Test
    public void galleryWithoutAppOrPictureOrWithAnUnreadableOneSaysSo() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Robolectric's package manager knows no gallery app, so the click is expected to show a
        // toast instead of starting anything.
        main.findViewById(R.id.linearOpenGallery).performClick();
        assertEquals("No Gallery APP installed", ShadowToast.getTextOfLatestToast());

        // A result that carries no data URI.
        main.onActivityResult(MainActivity.GALLERY_PREVIEW_RESULT, Activity.RESULT_OK, new Intent());
        assertEquals("No picture found, please take a snapshot", ShadowToast.getTextOfLatestToast());

        File junk = new File(app.getCacheDir(), "junk.jpg");
        // Text bytes under a jpg name, so the editor starts but cannot decode the source.
        Files.write(junk.toPath(), "not a picture".getBytes());
        main.onActivityResult(MainActivity.GALLERY_PREVIEW_RESULT, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(junk)));
        // Peeked, not taken, so runEditor can still consume the same request.
        Intent editorIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        PhotoEditorActivity editor = runEditor(main);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        // After the editor has run, the settings carried by the intent report the source as
        // BROKEN.
        assertEquals(LoadState.SourceType.BROKEN, SettingsList.from(editorIntent).getSettingsModel(LoadState.class).getSourceType());
        // MainActivity answers the cancelled result with this toast.
        assertEquals("This picture can't be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorSettingsOfferPremiumFiltersAndOverlaysOnlyOnceBought() {
        // A fresh MainActivity for each billing state, each building its own editor intent.
        SettingsList locked = editorSettings();
        Billing.setUnlockPurchasedForTest(true);
        SettingsList unlocked = editorSettings();

        // The locked menu must list exactly these ten tools, in this order.
        assertEquals(Arrays.asList("imgly_tool_transform", "imgly_tool_filter", "imgly_tool_adjustment", "imgly_tool_overlay",
                "imgly_tool_sticker_selection", "imgly_tool_frame", "imgly_tool_text", "imgly_tool_text_design",
                "imgly_tool_brush", "imgly_tool_focus"), ids(locked.getSettingsModel(UiConfigMainMenu.class).getToolList()));
        assertEquals(2, locked.getSettingsModel(UiConfigFrame.class).getFrameList().size());
        List<AbstractItem> offered = new ArrayList<>(locked.getSettingsModel(UiConfigText.class).getFontList());
        // All 13 categories appear, each holding one item, even while locked.
        assertEquals(13, locked.getSettingsModel(UiConfigSticker.class).getStickerLists().size());
        for (StickerCategoryItem category : locked.getSettingsModel(UiConfigSticker.class).getStickerLists()) {
            assertEquals(1, category.getItems().size());
            offered.addAll(category.getItems());
        }
        // offered keeps growing across both passes, so the unlocked check also covers the locked
        // fonts, stickers, filters and overlays; each assets map must contain every id offered so
        // far.
        for (SettingsList settings : Arrays.asList(locked, unlocked)) {
            offered.addAll(settings.getSettingsModel(UiConfigFilter.class).getFilterList());
            offered.addAll(settings.getSettingsModel(UiConfigOverlay.class).getOverlayList());
            assertTrue(settings.getSettingsModel(AssetConfig.class).getAssets().keySet().containsAll(ids(offered)));
        }

        assertEquals(Arrays.asList("filter_warm"), ids(locked.getSettingsModel(UiConfigFilter.class).getFilterList()));
        assertEquals(Arrays.asList("filter_warm", "filter_noir"), ids(unlocked.getSettingsModel(UiConfigFilter.class).getFilterList()));
        assertEquals(Arrays.asList("overlay_light"), ids(locked.getSettingsModel(UiConfigOverlay.class).getOverlayList()));
        assertEquals(Arrays.asList("overlay_light", "overlay_grain"), ids(unlocked.getSettingsModel(UiConfigOverlay.class).getOverlayList()));
        // Locked, the premium overlay is kept out of the assets as well as the menu.
        assertTrue(!locked.getSettingsModel(AssetConfig.class).getAssets().containsKey("overlay_grain"));
    }

    @Test
    public void deniedPermissionEndsTheApp() {
        // Revokes what setUp granted, so the click must ask for the permissions.
        shadowOf(app).denyPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.linearTakePhoto).performClick();
        // Robolectric records a permission request as a started-for-result intent with this
        // action; no camera request follows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status, so the test survives the
        // exit and can read the code; allowing every other permission check keeps the rest of the
        // run working.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // One grant and one denial; the test expects this mix to end in exit status 0.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so later tests run without the exit trap.
            System.setSecurityManager(previous);
        }
        // The toast and the finish call must both happen before MainActivity calls exit, since
        // nothing runs after the exception is thrown.
        assertEquals("Please enable photo permission", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    /**
     * Writes a 40 by 30 JPEG at quality 90 into the app cache and returns its file URI; the width
     * checks of 40 rely on this size.
     */
    static Uri writePicture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private SharedPreferences preferences() {
        // The same file and mode in which MainActivity is expected to keep the ad counter.
        return app.getSharedPreferences(Constant.keyPref, Activity.MODE_PRIVATE);
    }

    private SettingsList editorSettings() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Any content URI works here: only the intent MainActivity builds is read, and the editor
        // never runs.
        main.onActivityResult(MainActivity.GALLERY_PREVIEW_RESULT, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        return SettingsList.from(shadowOf(main).getNextStartedActivityForResult().intent);
    }

    /**
     * Keeps list order, so assertions on the result also check order.
     */
    private static List<String> ids(List<? extends AbstractItem> items) {
        return items.stream().map(AbstractItem::getId).collect(Collectors.toList());
    }

    /**
     * Takes the next started-for-result intent, which must carry CAMERA_PREVIEW_RESULT even on the
     * gallery path, then runs it.
     */
    private static PhotoEditorActivity runEditor(MainActivity main) throws InterruptedException {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.CAMERA_PREVIEW_RESULT, request.requestCode);
        return runEditor(main, request.intent);
    }

    /** Runs the editor stand-in to its end and hands its result to MainActivity. */
    private static PhotoEditorActivity runEditor(MainActivity main, Intent intent) throws InterruptedException {
        // Created only; the work the test waits for is queued on the SDK worker.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).create().get();
        CountDownLatch done = new CountDownLatch(1);
        // A marker task queued after whatever the editor started; the latch opens once the worker
        // reaches it.
        ThreadUtils.getWorker().addTask(new ThreadUtils.ReplaceThreadRunnable("test") {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // The ten-second bound turns a hang into a failed assertion.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Runs main-thread work posted by the worker, after which the editor must be finishing
        // with its result set.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        // Hands the editor's result to MainActivity under the request code it was started with.
        main.onActivityResult(MainActivity.CAMERA_PREVIEW_RESULT, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return editor;
    }

    /** A JPEG under DCIM/<app_name>, named with that prefix. */
    private static void assertExported(Uri uri, int width) {
        File file = new File(uri.getPath());
        // The folder name is expected to be PhotoFox, inside the public DCIM directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoFox"), file.getParentFile());
        assertTrue(file.getName(), file.getName().startsWith("PhotoFox_") && file.getName().endsWith(".jpg"));
        // Decodes the file to check its width, for example 40 for a picture from writePicture.
        assertEquals(width, BitmapFactory.decodeFile(file.getPath()).getWidth());
    }

    /** The export opened ImageSavedActivity and both files were sent to the media scanner. */
    static Uri assertSaved(MainActivity main, Uri source, int width) {
        // Consumes the next started intent, so each assertSaved call must match exactly one save.
        Intent savedScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageSavedActivity.class.getName(), savedScreen.getComponent().getClassName());
        Uri saved = savedScreen.getParcelableExtra("RESULT_IMAGE_URI");
        assertExported(saved, width);
        // Exactly two scans are expected, the saved file first and then the source.
        assertEquals(Arrays.asList(saved, source), scanned());
        assertTrue(main.isFinishing());
        return saved;
    }

    /** The files sent to the media scanner. */
    static List<Uri> scanned() {
        // Reads every broadcast the application sent in this test and keeps only media-scan
        // requests, in send order.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(broadcast -> broadcast.getAction().equals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE))
                .map(Intent::getData).collect(Collectors.toList());
    }
}
