// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, Fabric): keeps the logged lines in memory and sends
// nothing.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {
    private static final List<String> logLines = new ArrayList<>();

    public static void log(String msg) {
        synchronized (logLines) {
            logLines.add(msg);
        }
    }
}
