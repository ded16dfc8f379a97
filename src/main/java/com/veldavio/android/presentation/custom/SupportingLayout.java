/*
 * A vertical status panel that stacks a message text, an indeterminate spinner and an error view
 * so one screen area can switch between no-data, loading and error states. Both constructors build
 * the children through init, and the public setters only toggle their visibility; setErrorOccur
 * hides text and spinner first, while setLoading hides the text only when turning on.
 */
package com.veldavio.android.presentation.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldavio.android.R;

public class SupportingLayout extends LinearLayout {
    private ProgressBar progressBar;
    private ErrorView errorView;
    private TextView tvMessage;


    public SupportingLayout(Context context) {
        super(context);

        init();
    }

    public SupportingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {

        setOrientation(VERTICAL);

        tvMessage = new TextView(getContext());
        // The no-data string stays the message until setText replaces it.
        tvMessage.setText(R.string.no_data);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvMessage.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(tvMessage);

        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        addView(progressBar);

        errorView = new ErrorView(getContext());
        errorView.setId(R.id.error_view);
        errorView.setVisibility(GONE);
        addView(errorView);

        // After init all three children are GONE, so nothing shows until a caller picks a state.
        setLoading(false);
        showText(false);
    }

    public void setErrorClickListener(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    /**
     * Passing false hides every child, since text and spinner are switched off unconditionally.
     */
    public void setErrorOccur(boolean isErrorOccur) {
        showText(false);
        setLoading(false);
        errorView.setVisibility(isErrorOccur ? VISIBLE : GONE);

    }

    /**
     * Turning loading off leaves the message and error view as they were.
     */
    public void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? VISIBLE : GONE);

        if (isLoading) {
            showText(false);
        }
    }

    /**
     * Changes only the content; showText(true) is still needed to make it visible.
     */
    public void setText(int resourceID) {
        tvMessage.setText(resourceID);
    }

    public void showText(boolean isShow) {
        tvMessage.setVisibility(isShow ? VISIBLE : GONE);
    }

}
