/*
 * Posts the device token to the backend as form fields app_id (AppUtils.clientId) and device_token
 * using Apache HttpClient. The status goes into responseCode and the parsed JSON body into
 * response. The class works as an AsyncTask through doInBackground, or through a direct call to
 * sendToken. RegistrationIntentService calls sendToken directly on its own worker thread and reads
 * responseCode once it returns. The client is shut down in finally on every path.
 */
package magic.movement.gcm_notification;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import magic.movement.util.AppUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendTokenTask extends AsyncTask<String, Void, Void> {

	Context context;
	JSONObject response;

	private String serverUrl = "http://push.example/service/storeGCM/app";

	InputStream responseStream;
	/**
	 * Stays 0 when the request throws before any status line arrives.
	 */
	int responseCode;

	public SendTokenTask(Context con) {
		super();
		context = con;
	}

	@Override
	protected Void doInBackground(String... strings) {
		return sendToken(strings);
	}

	@Override
	protected void onPostExecute(Void result) {
		handleResult(result);
	}

	protected Void sendToken(String... params) {

		// Only the first argument is used; at least one is required, since an empty array fails
		// here outside the try.
		String token = params[0];
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(serverUrl);
		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("app_id", AppUtils.clientId));
			nameValuePairs.add(new BasicNameValuePair("device_token", token));
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse httpResponse = client.execute(post);
			// Recorded before the body is parsed, so a 200 with an unreadable body still reads as
			// success to the caller.
			responseCode = httpResponse.getStatusLine().getStatusCode();
			try {
				responseStream = httpResponse.getEntity().getContent();
				// Decodes as ISO-8859-1 and joins lines without separators, so the JSON must not
				// depend on line breaks.
				BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
					System.out.println(sb);
				}
				responseStream.close();
				response = new JSONObject(sb.toString());
				Log.e("response"," "+response);

			} catch (Exception e) {
				e.printStackTrace();
				// Returning here still runs the finally block.
				return null;
			}
		} catch (Exception e) {
			Log.e("Fail 1", e.toString());
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return null;
	}

	/**
	 * Only forwards to AsyncTask's default onPostExecute, which does nothing.
	 */
	protected void handleResult(Void result) {
		super.onPostExecute(result);
	}


}
