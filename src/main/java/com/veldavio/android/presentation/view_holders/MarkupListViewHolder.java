/*
 * Flattens a list element into one text view, with each item rendered from HTML and prefixed by
 * its number or a bullet.
 */
package com.veldavio.android.presentation.view_holders;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldavio.android.R;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.MarkupListElement;
import com.veldavio.android.presentation.util.Utils;

import java.util.List;

/**
 * A "ul" list with bullets or an "ol" list with numbers, one item a line.
 */
public class MarkupListViewHolder extends RecyclerView.ViewHolder {

    private TextView tvContent;

    public MarkupListViewHolder(View itemView) {
        super(itemView);
        tvContent = itemView.findViewById(R.id.tv_content);
    }

    @SuppressWarnings("deprecation")
    public void bind(AbstractElement element) {
        MarkupListElement list = (MarkupListElement) element;
        // Any tag other than ol, null included, gets bullets.
        boolean numbered = "ol".equals(list.getTag());
        List<String> items = list.getItems();
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (int i = 0; i < items.size(); i++) {
            // Line breaks go only between items, so there is no trailing newline, and an empty
            // list sets empty text.
            if (i > 0) {
                text.append('\n');
            }
            // Numbers start at one, so three ol items read 1. , 2. , 3. before their text.
            text.append(numbered ? (i + 1) + ". " : "\u2022 ");
            text.append(Utils.trimHtmlParagraph(Html.fromHtml(items.get(i))));
        }
        tvContent.setText(text);
    }
}
