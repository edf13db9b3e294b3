/*
 * Robolectric tests of the preview, purchase and license screens, reusing MainActivityTest's
 * picture writer and media-scan reader. The preview test walks share, save and cancel. The
 * purchase test flips Billing's test flag to show that a failed buy keeps the screen open, while a
 * successful one closes it and unlocks the app.
 */
package com.altedor.photofox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import enlighten.photo.editor.rni.preset.room.photofox.R;

import billing.Billing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void previewShowsSavesSharesAndCancels() throws Exception {
        // Two separate files, so the checks below can tell the result apart from the source.
        Uri result = MainActivityTest.writePicture("result.jpg");
        Uri source = MainActivityTest.writePicture("source.jpg");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("RESULT_IMAGE_URI", result).putExtra("SOURCE_IMAGE_URI", source);
        // setup runs create through resume, so the views are laid out before they are looked up.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, start).setup().get();
        assertNotNull(((ImageView) preview.findViewById(R.id.preview_image)).getDrawable());
        assertNotNull(((ImageView) preview.findViewById(R.id.cancelButton)).getDrawable());

        preview.findViewById(R.id.button_share).performClick();
        // Runs posted main-thread work before looking for the chooser.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The shared stream is the edited result, not the source.
        assertEquals(result, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Saving is expected to scan the result and then the source, open the saved screen with
        // the result, and finish the preview.
        preview.findViewById(R.id.button_save).performClick();
        assertEquals(Arrays.asList(result, source), MainActivityTest.scanned());
        Intent saved = shadowOf(preview).getNextStartedActivity();
        assertEquals(ImageSavedActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals(result, saved.getParcelableExtra("RESULT_IMAGE_URI"));
        assertTrue(preview.isFinishing());

        // A second instance from the same intent, since the first one has already finished.
        PreviewActivity cancelled = Robolectric.buildActivity(PreviewActivity.class, start).setup().get();
        cancelled.findViewById(R.id.cancelButton).performClick();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void purchaseAnswersUnpaidUntilTheStoreSaysPaid() {
        // Set explicitly because the flag outlives each test; it is put back to false at the end.
        Billing.setUnlockPurchasedForTest(false);
        PurchaseActivity purchase = Robolectric.setupActivity(PurchaseActivity.class);
        purchase.findViewById(R.id.button_buy).performClick();
        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
        // A failed purchase leaves the screen open and the app still locked.
        assertTrue(!purchase.isFinishing() && Utils.checkPurchaseInApp());

        Billing.setUnlockPurchasedForTest(true);
        purchase.findViewById(R.id.button_buy).performClick();
        assertTrue(purchase.isFinishing() && !Utils.checkPurchaseInApp());
        // Put back to locked so other tests start from the default state.
        Billing.setUnlockPurchasedForTest(false);
    }

    @Test
    public void licenseShowsItsMessage() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LicenseActivity.class).putExtra("message", "License expired");
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class, start).setup().get();
        // The extra is shown exactly as given.
        assertEquals("License expired", ((TextView) license.findViewById(R.id.license_message)).getText().toString());
    }
}
