/*
 * Runs a multiple-choice quiz screen. Each round takes a random row from SecondListPicker, shows
 * field 0 as the question, and puts fields 1 to 4 on four buttons in shuffled order; the field
 * marked with a leading '!' is the correct answer. handleAnswer scores a tap and colors the
 * buttons, then posts refreshRound on the main-thread handler after delayMs to show the next row.
 * The answered flag blocks further scoring until that round appears. voiceOn is shared by the two
 * toggles and the refresh step, and arrowclick moves to MainActivity.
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

public class Main2 extends AppCompatActivity {

    TextView questionView;

    Button answerButton1;
    Button answerButton2;
    Button answerButton3;
    Button answerButton4;
    /**
     * handleAnswer rebuilds this on each call and uses it only to find the button holding the
     * correct answer after a wrong tap.
     */
    Button[] answerButtons;
    /**
     * Supplies a random row for each round; it stays null if its constructor threw in onCreate.
     */
    SecondListPicker wordLoader;

    TextView correctView;
    TextView wrongView;
    /**
     * Running totals shown in correctView and wrongView; both start at zero, and the views stay
     * blank until the first score.
     */
    int correctCount;
    int wrongCount;

    /**
     * Text of the option that carried the '!' marker in the current row, with the marker removed;
     * the tapped button's text is compared against it.
     */
    String correctAnswer;

    // Set when an answer is scored and cleared when the next round is shown, so taps in between
    // are not scored again.
    boolean answered;

    // The interstitial ad
    private InterstitialAd interstitialAd;
    /**
     * Created while the activity is built on the main thread, so posted rounds run on the UI
     * thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Scratch list for one round: it is filled with every field of the row, the marker is
     * stripped, the buttons read it, and it is cleared at the end of the same run.
     */
    ArrayList<String> options = new ArrayList<String>();
    public AdView adView;

    Boolean voiceOn = false;  // Флаг голосового ответа

    Boolean readerOn = false; // Флаг режима чтения для длинного текста

    Random random = new Random();
    Button voiceButton;
    Button readerModeButton;


    /**
     * Toggles voice output and swaps the icon between green and black; switching on speaks the
     * current question at once, and later rounds speak through refreshRound.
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
     * Switching on also forces voice on, speaks the question and shrinks the question text to size
     * 1; switching off restores size 20 and white text but leaves voiceOn and the voice icon
     * unchanged.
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
     * Static, so it is shared by every Main2 instance; it keeps the last shown question, trimmed
     * of its '?' suffix, for the voice toggles.
     */
    static String currentWord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // Create the InterstitialAd and set it up.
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
            // A failure is only printed, and wordLoader is left null.
            wordLoader = new SecondListPicker(getBaseContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null view means no tap, so nothing is scored. The first round is posted with zero
        // delay, which means it fills the views only after onCreate returns and every view below
        // has been found.
        handleAnswer(null);
        View.OnClickListener answerListener = new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                handleAnswer(v);

            }

        };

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

// Обработать ответ

    void handleAnswer(View v) {


        answerButtons = new Button[]{answerButton1, answerButton2, answerButton3, answerButton4};

        if(v != null){

            if (answered) return;
            answered = true;

            Button clickedButton = findViewById(v.getId());

            CharSequence answer = clickedButton.getText();


            // A match raises correctCount, pulses correctView and turns the tapped button green.
            if(answer.equals(correctAnswer)){

                correctCount++;

                correctView.setText(String.valueOf(correctCount));
                anim(correctView);
                clickedButton.setTextColor(ContextCompat.getColor(this.getBaseContext(), R.color.bl));
                clickedButton.setBackground(ContextCompat.getDrawable(this.getBaseContext(),R.drawable.btn2green));
            }

            else {
                // On a wrong tap the tapped button turns red, and the loop turns green each button
                // whose text equals correctAnswer, raising wrongCount there.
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
                // The row must hold at least five fields: index 0 is the question and 1 to 4 are
                // the options, since only those indices are drawn.
                String[] row = wordLoader.pickRandomRow();

                    //ищим индексы: рандом, рандом, рандом и рандом

                    ArrayList<Integer> order = new ArrayList<>(pickShuffledIndices());


                    //заполняем кнопки словами из выбранной строки
                    for (String part : row
                            ) {
                        options.add(part);
                    }



                    // A field containing '!' loses its first character, so the marker must lead
                    // the field; if several fields carry it, the last one sets correctAnswer. For
                    // example, '!fever' becomes 'fever' both on its button and in correctAnswer.
                    for (int i = 0; i<options.size(); i++) {

                        if (options.get(i).contains("!")) {
                            correctAnswer = options.get(i).substring(1);

                            options.set(i, options.get(i).substring(1));
                        }

                    }

                    currentWord = row[0];
                    // A question containing '?' loses its last two characters: 'pulse ?' has
                    // length 7, so substring(0, 5) leaves 'pulse'.
                    if (currentWord.contains("?"))
                            {
                                currentWord = currentWord.substring(0, currentWord.length() - 2);

                            }

                    questionView.setText(currentWord);

                    // order is a permutation of 1..4, so the question at index 0 never lands on a
                    // button; with order [3, 1, 4, 2], button 1 shows field 3.
                    answerButton1.setText(options.get(order.get(0)));
                    answerButton2.setText(options.get(order.get(1)));
                    answerButton3.setText(options.get(order.get(2)));
                    answerButton4.setText(options.get(order.get(3)));

                    answerButton1.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.btn2));
                    answerButton2.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.btn2));
                    answerButton3.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.btn2));
                    answerButton4.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.btn2));

                    answerButton1.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                    answerButton2.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                    answerButton3.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                    answerButton4.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));

                    // Clearing here keeps the next round from appending to this row's fields, and
                    // answered is reset only once the new texts are in place.
                    options.clear();
                    answered = false;

                if(voiceOn == true) Speaker.speak(getBaseContext(),currentWord);

            }
        };

        // The first round uses zero delay; after a tap, delayMs (1000 ms by default) keeps the
        // green and red colors visible before the next row replaces them.
        handler.postDelayed(refreshRound, v==null?0:delayMs);

    }

    // Анимации
    public void anim(View v){

        // Both run together: a second startAnimation would cancel the first.
        AnimationSet animations = new AnimationSet(false);
        animations.addAnimation(AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.anim1));
        animations.addAnimation(AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.anim2));
        v.startAnimation(animations);

    }

    /**
     * Shows the interstitial only if it has finished loading, then opens MainActivity either way.
     */
    public void arrowclick(View view) {

        if( interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        Intent intent1 = new Intent(this, MainActivity.class);
        startActivity(intent1);


    }

    //  возвращаем перемешанную коллекцию из 4 различных целых чисел от 1 до 4

    List pickShuffledIndices(){

        Set<Integer> indices = new HashSet<>();

        while (indices.size() < 4) {
            // Math.random()*4 lies in [0,4), so the int cast truncates it to 0..3, and +1 gives
            // 1..4. The loop repeats until all four values have
            // appeared.
            indices.add((int) (Math.random() * 4) + 1);
        }

        // Copying the set gives no random order by itself; the shuffle supplies it, yielding a
        // random permutation of 1..4.
        ArrayList<Integer> indicesList = new ArrayList<>(indices);
        Collections.shuffle(indicesList);

        return indicesList;
    }

    public void loadBannerAd() {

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
        adView.pause();
        Log.i("onPause123: ","pause000");
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
        try {
            // The saved background color is reapplied each time the screen returns; with nothing
            // saved, the default 0 is a fully transparent ARGB color. Any exception, such as a
            // missing actmain view, is caught and ignored, and the background stays as it was.
            SharedPreferences sp1 = getSharedPreferences("colorB",MODE_PRIVATE);
            //getting of back color
            int backcolor = sp1.getInt("backcolor", 0);
            View rl1 = findViewById(R.id.actmain);
            rl1.setBackgroundColor(backcolor);}
        catch (Exception e){e.getMessage();}

    }

    public void sharemain (View v) {
        String pn = this.getClass().getPackage().getName();
        Intent intent1 = new Intent();
        intent1.setAction(Intent.ACTION_SEND);
        intent1.putExtra(Intent.EXTRA_TEXT,"Бесплатное приложение https://play.google.com/store/apps/details?id=" + pn);
        intent1.setType("text/plain");
        startActivity(intent1);
    }

    /**
     * Static, so a chosen delay is shared by all Main2 instances and outlives a recreated screen,
     * while delayIndex restarts at 2.
     */
    public static int delayMs = 1000;

    int delayIndex = 2;

    /**
     * Applies the step at delayIndex and then advances it, wrapping after 3: starting from 2,
     * successive taps give 1000, 2000, 500, 1000 ms, each with a toast naming the new delay.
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
