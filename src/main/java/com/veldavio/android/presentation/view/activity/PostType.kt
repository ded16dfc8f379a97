package com.veldavio.android.presentation.view.activity

/**
 * How a post was opened; its name travels in the "post_type_extra" argument.
 */
enum class PostType {
    FEED, PUSH, LINK
}
