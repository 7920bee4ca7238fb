/*
 * Drives the translator screen's typed-text path. Text is entered, the translate button or the
 * enter key sends it, and a background request to the stub server fills the history list and the
 * database. The translate helper records the history count, sends the text and polls the looper
 * until a new row appears at the top. The other tests cover input that must not be sent, a stopped
 * server, the language swap persisting across a restart, and the rate prompt.
 */
package com.prirono.voicetranslatoryoruba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Typed text through the translator screen and the stub translate server. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    static Translation translate(Nova_MainActivity translator, String text) throws Exception {
        ListView history = translator.findViewById(R.id.lv_translate);
        int before = history.getAdapter().getCount();
        EditText input = translator.findViewById(R.id.et_translate);
        input.requestFocus();
        input.setText(text);
        translator.findViewById(R.id.img_translate).performClick();
        // New rows are inserted at position 0, so a rising count means the new translation is item
        // 0.
        assertTrue(AppRun.waitFor(() -> history.getAdapter().getCount() > before));
        return (Translation) history.getAdapter().getItem(0);
    }

    @Test
    public void typedTextIsTranslatedSavedAndListedFirst() throws Exception {
        StubServer.start();
        Nova_MainActivity translator = AppRun.toTranslator();
        Translation first = translate(translator, "good morning");
        assertEquals("dára òwúrọ̀", first.getTextOut());
        // The translated text is also shown as a toast.
        assertEquals("dára òwúrọ̀", ShadowToast.getTextOfLatestToast());
        Translation saved = new TranslationStore(translator).getAllTranslations().get(0);
        assertEquals("good morning", saved.getTextIn());
        assertEquals("dára òwúrọ̀", saved.getTextOut());
        // The listed row carries the same database ID as the stored one.
        assertEquals(first.getId(), saved.getId());
    }

    @Test
    public void blankOrOfflineInputSendsNothing() throws Exception {
        Nova_MainActivity translator = AppRun.toTranslator();
        EditText input = translator.findViewById(R.id.et_translate);
        input.requestFocus();
        // Whitespace alone counts as empty text.
        input.setText("   ");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("YOUR TEXT IS EMPTY", ShadowToast.getTextOfLatestToast());
        ConnectivityManager network = (ConnectivityManager) translator.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the screen reports no connection and must not show a progress
        // dialog.
        shadowOf(network).setActiveNetworkInfo(null);
        input.setText("water");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("No Internet Access, Please Try Again! ", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void serverDownShowsConnectionFail() throws Exception {
        // With the server stopped the request fails. The screen must then show the connection-fail
        // string, add no row and restore its idle controls.
        StubServer.stop();
        Nova_MainActivity translator = AppRun.toTranslator();
        EditText input = translator.findViewById(R.id.et_translate);
        input.requestFocus();
        input.setText("water");
        translator.findViewById(R.id.img_translate).performClick();
        String fail = translator.getString(R.string.connectionfail);
        // The failure arrives asynchronously, so the test polls for the toast.
        assertTrue(AppRun.waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((ListView) translator.findViewById(R.id.lv_translate)).getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, translator.findViewById(R.id.progressBarText).getVisibility());
        assertEquals(View.VISIBLE, translator.findViewById(R.id.img_translate).getVisibility());
    }

    @Test
    public void swapFlipsDirectionAndKeepsItAcrossRestart() throws Exception {
        StubServer.start();
        MainActivity main = AppRun.toMain();
        main.findViewById(R.id.startbtn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The intent is kept so the same screen can be rebuilt from it after destroy.
        ActivityController<Nova_MainActivity> screen = Robolectric.buildActivity(Nova_MainActivity.class, open).setup();
        Nova_MainActivity translator = screen.get();
        translator.findViewById(R.id.imghoandoi).performClick();
        AppRun.idle();
        // After the swap the two language labels are exchanged, and the next request runs from
        // Yoruba to English.
        assertEquals("Yoruba", ((TextView) translator.findViewById(R.id.spIn)).getText().toString());
        assertEquals("English", ((TextView) translator.findViewById(R.id.spOut)).getText().toString());
        assertEquals("good", translate(translator, "dára").getTextOut());

        // Tearing the screen down and rebuilding it from the same intent checks that the swapped
        // direction was persisted rather than held only in the activity.
        screen.pause().stop().destroy();
        Nova_MainActivity again = Robolectric.buildActivity(Nova_MainActivity.class, open).setup().get();
        assertEquals("Yoruba", ((TextView) again.findViewById(R.id.spIn)).getText().toString());
        assertEquals("water", translate(again, "omi").getTextOut());
    }

    static long rateDialogs() {
        // Counts every rate prompt shown so far, matched by its message text, because shown
        // dialogs accumulate over the test.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && shadowOf((AlertDialog) d).getMessage().toString().contains("Give us 5")).count();
    }

    @Test
    public void rateDialogShowsAfterEverySecondTranslation() throws Exception {
        StubServer.start();
        Nova_MainActivity translator = AppRun.toTranslator();
        // Prompts appear after the second and fourth translations, so the counts go 0, 1, then 2.
        translate(translator, "water");
        assertEquals(0, rateDialogs());
        translate(translator, "food");
        assertEquals(1, rateDialogs());
        translate(translator, "friend");
        translate(translator, "house");
        assertEquals(2, rateDialogs());
    }
}
