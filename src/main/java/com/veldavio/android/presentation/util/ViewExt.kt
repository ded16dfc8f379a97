package com.veldavio.android.presentation.util

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Shows a [Toast] in a [Fragment] lifecycle. This helper prevents over repetitively creating
 * some unnecessary boilerplate code.
 *
 * @param message The message which will be shown as a [Toast].
 * @param duration The duration which the [Toast] shall be shown.
 */
fun Fragment.showMessage(
    message: String,
    duration: Int = Toast.LENGTH_SHORT
) {
    // The toast is tied to the host activity, so it takes the fragment's current activity.
    Toast.makeText(activity, message, duration).show()
}

/**
 * GONE also removes the view from layout, so it takes no space, unlike INVISIBLE.
 */
fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
