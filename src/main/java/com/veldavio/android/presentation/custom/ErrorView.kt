/*
 * Builds the error state in code: a vertical, centered column of two centered texts, a larger
 * message over a smaller retry hint, inside 16dp padding.
 */
package com.veldavio.android.presentation.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.veldavio.android.R

/**
 * The error state of a list: a message asking to tap to retry. The whole view is the click target.
 */
class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Marked clickable up front so taps are consumed by this view rather than passing to what
        // lies behind it.
        isClickable = true
        // 16dp is converted to pixels for the screen density and truncated, e.g. 32 at density
        // 2.0.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        setPadding(padding, padding, padding, padding)

        addView(TextView(context).apply {
            setText(R.string.error_view_message)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            gravity = Gravity.CENTER_HORIZONTAL
        })
        addView(TextView(context).apply {
            setText(R.string.error_view_retry)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER_HORIZONTAL
        })
    }
}
