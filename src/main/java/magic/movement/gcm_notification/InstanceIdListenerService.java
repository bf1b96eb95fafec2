package magic.movement.gcm_notification;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.iid.InstanceIDListenerService;

public class InstanceIdListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        // The stored token is out of date: dropped, and marked as unsent, so registration
        // fetches the new one and sends it.
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("device_token").commit();
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("gm", "0").commit();
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
