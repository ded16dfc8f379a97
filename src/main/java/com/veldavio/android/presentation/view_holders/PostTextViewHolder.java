/*
 * Renders one text element's HTML into a TextView. The bind method resets the size to the scaled
 * default and the typeface to normal, because holders are reused, then parses the text with a tag
 * handler that adds a marker at each opening li. setProperties then applies the element's own tag,
 * either by setting the view's typeface or by wrapping the parsed text in that tag and parsing it
 * again. Text whose source contains "href" is parsed afresh from the raw HTML. Link taps go to the
 * callback through MovementCheck.
 */
package com.veldavio.android.presentation.view_holders;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldavio.android.R;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.TextElement;
import com.veldavio.android.presentation.custom.link.MovementCheck;
import com.veldavio.android.presentation.util.Utils;
import com.veldavio.android.presentation.view.adapter.PostAdapter;

import timber.log.Timber;

public class PostTextViewHolder extends RecyclerView.ViewHolder {

    private TextElement element;
    private TextView tvContent;

    public PostTextViewHolder(View itemView) {
        super(itemView);
        tvContent = itemView.findViewById(R.id.tv_content);
    }

    private Spanned insertHrefIntoHtmlTag(String tag, CharSequence text) {
        // The element's href is inserted as it is, so for tag "a", href H and text T the parsed
        // markup is <a href="H" >T</a>.
        return Html.fromHtml("<" + tag + " href=\"" + element.getmHref() + "\" >" + text + "</" + tag + ">");
    }

    private Spanned insertTextIntoHtmlTag(String tag, CharSequence text) {
        // Concatenating the Spanned uses its plain string, so spans from the first parse are
        // dropped and only the wrapping tag's formatting is kept.
        return Html.fromHtml("<" + tag + ">" + text + "</" + tag + ">");
    }

    private void setProperties(TextView tvContent, Spanned text, PostAdapter.PostCallback callback) {
        String tag = element.getTag();
        // Tags not listed here leave the text as parsed.
        switch (tag) {
            case "b":
            case "strong":
                // Bold and em set the typeface of the whole view rather than a span, which is why
                // bind resets it to normal every time.
                tvContent.setTypeface(null, Typeface.BOLD);
                break;
            case "i":
                text = insertTextIntoHtmlTag("i", text);
                break;
            case "u":
                text = insertTextIntoHtmlTag("u", text);
                break;
            case "sub":
                text = insertTextIntoHtmlTag("sub", text);
                break;
            case "sup":
                text = insertTextIntoHtmlTag("sup", text);
                break;
            case "a":
                text = insertHrefIntoHtmlTag("a", text);
                break;
            case "span":
                text = insertTextIntoHtmlTag("span", text);
                break;
            case "h2":
                text = insertTextIntoHtmlTag("h2", text);
                break;
            case "h3":
                text = insertTextIntoHtmlTag("h3", text);
                break;
            case "h4":
                text = insertTextIntoHtmlTag("h4", text);
                break;
            case "h5":
                text = insertTextIntoHtmlTag("h5", text);
                break;
            case "h6":
                text = insertTextIntoHtmlTag("h6", text);
                break;
            case "em":
                tvContent.setTypeface(null, Typeface.ITALIC);
                break;
            case "div":
                text = insertTextIntoHtmlTag("div", text);
                break;
        }
        // Raw text containing "href" is parsed again without the tag handler, so its links
        // survive; any wrapping done above is then ignored.
        CharSequence cs = Utils.trimHtmlParagraph(element.getText().contains("href") ? Html.fromHtml(element.getText()) : text);
        tvContent.setText(cs);
        tvContent.setMovementMethod(new MovementCheck(callback));
    }

    @SuppressWarnings("deprecation")
    public void bind(PostAdapter.PostCallback callback, AbstractElement element) {
        this.element = (TextElement) element;
        int textSizeDefault = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.post_text_size);
        // With no callback the default size is used unscaled; the cast drops the fraction, for
        // example 42 at a scale of 1.1 gives 46.
        textSizeDefault = callback != null ? (int) (textSizeDefault * callback.getScale()) : textSizeDefault;
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDefault);
        tvContent.setTypeface(null, Typeface.NORMAL);
        // Html calls this handler only for tags it does not handle itself; an opening li gets the
        // entity marker appended ahead of its content.
        Spanned text = Html.fromHtml(this.element.getText(), null, (opening, tag, output, xmlReader) -> {
            Timber.d("Opening + " + opening + ", tag: " + tag);
            if (tag.equalsIgnoreCase("li") && opening) {
                output.append(Html.fromHtml("&#149; "));
            }
        });

        setProperties(tvContent, text, callback);
    }
}
