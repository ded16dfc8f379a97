/*
 * Four plain values with no data; ordinals run from IDLE at 0 to REFRESH at 3.
 */
package com.veldavio.android.presentation.core

enum class LoadingState {
    IDLE, LOADING, LOADING_MORE, REFRESH
}
