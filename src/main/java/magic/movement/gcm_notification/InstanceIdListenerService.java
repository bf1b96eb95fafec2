package magic.movement.gcm_notification;

import android.content.Intent;

public class InstanceIdListenerService extends com.google.android.gms.iid.b {
    @Override
    public void a() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
