/*
 * Stores a single counter that increaseSessionCounter bumps and sessionCount reads back, both
 * through the same preferences file.
 */
package com.veldavio.android.presentation.session

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Counts the app's sessions (launches), kept across restarts in its own shared preferences.
 */
@Singleton
class SessionTracker @Inject constructor(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Read fresh on every access; 0 before the first increase.
     */
    val sessionCount: Int
        get() = preferences.getInt(SESSION_COUNT_KEY, 0)

    fun increaseSessionCounter() {
        // Read-then-write, e.g. 4 becomes 5; apply updates memory at once and writes to disk in
        // the background.
        preferences.edit().putInt(SESSION_COUNT_KEY, sessionCount + 1).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "session_tracker"
        private const val SESSION_COUNT_KEY = "session_count"
    }
}
