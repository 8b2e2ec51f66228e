package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvonix.stubs.CourierServer;
import com.garvonix.util.SdcsCommon;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app's screens under Robolectric against the back-end stand-in of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdcsTestCase {

    @BeforeClass
    public static void startServer() {
        // Before SdcsConstants is loaded: it reads the stand-in's address once.
        CourierServer.start();
    }

    static void store(String key, String value) {
        SdcsCommon.updateSharedPreferences(RuntimeEnvironment.getApplication(), key, value);
    }

    static String stored(String key) {
        return SdcsCommon.getValueFromAppSharedPreferences(RuntimeEnvironment.getApplication(), key);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen an activity started, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the post just started: its progress dialog closes once the answer has reached the
     * screen.
     */
    static void awaitServer() {
        Dialog progress = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 15000;
        while (progress != null && progress.isShowing()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the server");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button == 0 ? DialogInterface.BUTTON_POSITIVE : button).performClick();
        idle();
    }
}
