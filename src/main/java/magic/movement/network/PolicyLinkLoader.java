/*
 * Fetches per-install links from AppUtils.serviceUrl and stores them in static AppUtils fields for
 * the rest of the app to read. It has no callback, so callers learn of the result only by reading
 * those fields later; failures leave the fields unchanged.
 */
package magic.movement.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import magic.movement.util.AppUtils;

import org.json.JSONObject;

public class PolicyLinkLoader {


    public void loadPolicyLinks(final Context context, String installId) {
        try {
            RequestQueue rq = AppUtils.getRequestQueue(context);

            // No separator is added before installId, so serviceUrl must end where the id begins.
            // No retry policy is set, so Volley's defaults apply.
            String url = AppUtils.serviceUrl + installId + "/" + AppUtils.clientId;

            Log.e("url", " " + url);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                    url, new JSONObject(),
                    new com.android.volley.Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse", response.toString());
                                if (response != null) {
                                   // privacy_link is stored before ac_link is read. If ac_link is
                                   // missing, the privacy link is updated while userToken keeps
                                   // its old value.
                                   AppUtils.privacyPolicyLink = response.getString("privacy_link");
                                    AppUtils.userToken = response.getString("ac_link");

                                    // only checks that the data array is present; throws otherwise
                                    response.getJSONArray("data");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // Failures are only logged; both AppUtils fields keep whatever they held
                    // before.
                    Log.e("Error", "Error: " + error.getMessage());

                }
            });

            rq.add(jsonObjReq);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

}
