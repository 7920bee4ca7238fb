/*
 * Saves two rows through TranslationStore, then opens the translator. It checks that the history
 * lists them newest first, that each speaker button speaks its own text in the row's locale, and
 * that delete removes the row from both the list and the database.
 */
package com.prirono.voicetranslatoryoruba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** Saved translations in the translator's history list. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void savedRowsLoadNewestFirstAndCanBeSpokenOrDeleted() throws Exception {
        MainActivity main = AppRun.toMain();
        TranslationStore store = new TranslationStore(main);
        // Rows are saved before the translator opens, so its history has to load them from the
        // database. "food" is saved last and is therefore expected at position 0.
        store.saveTranslation(new Translation(0, "English", "Yoruba", "water", "omi", "en", "yo"));
        store.saveTranslation(new Translation(0, "English", "Yoruba", "food", "oúnjẹ", "en", "yo"));
        main.findViewById(R.id.startbtn).performClick();
        Nova_MainActivity translator = AppRun.follow(main, Nova_MainActivity.class);
        ListView list = translator.findViewById(R.id.lv_translate);
        assertEquals("food", ((Translation) list.getAdapter().getItem(0)).getTextIn());
        assertEquals("water", ((Translation) list.getAdapter().getItem(1)).getTextIn());

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.img_speak_out).performClick();
        // Both taps go through the adapter's single TextToSpeech, so the shadow of the last
        // instance sees each utterance and each language change.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("oúnjẹ", speech.getLastSpokenText());
        assertEquals(new Locale("yo"), speech.getCurrentLanguage());
        row.findViewById(R.id.img_speak_in).performClick();
        assertEquals("food", speech.getLastSpokenText());
        assertEquals(new Locale("en"), speech.getCurrentLanguage());

        row.findViewById(R.id.img_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // After "food" is deleted, only "water" remains in the database as well as in the list.
        assertEquals("water", store.getAllTranslations().get(0).getTextIn());
        assertEquals(1, store.getAllTranslations().size());
    }
}
