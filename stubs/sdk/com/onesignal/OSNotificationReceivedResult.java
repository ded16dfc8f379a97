// Stand-in for OneSignal 3.x's received-notification result (com.onesignal.OSNotificationReceivedResult).
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
