package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
