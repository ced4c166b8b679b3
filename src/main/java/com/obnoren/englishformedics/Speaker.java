package com.obnoren.englishformedics;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class Speaker {

    static TextToSpeech tts;

    static void speak(final Context context, final String textToSpeak) {

        // Stops the earlier utterance before the static engine is replaced.
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
        }

        // Initialisation is asynchronous, so the text is spoken only once onInit reports SUCCESS.
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });


    }

}
