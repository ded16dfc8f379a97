// Stand-in for OneSignal 3.x's notification extender base (com.onesignal.NotificationExtenderService). A received
// push reaches it as a start intent whose extra "additionalData" holds the payload's data as JSON text; the
// subclass sees it in onNotificationProcessing. Nothing is displayed by the stand-in itself.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            OSNotificationPayload payload = new OSNotificationPayload();
            String data = intent.getStringExtra("additionalData");
            if (data != null) {
                try {
                    payload.additionalData = new JSONObject(data);
                } catch (JSONException ignored) {
                    payload.additionalData = null;
                }
            }
            OSNotificationReceivedResult result = new OSNotificationReceivedResult();
            result.payload = payload;
            onNotificationProcessing(result);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
