/*
 * Starts the app as a launcher would, with Robolectric as the device, and prints the first round.
 * launchScreen begins with the package's launch intent and follows each activity's started intent
 * until one starts nothing, then runs the pending main-looper tasks. QuizTest reuses launch and
 * launchScreen. main runs the run test through JUnitCore.
 */
package com.obnoren.englishformedics;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, with Robolectric as the device: starts the activity that the manifest names
 * MAIN/LAUNCHER, follows where it forwards, lets the first round run and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Runs only this class's test. Each failure's stack trace goes to stderr, and the exit
        // code is 0 on success and 1 otherwise.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the app as a launcher would and returns the screen it settles on. */
    static Activity launch() throws ClassNotFoundException {
        return launchScreen().get();
    }

    /** The same start, returning the controller that drives the screen's lifecycle. */
    static ActivityController<? extends Activity> launchScreen() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obnoren.englishformedics");
        ActivityController<? extends Activity> screen = null;
        // Each screen is built and set up in turn; a screen that forwards, like the launcher
        // activity, yields the next intent. The loop stops at the first screen that starts
        // nothing, and that screen is returned.
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup();
            intent = shadowOf(screen.get()).getNextStartedActivity();
        }
        // Runs the tasks already queued on the main looper, which lets the first round appear.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void run() throws Exception {
        Activity activity = launch();
        System.out.println(((TextView) activity.findViewById(R.id.t1)).getText());
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4}) {
            System.out.println("  [" + ((TextView) activity.findViewById(id)).getText() + "]");
        }
    }
}
