package com.fennomex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper as Android would while background work (AsyncTask, HTTP) goes on.
 */
final class MainLoop {

    private MainLoop() {
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    static void until(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until an activity is started, and returns its intent. */
    static Intent nextStartedActivity(long timeoutMs) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** As above, and the started activity must be the one given. */
    static Intent nextStartedActivity(Class<? extends Activity> activity, long timeoutMs) {
        Intent next = nextStartedActivity(timeoutMs);
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
