package com.veldavio.android.presentation.core;

import com.veldavio.android.presentation.core.fragment.BaseFragment;

/**
 * Maps a screen type to a new fragment. BaseActivity puts the fragment into its container and
 * hands it its arguments, under the keys below.
 */
public abstract class BaseScreenFactory {
    public static final String POST_ID = "post_id";
    public static final String COMMENT_ID = "comment_id";
    public static final String POST_TYPE = "post_type_extra";

    public enum ScreenType {
        BOOKMARKS, POST, COMMENTS, MANAGE_CATEGORIES, SETTINGS
    }

    public abstract BaseFragment create(ScreenType type);
}
