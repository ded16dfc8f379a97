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
    // The id follows "/embed/", "watch?v=" (or "&v=") or "youtu.be/".
    private static final Pattern YOUTUBE_ID =
            Pattern.compile("(?:/embed/|[?&]v=|youtu\\.be/)([A-Za-z0-9_-]{11})");

    private Utils() {
    }

    /**
     * Display size in pixels.
     */
    public static Point getDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Plain text of an HTML caption: tags and entities decoded, runs of whitespace made one space.
     */
    public static String cleanText(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text).toString().replace('\u00A0', ' ').replaceAll("\\s+", " ").trim();
    }

    /**
     * Drops the trailing line breaks that Html.fromHtml adds after a paragraph.
     */
    public static CharSequence trimHtmlParagraph(CharSequence text) {
        if (text == null) {
            return "";
        }
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    /**
     * The 11-character video id of a YouTube URL of the form ".../embed/ID", ".../watch?v=ID" or
     * "youtu.be/ID"; otherwise the last path segment of the URL.
     */
    public static String getYoutubeVideoIdFromUrl(String url) {
        Matcher matcher = YOUTUBE_ID.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        String lastSegment = Uri.parse(url).getLastPathSegment();
        return lastSegment != null ? lastSegment : "";
    }

    /**
     * A mail intent to the feedback address, with the app and device versions in the subject.
     */
    public static Intent getFeedbackIntent(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " "
                + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + "), Android "
                + Build.VERSION.RELEASE + ", " + Build.MODEL);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
