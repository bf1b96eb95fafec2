/* Stand-in for the support library's WakefulBroadcastReceiver: starts the service that handles the
 * broadcast. No device here sleeps, so no wake lock is held. */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

    public static ComponentName startWakefulService(Context context, Intent intent) {
        return context.startService(intent);
    }

    /** Ends the work started by startWakefulService; false, as no wake lock was taken. */
    public static boolean completeWakefulIntent(Intent intent) {
        return false;
    }
}
