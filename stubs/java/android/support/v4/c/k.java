/* Stand-in for the support library's WakefulBroadcastReceiver: starts the service that handles the
 * broadcast. No device here sleeps, so no wake lock is held. */
package android.support.v4.c;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class k extends BroadcastReceiver {

    /** Starts the service. */
    public static ComponentName a(Context context, Intent intent) {
        return context.startService(intent);
    }

    /** Ends the work started by a(Context, Intent); false, as no wake lock was taken. */
    public static boolean a(Intent intent) {
        return false;
    }
}
