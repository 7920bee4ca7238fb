/*
 * Covers the translator's speech input, its two menus, the prompts shown when speech services are
 * absent, and the push handler. Voice tests register a recognition service and install the speech
 * engine package on the shadow package manager before launch, so no install prompt appears. The
 * mic toggle then starts a SpeechRecognizer, and the test feeds results or errors through its
 * shadow. The push test uses only the notification manager and OneSignal's receive hook and
 * launches no screen.
 */
package com.prirono.voicetranslatoryoruba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** Voice input, the menus, the install prompts and the push handler. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMenuPushTest {
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers a bare package on the shadow package manager, which is enough for lookups by
     * package name to find it.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Opens the translator with a recognition service and the TTS engine present. */
    private static Nova_MainActivity translatorWithVoice() throws Exception {
        // The service must answer the RecognitionService interface filter for recognition to count
        // as available.
        ComponentName service = new ComponentName("com.google.android.googlequicksearchbox",
                "com.google.android.voicesearch.serviceapi.GoogleRecognitionService");
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app().getPackageManager()).addIntentFilterForService(service,
                new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        install("com.google.android.tts");
        Nova_MainActivity translator = AppRun.toTranslator();
        // With both services present, the launch must show no dialogs at all.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        return translator;
    }

    /** Checks the mic toggle and returns the shadow of the recogniser it started. */
    private static ShadowSpeechRecognizer listen(Nova_MainActivity translator) {
        ((ToggleButton) translator.findViewById(R.id.togglevoid)).setChecked(true);
        // Runs the looper so the toggle's listener has created and started the recognizer before
        // its shadow is read.
        AppRun.idle();
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static Bundle results(String... texts) {
        Bundle bundle = new Bundle();
        // Builds the bundle a recognizer delivers, with the hypotheses as a string list under
        // RESULTS_RECOGNITION.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return bundle;
    }

    private static String firstTranslated(Nova_MainActivity translator) throws Exception {
        ListView history = translator.findViewById(R.id.lv_translate);
        // Translation is asynchronous, so this polls until the first history row exists.
        assertTrue(AppRun.waitFor(() -> history.getAdapter().getCount() > 0));
        return ((Translation) history.getAdapter().getItem(0)).getTextIn();
    }

    @Test
    public void micStartsEnglishRecognitionAndSingleResultIsTranslated() throws Exception {
        StubServer.start();
        Nova_MainActivity translator = translatorWithVoice();
        ShadowSpeechRecognizer recognizer = listen(translator);
        Intent intent = recognizer.getLastRecognizerIntent();
        // The default source language is English, and at most five hypotheses are requested.
        assertEquals("en", intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(5, intent.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
        // A single result goes straight to translation, with no chooser.
        recognizer.triggerOnResults(results("good morning"));
        assertEquals("good morning", firstTranslated(translator));
    }

    @Test
    public void severalResultsOpenChooserAndPickedOneIsTranslated() throws Exception {
        StubServer.start();
        Nova_MainActivity translator = translatorWithVoice();
        // Two hypotheses open a dialog that lists them.
        listen(translator).triggerOnResults(results("good morning", "good evening"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView list = chooser.findViewById(R.id.lv_result_speech);
        // Picking item 1 must close the dialog and translate that hypothesis.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(chooser.isShowing());
        assertEquals("good evening", firstTranslated(translator));
    }

    @Test
    public void recognitionErrorShowsItsMessageAndUnchecksMic() throws Exception {
        Nova_MainActivity translator = translatorWithVoice();
        ShadowSpeechRecognizer recognizer = listen(translator);
        // Because readiness is reported first, the error is final: it shows a toast and unchecks
        // the mic.
        recognizer.triggerOnReadyForSpeech(new Bundle());
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("I Don't Understand, Please Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(((ToggleButton) translator.findViewById(R.id.togglevoid)).isChecked());
    }

    @Test
    public void errorBeforeReadinessRestartsOnceThenShowsItsMessage() throws Exception {
        Nova_MainActivity translator = translatorWithVoice();
        ShadowSpeechRecognizer recognizer = listen(translator);
        ToggleButton mic = translator.findViewById(R.id.togglevoid);
        // Before readiness, the first error restarts listening and keeps the mic checked. The
        // second error gives up with the busy message.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_RECOGNIZER_BUSY);
        assertTrue(mic.isChecked());
        recognizer.triggerOnError(SpeechRecognizer.ERROR_RECOGNIZER_BUSY);
        assertEquals("Reconizer Busy, Please Try Later", ShadowToast.getTextOfLatestToast());
        assertFalse(mic.isChecked());
    }

    @Test
    public void missingVoiceAndTtsShowInstallPrompts() throws Exception {
        // No recognition service or speech engine is registered here, so the launch shows both
        // install prompts, in this order.
        AppRun.toTranslator();
        ArrayList<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
        }
        assertEquals(Arrays.asList("Install Google Voice For Voice nova_Translate",
                "Install Google TTS For Best Voice Speaker"), messages);
    }

    /** Checks that the last start was More Apps (0), Share App (1) or Rate App (2). */
    private static void assertStarted(Nova_MainActivity translator, int item) {
        Intent intent = shadowOf(translator).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            // A chooser is unwrapped to the intent it carries in EXTRA_INTENT.
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        String store = "play.google.com/store/apps/";
        String[] actions = {Intent.ACTION_VIEW, Intent.ACTION_SEND, Intent.ACTION_VIEW};
        assertEquals(actions[item], intent.getAction());
        // Share carries its link in EXTRA_TEXT, while the store pages carry theirs as data. Item 0
        // must point at the developer page, and items 1 and 2 at this app's details page.
        String link = item == 1 ? intent.getStringExtra(Intent.EXTRA_TEXT) : intent.getDataString();
        assertTrue(link, link.contains(item == 0 ? store + "developer?id=" : store + "details?id=" + translator.getPackageName()));
    }

    @Test
    public void popupAndOptionsMenusOpenStorePagesAndShare() throws Exception {
        Nova_MainActivity translator = AppRun.toTranslator();
        // Clears starts left over from launch so assertStarted reads only the menu's own intent.
        shadowOf(translator).clearNextStartedActivities();
        translator.findViewById(R.id.more_menu).performClick();
        ListView items = shadowOf(translator.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView1);
        int[] ids = {R.id.moreapp, R.id.shareapp, R.id.rateus};
        // Each of the three items is tried twice, once in the popup list and once as the options
        // menu item with the matching id. Both must start the same kind of intent.
        for (int i = 0; i < 3; i++) {
            items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            assertStarted(translator, i);
            shadowOf(translator).clickMenuItem(ids[i]);
            assertStarted(translator, i);
        }
    }

    @Test
    public void pushForInstalledStorePackageIsCancelled() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 7 so the handler has something it could cancel.
        manager.notify(7, new Notification.Builder(app(), "push").build());
        OSNotification push = new OSNotification();
        push.androidNotificationId = 7;
        OneSignal.notificationReceived(push);
        push.payload.launchURL = "https://play.google.com/store/apps/details?id=com.example.other";
        OneSignal.notificationReceived(push);
        // The notification survives both a push with no launch URL and one whose store package is
        // not installed.
        assertNotNull(shadowOf(manager).getNotification(7));
        install("com.example.other");
        // Once the package named in the details link is installed, the same push cancels the
        // notification by its id.
        OneSignal.notificationReceived(push);
        assertNull(shadowOf(manager).getNotification(7));
    }
}
