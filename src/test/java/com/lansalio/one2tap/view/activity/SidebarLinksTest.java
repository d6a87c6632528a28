/*
 * Starts the app, opens the sidebar and checks where its entries lead. Web links are read back
 * from the recorded ACTION_VIEW intent, and the puzzle from its WebView's last loaded URL and
 * settings. The digital edition is checked by adding activities to Robolectric's package manager
 * one at a time, so each click can resolve a better target. A separate test builds zips in memory
 * to check that AssetCache installs icons from an archive that has a folder and reports a cut-off
 * one as not installed.
 */
package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.network.AssetCache;
import com.lansalio.one2tap.persistence.ContentStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * J18, J17, J14, J15: the sidebar's section icons and its links. About, subscribe and club benefits
 * open their URLs, the puzzle opens its page in a WebView, and the digital edition opens its app,
 * else the market, else the web store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class SidebarLinksTest {

    /**
     * Package name of the digital edition app; it is also the id in both store addresses and the
     * prefix of its launcher activity's class name.
     */
    private static final String EDITION = "com.lansalio.expreso.edicion";

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    /**
     * Native graphics mode gives decoded bitmaps real pixels, so the icon's colour can be sampled.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStandardSectionShowsTheIconInstalledFromTheAssets() {
        SectionActivity sections = openSidebar();
        ImageView actualidad = Host.row(sections.sectionsMenuView, "Actualidad").findViewById(R.id.section_icon);
        // The icon is set asynchronously, so the test waits until the row's drawable is a
        // BitmapDrawable.
        Host.runUntil(() -> actualidad.getDrawable() instanceof BitmapDrawable);
        // stubs/server/data/icons/<Actualidad's uuid>.png is solid #1F5EA8
        assertEquals(0xFF1F5EA8, ((BitmapDrawable) actualidad.getDrawable()).getBitmap().getPixel(48, 48));
    }

    @Test
    public void anAssetsZipWithAFolderInstallsItsIconsAndACutOffOneIsNotTakenAsInstalled() throws IOException {
        // Run for its side effects: once the app is up, the store holds the Actualidad section the
        // test looks up.
        Host.startApp();
        SectionModel actualidad = ContentStore.getInstance().getSectionArticleDao().getSectionByName("Actualidad");
        String name = actualidad.getUuid() + ".png";
        // The relative path resolves from the working directory, so the test must run from the
        // folder that holds stubs.
        byte[] icon = Files.readAllBytes(Paths.get("stubs/server/data/icons", name));
        Path zip = One2TapApplication.getInstance().getCacheDir().toPath().resolve("assets.zip");
        // The entries are an empty folder, a file inside it, and the icon at the root under the
        // section's uuid name; installing must succeed with the folder present.
        Files.write(zip, zip("extra/", new byte[0], "extra/note.txt", icon, name, icon));
        assertTrue(AssetCache.getInstance().installAssets(zip.toString()));
        assertTrue(new File(AssetCache.getInstance().getSectionIconPath(actualidad)).exists());

        byte[] whole = zip(name, icon);
        // Half of a single-entry zip loses the central directory at its end, so installAssets must
        // return false for it.
        Files.write(zip, Arrays.copyOf(whole, whole.length / 2));
        assertFalse(AssetCache.getInstance().installAssets(zip.toString()));
    }

    /** A zip of the given entries, as name and content pairs; a name ending in / is a folder. */
    private static byte[] zip(Object... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // Entries are read two at a time; the array must have even length and alternate a
            // String name with byte[] content, or the casts or the index fail.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                out.write((byte[]) entries[i + 1]);
                out.closeEntry();
            }
        }
        // Closing the stream writes the central directory, so the bytes are taken only after the
        // try block.
        return bytes.toByteArray();
    }

    @Test
    public void aboutSubscribeAndBenefitsOpenTheirUrls() {
        SectionActivity sections = openSidebar();
        sections.findViewById(R.id.subscription_container).performClick();
        // viewed() pops the last started intent, so each click is checked before the next one.
        assertEquals(sections.getString(R.string.subscription_url_sidebar), viewed(sections));
        sections.findViewById(R.id.club_benefits).performClick();
        assertEquals(sections.getString(R.string.membership_benefits_url), viewed(sections));

        sections.findViewById(R.id.about_container).performClick();
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.version);
        // Only the ending is checked: the version must follow a space at the end of the text.
        assertTrue(version.getText().toString().endsWith(" 1.7.0"));
        TextView website = ShadowDialog.getLatestDialog().findViewById(R.id.digitalicaWebsite);
        Spanned link = (Spanned) website.getText();
        // The link is a ClickableSpan inside the text, so the test calls the first span's onClick
        // directly instead of tapping.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(website);
        assertEquals(sections.getString(R.string.digitalica_url), viewed(sections));
    }

    @Test
    public void thePuzzleLoadsItsPageWithJavaScriptAndDomStorage() {
        SectionActivity sections = openSidebar();
        sections.findViewById(R.id.puzzle_container).performClick();
        PuzzleActivity puzzle = Host.open(shadowOf(sections).getNextStartedActivity());
        WebView web = puzzle.findViewById(R.id.web_view);
        // Robolectric's shadow records the last loadUrl call, so the address is checked without
        // loading anything.
        assertEquals(puzzle.getString(R.string.puzzle_url), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
    }

    @Test
    public void theDigitalEditionOpensItsAppElseTheMarketElseTheWebStore() {
        SectionActivity sections = openSidebar();
        ShadowPackageManager packages = shadowOf(sections.getPackageManager());
        // checkActivities(true) makes startActivity throw when no activity matches, so which
        // target the app falls back to depends on the activities added here.
        shadowOf(sections.getApplication()).checkActivities(true);
        // At first only a browser that handles https exists, so the click must fall back to the
        // web store address.
        packages.addActivityIfNotPresent(new ComponentName("com.android.browser", "Browser"));
        packages.addIntentFilterForActivity(new ComponentName("com.android.browser", "Browser"), filter(Intent.ACTION_VIEW, "https"));
        sections.findViewById(R.id.digital_edition_container).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + EDITION, viewed(sections));

        // With a market handler present as well, the click must now choose the market link.
        packages.addActivityIfNotPresent(new ComponentName("com.android.vending", "Store"));
        packages.addIntentFilterForActivity(new ComponentName("com.android.vending", "Store"), filter(Intent.ACTION_VIEW, "market"));
        sections.findViewById(R.id.digital_edition_container).performClick();
        assertEquals("market://details?id=" + EDITION, viewed(sections));

        // Once the edition package has a launcher activity, the click must start it directly
        // instead of a view intent.
        ComponentName edition = new ComponentName(EDITION, EDITION + ".Main");
        packages.addActivityIfNotPresent(edition);
        IntentFilter launcher = filter(Intent.ACTION_MAIN, null);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(edition, launcher);
        sections.findViewById(R.id.digital_edition_container).performClick();
        assertEquals(edition, shadowOf(sections).getNextStartedActivity().getComponent());
    }

    private static SectionActivity openSidebar() {
        SectionActivity sections = (SectionActivity) Host.startApp();
        sections.drawer.openDrawer(GravityCompat.START);
        // Idling runs the drawer's opening and pending layout before any sidebar row is looked up.
        Host.idle();
        return sections;
    }

    /** The address of the ACTION_VIEW intent the activity started last. */
    private static String viewed(SectionActivity sections) {
        Intent intent = shadowOf(sections).getNextStartedActivity();
        // Fails at once if the last intent isn't a view intent, before its data is read.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static IntentFilter filter(String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity intents only match filters that declare CATEGORY_DEFAULT, so without
        // it no click could resolve to these activities.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A null scheme leaves the filter with no data, as the launcher filter needs.
        if (scheme != null)
            filter.addDataScheme(scheme);
        return filter;
    }
}
