// Stand-in for OneSignal 3.x's opened-notification result (com.onesignal.OSNotificationOpenResult).
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
