/*
 * Fetches lists of apps from the store server and hands them to the screen that asked, as lists of
 * AppItem. Each public load method builds a GET URL from AppUtils.baseUrl, the join string
 * resource, a page name and query parameters. It then queues a Volley JsonObjectRequest with a
 * 15-second timeout and one retry. When the success flag is "1", the JSON array is converted with
 * parseApps (first ten entries), or with parseAllApps (all entries) for search. Results and
 * failures (as null) go to onAppsLoaded on the Fragment if one was passed, otherwise on the
 * Context, so one of them must implement AppListCallback.
 */
package magic.movement.network;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import app.market.mobile.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.net.URLEncoder;
import java.util.ArrayList;

import magic.movement.model.AppItem;
import magic.movement.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request data besides the page names and the last callback target, so one instance
 * can serve several requests in turn; each reply sets the callback field again before using it.
 */
public class AppListLoader {

    /**
     * Page names are appended after the join resource. search.php and list.php return their list
     * under "data", while musthave.php and ourapps.php return it under "response".
     */
    String searchPage = "search.php";
    String musthavePage = "musthave.php";
    String listPage = "list.php";
    String ourAppsPage = "ourapps.php";
    /**
     * Reassigned from the fragment or context just before every delivery and read only right
     * after, so it carries nothing from one request to the next.
     */
    AppListLoader.AppListCallback callback;

    /**
     * Builds at most ten AppItems from the start of the array, in order: an array of 25 entries
     * yields items 0 to 9. The title key is required, and any JSON error makes the whole result
     * null rather than a partial list.
     */
    private ArrayList<AppItem> parseApps(JSONArray categoryArray) {
        ArrayList<AppItem> apps = new ArrayList<>();
        try {
            // count goes up by one for each item added, so the cap below is reached at index 10.
            int count = 0;
            for (int i = 0; i < categoryArray.length(); i++) {

                // Once ten items are in, the else branch sets i to the length; after the loop's
                // i++ the test fails and no further entries are read.
                if (count < 10) {
                    AppItem app = new AppItem();
                    app.setTitle(categoryArray.getJSONObject(i).getString("title"));
                    // Each optional field follows the same rule. The key must exist or getString
                    // throws, which nulls the whole list. An empty value, or a JSON null (which
                    // getString returns as the text "null"), leaves that AppItem field at its
                    // default.
                    if (categoryArray.getJSONObject(i).getString("id") != null && !categoryArray.getJSONObject(i).getString("id").equals("") && !categoryArray.getJSONObject(i).getString("id").equals("null")) {
                        app.setPackageName(categoryArray.getJSONObject(i).getString("id"));
                    }
                    if (categoryArray.getJSONObject(i).getString("url") != null && !categoryArray.getJSONObject(i).getString("url").equals("") && !categoryArray.getJSONObject(i).getString("url").equals("null")) {
                        app.setUrl(categoryArray.getJSONObject(i).getString("url"));
                    }
                    if (categoryArray.getJSONObject(i).getString("image") != null && !categoryArray.getJSONObject(i).getString("image").equals("") && !categoryArray.getJSONObject(i).getString("image").equals("null")) {
                        app.setIconUrl(categoryArray.getJSONObject(i).getString("image"));
                    }
                    if (categoryArray.getJSONObject(i).getString("author") != null && !categoryArray.getJSONObject(i).getString("author").equals("") && !categoryArray.getJSONObject(i).getString("author").equals("null")) {
                        app.setAuthor(categoryArray.getJSONObject(i).getString("author"));
                    }
                    if (categoryArray.getJSONObject(i).getString("rating") != null && !categoryArray.getJSONObject(i).getString("rating").equals("") && !categoryArray.getJSONObject(i).getString("rating").equals("null")) {
                        // The rating has just passed the text checks, and getDouble then parses
                        // it, so a non-numeric value such as "n/a" throws and the whole list
                        // becomes null. The number goes through AppUtils.roundTo with 1 before
                        // being stored.
                        app.setRating(AppUtils.roundTo(categoryArray.getJSONObject(i).getDouble("rating"), 1));
                    }
                    apps.add(app);
                    count = count + 1;
                } else {
                    i = categoryArray.length();
                }
            }
        } catch (Exception e) {
            // Items gathered before the failure are discarded. Callers pass this null straight to
            // onAppsLoaded, the same value they report for network errors.
            apps = null;
        }

        return apps;
    }

    /**
     * Same field rules as parseApps but with no ten-item cap, so every entry becomes an AppItem;
     * searchApps is the one caller.
     */
    private ArrayList<AppItem> parseAllApps(JSONArray categoryArray) {
        ArrayList<AppItem> apps = new ArrayList<>();
        try {

            for (int i = 0; i < categoryArray.length(); i++) {
                AppItem app = new AppItem();
                app.setTitle(categoryArray.getJSONObject(i).getString("title"));
                if (categoryArray.getJSONObject(i).getString("id") != null && !categoryArray.getJSONObject(i).getString("id").equals("") && !categoryArray.getJSONObject(i).getString("id").equals("null")) {
                    app.setPackageName(categoryArray.getJSONObject(i).getString("id"));
                }
                if (categoryArray.getJSONObject(i).getString("url") != null && !categoryArray.getJSONObject(i).getString("url").equals("") && !categoryArray.getJSONObject(i).getString("url").equals("null")) {
                    app.setUrl(categoryArray.getJSONObject(i).getString("url"));
                }
                if (categoryArray.getJSONObject(i).getString("image") != null && !categoryArray.getJSONObject(i).getString("image").equals("") && !categoryArray.getJSONObject(i).getString("image").equals("null")) {
                    app.setIconUrl(categoryArray.getJSONObject(i).getString("image"));
                }
                if (categoryArray.getJSONObject(i).getString("author") != null && !categoryArray.getJSONObject(i).getString("author").equals("") && !categoryArray.getJSONObject(i).getString("author").equals("null")) {
                    app.setAuthor(categoryArray.getJSONObject(i).getString("author"));
                }
                if (categoryArray.getJSONObject(i).getString("rating") != null && !categoryArray.getJSONObject(i).getString("rating").equals("") && !categoryArray.getJSONObject(i).getString("rating").equals("null")) {
                    app.setRating(AppUtils.roundTo(categoryArray.getJSONObject(i).getDouble("rating"), 1));
                }
                apps.add(app);

            }
        } catch (Exception e) {
            // As in parseApps, one malformed entry turns the entire search result into null.
            apps = null;
        }

        return apps;
    }

    /**
     * Requests one page of ourapps.php. It returns at once, and the result arrives later through
     * onAppsLoaded on the fragment or context. currentPage is sent as given, with no range check.
     */
    public void loadOurApps(final Context context, final Fragment fragment, int currentPage) {
        try {
            RequestQueue rq = AppUtils.getRequestQueue(context);

            // With currentPage 2 the query becomes "?currentpage=2&storeId=" followed by
            // AppUtils.clientSecret.
            String url = AppUtils.baseUrl + context.getString(R.string.join) + ourAppsPage + "?currentpage=" + currentPage + "&storeId=" + AppUtils.clientSecret;

            Log.e("url", " " + url);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                    url, new JSONObject(),
                    new com.android.volley.Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse", response.toString());
                                if (response != null) {
                                    // Only the text "1" counts as success. A numeric 1 also passes
                                    // because getString converts it to text. A missing success key
                                    // throws into the catch below.
                                    if (response.getString("success") != null && response.getString("success").equals("1")) {
                                        // Here the list is read from "response", unlike
                                        // loadCollection and searchApps, which read "data".
                                        JSONArray categoryArray = response.getJSONArray("response");
                                        if (categoryArray != null) {
                                            // The Fragment takes priority over the Context as the
                                            // delivery target. Whichever is chosen must implement
                                            // AppListCallback for the cast to succeed.
                                            if (fragment != null) {
                                                callback = (AppListLoader.AppListCallback) fragment;

                                            } else {
                                                callback = (AppListLoader.AppListCallback) context;
                                            }
                                            // Only the first ten entries are delivered. A null
                                            // from parseApps is passed through unchanged, so the
                                            // caller cannot tell a parse failure from a network
                                            // failure.
                                            callback.onAppsLoaded(parseApps(categoryArray));
                                        }
                                    } else {
                                        // Any other success value, such as "0", is reported to the
                                        // caller as null.
                                        if (fragment != null) {
                                            callback = (AppListLoader.AppListCallback) fragment;

                                        } else {
                                            callback = (AppListLoader.AppListCallback) context;
                                        }
                                        callback.onAppsLoaded(null);
                                    }
                                } else {
                                    // A null response object is reported the same way as an
                                    // unsuccessful one.
                                    if (fragment != null) {
                                        callback = (AppListLoader.AppListCallback) fragment;

                                    } else {
                                        callback = (AppListLoader.AppListCallback) context;
                                    }
                                    callback.onAppsLoaded(null);
                                }
                            } catch (Exception e) {
                                // JSON errors such as a missing "response" key end here and are
                                // reported as null.
                                e.printStackTrace();
                                if (fragment != null) {
                                    callback = (AppListLoader.AppListCallback) fragment;

                                } else {
                                    callback = (AppListLoader.AppListCallback) context;
                                }
                                callback.onAppsLoaded(null);
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {

                // Network failures, timeouts after the retry, HTTP error statuses and bodies that
                // are not valid JSON all arrive here. The error detail is dropped and the caller
                // only sees null.
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (fragment != null) {
                        callback = (AppListLoader.AppListCallback) fragment;

                    } else {
                        callback = (AppListLoader.AppListCallback) context;
                    }
                    callback.onAppsLoaded(null);
                }
            });

            // DefaultRetryPolicy(15000, 1, 1f): the first attempt waits 15000 ms. On timeout
            // Volley grows the timeout by timeout times 1, so the single retry waits 30000 ms,
            // about 45 s in the worst case before onErrorResponse runs.
            int socketTimeout = 15000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            jsonObjReq.setRetryPolicy(policy);
            // Adding to the queue is asynchronous; the method returns before any callback is made.
            rq.add(jsonObjReq);
        } catch (Exception ex) {
            // Failures while building the request, such as a missing string resource, are reported
            // as null synchronously, before the method returns, unlike the listener paths, which
            // report later.
            ex.printStackTrace();
            if (fragment != null) {
                callback = (AppListLoader.AppListCallback) fragment;

            } else {
                callback = (AppListLoader.AppListCallback) context;
            }
            callback.onAppsLoaded(null);
        }
    }

    /**
     * Same flow as loadOurApps against musthave.php, with category sent as the type parameter. The
     * value is concatenated without URL encoding, so it must already be URL-safe.
     */
    public void loadMustHave(final Context context, final Fragment fragment, int currentPage, String category) {
        try {
            RequestQueue rq = AppUtils.getRequestQueue(context);

            String url = AppUtils.baseUrl + context.getString(R.string.join) + musthavePage + "?currentpage=" + currentPage + "&type=" + category+ "&storeId=" + AppUtils.clientSecret;

            Log.e("url", " " + url);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                    url, new JSONObject(),
                    new com.android.volley.Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response != null) {
                                    if (response.getString("success") != null && response.getString("success").equals("1")) {
                                        // Read from "response" and trimmed to ten items by
                                        // parseApps.
                                        JSONArray categoryArray = response.getJSONArray("response");
                                        if (categoryArray != null) {
                                            if (fragment != null) {
                                                callback = (AppListLoader.AppListCallback) fragment;

                                            } else {
                                                callback = (AppListLoader.AppListCallback) context;
                                            }
                                            // The Fragment is chosen over the Context as target,
                                            // and the list holds at most ten items.
                                            callback.onAppsLoaded(parseApps(categoryArray));
                                        }
                                    } else {
                                        if (fragment != null) {
                                            callback = (AppListLoader.AppListCallback) fragment;

                                        } else {
                                            callback = (AppListLoader.AppListCallback) context;
                                        }
                                        callback.onAppsLoaded(null);
                                    }
                                } else {
                                    if (fragment != null) {
                                        callback = (AppListLoader.AppListCallback) fragment;

                                    } else {
                                        callback = (AppListLoader.AppListCallback) context;
                                    }
                                    callback.onAppsLoaded(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (fragment != null) {
                                    callback = (AppListLoader.AppListCallback) fragment;

                                } else {
                                    callback = (AppListLoader.AppListCallback) context;
                                }
                                callback.onAppsLoaded(null);
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, including a timeout after the one retry, is reported as
                    // null.
                    if (fragment != null) {
                        callback = (AppListLoader.AppListCallback) fragment;

                    } else {
                        callback = (AppListLoader.AppListCallback) context;
                    }
                    callback.onAppsLoaded(null);
                }
            });

            int socketTimeout = 15000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            jsonObjReq.setRetryPolicy(policy);
            rq.add(jsonObjReq);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (fragment != null) {
                callback = (AppListLoader.AppListCallback) fragment;

            } else {
                callback = (AppListLoader.AppListCallback) context;
            }
            callback.onAppsLoaded(null);
        }
    }

    /**
     * Requests one page of list.php for a named collection. category is optional and is appended
     * only when it is non-null and non-empty. For collection "top" and category "", the URL ends
     * at the storeId parameter. Neither value is URL-encoded, and unlike the other methods this
     * one does not log the URL.
     */
    public void loadCollection(final Context context, final Fragment fragment, int currentPage, String category, String collection) {
        try {
            RequestQueue rq = AppUtils.getRequestQueue(context);

            String url = AppUtils.baseUrl + context.getString(R.string.join) + listPage + "?currentpage=" + currentPage + "&collection=" + collection + "&storeId=" + AppUtils.clientSecret;
            if (category != null && !category.equals("")) {
                url = url + "&category=" + category;
            }

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                    url, new JSONObject(),
                    new com.android.volley.Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response != null) {
                                    if (response.getString("success") != null && response.getString("success").equals("1")) {
                                        // This endpoint returns its list under "data"; parseApps
                                        // still caps it at ten.
                                        JSONArray categoryArray = response.getJSONArray("data");
                                        if (categoryArray != null) {
                                            if (fragment != null) {
                                                callback = (AppListLoader.AppListCallback) fragment;

                                            } else {
                                                callback = (AppListLoader.AppListCallback) context;
                                            }
                                            // Delivered to the fragment if present, else to the
                                            // context, like every other path here.
                                            callback.onAppsLoaded(parseApps(categoryArray));
                                        }
                                    } else {
                                        if (fragment != null) {
                                            callback = (AppListLoader.AppListCallback) fragment;

                                        } else {
                                            callback = (AppListLoader.AppListCallback) context;
                                        }
                                        callback.onAppsLoaded(null);
                                    }
                                } else {
                                    if (fragment != null) {
                                        callback = (AppListLoader.AppListCallback) fragment;

                                    } else {
                                        callback = (AppListLoader.AppListCallback) context;
                                    }
                                    callback.onAppsLoaded(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (fragment != null) {
                                    callback = (AppListLoader.AppListCallback) fragment;

                                } else {
                                    callback = (AppListLoader.AppListCallback) context;
                                }
                                callback.onAppsLoaded(null);
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (fragment != null) {
                        callback = (AppListLoader.AppListCallback) fragment;

                    } else {
                        callback = (AppListLoader.AppListCallback) context;
                    }
                    callback.onAppsLoaded(null);
                }
            });

            // Same 15000 ms timeout with one retry at 30000 ms as the other loaders.
            int socketTimeout = 15000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            jsonObjReq.setRetryPolicy(policy);
            rq.add(jsonObjReq);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (fragment != null) {
                callback = (AppListLoader.AppListCallback) fragment;

            } else {
                callback = (AppListLoader.AppListCallback) context;
            }
            callback.onAppsLoaded(null);
        }
    }

    /**
     * Searches with free text. The query is URL-encoded as UTF-8, so "photo editor" is sent as
     * photo+editor. A null query makes URLEncoder throw into the outer catch, which reports null
     * synchronously.
     */
    public void searchApps(final Context context, final Fragment fragment, String query) {
        try {
            RequestQueue rq = AppUtils.getRequestQueue(context);

            String url = AppUtils.baseUrl + context.getString(R.string.join) + searchPage + "?query=" + URLEncoder.encode(query,"utf-8") + "&storeId=" + AppUtils.clientSecret;

            Log.e("url", " " + url);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                    url, new JSONObject(),
                    new com.android.volley.Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse", response.toString());
                                if (response != null) {
                                    if (response.getString("success") != null && response.getString("success").equals("1")) {
                                        // Search results come under "data", like loadCollection.
                                        JSONArray categoryArray = response.getJSONArray("data");
                                        if (categoryArray != null) {
                                            if (fragment != null) {
                                                callback = (AppListLoader.AppListCallback) fragment;

                                            } else {
                                                callback = (AppListLoader.AppListCallback) context;
                                            }
                                            // Unlike the other loaders, search results are not
                                            // capped at ten: every match is converted by
                                            // parseAllApps.
                                            callback.onAppsLoaded(parseAllApps(categoryArray));
                                        }
                                    } else {
                                        if (fragment != null) {
                                            callback = (AppListLoader.AppListCallback) fragment;

                                        } else {
                                            callback = (AppListLoader.AppListCallback) context;
                                        }
                                        callback.onAppsLoaded(null);
                                    }
                                } else {
                                    if (fragment != null) {
                                        callback = (AppListLoader.AppListCallback) fragment;

                                    } else {
                                        callback = (AppListLoader.AppListCallback) context;
                                    }
                                    callback.onAppsLoaded(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (fragment != null) {
                                    callback = (AppListLoader.AppListCallback) fragment;

                                } else {
                                    callback = (AppListLoader.AppListCallback) context;
                                }
                                callback.onAppsLoaded(null);
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are reduced to a null result, with nothing logged.
                    if (fragment != null) {
                        callback = (AppListLoader.AppListCallback) fragment;

                    } else {
                        callback = (AppListLoader.AppListCallback) context;
                    }
                    callback.onAppsLoaded(null);
                }
            });

            int socketTimeout = 15000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            jsonObjReq.setRetryPolicy(policy);
            rq.add(jsonObjReq);
        } catch (Exception ex) {
            // Covers encoding and request-building failures; the caller still gets
            // onAppsLoaded(null) before this method returns.
            ex.printStackTrace();
            if (fragment != null) {
                callback = (AppListLoader.AppListCallback) fragment;

            } else {
                callback = (AppListLoader.AppListCallback) context;
            }
            callback.onAppsLoaded(null);
        }
    }

    /**
     * Implemented by the Fragment or Context passed to the load methods. result is null when
     * loading or parsing fails. Otherwise it holds up to ten items, or all matches for searchApps.
     */
    public interface AppListCallback {
        void onAppsLoaded(ArrayList<AppItem> result);
    }
}
