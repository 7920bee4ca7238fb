/*
 * Tests the image-to-text path on the translator screen. Each test starts the stub server,
 * optionally grants storage permission and drives to the translator. It then answers the screen's
 * outgoing requests by hand: the gallery chooser or camera intent gets a result, which must lead
 * to the cropper. The cropper activity is built, cropped or cancelled, and its result is handed
 * back. Pictures are drawn with AWT and written as JPEGs so recognition has printed words to read.
 */
package com.prirono.voicetranslatoryoruba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Text from an image: gallery or camera, then the cropper, text recognition and translation. */
@RunWith(RobolectricTestRunner.class)
public class ImageTextTest {
    /**
     * The one permission these tests grant, request and answer.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Writes the words large in black on white as a JPEG; null words leave it blank. */
    private static File image(File file, String words) throws Exception {
        BufferedImage picture = new BufferedImage(900, 220, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 900, 220);
        if (words != null) {
            g.setColor(Color.BLACK);
            // Loads a font file from the host's system font path, so that file must exist on the
            // machine running the tests.
            g.setFont(Font.createFont(Font.TRUETYPE_FONT,
                    new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")).deriveFont(80f));
            g.drawString(words, 40, 140);
        }
        file.getParentFile().mkdirs();
        // ImageIO.write returns false when no writer handles the format, so a missing JPEG writer
        // fails here.
        assertTrue(ImageIO.write(picture, "jpg", file));
        return file;
    }

    private static Nova_MainActivity translator(boolean storage) throws Exception {
        StubServer.start();
        if (storage) {
            // Granting before launch lets the gallery and camera buttons open their pickers
            // directly. Without it, the test must first answer the permission requests.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return AppRun.toTranslator();
    }

    private static Intent started(Activity from, int requestCode) {
        // Takes the next unread start-for-result and checks its request code, so each call
        // consumes one request, in order.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /** Answers the picker or camera, crops (or cancels) and hands the cropper's result back. */
    private static void answer(Activity translator, Intent request, Intent data, boolean crop) {
        // RESULT_OK with the picked image must make the translator start the cropper with request
        // code 203.
        shadowOf(translator).receiveResult(request, Activity.RESULT_OK, data);
        Intent toCropper = started(translator, 203);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, toCropper).setup().get();
        (crop ? cropper.cropButton : cropper.cancelButton).performClick();
        shadowOf(translator).receiveResult(toCropper, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Runs looper work queued by the returned result, such as showing the edit dialog or a
        // toast.
        AppRun.idle();
    }

    /** Answers the permission dialog as Android would; null results dismiss it. */
    private static void answerPermission(Activity activity, int requestCode, int[] results) {
        // Permission requests arrive as activities started for result. A null data intent models a
        // dismissed dialog; otherwise the permission names and grant codes ride as extras.
        Intent data = results == null ? null : new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(started(activity, requestCode), Activity.RESULT_OK, data);
    }

    private static String dialogText() {
        EditText words = ShadowDialog.getLatestDialog().findViewById(R.id.et_camera_result);
        return words.getText().toString().toLowerCase();
    }

    @Test
    public void galleryImageIsRecognisedAndTranslatedIntoHistory() throws Exception {
        Nova_MainActivity translator = translator(true);
        translator.findViewById(R.id.btnGallery).performClick();
        Intent chooser = started(translator, 11);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The image is placed in the app's cache directory and passed as a file URI, as a gallery
        // pick would be.
        File file = image(new File(translator.getCacheDir(), "words.jpg"), "good morning");
        answer(translator, chooser, new Intent().setData(Uri.fromFile(file)), true);
        assertTrue(dialogText(), dialogText().contains("good morning"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_translate).performClick();
        ListView history = translator.findViewById(R.id.lv_translate);
        // Translation runs in the background, so the test polls until a history row appears.
        assertTrue(AppRun.waitFor(() -> history.getAdapter().getCount() > 0));
        String in = ((Translation) history.getAdapter().getItem(0)).getTextIn();
        assertTrue(in, in.toLowerCase().contains("good morning"));
    }

    @Test
    public void cameraPhotoReachesTheEditDialog() throws Exception {
        Nova_MainActivity translator = translator(true);
        translator.findViewById(R.id.btnCamera).performClick();
        Intent capture = started(translator, 10);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.prirono.voicetranslatoryoruba.provider", output.getAuthority());
        // Stands in for the camera by writing the photo to external storage before answering. The
        // capture result carries no data because the output location was fixed in the request.
        image(new File(Environment.getExternalStorageDirectory(), "picture.jpg"), "good morning");
        answer(translator, capture, null, true);
        assertTrue(dialogText(), dialogText().contains("good morning"));
    }

    @Test
    public void storagePermissionIsAskedForThenDeniedOrGranted() throws Exception {
        Nova_MainActivity translator = translator(false);
        // Without storage permission, the translator asks at startup with code 200. Dismissing
        // that request leaves the permission ungranted.
        answerPermission(translator, 200, null); // the startup request, dismissed
        translator.findViewById(R.id.btnCamera).performClick();
        // The camera button asks with code 21, and a denial must show the toast.
        answerPermission(translator, 21, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        translator.findViewById(R.id.btnGallery).performClick();
        assertEquals(STORAGE, shadowOf(translator).getLastRequestedPermission().requestedPermissions[0]);
        // The gallery button asks with code 20, and once permission is granted the chooser with
        // code 11 must follow.
        answerPermission(translator, 20, new int[]{PackageManager.PERMISSION_GRANTED});
        started(translator, 11);
    }

    @Test
    public void blankImageOrCancelledCropOpensNoDialog() throws Exception {
        Nova_MainActivity translator = translator(true);
        int dialogs = ShadowDialog.getShownDialogs().size();
        Intent blank = new Intent().setData(Uri.fromFile(image(new File(translator.getCacheDir(), "blank.jpg"), null)));
        translator.findViewById(R.id.btnGallery).performClick();
        answer(translator, started(translator, 11), blank, true);
        // Cropping an all-white image yields no text and only a toast.
        assertEquals("Scan Failed: Found nothing to scan", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        translator.findViewById(R.id.btnGallery).performClick();
        answer(translator, started(translator, 11), blank, false);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The dialog count taken before both attempts must be unchanged.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
