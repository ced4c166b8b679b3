/*
 * Drives the quiz screen that draws rows from FirstListPicker. Field 0 of a row becomes the
 * question, fields 1 to 4 fill four buttons in shuffled order, and the field starting with '!' is
 * the right answer. A tap goes through handleAnswer, which scores and colors the buttons and then
 * queues refreshRound on the main-thread handler after delayMs; the answered flag keeps extra taps
 * from scoring while that round is pending. voiceOn is shared by the two toggle listeners and the
 * refresh step, which reads each new question aloud while the flag is set, and arrowclick opens
 * Main2.
 */
package com.obnoren.englishformedics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MainActivity extends AppCompatActivity {

    TextView questionView;
    Button answerButton1;
    Button answerButton2;
    Button answerButton3;
    Button answerButton4;
    /**
     * Rebuilt by handleAnswer on each call and used only to locate the button holding the correct
     * answer after a wrong tap.
     */
    Button[] answerButtons;

    /**
     * Provides the random row for each round; it stays null if its constructor threw in onCreate.
     */
    FirstListPicker wordLoader;

    TextView correctView;
    TextView wrongView;
    int correctCount;
    int wrongCount;

    /**
     * Set by each round from the '!'-marked option, without the marker, and compared with the
     * tapped button's text.
     */
    String correctAnswer;

    // Set when an answer is scored and cleared when the next round is shown, so taps in between
    // are not scored again.
    boolean answered;

    // The interstitial ad
    private InterstitialAd interstitialAd;
    /**
     * Created on the main thread with the activity, so posted rounds run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds one row's fields during a single refreshRound run and is emptied before that run ends,
     * so rounds never mix fields.
     */
    ArrayList<String> options = new ArrayList<String>();


    public AdView adView;

    Boolean voiceOn = false;    // Флаг голосового ответа

    Boolean readerOn = false;   // Флаг внутреннего режима чтения для длинных текстов

    Random random = new Random();

    Button voiceButton;
    Button readerModeButton;


    /**
     * Switching on turns the icon green and speaks the current question immediately; switching off
     * only turns it black, and new rounds then stay silent.
     */
    public View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("voic000 ","ok");
            if (!voiceOn) {
                voiceOn = true;
                voiceButton.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.ic_record_voice_over_green_24dp));

                Speaker.speak(getBaseContext(), currentWord);
            }

            else
            {
                voiceOn = false;
                voiceButton.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.ic_record_voice_over_black_24dp));
            }
        }
    };

    /**
     * Turning reader mode on forces voice on, speaks the question, shrinks the question text to
     * size 1 and recolors it; turning it off restores size 20 and white but leaves voice on.
     */
    public View.OnClickListener readerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!readerOn) {
                readerOn = true;
                voiceOn = true; // Включаем также озвучку

                voiceButton.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.ic_record_voice_over_green_24dp));
                Speaker.speak(getBaseContext(), currentWord);

                questionView.setTextSize(1);
                questionView.setTextColor(getResources().getColor(R.color.def));
                readerModeButton.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.ic_chrome_reader_mode_green_24dp));

            }
            else
            {
                readerOn = false;

                questionView.setTextColor(getResources().getColor(R.color.white));
                questionView.setTextSize(20);
                readerModeButton.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.ic_chrome_reader_mode_white_24dp));

            }
        }
    };

    /**
     * Static, so every MainActivity instance shares the last question shown, after the '?' trim,
     * for the toggles to speak.
     */
    static String currentWord;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must precede every findViewById below, including the one inside loadBannerAd.
        setContentView(R.layout.activity_main);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // Load an interstitial ad into the AdMob interstitial view.
        // Межстраничный. показываем при переходе на второй раунд
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        loadBannerAd(); //Баннер внизу экрана

        answerButton1 = findViewById(R.id.button1);
        answerButton2 = findViewById(R.id.button2);
        answerButton3 = findViewById(R.id.button3);
        answerButton4 = findViewById(R.id.button4);

        correctView = findViewById(R.id.imageButton2);
        wrongView = findViewById(R.id.imageButton3);
        correctView.setText("");
        wrongView.setText("");
        correctCount = 0;
        wrongCount = 0;
        questionView = findViewById(R.id.t1);


        //get word file
        try {
            // On failure the stack trace is printed and wordLoader remains null.
            wordLoader = new FirstListPicker(getBaseContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a null view nothing is scored, and the first round is queued with zero delay; it
        // runs only after onCreate returns, by which time the voice and reader buttons below are
        // found.
        handleAnswer(null);
        View.OnClickListener answerListener = new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                handleAnswer(v); }

        };

        // The four buttons share one listener, and handleAnswer identifies the tapped one by its
        // view id.
        answerButton1.setOnClickListener(answerListener);
        answerButton2.setOnClickListener(answerListener);
        answerButton3.setOnClickListener(answerListener);
        answerButton4.setOnClickListener(answerListener);

        // Кнопка голосового вывода
        voiceButton = findViewById(R.id.voic000);
        voiceButton.setOnClickListener(voiceClickListener);

        // Кнопка вывода длинного текста
        readerModeButton = findViewById(R.id.voictext000);
        readerModeButton.setOnClickListener(readerClickListener);

    }

// Обработка ответа

    void handleAnswer(View v)
    {

        answerButtons = new Button[]{answerButton1, answerButton2, answerButton3, answerButton4};

        if(v != null){

            if (answered) return;
            answered = true;

            Button clickedButton = findViewById(v.getId());

            CharSequence answer = clickedButton.getText();


            // A match increments correctCount, pulses correctView and colors the tapped button
            // green.
            if(answer.equals(correctAnswer)){

                correctCount++;

                correctView.setText(String.valueOf(correctCount));
                anim(correctView);
                clickedButton.setTextColor(ContextCompat.getColor(this.getBaseContext(), R.color.bl));
                clickedButton.setBackground(ContextCompat.getDrawable(this.getBaseContext(),R.drawable.btn2green));
            }

            else {
                // The tapped button turns red, and every button whose text equals correctAnswer
                // turns green, with wrongCount raised inside that match.
                clickedButton.setBackground(ContextCompat.getDrawable(this.getBaseContext(),R.drawable.btn2red));
                for (int i = 0; i < answerButtons.length; i++){
                    if(answerButtons[i].getText().equals(correctAnswer)){
                        wrongCount++;
                        wrongView.setText(String.valueOf(wrongCount));
                        anim(wrongView);
                        answerButtons[i].setTextColor(ContextCompat.getColor(this.getBaseContext(), R.color.bl));
                        answerButtons[i].setBackground(ContextCompat.getDrawable(this.getBaseContext(),R.drawable.btn2green));

                    }
                }
            }

        }

        Runnable refreshRound = new Runnable() {
            @Override
            public void run() {
                // Needs at least five fields: index 0 holds the question and indices 1 to 4 hold
                // the options drawn by pickShuffledIndices.
                String[] row = wordLoader.pickRandomRow();

                                   //ищим индексы: рандом, рандом, рандом и рандом

                ArrayList<Integer> order = new ArrayList<>(pickShuffledIndices());



                //заполняем кнопки словами из выбранной строки
                for (String part : row
                        ) { options.add(part); }

                // The marker must be the field's first character, since substring(1) drops
                // whatever comes first; '!fever' becomes 'fever'. If more than one field has '!',
                // the last one wins.
                for (int i = 0; i<options.size(); i++) {

                    if (options.get(i).contains("!")) {
                        correctAnswer = options.get(i).substring(1);

                        options.set(i, options.get(i).substring(1));
                    }

                }

                // в слове-вопросе убираем символ "?"

                currentWord = row[0];
                if (currentWord.contains("?"))
                {
                    // 'pulse ?' has length 7, so substring(0, 5) yields 'pulse'.
                    currentWord = currentWord.substring(0, currentWord.length() - 2);

                }

                questionView.setText(currentWord);

                // With order [2, 4, 1, 3], buttons 1 to 4 show fields 2, 4, 1 and 3; index 0 is
                // never used.
                answerButton1.setText(options.get(order.get(0)));
                answerButton2.setText(options.get(order.get(1)));
                answerButton3.setText(options.get(order.get(2)));
                answerButton4.setText(options.get(order.get(3)));

                // Clears the green and red marks left by the previous answer.
                answerButton1.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.btn2));
                answerButton2.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.btn2));
                answerButton3.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.btn2));
                answerButton4.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.btn2));

                answerButton1.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                answerButton2.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                answerButton3.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                answerButton4.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));

                // Emptying options before the next run stops rows from piling up, and answered
                // turns false only after the new texts are shown.
                options.clear();
                answered = false;


                if(voiceOn == true) Speaker.speak(getBaseContext(),currentWord); // Озвучиваем слово-вопрос, если включён голос
            }
        };

        // The first round has no wait; after a tap, delayMs (1000 ms unless timeq changed it)
        // keeps the result colors visible.
        handler.postDelayed(refreshRound, v==null?0:delayMs);
    }

    // Анимации
    public void anim(View v){

        // Both run together: a second startAnimation would cancel the first.
        AnimationSet animations = new AnimationSet(false);
        // AnimationSet(false) lets each of the two loaded animations keep its own interpolator.
        animations.addAnimation(AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.anim1));
        animations.addAnimation(AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.anim2));
        v.startAnimation(animations);

    }

    /**
     * Shows the interstitial only once it has loaded, then opens Main2 regardless.
     */
    public void arrowclick(View view) {

        if( interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        Intent intent1 = new Intent(this, Main2.class);
        startActivity(intent1);


    }

    //  возвращаем перемешанную коллекцию из 4 различных целых чисел от 1 до 4

    List pickShuffledIndices(){

        Set<Integer> indices = new HashSet<>();

        while (indices.size() < 4) {
            // Math.random()*4 is in [0,4). The int cast gives 0..3, and +1 gives
            // 1..4. Duplicates are ignored until all four are present.
            indices.add((int) (Math.random() * 4) + 1);
        }

        // The shuffle, not the set, provides the random order, so the result is a random
        // permutation of 1..4.
        ArrayList<Integer> indicesList = new ArrayList<>(indices);
        Collections.shuffle(indicesList);

        return indicesList;
    }

    public void loadBannerAd() {

        // Initializes the Mobile Ads SDK with the banner's app id before loading the banner found
        // in the layout.
        MobileAds.initialize(getApplicationContext(),"YOUR_ADMOB_BANNER_APP_ID");
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.destroy();
        // A round still waiting for delayMs would otherwise hold and update this closed screen.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the banner so it follows the activity lifecycle.
        adView.pause();
        Log.i("onPause123: ","pause000");
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
        try {
            // Reapplies the saved background color on every resume; the default 0 is a fully
            // transparent ARGB color, and any exception, such as no actmain view, is swallowed.
            SharedPreferences sp1 = getSharedPreferences("colorB",MODE_PRIVATE);
            //getting of back color
            int backcolor = sp1.getInt("backcolor", 0);
            View rl1 = findViewById(R.id.actmain);
            rl1.setBackgroundColor(backcolor);}
        catch (Exception e){e.getMessage();}

    }

    /**
     * Opens a plain-text send intent whose message ends with this class's package name.
     */
    public void sharemain (View v) {
        String pn = this.getClass().getPackage().getName();
        Intent intent1 = new Intent();
        intent1.setAction(Intent.ACTION_SEND);
        intent1.putExtra(Intent.EXTRA_TEXT,"Бесплатное приложение https://play.google.com/store/apps/details?id=" + pn);
        intent1.setType("text/plain");
        startActivity(intent1);
    }

    /**
     * Static, so the delay chosen persists across MainActivity instances, while delayIndex starts
     * again at 2 in each one.
     */
    public static int delayMs = 1000;

    int delayIndex = 2;

    /**
     * Uses delayIndex, then increments it, wrapping after 3: from the initial 2, taps give 1000,
     * 2000, 500, 1000 ms in turn.
     */
    public void timeq(View v) {

        if (delayIndex > 3) delayIndex = 1;

        if (delayIndex == 1)
        {
            delayMs = 500;
            Toast.makeText(getBaseContext(), "Задержка смены вопроса 0,5 с", Toast.LENGTH_SHORT).show();
        }
        else
            if (delayIndex == 2)
            {
                delayMs = 1000;
                Toast.makeText(getBaseContext(), "Задержка смены вопроса 1 с", Toast.LENGTH_SHORT).show();
            }
            else
                if (delayIndex == 3)
                {
                    delayMs = 2000;
                    Toast.makeText(getBaseContext(), "Задержка смены вопроса 2 с", Toast.LENGTH_SHORT).show();
                }
                else
                    return;

        delayIndex++;

    }

}
