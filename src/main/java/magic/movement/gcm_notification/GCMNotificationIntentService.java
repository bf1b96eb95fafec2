/*
 * Turns an incoming push message into a custom notification. onHandleIntent takes the extras of
 * the intent that GcmBroadcastReceiver started. It passes any non-empty extras to showNotification
 * and then calls completeWakefulIntent, so the receiver's wake lock is released whether or not
 * anything was shown. showNotification fetches the icon through downloadBitmap, fills a
 * RemoteViews layout, and makes a tap open the message's play_link. The static notificationId is
 * shared by every message this process handles.
 */
package magic.movement.gcm_notification;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import app.market.mobile.R;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This {@code IntentService} handles incoming GCM messages and shows them as
 * notifications. {@code GcmBroadcastReceiver} starts it and is told when the work is done.
 */
public class GCMNotificationIntentService extends IntentService {

    public static int notificationId = 1;
    public static int baseNotificationId = 111222;

    public GCMNotificationIntentService() {
        super("GcmIntentService");
    }

    private void showNotification(Context context, Bundle bundle) {
        Log.i("vv", "handleMessage:  DEVICE_ID " + bundle.toString());

        // All three keys must be present or the message is dropped without a notification; message
        // itself is optional and is only used as body text.
        if (bundle.getString("play_link") != null && bundle.getString("icon") != null && bundle.getString("app_name") != null) {
            RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
            try {
                Log.v("TAG_IMAGE", "" + bundle.getString("message"));
                Log.v("TAG_IMAGE", "" + bundle.getString("icon"));
                Log.v("TAG_IMAGE", "" + bundle.getString("play_link"));
                Log.v("TAG_IMAGE", "" + bundle.getString("app_name"));

                String mIcon = bundle.getString("icon");
                String app_name = bundle.getString("app_name");
                String message = bundle.getString("message");

                // downloadBitmap blocks on the network, which is allowed here because
                // onHandleIntent runs on the IntentService worker thread rather than the main
                // thread.
                mRemoteViews.setImageViewBitmap(R.id.imagenotileft, downloadBitmap(mIcon));

                mRemoteViews.setImageViewResource(R.id.imagenotiright, R.mipmap.download);
                mRemoteViews.setTextViewText(com.rey.material.R.id.title, app_name);
                mRemoteViews.setTextViewText(com.rey.material.R.id.text, message);

                String urlNoti = bundle.getString("play_link");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(urlNoti));
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for intents
                // that compare equal. Each differs here by its play_link URI, so different links
                // keep separate pending intents.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, browserIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // The vibrate pattern alternates off and on times in milliseconds: wait 100,
                // vibrate 250, wait 100, vibrate 250. setContent replaces the standard body with
                // the RemoteViews filled above.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setContentTitle(app_name)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setVibrate(new long[]{100, 250, 100, 250})
                        .setContentIntent(pendingIntent)
                        .setContent(mRemoteViews);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Log.e("random", " " + notificationId);
                notificationManager.notify(notificationId, mBuilder.build());
                // Cycle through ids 1..20 so at most 20 notifications are shown
                if (notificationId != 20) {
                    // The id advances only after notify succeeds, so a failure anywhere above
                    // leaves it unchanged for the next message.
                    notificationId = notificationId + 1;
                } else {
                    // After id 20 is posted the next message reuses id 1, replacing that
                    // notification if it is still showing.
                    notificationId = 1;
                }
            } catch (Throwable e) {
                // Any error, including one while building the views, skips posting this
                // notification without stopping the service.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the decoded icon, or null when the URL is malformed or the connection fails, since
     * MalformedURLException is an IOException. BitmapFactory.decodeStream also yields null if the
     * bytes are not an image.
     */
    public Bitmap downloadBitmap(String iconUrl) {
        URL url = null;
        Bitmap result = null;
        try {
            url = new URL(iconUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            result = BitmapFactory.decodeStream(input);
            input.close();
            input = url.openConnection().getInputStream();
            result = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            Log.i("vv", "getBitmapFromURL: " + e);
            e.printStackTrace();
            return null;
        }
        return result;
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging.getInstance(this).getMessageType(intent);
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            showNotification(getApplicationContext(), extras);
            Log.i("GCMIntentService", "Received: " + extras.toString());
        }
        // Release the wake lock held by the receiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
