/*
 * Backs a ListView of Translation rows held in a list the caller passes in, which this adapter
 * changes in place. Each row shows its input and output text. Its two speaker buttons pass a text
 * and the matching Doc field, used as a locale code, to one shared TextToSpeech engine. Its delete
 * button removes the entry from the database and the list. The adapter opens its own store and
 * speech engine, so release must be called once the screen is done.
 */
package com.prirono.voicetranslatoryoruba;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of saved translations, newest first. Each text can be read aloud in its own locale, and a
 * row can be deleted from the store and the list.
 */
public class HistoryAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<Translation> translations;
    private final TranslationStore store;
    private final TextToSpeech textToSpeech;

    public HistoryAdapter(Activity activity, ListView listView, ArrayList<Translation> translations) {
        this.activity = activity;
        this.translations = translations;
        this.store = new TranslationStore(activity);
        this.textToSpeech = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
    }

    public int getCount() {
        return translations.size();
    }

    public Object getItem(int position) {
        return translations.get(position);
    }

    public long getItemId(int position) {
        // Row ids are the database IDs, so they stay stable when rows are inserted or removed
        // above them.
        return translations.get(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one. All three listeners are rebound below,
        // so a reused row never acts on the translation it showed before.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.history_row, parent, false);
        final Translation translation = translations.get(position);
        ((TextView) row.findViewById(R.id.txt_list_textin)).setText(translation.getTextIn());
        ((TextView) row.findViewById(R.id.txt_list_textout)).setText(translation.getTextOut());
        row.findViewById(R.id.img_speak_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speak(translation.getTextIn(), translation.getDocIn());
            }
        });
        row.findViewById(R.id.img_speak_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speak(translation.getTextOut(), translation.getDocOut());
            }
        });
        row.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes from the store first, then removes the captured object from the backing
                // list and redraws.
                store.deleteTranslation(translation);
                translations.remove(translation);
                notifyDataSetChanged();
            }
        });
        return row;
    }

    private void speak(String text, String locale) {
        // The locale comes from the Doc field, so "yo" gives new Locale("yo"). QUEUE_FLUSH drops
        // any speech still queued, so repeated taps do not pile up.
        textToSpeech.setLanguage(new Locale(locale));
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    public void addTranslation(Translation translation, int position) {
        // Inserting at position 0 puts a new translation at the top and keeps the list newest
        // first.
        translations.add(position, translation);
        notifyDataSetChanged();
    }

    /**
     * Shuts the speech engine down and closes the store; called from the activity's onDestroy.
     */
    public void release() {
        textToSpeech.shutdown();
        store.close();
    }
}
