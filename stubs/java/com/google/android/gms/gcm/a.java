/* Stand-in for the push service's client under its shortened name. */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class a {

    /** The client. */
    public static a a(Context context) {
        return new a();
    }

    /** The type of a received message: "gcm" for a plain message. */
    public String a(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? "gcm" : type;
    }
}
