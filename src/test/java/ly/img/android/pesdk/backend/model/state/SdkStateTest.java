/*
 * Robolectric tests for the editor's load and settings models. They check how LoadState classes a
 * source as broken, image or video, and which events a shared SettingsList hands to its listener
 * on the way. They also check that LoadSettings and CropMaskSettings values come back unchanged
 * after a Parcel round trip, and that recycling a RecyclerMark releases everything chained under
 * it. Source files are written to the app's cache directory, while the video exists only as a
 * track registered with the MediaExtractor shadow.
 */
package ly.img.android.pesdk.backend.model.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Parcel;

import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark;
import ly.img.android.pesdk.backend.model.chunk.RectRecycler;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkStateTest {

    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void loadStateDecidesTheSourceTypeAndSendsItsEvents() throws Exception {
        // A LoadSettings with no source set is expected to leave the state BROKEN.
        LoadState noSource = new LoadState(new LoadSettings());
        noSource.loadSourceInfo();
        assertEquals(LoadState.SourceType.BROKEN, noSource.getSourceType());

        SettingsList settingsList = new SettingsList();
        List<String> events = new ArrayList<>();
        // To Java, Kotlin's (String) -> Unit is a Function1 whose result must be returned, so the
        // lambda returns something; null is enough because dispatchEvent discards each listener's
        // result.
        settingsList.addListener(event -> {
            events.add(event);
            return null;
        });
        File junk = new File(dir, "junk.jpg");
        // Bytes that decode neither as a picture nor as a media container.
        Files.write(junk.toPath(), "not a picture".getBytes());
        settingsList.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(junk), false);
        // Taken from the same list as the LoadSettings above, so the list wires it to dispatch to
        // the listener; the LoadState objects below are made with new, have no list, and their
        // events reach nobody.
        LoadState broken = settingsList.getSettingsModel(LoadState.class);
        broken.loadSourceInfo();
        assertEquals(LoadState.SourceType.BROKEN, broken.getSourceType());
        // Exact list equality, so a missing, repeated or reordered event fails the test.
        assertEquals(Arrays.asList("LoadSettings.SOURCE", "LoadState.IS_READY", "LoadState.IMAGE_IS_BROKEN"), events);
        LoadState unsupported = new LoadState(new LoadSettings().setSource(Uri.fromFile(junk), false));
        unsupported.loadSourceInfo();
        // A broken source gives no video source either.
        assertNull(unsupported.getVideoSource());

        File picture = new File(dir, "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 12 x 8 PNG, expected back as width 12 and height 8.
            Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LoadState image = new LoadState(new LoadSettings().setSource(Uri.fromFile(picture), false));
        image.loadSourceInfo();
        assertEquals(LoadState.SourceType.IMAGE, image.getSourceType());
        assertEquals(new ImageSize(12, 8), image.getSourceSize());

        // The clip file is never written; the shadow registers a 320 x 240 video/avc track for
        // this exact data source, so opening the same Uri finds it, and no sample bytes are needed
        // for reading a size.
        Uri video = Uri.fromFile(new File(dir, "clip.mp4"));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video, null),
                MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[0]);
        LoadState clip = new LoadState(new LoadSettings().setSource(video, false));
        clip.loadSourceInfo();
        assertEquals(LoadState.SourceType.VIDEO, clip.getSourceType());
        assertEquals(new ImageSize(320, 240), clip.getSourceSize());
    }

    @Test
    public void settingsSurviveAParcel() {
        Uri source = Uri.parse("content://media/7");
        LoadSettings load = LoadSettings.CREATOR.createFromParcel(parcel(new LoadSettings().setSource(source, false)));
        assertEquals(source, load.getSource());
        assertFalse(load.isDeleteProtectedSource());

        CropMaskSettings crop = new CropMaskSettings();
        crop.setRadius(7);
        assertEquals(7, CropMaskSettings.CREATOR.createFromParcel(parcel(crop)).getRadius());
    }

    @Test
    public void recyclerMarkGivesBackItsChain() {
        RecyclerMark mark = RecyclerMark.Companion.obtain();
        // The mark owns a pooled rect, a bitmap and an inner mark, and the inner mark owns a
        // second rect, forming a chain.
        Rect rect = RectRecycler.INSTANCE.obtainIn(mark);
        Bitmap bitmap = mark.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        RecyclerMark inner = RecyclerMark.Companion.obtainIn(mark);
        Rect innerRect = inner.add(new Rect());

        // Recycling only the outer mark is expected to reach the whole chain.
        mark.recycle();

        assertTrue(bitmap.isRecycled());
        // Both rects must be back in the pool, in either order, and as two distinct objects.
        List<Rect> pooled = Arrays.asList(RectRecycler.INSTANCE.obtain(), RectRecycler.INSTANCE.obtain());
        assertTrue(pooled.contains(rect) && pooled.contains(innerRect));
        assertNotSame(pooled.get(0), pooled.get(1));
        // After recycling, the mark holds nothing further in its chain.
        assertNull(mark.getAlsoRecyclable());
    }

    private static Parcel parcel(android.os.Parcelable settings) {
        Parcel parcel = Parcel.obtain();
        settings.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what was just written instead of starting
        // at the end of the data.
        parcel.setDataPosition(0);
        return parcel;
    }
}
