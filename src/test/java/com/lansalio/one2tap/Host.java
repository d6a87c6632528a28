package com.lansalio.one2tap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lansalio.one2tap.stubs.NewsServer;
import com.lansalio.one2tap.view.activity.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Does the part of the Android host that Robolectric leaves out: the stand-in server, the content
 * providers the manifest declares (created before the app uses them), starting the activities the
 * app asks for, and running the main looper while the app's background work goes on.
 */
public final class Host {

    public static NewsServer server;

    public static void startServer() {
        server = new NewsServer(8642, Paths.get("stubs/server/data"));
        server.start();
    }

    public static void stopServer() {
        if (server != null)
            server.stop();
        server = null;
    }

    public static void start() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lansalio.one2tap.expreso.com.squareup.picasso");
    }

    /** Starts the app at its launcher activity and returns the screen it opens after the splash. */
    public static Activity startApp() {
        start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return open(runUntilStarted(splash));
    }

    /** Starts the activity an intent names, as the system would, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent intent) {
        try {
            Class<A> activityClass = (Class<A>) Class.forName(intent.getComponent().getClassName());
            A activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper for a moment of the app's clock, in step with real time, so that the
     * background threads' results and the app's delayed tasks and animations run.
     */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (at most 30 s). */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        }
    }

    /** Runs the main looper until the activity starts another one, and returns that intent. */
    public static Intent runUntilStarted(Activity activity) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
