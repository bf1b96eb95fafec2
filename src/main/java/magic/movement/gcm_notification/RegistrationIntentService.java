/*
 * Obtains the GCM registration token and reports it to the backend until the server accepts it.
 * onHandleIntent reuses the token cached under "device_token" in default preferences, or fetches a
 * new one from InstanceID and caches it, and publishes it in AppUtils.deviceIdKey. sendToken
 * records delivery under "gm" in a package-named preferences file: "" means never set, "0" pending
 * and "1" accepted with HTTP 200. InstanceIdListenerService clears the cached token and resets
 * "gm" to "0" before restarting this service.
 */
package magic.movement.gcm_notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import app.market.mobile.R;

import com.google.android.gms.iid.InstanceID;

import java.net.HttpURLConnection;

import magic.movement.util.AppUtils;

public class RegistrationIntentService extends IntentService {
    int attempts = 0;
    String sentState;
    /**
     * Assigned in sendToken and read afterwards by onHandleIntent, so register must run first.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    private static final String[] topics = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    private void register(String token) {
        sendToken(token);
    }

    private void sendToken(String token) {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        sentState = prefs.getString("gm", "");
        // On first run "gm" is absent, so it is written as "0" to mark the token as pending.
        if (attempts == 0 && sentState.equals("")) {
            SharedPreferences.Editor e = prefs.edit();
            e.putString("gm", "0");
            e.commit();
            sentState = prefs.getString("gm", "");
        }
        // When offline nothing is sent and "gm" stays "0", so the next start of this service tries
        // again.
        if (isNetworkAvailable()) {
            try {
                if (sentState.equals("0")) {
                    // Sent on this service's worker thread, so the state is set only once the
                    // server took the token; a failed send is tried again on the next start.
                    SendTokenTask task = new SendTokenTask(getApplicationContext());
                    task.sendToken(token);
                    // Any status other than 200, including the 0 left when the request throws,
                    // keeps "gm" at "0".
                    if (task.responseCode == HttpURLConnection.HTTP_OK) {
                        // Set the google id state
                        prefsEditor = prefs.edit();
                        prefsEditor.putString("gm", "1");
                        prefsEditor.commit();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Counts a connecting network as available, so a send can still fail and is then absorbed by
     * the empty catch.
     */
    boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)   getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(this);
        try {
            String token;
            // A cached token skips InstanceID entirely.
            token = sharedPreferences.getString("device_token",null);
            AppUtils.deviceIdKey = token;
            if (token == null) {
                InstanceID instanceID = InstanceID.getInstance(this);
                // getToken blocks on the network and throws on failure; the catch below then
                // records sentTokenToServer as false.
                token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);
                sharedPreferences.edit().putString("device_token", token).apply();
                AppUtils.deviceIdKey = token;
            }
            register(token);
            // sentTokenToServer mirrors whether the server has accepted the token, not just
            // whether this run sent it.
            sharedPreferences.edit().putBoolean("sentTokenToServer", prefs.getString("gm", "").equals("1")).apply();
        } catch (Exception e) {
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Notify that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // Sent on both the success and failure paths, so listeners must check sentTokenToServer
        // for the outcome.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
