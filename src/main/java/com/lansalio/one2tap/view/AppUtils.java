/*
 * Static helpers for views, files and archives. One group turns a URL into a tappable TextView
 * link that records a website visit and opens a view intent. Another group title-cases text,
 * deletes file trees and opens readers. The fade helpers all end in animateAlpha. unzip expands an
 * archive into a directory and checks each entry's resolved path with isInsideLocation, skipping
 * any entry that would land outside it.
 */
package com.lansalio.one2tap.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lansalio.one2tap.analytics.AnalyticsTracker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import timber.log.Timber;

public class AppUtils {
    /**
     * Shared empty state set, so resetDrawableState clears a drawable's state without allocating
     * an array on each call.
     */
    private static final int[] EMPTY_STATE = new int[0];

    /**
     * Swaps one URLSpan for a ClickableSpan over the same range and flags. A click records a
     * website visit and starts an ACTION_VIEW intent on toUri(url), so the url argument is opened,
     * not the span's own URL.
     */
    protected static void replaceUrlSpan(final Context context, SpannableStringBuilder stringBuilder, final URLSpan urlSpan, final String url) {
        // Bounds and flags are read before the span is removed, because getSpanStart and
        // getSpanEnd return -1 for a span that is no longer attached.
        int start = stringBuilder.getSpanStart(urlSpan);
        int end = stringBuilder.getSpanEnd(urlSpan);
        int flags = stringBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackWebsiteVisit();
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.setData(toUri(url));
                context.startActivity(urlIntent);
            }
        };
        stringBuilder.setSpan(clickableSpan, start, end, flags);
        stringBuilder.removeSpan(urlSpan);
    }

    /**
     * Lower-cases the whole string, then upper-cases the first letter after the start or after any
     * whitespace. Digits and punctuation don't end a word. For example "hELLO 3rd" becomes "Hello
     * 3Rd".
     */
    public static String toTitleCase(String input) {
        char[] chars = input.toLowerCase().toCharArray();
        boolean capitalized = false;

        // upper-case the first letter of each whitespace-separated word
        for (int i = 0; i < chars.length; i++) {
            if (!capitalized && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                capitalized = true;
            } else if (Character.isWhitespace(chars[i])) {
                capitalized = false;
            }
        }

        return String.valueOf(chars);
    }

    public static void resetDrawableState(Drawable drawable) {
        if (drawable != null) {
            drawable.setState(EMPTY_STATE);
        }

    }

    /**
     * Depth-first: children are deleted before their directory, since File.delete does not remove
     * a non-empty directory. A null path returns after logging, and delete results are ignored.
     */
    public static void deleteRecursively(String path) {
        Timber.d("delete: " + path);

        if (path == null) {
            return;
        }

        File itemFile = new File(path);

        if (itemFile.isDirectory()) {
            for (String child : itemFile.list()) {
                deleteRecursively(new File(itemFile, child).getPath());
            }
        }

        itemFile.delete();
    }

    public static void fadeIn(View fadeMe, int durationMillis) {
        // The view is made visible before the 0-to-1 animation so the fade can be seen. With no
        // fill-after, the view then shows with its own alpha.
        fadeMe.setVisibility(View.VISIBLE);
        animateAlpha(fadeMe, 0, 1, durationMillis, false, null);
    }

    public static void fadeOut(View fadeMe, int durationMillis) {
        fadeOutAndHide(fadeMe, durationMillis, null);
    }

    /**
     * Fades from 1 to 0, then sets GONE and runs onEnd if one is given. Setting GONE is what keeps
     * the view hidden, because fill-after is off and the view would otherwise snap back to full
     * opacity.
     */
    public static void fadeOutAndHide(final View fadeMe, int durationMillis, final Runnable onEnd) {
        animateAlpha(fadeMe, 1, 0, durationMillis, false, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeMe.setVisibility(View.GONE);
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //nothing
            }
        });
    }

    /**
     * Starts a view animation; it does not change the view's alpha property. The listener may be
     * null.
     */
    public static void animateAlpha(View animateMe, float alphaFrom, float alphaTo, int durationMillis, boolean fillAfter, Animation.AnimationListener listener) {
        AlphaAnimation anim = new AlphaAnimation(alphaFrom, alphaTo);
        anim.setFillAfter(fillAfter);
        anim.setDuration(durationMillis);
        anim.setAnimationListener(listener);
        animateMe.startAnimation(anim);
    }

    /**
     * Reads the file with the platform default charset; the caller must close the reader.
     */
    public static Reader openReader(String fileName) throws FileNotFoundException {
        return new InputStreamReader(new FileInputStream(new File(fileName)));
    }

    public static Uri toUri(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + url);
        }
        return uri;
    }

    /**
     * Wraps url in an anchor tag as both href and text, parses it into spans, and replaces each
     * resulting URLSpan via replaceUrlSpan.
     */
    public static void setHtmlWithLinks(Context context, TextView textView, String url) {
        Spanned linkOnly = Html.fromHtml("<a href='" + url + "'>" + url + "</a>");
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(linkOnly);
        URLSpan[] urls = strBuilder.getSpans(0, linkOnly.length(), URLSpan.class);

        for (URLSpan span : urls) {
            replaceUrlSpan(context, strBuilder, span, url);
        }

        textView.setText(strBuilder);
        // LinkMovementMethod is what routes touches on the text to the ClickableSpan; without it
        // taps do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix test.
     * A separator is added to the base only when location itself ends with one, so "/a/b/" does
     * not match a file under "/a/bc".
     */
    private static boolean isInsideLocation(String location, File file) throws IOException {
        String base = new File(location).getCanonicalPath();
        if (location.endsWith("/") || location.endsWith(File.separator)) {
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Creates location if needed and streams each entry to disk, overwriting existing files. Any
     * exception is logged and rethrown to the caller.
     */
    public static void unzip(String zipFile, String location) throws IOException {
        Timber.d("Unzip: " + zipFile + " to: " + location);
        int size;
        byte[] buffer = new byte[1024];

        try {
            File f = new File(location);
            if (!f.exists()) {
                f.mkdirs();
            }
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile), 1024));
            try {
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    // The entry name is appended with no separator, so location is expected to end
                    // with one. For example, location "/x/" and entry "a/b.txt" give "/x/a/b.txt".
                    String path = location + ze.getName();
                    File unzippedFile = new File(path);
                    if (!isInsideLocation(location, unzippedFile)) {
                        Timber.d("Unzip skipped entry: " + ze.getName());
                        continue;
                    }

                    if (ze.isDirectory()) {
                        unzippedFile.mkdirs();
                        continue;
                    }
                    // Parent directories are created here because an archive may hold a file
                    // without a separate entry for its directory.
                    unzippedFile.getParentFile().mkdirs();

                    // unzip the file
                    FileOutputStream out = new FileOutputStream(unzippedFile, false);
                    BufferedOutputStream fout = new BufferedOutputStream(out, 1024);
                    try {
                        // read returns -1 at the end of the current entry, so this copies the
                        // entry in 1024-byte chunks.
                        while ( (size = zin.read(buffer, 0, 1024)) > 0 ) {
                            fout.write(buffer, 0, size);
                        }

                        zin.closeEntry();
                    }
                    finally {
                        // Flushing and closing in finally releases the output file even when
                        // copying fails partway.
                        fout.flush();
                        fout.close();
                        out.close();
                    }
                }
            }
            finally {
                zin.close();
            }
        }
        catch (Exception e) {
            Timber.e(e,"Unzip exception");
            throw e;
        }
    }
}
