/*
 * Base class for preference stores. It wraps one private SharedPreferences file and a listener
 * list. Subclasses write a value and then call notifyPropertyChanged with its key. Listeners run
 * on the main thread, directly when already there and posted otherwise.
 */
package com.veldavio.android.data.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SharedPreferences with change listeners: each write of a watched property reports its key to
 * every listener, on the main thread.
 */
public abstract class CorePreferences {

    public interface PreferenceChangeListener {
        void onPropertyChanged(String property);
    }

    protected final SharedPreferences preferences;
    /**
     * A CopyOnWriteArrayList lets listeners add or remove themselves during a notification without
     * ConcurrentModificationException, because each loop walks a snapshot.
     */
    private final List<PreferenceChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected CorePreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void addListener(PreferenceChangeListener listener) {
        // Null and duplicates are ignored, so a listener added twice still hears each change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PreferenceChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    protected void notifyPropertyChanged(final String property) {
        // On another thread the method posts itself to the main handler, and that second run takes
        // the first branch. For example, a write on a worker thread leads to a post, and the main
        // loop then calls every listener.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (PreferenceChangeListener listener : listeners) {
                listener.onPropertyChanged(property);
            }
        } else {
            mainHandler.post(() -> notifyPropertyChanged(property));
        }
    }
}
