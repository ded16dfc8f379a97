/*
 * Shows a tweet element as plain text in a TextView that the constructor adds to the row's item
 * view.
 */
package com.veldavio.android.presentation.view_holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldavio.android.R;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.TwitterElement;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * A tweet embed. The row stays empty until the presenter has loaded the tweet into the element.
 */
public class TwitterViewHolder extends RecyclerView.ViewHolder {

    private TextView tvTweet;

    public TwitterViewHolder(View itemView) {
        super(itemView);
        // The text view is built in code with the table cell padding; the item view must be a
        // ViewGroup, or the cast that follows fails.
        tvTweet = new TextView(itemView.getContext());
        int padding = itemView.getResources().getDimensionPixelSize(R.dimen.post_table_cell_padding);
        tvTweet.setPadding(padding, padding, padding, padding);
        ((ViewGroup) itemView).addView(tvTweet);
    }

    public void bind(AbstractElement element) {
        Tweet tweet = ((TwitterElement) element).getTweet();
        // Until the element holds a tweet, the text view is hidden.
        if (tweet == null) {
            tvTweet.setVisibility(View.GONE);
        } else {
            tvTweet.setVisibility(View.VISIBLE);
            // With a user the text reads name, colon, tweet, as in Ann: hello; with no user only
            // the tweet text shows.
            tvTweet.setText(tweet.user != null ? tweet.user.name + ": " + tweet.text : tweet.text);
        }
    }
}
