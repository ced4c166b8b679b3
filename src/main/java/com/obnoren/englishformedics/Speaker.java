package com.obnoren.englishformedics;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class Speaker {

    static TextToSpeech tts;

    static void speak(final Context context, final String textToSpeak) {

        // Stops the earlier utterance and releases its engine before the static one is replaced.
        if (tts != null) {
            tts.shutdown();
        }

        // Initialisation is asynchronous, so the text is spoken only once onInit reports SUCCESS,
        // and on the engine made for it, even if a later call has replaced tts by then.
        final TextToSpeech[] engine = new TextToSpeech[1];
        tts = engine[0] = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS) {
                    engine[0].setLanguage(Locale.ENGLISH);
                    engine[0].speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });


    }

}
