package com.garvonix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garvonix.SdcsSplashActivity;
import com.garvonix.stubs.CourierServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start: runs the launcher in Robolectric, lets its delay pass and prints the screen it lands
 * on. Run it with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        System.out.println("Back-end stand-in at " + CourierServer.start());
        Activity splash = Robolectric.buildActivity(SdcsSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Robolectric returns null here when the splash started nothing, and the next line would
        // then fail with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<?> screen = Class.forName(next.getComponent().getClassName());
        Activity landed = Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup().get();
        System.out.println("Landed on " + screen.getSimpleName() + ": " + landed.getTitle());
        printButtons(landed.getWindow().getDecorView());
    }

    private static void printButtons(View view) {
        // Only the button's own visibility counts, so a visible button inside a hidden parent is
        // still printed.
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
