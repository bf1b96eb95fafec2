/* Stand-in for the support library's NotificationCompat, over the framework's
 * Notification.Builder. */
package android.support.v4.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

public class ah {

    /** The notification builder. */
    public static class d {
        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public d(Context context) {
            builder = new Notification.Builder(context);
        }

        /** The small icon. */
        public d a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** The title. */
        public d c(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Whether a tap removes the notification. */
        public d a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        @SuppressWarnings("deprecation")
        public d a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        @SuppressWarnings("deprecation")
        public d a(long[] vibratePattern) {
            builder.setVibrate(vibratePattern);
            return this;
        }

        /** What a tap opens. */
        public d a(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        /** The custom view. */
        @SuppressWarnings("deprecation")
        public d a(RemoteViews content) {
            builder.setContent(content);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }
}
