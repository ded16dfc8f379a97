/*
 * Replaces the default link handling of a TextView so taps on clickable spans go to a
 * PostAdapter.PostCallback. A press selects the touched span's text; a release reads its URL and
 * sends post links as a numeric id to openLinkPost and everything else to openLink. Touches
 * outside any span clear the selection and go on to the base movement method.
 */
package com.veldavio.android.presentation.custom.link;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.veldavio.android.presentation.view.adapter.PostAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MovementCheck extends LinkMovementMethod {
    private PostAdapter.PostCallback postCallback;

    public MovementCheck(PostAdapter.PostCallback postCallback) {
        this.postCallback = postCallback;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Shifts the touch point from view coordinates into text-layout coordinates by
            // removing padding and adding the current scroll.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // An empty range at the touched offset returns the spans that cover that character.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {

                    // Only the first span found is used, read as a URL span.
                    String url = ((URLSpan) link[0]).getURL();

                    // Post links carry the post id right after the host
                    if (url != null && url.matches(".*news\\.example\\/(\\d+)-.*")) {
                        Pattern pattern = Pattern.compile(".*news\\.example\\/(\\d+)-.*");
                        Matcher m = pattern.matcher(url);

                        // Minus one means no id was parsed; the digit group can never yield a
                        // negative value.
                        int idPost = -1;

                        if (m.matches()) {
                            try {
                                // For example news.example/1234-title gives 1234; a digit run too
                                // long for an int throws, the id stays minus one and the URL is
                                // opened as a plain link.
                                idPost = Integer.valueOf(m.group(1));
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                        if (idPost != -1) {
                            postCallback.openLinkPost(idPost);

                        } else {
                            postCallback.openLink(url);

                        }
                    } else {
                        postCallback.openLink(url);

                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }

                // Returning true consumes the press or release, so the base class never sees it.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        // Moves, cancels and touches outside spans fall through to LinkMovementMethod.
        return super.onTouchEvent(widget, buffer, event);
    }
}
