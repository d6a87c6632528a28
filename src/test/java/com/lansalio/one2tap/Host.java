package com.lansalio.one2tap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.stubs.NewsServer;
import com.lansalio.one2tap.view.TtsManager;
import com.lansalio.one2tap.view.activity.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the part of the Android host that Robolectric leaves out: the stand-in server, the content
 * providers the manifest declares (created before the app uses them), starting the activities the
 * app asks for, and running the main looper while the app's background work goes on; and the
 * steps several tests share (tapping the first article, finding a section row, reading the tabs,
 * a ready speech engine).
 */
public final class Host {

    public static NewsServer server;

    private static final Path DATA = Paths.get("stubs/server/data");

    /**
     * A class rule that runs the stand-in server over its data while the test class runs. Like
     * {@code @BeforeClass}, it starts the server before Robolectric creates the application.
     */
    public static ExternalResource standInServer() {
        return standInServer(DATA);
    }

    /** A class rule that runs the stand-in server over the given data directory while the test class runs. */
    public static ExternalResource standInServer(Path dataDir) {
        return new ExternalResource() {
            @Override
            protected void before() {
                startServer(dataDir);
            }

            @Override
            protected void after() {
                stopServer();
            }
        };
    }

    /** A copy of the stand-in's data in a new temporary directory, for a test that changes it. */
    public static Path copyOfData() {
        try (Stream<Path> files = Files.walk(DATA)) {
            Path copy = Files.createTempDirectory("news");
            for (Path file : (Iterable<Path>) files::iterator)
                if (!file.equals(DATA))
                    Files.copy(file, copy.resolve(DATA.relativize(file).toString()));
            return copy;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the stand-in server over its data. */
    public static void startServer() {
        startServer(DATA);
    }

    /** Starts the stand-in server over the given data directory. */
    public static void startServer(Path dataDir) {
        server = new NewsServer(8642, dataDir);
        server.start();
    }

    /** Stops the stand-in server, if it runs. */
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

    /** Taps the first article row of the sections screen's visible list. */
    public static void tapFirstArticle(Activity sections) {
        tapFirstArticle(sections.findViewById(R.id.articles_recycle_view));
    }

    /** Taps the first article row the list shows. */
    public static void tapFirstArticle(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.article_title) != null) {
                list.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("no article row");
    }

    /** The row of a section list that shows the given section title. */
    public static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.section_title);
            if (name != null && name.getText().toString().equals(title))
                return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** The names of the sections screen's tabs, in order. */
    public static List<String> tabNames(Activity sections) {
        TabLayout tabLayout = sections.findViewById(R.id.sliding_tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++)
            names.add(tabLayout.getTabAt(i).getText().toString());
        return names;
    }

    /** The device's text-to-speech engine, made to bind (onInit) and to complete each synthesis it is given. */
    public static ShadowTextToSpeech engineReady() {
        ShadowTextToSpeech engine = shadowOf((TextToSpeech) ReflectionHelpers.getField(TtsManager.getInstance(), "tts"));
        engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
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
