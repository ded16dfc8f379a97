/*
 * Puts a simple text element's text into the row's one title view; no click handling is attached.
 */
package com.veldavio.android.presentation.view_holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldavio.android.R;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.presentation.view.fragment.post.element.SimpleTextElement;

/**
 * A header line, such as the one above the recommended posts.
 */
public class SimpleTextViewHolder extends RecyclerView.ViewHolder {

    private TextView title;

    public SimpleTextViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tvTitle);
    }

    public void bind(AbstractElement element) {
        // Only a SimpleTextElement can be bound; the cast throws ClassCastException for any other
        // element.
        title.setText(((SimpleTextElement) element).getText());
    }
}
