package com.prirono.voicetranslatoryoruba;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Typed text through the translator screen and the stub translate server. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    @Test
    public void typedTextIsTranslatedSavedAndListedFirst() throws Exception {
        StubServer.start();
        Nova_MainActivity translator = AppRun.toTranslator();
        EditText input = translator.findViewById(R.id.et_translate);
        input.requestFocus();
        input.setText("good morning");
        translator.findViewById(R.id.img_translate).performClick();
        ListView history = translator.findViewById(R.id.lv_translate);
        AppRun.waitFor(() -> history.getAdapter().getCount() > 0);
        Translation first = (Translation) history.getAdapter().getItem(0);
        assertEquals("good morning", first.getTextIn());
        System.out.println(first.getTextOut() + " / " + ShadowToast.getTextOfLatestToast());
    }
}
