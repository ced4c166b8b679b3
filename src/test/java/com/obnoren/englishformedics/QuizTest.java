/*
 * Drives the quiz screens under Robolectric and checks them against the level files in
 * src/main/assets. Each test starts the app through Start, reads the question shown in t1 and
 * finds its row in engmedic.txt or engmedic2.txt. rightAnswer takes the "!"-marked option from
 * that row, and buttonShowing maps its text back to one of the four answer buttons. Rounds change
 * on the paused main looper, so tests move its clock by hand to let the delay pass.
 * MainActivity.delayMs is static and outlives each test, so it is set back to 1000 before every
 * test.
 */
package com.obnoren.englishformedics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The four answer buttons, in the order the helpers scan them.
     */
    static final int[] ANSWERS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};

    @Before
    public void resetDelay() {
        // A test that taps the delay button leaves this static at another value, and later tests
        // depend on it: their idle(1000) calls would no longer reach the next round.
        MainActivity.delayMs = 1000;
    }

    static List<String> lines(String asset) throws Exception {
        // The path is resolved against the working directory, so tests must run from the module
        // folder. Each element is one line of the file without its line ending.
        return Files.readAllLines(Paths.get("src/main/assets", asset), StandardCharsets.UTF_8);
    }

    /** The row of the asset whose question is on screen, as written in the file. */
    static String[] rowOnScreen(Activity activity, String asset) throws Exception {
        String question = text(activity, R.id.t1);
        for (String line : lines(asset)) {
            // A row starts with the question followed by " ?;", and t1 shows the question without
            // " ?". Matching the whole prefix keeps a short question from matching a longer one:
            // "heart" matches "heart ?;…" but not "heartbeat ?;…".
            if (line.startsWith(question + " ?;")) return line.split(";");
        }
        throw new AssertionError("question not in " + asset + ": " + question);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares the full text. If two buttons show the same text, the first in ANSWERS wins.
     */
    static Button buttonShowing(Activity activity, String answer) {
        for (int id : ANSWERS) {
            if (text(activity, id).equals(answer)) return activity.findViewById(id);
        }
        throw new AssertionError("no button shows " + answer);
    }

    /** The button that shows the right answer of the question on screen. */
    static Button rightButton(Activity activity, String asset) throws Exception {
        return buttonShowing(activity, rightAnswer(rowOnScreen(activity, asset)));
    }

    /** An answer button other than the given one. */
    static Button anotherButton(Activity activity, Button button) {
        // Gives button2 when the given button is button1, and button1 otherwise, so the result
        // always differs from the given button.
        return activity.findViewById(button.getId() == R.id.button1 ? R.id.button2 : R.id.button1);
    }

    static String rightAnswer(String[] row) {
        // Scans every field of the row and takes the first one starting with "!", without that
        // mark.
        for (String option : row) if (option.startsWith("!")) return option.substring(1);
        throw new AssertionError("no answer marked");
    }

    static int drawable(Button button) {
        // getCreatedFromResId gives the resource the drawable was inflated from, so the assertions
        // compare drawable ids rather than pixels.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due by then. Round
        // changes posted with a delay therefore fire only when a test asks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The engine reports that it is ready, as a device's would, and the text it was given is read back. */
    static String lastSpoken() {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine never calls its listener by itself. Firing SUCCESS here lets any
        // speech the listener starts reach getLastSpokenText.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine.getLastSpokenText();
    }

    @Test
    public void launcherForwardsToLevelOneAndFinishes() {
        // setup() runs create, start and resume. The launcher activity is expected to start
        // MainActivity and finish itself at once.
        Main2Activity launcher = Robolectric.buildActivity(Main2Activity.class).setup().get();

        // Pops the most recent intent the activity started, or gives null if it started none.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void roundShowsQuestionAndShuffledOptionsFromLevelOneFile() throws Exception {
        Activity activity = Start.launch();
        assertTrue(activity instanceof MainActivity);

        String[] row = rowOnScreen(activity, "engmedic.txt");
        List<String> shown = new ArrayList<>();
        for (int id : ANSWERS) {
            Button button = activity.findViewById(id);
            shown.add(button.getText().toString());
            // Before any tap, every button has the neutral btn2 background and white text.
            assertEquals(R.drawable.btn2, drawable(button));
            assertEquals(Color.WHITE, button.getCurrentTextColor());
        }
        // Fields 1 to 4 are the options. The marked one is swapped for its unmarked text, and
        // comparing sets makes the shuffled order irrelevant.
        List<String> options = new ArrayList<>(Arrays.asList(row).subList(1, 5));
        options.set(options.indexOf("!" + rightAnswer(row)), rightAnswer(row));
        assertEquals(new HashSet<>(options), new HashSet<>(shown));
    }

    @Test
    public void rightAnswerTurnsGreenAndCounts() throws Exception {
        Activity activity = Start.launch();
        Button right = rightButton(activity, "engmedic.txt");

        right.performClick();
        assertEquals(R.drawable.btn2green, drawable(right));
        assertEquals(Color.BLACK, right.getCurrentTextColor());
        // imageButton2 holds the right-answer count and imageButton3 the wrong one. Each stays
        // empty until its first count.
        assertEquals("1", text(activity, R.id.imageButton2));
        assertEquals("", text(activity, R.id.imageButton3));

        // Taps before the next round appears are not scored again.
        right.performClick();
        // A tap on another button in the same window proves that wrong taps are ignored too.
        anotherButton(activity, right).performClick();
        assertEquals("1", text(activity, R.id.imageButton2));
        assertEquals("", text(activity, R.id.imageButton3));
        // After the 1000 ms delay a new question is drawn, so its right button has to be looked up
        // again.
        idle(1000);
        rightButton(activity, "engmedic.txt").performClick();
        assertEquals("2", text(activity, R.id.imageButton2));
    }

    @Test
    public void wrongAnswerTurnsRedShowsTheRightOneAndCounts() throws Exception {
        Activity activity = Start.launch();
        Button right = rightButton(activity, "engmedic.txt");
        Button wrong = anotherButton(activity, right);

        wrong.performClick();
        assertEquals(R.drawable.btn2red, drawable(wrong));
        // A wrong tap also turns the right button green, revealing the answer.
        assertEquals(R.drawable.btn2green, drawable(right));
        assertEquals("1", text(activity, R.id.imageButton3));
        assertEquals("", text(activity, R.id.imageButton2));
    }

    @Test
    public void delayCyclesOneTwoHalfSecondAndHoldsTheNextRound() throws Exception {
        Activity activity = Start.launch();
        // From a fresh screen the taps go 1 s, 2 s, 0.5 s and back to 1 s. The toast writes half a
        // second with a decimal comma.
        activity.findViewById(R.id.delay).performClick();
        assertEquals("Задержка смены вопроса 1 с", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, MainActivity.delayMs);
        activity.findViewById(R.id.delay).performClick();
        assertEquals("Задержка смены вопроса 2 с", ShadowToast.getTextOfLatestToast());
        assertEquals(2000, MainActivity.delayMs);

        Button right = rightButton(activity, "engmedic.txt");
        right.performClick();
        // With delayMs at 2000, at 1999 ms the tapped button is still green. One more millisecond
        // brings the next round, which resets every button to btn2.
        idle(1999);
        assertEquals(R.drawable.btn2green, drawable(right));
        idle(1);
        assertEquals(R.drawable.btn2, drawable(right));

        activity.findViewById(R.id.delay).performClick();
        assertEquals("Задержка смены вопроса 0,5 с", ShadowToast.getTextOfLatestToast());
        assertEquals(500, MainActivity.delayMs);
        activity.findViewById(R.id.delay).performClick();
        assertEquals(1000, MainActivity.delayMs);
    }

    @Test
    public void arrowsLeadToLevelTwoAndBack() throws Exception {
        Activity level1 = Start.launch();
        level1.findViewById(R.id.arrow).performClick();
        Intent toLevel2 = shadowOf(level1).getNextStartedActivity();
        // The arrow leads to Main2, which is a different class from the Main2Activity launcher.
        assertEquals(Main2.class.getName(), toLevel2.getComponent().getClassName());

        // Building Main2 with the intent it was started with passes any extras the first level put
        // in it.
        Activity level2 = Robolectric.buildActivity(Main2.class, toLevel2).setup().get();
        Button right = rightButton(level2, "engmedic2.txt");
        right.performClick();
        // The second tap falls in the same waiting window, so the count stays at 1.
        right.performClick();
        assertEquals("1", text(level2, R.id.imageButton2));

        level2.findViewById(R.id.arrow).performClick();
        Intent back = shadowOf(level2).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void voiceSpeaksQuestionsInEnglishUntilSwitchedOff() throws Exception {
        Activity activity = Start.launch();
        Button voice = activity.findViewById(R.id.voic000);

        voice.performClick();
        // Turning voice on makes its icon green and speaks the question shown in t1, in English.
        assertEquals(R.drawable.ic_record_voice_over_green_24dp, drawable(voice));
        assertEquals(text(activity, R.id.t1), lastSpoken());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(Locale.ENGLISH, shadowOf(tts).getCurrentLanguage());

        rightButton(activity, "engmedic.txt").performClick();
        idle(1000);
        // The next round makes a new engine and shuts the old one down, so each question gets its
        // own TextToSpeech.
        assertNotSame(tts, ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertTrue(shadowOf(tts).isShutdown());
        assertEquals(text(activity, R.id.t1), lastSpoken());

        voice.performClick();
        assertEquals(R.drawable.ic_record_voice_over_black_24dp, drawable(voice));
        TextToSpeech last = ShadowTextToSpeech.getLastTextToSpeechInstance();
        rightButton(activity, "engmedic.txt").performClick();
        idle(1000);
        // With voice off, a new round creates no engine, so the last instance is unchanged.
        assertEquals(last, ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void readerModeHidesAndSpeaksTheQuestionThenRestoresIt() throws Exception {
        Activity activity = Start.launch();
        TextView question = activity.findViewById(R.id.t1);
        Button reader = activity.findViewById(R.id.voictext000);

        reader.performClick();
        // Reader mode hides the question by setting its size to 1 and its colour to def, still
        // speaks it, and turns voice on as well.
        assertEquals(1f, question.getTextSize(), 0.01f);
        assertEquals(activity.getResources().getColor(R.color.def), question.getCurrentTextColor());
        assertEquals(R.drawable.ic_chrome_reader_mode_green_24dp, drawable(reader));
        assertEquals(R.drawable.ic_record_voice_over_green_24dp, drawable(activity.findViewById(R.id.voic000)));
        assertEquals(question.getText().toString(), lastSpoken());

        reader.performClick();
        // Leaving reader mode restores size 20 and white text, but voice stays on.
        assertEquals(20f, question.getTextSize(), 0.01f);
        assertEquals(Color.WHITE, question.getCurrentTextColor());
        assertEquals(R.drawable.ic_chrome_reader_mode_white_24dp, drawable(reader));
        assertEquals(R.drawable.ic_record_voice_over_green_24dp, drawable(activity.findViewById(R.id.voic000)));
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        Activity activity = Start.launch();
        activity.findViewById(R.id.share).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // Only the end of the text is checked, so any wording before the store link is allowed.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.obnoren.englishformedics"));
    }

    @Test
    public void resumePaintsTheSavedBackground() throws Exception {
        // commit() writes at once, before launch, so the screen finds the colour under the
        // "backcolor" key of the "colorB" file when it resumes.
        RuntimeEnvironment.getApplication().getSharedPreferences("colorB", Activity.MODE_PRIVATE)
                .edit().putInt("backcolor", 0xFF123456).commit();
        Activity activity = Start.launch();

        assertEquals(0xFF123456, ((ColorDrawable) activity.findViewById(R.id.actmain).getBackground()).getColor());
    }

    @Test
    public void bannerFollowsTheScreenLifecycle() throws Exception {
        ActivityController<? extends Activity> screen = Start.launchScreen();
        // adView is set by the time setup() returns.
        assertNotNull(((MainActivity) screen.get()).adView);
        // Pausing and resuming twice before stopping and destroying calls every lifecycle step the
        // banner follows, including a repeated resume.
        screen.pause().resume().pause().stop().destroy();
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void loaderSplitsEachLevelFileIntoRowsOfFields() throws Exception {
        for (int level = 1; level <= 2; level++) {
            List<String> lines = lines(level == 1 ? "engmedic.txt" : "engmedic2.txt");
            // The loader takes the level number and exposes one String[] per line of that level's
            // file.
            List<String[]> rows = new WordFileLoader(RuntimeEnvironment.getApplication(), level).rows;
            assertEquals(lines.size(), rows.size());
            for (int i = 0; i < rows.size(); i++) {
                assertEquals(5, rows.get(i).length);
                // Joining the fields with ";" must give back the exact line, so the loader keeps
                // the " ?" and "!" marks and the spacing. Every line has exactly five fields.
                assertEquals(lines.get(i), String.join(";", rows.get(i)));
            }
        }
    }

    @Test
    public void shuffledIndicesHoldOneToFourOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The order is random, so 50 draws give a missing or repeated index many chances to show.
        for (int i = 0; i < 50; i++) {
            List<?> indices = activity.pickShuffledIndices();
            assertEquals(4, indices.size());
            assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4)), new HashSet<>(indices));
        }
    }

    @Test
    public void answerIsCheckedAgainstTheButtonText() throws Exception {
        Activity activity = Start.launch();
        Button right = rightButton(activity, "engmedic.txt");
        Button other = anotherButton(activity, right);

        // With the right text copied onto another button, a tap on that button scores as right.
        // The answer is therefore judged by the tapped button's text, not its id.
        other.setText(right.getText().toString());
        other.performClick();
        assertEquals("1", text(activity, R.id.imageButton2));
        assertEquals("", text(activity, R.id.imageButton3));
    }
}
