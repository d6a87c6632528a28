package com.lansalio.one2tap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.view.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would, with Robolectric as its host: the stand-in server, the
 * application and the launcher activity from the manifest; then follows the app to its first
 * screens, prints what they show and saves a PNG of each in target/screens.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    /** The server runs before the application is created, as it would on a device. */
    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void launch() throws Exception {
        Host.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(splash, "1-splash");
        Activity section = Host.open(Host.runUntilStarted(splash));
        describe(section);
        save(section, "2-sections");
    }

    private static void describe(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + (toolbar == null ? "-" : toolbar.getTitle()));
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++)
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        RecyclerView list = null;
        for (int i = 0; pager != null && i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                list = pager.getChildAt(i).findViewById(R.id.articles_recycle_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.article_title);
            if (title != null)
                System.out.println("Article: " + title.getText());
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + new File(dir, name + ".png"));
    }
}
