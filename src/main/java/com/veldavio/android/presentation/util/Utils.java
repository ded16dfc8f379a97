/*
 * Static helpers for display size, HTML text cleanup, YouTube id extraction and a prefilled
 * feedback email intent.
 */
package com.veldavio.android.presentation.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.WindowManager;

import com.veldavio.android.BuildConfig;
import com.veldavio.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils {
    private static final String FEEDBACK_EMAIL = "feedback@newsportal.example";
    /**
     * Captures the 11-character id that follows /embed/, a v= query parameter, or youtu.be/.
     */
    private static final Pattern YOUTUBE_ID =
            Pattern.compile("(?:/embed/|[?&]v=|youtu\\.be/)([A-Za-z0-9_-]{11})");

    private Utils() {
    }

    public static Point getDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static String cleanText(String text) {
        if (text == null) {
            return "";
        }
        // Decoded HTML becomes one line: no-break spaces become spaces, runs of whitespace
        // collapse to one, and the ends are trimmed, e.g. a&nbsp;&nbsp;b gives "a b".
        return Html.fromHtml(text).toString().replace('\u00A0', ' ').replaceAll("\\s+", " ").trim();
    }

    public static CharSequence trimHtmlParagraph(CharSequence text) {
        if (text == null) {
            return "";
        }
        // Drops only trailing whitespace, such as the newlines after a paragraph; leading text is
        // kept.
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    public static String getYoutubeVideoIdFromUrl(String url) {
        Matcher matcher = YOUTUBE_ID.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        // Without a match the last path segment is used, e.g. /shorts/abc gives abc; the result is
        // an empty string when there is no segment.
        String lastSegment = Uri.parse(url).getLastPathSegment();
        return lastSegment != null ? lastSegment : "";
    }

    public static Intent getFeedbackIntent(Context context, String text) {
        // SENDTO with a mailto URI limits the chooser to email apps. The subject carries the app
        // name, version name and code, OS release and device model.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " "
                + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + "), Android "
                + Build.VERSION.RELEASE + ", " + Build.MODEL);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
