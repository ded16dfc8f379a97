/*
 * Renders a quote element's HTML, scaling the post text size by the callback's factor and handing
 * link taps to a MovementCheck built on the same callback.
 */
package com.veldavio.android.presentation.view_holders;

import android.text.Html;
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

/**
 * A block quote: its HTML at the post text size, with links routed through the callback.
 */
public class QuoteViewHolder extends RecyclerView.ViewHolder {

    private TextView tvContent;

    public QuoteViewHolder(View itemView) {
        super(itemView);
        tvContent = itemView.findViewById(R.id.tv_content);
    }

    @SuppressWarnings("deprecation")
    public void bind(PostAdapter.PostCallback callback, AbstractElement element) {
        TextElement quote = (TextElement) element;
        int textSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.post_text_size);
        // The dimension is in pixels, so COMPLEX_UNIT_PX applies it unchanged; the int cast
        // truncates, so 48 px at scale 1.3 gives 62.4 and then 62.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * callback.getScale()));
        tvContent.setText(Utils.trimHtmlParagraph(Html.fromHtml(quote.getText())));
        // A new MovementCheck is set on every bind, so a recycled row uses the callback of its
        // latest binding.
        tvContent.setMovementMethod(new MovementCheck(callback));
    }
}
