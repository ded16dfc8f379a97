/*
 * Builds and posts system notifications for pushed comments and posts, each opening MainActivity
 * with the push's ids as extras. Both show methods hand the push's image URL to fetchBitmap, which
 * loads it through Glide on the main thread and calls back once with a bitmap or null; the
 * notification is built and posted inside that callback. The sound, light and vibration defaults
 * come from the injected Preferences through getDefaults, and channel turns each defaults value
 * into a notification channel id, registering the channel on Android O and later. The preferences
 * are injected in the constructor, so they are ready before either show method runs.
 */
package com.veldavio.android.presentation.view.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.veldavio.android.R;
import com.veldavio.android.data.entity.PushEntity;
import com.veldavio.android.data.preference.Preferences;
import com.veldavio.android.presentation.core.CoreApplication;
import com.veldavio.android.presentation.view.activity.MainActivity;
import com.veldavio.android.presentation.view.activity.PostType;

import javax.inject.Inject;

import timber.log.Timber;

public class NotificationView {

    /**
     * Called with the loaded bitmap, or with null when there is no URL, the load fails or the
     * bitmap is already recycled.
     */
    private interface ImageFetchCallBack {
        void onFinish(Bitmap bitmap);
    }

    /**
     * Every comment notification uses this id, so a new comment notification replaces the one
     * already shown.
     */
    public static final int NOTIFICATION_ID = 1;
    public static final int FACEBOOK_NOTIFICATION_ID = 2;
    private final Context context;
    public static final int POST_REQUEST_CODE = 21;
    public static final int COMMENT_REQUEST_CODE = 22;
    @Inject
    Preferences preferences;

    public NotificationView(Context context) {
        this.context = context;
        CoreApplication.get(context).appComponent().inject(this);
    }

    public int getDefaults() {
        // With the platform values DEFAULT_SOUND 1, DEFAULT_VIBRATE 2 and DEFAULT_LIGHTS 4, sounds
        // and vibration both on give 1|4|2 = 7, and both off give just 4; lights are always
        // included.
        int defaults = preferences.getNotificationSounds() ? Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS : Notification.DEFAULT_LIGHTS;
        defaults = preferences.getNotificationVibration() ? defaults | Notification.DEFAULT_VIBRATE : defaults;
        return defaults;
    }

    public int getNotificationIcon() {
        // From Lollipop on, the system draws small icons as a single-colour silhouette, so the
        // white drawable is used there and the launcher mipmap before that.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notification : R.mipmap.ic_launcher;
    }

    public static Uri resourceToUri(Context context, int resID) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getResources().getResourcePackageName(resID)
                + '/' + context.getResources().getResourceTypeName(resID)
                + '/' + context.getResources().getResourceEntryName(resID));
    }

    /**
     * Trigger a notification with a comment reply in body
     *
     * @param context      context
     */
    public void showCommentNotification(PushEntity pushInfo, Context context) {
        String image = pushInfo.getImage();
        // With no image, the launcher icon's resource URI is loaded, so the large icon is always
        // set when that load succeeds.
        fetchBitmap(TextUtils.isEmpty(image) ? resourceToUri(context, R.mipmap.ic_launcher).toString() : image, bitmap -> {
            int commentId = pushInfo.getCommentId();
            Intent openCommentIntent = new Intent(context, MainActivity.class);
            openCommentIntent.putExtra("comment_id", commentId);
            openCommentIntent.putExtra("post_id", pushInfo.getPostId());
            // The request code is fixed and FLAG_UPDATE_CURRENT is used, so every comment reuses
            // one PendingIntent whose extras are replaced by the latest comment's ids.
            PendingIntent commentPendingIntent = PendingIntent.getActivity(context, COMMENT_REQUEST_CODE, openCommentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            String replyText = pushInfo.getMessage();
            // A null message leaves both the big text and the content text empty, because
            // Html.fromHtml is only called on non-null text.
            if (replyText != null) {
                bigTextStyle.bigText(Html.fromHtml(replyText));
            }
            try {
                // The channel is chosen from the same defaults value that setDefaults uses, so the
                // builder and the channel agree on Android O and later.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel(getDefaults()))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(true)
                        .setDefaults(getDefaults())
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(replyText != null ? Html.fromHtml(replyText) : null)
                        .setLargeIcon(bitmap)
                        .setStyle(bigTextStyle)
                        .setSmallIcon(getNotificationIcon())
                        .setContentIntent(commentPendingIntent);

                if (preferences.getNotificationVibration()) {
                    notificationBuilder.setVibrate(null);
                }
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Any exception while building or posting is printed and the notification is
                // dropped.
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows a post notification, with the pushed image as big picture when it could be loaded.
     *
     * @param context to give properly id
     */
    public void showPostNotification(final Context context, final PushEntity pushEntity) {
        System.out.println("build showPostNotification");
        final int postId = pushEntity.getPostId();
        String image = pushEntity.getImage();
        // A null message becomes an empty string, because Html.fromHtml is called on it
        // unconditionally below.
        final String message = pushEntity.getMessage() != null ? pushEntity.getMessage() : "";
        final boolean silent = pushEntity.isSilent();
        // A post id of -1 marks a push with no post to open, so nothing is fetched or shown.
        if (postId == -1) {
            Timber.d("postId -1 dont show");
            return;
        }
        fetchBitmap(image, new ImageFetchCallBack() {
            @Override
            public void onFinish(Bitmap bitmap) {
                Intent openPostIntent = new Intent(context, MainActivity.class);
                openPostIntent.putExtra("post_id", postId);
                openPostIntent.putExtra("post_type_extra", PostType.PUSH.toString());
                openPostIntent.putExtra("pushId", pushEntity.getPushId());
                // The post id is used as both the request code and the notification id, so each
                // post gets its own PendingIntent and notification, and a repeat push for the same
                // post replaces them.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, postId, openPostIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The bitmap is null when the push has no image, the load failed, or the bitmap
                // was recycled, and in those cases the text style is used.
                boolean isBigPictureStyle = bitmap != null;
                try {
                    // A silent push uses defaults 0, so it gets channel "channel0", which has no
                    // sound or vibration.
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel(silent ? 0 : getDefaults()))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true)
                            .setContentTitle(context.getResources().getString(R.string.app_name))
                            .setContentText(Html.fromHtml(message))
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                            .setSmallIcon(getNotificationIcon())
                            .setContentIntent(pendingIntent);
                    // Silent pushes skip setDefaults, so on versions before O they post with no
                    // sound, lights or vibration.
                    if (!silent)
                        notificationBuilder.setDefaults(getDefaults());
                    if (isBigPictureStyle) {
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.bigPicture(bitmap);
                        bigPictureStyle.setSummaryText(Html.fromHtml(message));
                        notificationBuilder.setStyle(bigPictureStyle);
                    } else {
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.bigText(Html.fromHtml(message));
                        notificationBuilder.setStyle(bigTextStyle);
                    }
                    // The vibration pattern is cleared for silent pushes and whenever the
                    // vibration preference is on.
                    if (preferences.getNotificationVibration() || silent) {
                        notificationBuilder.setVibrate(null);
                    }
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(postId, notificationBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** From Android O on, sound and vibration are the channel's, so each set of defaults has its own channel. */
    private String channel(int defaults) {
        // The id is derived from the defaults bits, for example 7 gives "channel7" and 0 gives
        // "channel0", so pushes with the same settings share a channel.
        String id = "channel" + defaults;
        // From O on, a channel's sound and vibration override the builder's, and
        // createNotificationChannel with an id that already exists does not create a second
        // channel, so calling this for every notification is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, "someName", NotificationManager.IMPORTANCE_DEFAULT);
            // Clearing the sound is the only way to mute a channel, because a new channel gets the
            // default sound.
            if ((defaults & Notification.DEFAULT_SOUND) == 0) {
                channel.setSound(null, null);
            }
            channel.enableVibration((defaults & Notification.DEFAULT_VIBRATE) != 0);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        return id;
    }

    private void fetchBitmap(String image, final ImageFetchCallBack callBack) {
        // Empty or null URLs call back right away on the caller's thread with null, without going
        // through Glide.
        if (TextUtils.isEmpty(image)) {
            callBack.onFinish(null);
            return;
        }
        final SimpleTarget target = new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {

                // A recycled bitmap cannot be drawn into a notification, so it is reported as
                // null.
                if (resource != null && !resource.isRecycled()) {
                    callBack.onFinish(resource);
                } else {
                    callBack.onFinish(null);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callBack.onFinish(null);
            }
        };
        // Glide's into() must run on the main thread, and push handling may arrive on another one,
        // so the request is posted to the main looper and the callback runs there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context)
                        .load(image)
                        .asBitmap()
                        .into(target);
            }
        });
    }
}
