package com.onesignal;

public class OSNotification {
    public boolean isAppInFocus;
    public int androidNotificationId;
    public OSNotificationPayload payload;
}
