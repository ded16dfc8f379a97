// Stand-in for the OneSignal 3.x push SDK (com.onesignal.OneSignal). There is no push service: it keeps the handler
// and the tags it is given, sends nothing, and reports a device id made on this device with no push token.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static NotificationOpenedHandler notificationOpenedHandler;
    private static String userId;
    private static final JSONObject tags = new JSONObject();

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static synchronized NotificationOpenedHandler getNotificationOpenedHandler() {
        return notificationOpenedHandler;
    }

    public static void idsAvailable(final IdsAvailableHandler handler) {
        final String id = getUserId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(id, null);
            }
        });
    }

    public static void sendTags(JSONObject keyValues) {
        if (keyValues == null) {
            return;
        }
        synchronized (tags) {
            Iterator<String> keys = keyValues.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    tags.put(key, keyValues.get(key));
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /**
     * The id lives only in this static field, so each app process gets a new one; OneSignal keeps
     * its player id across launches.
     */
    private static synchronized String getUserId() {
        if (userId == null) {
            userId = UUID.randomUUID().toString();
        }
        return userId;
    }

    public static class Builder {
        private NotificationOpenedHandler openedHandler;

        /**
         * The context is ignored here, while OneSignal's builder keeps it for init.
         */
        private Builder(Context context) {
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.openedHandler = handler;
            return this;
        }

        public void init() {
            synchronized (OneSignal.class) {
                notificationOpenedHandler = openedHandler;
            }
        }
    }
}
