/*
 * Loads category data from the store server. loadCategories fetches a page of categories, each
 * with up to six preview apps, and turns them into CategoryGroup objects. loadCategoryNames
 * fetches only the names for one type. Both build a GET URL from AppUtils.baseUrl, the join string
 * resource and a .php page, and queue a Volley JsonObjectRequest with a 15-second timeout and one
 * retry. Replies go through CategoryCallback on the Fragment if given, otherwise on the Context. A
 * success flag other than "1", a JSON error or a network error is reported as null.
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

import java.util.ArrayList;

import magic.movement.model.AppItem;
import magic.movement.model.CategoryGroup;
import magic.movement.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryLoader {

    /**
     * Page names; ".php" is appended to each when the URL is built.
     */
    private String categoryKey = "category";
    private String categoriesKey = "categories";
    /**
     * Set from the fragment or context just before each reply and used immediately, so it holds
     * nothing between requests.
     */
    CategoryCallback callback;
    boolean includeAll = true;

    /**
     * Same field rules as the AppListLoader parsers, but capped at six preview apps per category:
     * a category with 8 apps yields its first 6. A missing key or an unparsable rating makes the
     * returned list null.
     */
    private ArrayList<AppItem> parseCategoryApps(JSONArray categoryArray) {
        ArrayList<AppItem> apps = new ArrayList<>();
        try {
            int count = 0;
            for (int i = 0; i < categoryArray.length(); i++) {

                // Six is the cap. The else branch sets i to the length so that the loop ends on
                // its next test.
                if (count < 6) {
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
                    count = count + 1;
                } else {
                    i = categoryArray.length();
                }
            }
        } catch (Exception e) {
            // This null is stored as the group's items, so a bad app entry empties one category
            // without failing the whole page.
            apps = null;
        }

        return apps;
    }

    /**
     * Fetches one page of category.php, sending category unencoded as the type parameter. For page
     * 2 with three categories in the reply, four groups are delivered, the first having no name
     * and no items.
     */
    public void loadCategories(final Context context, final Fragment fragment, int currentPage, String category) {
        try {
            RequestQueue rq = AppUtils.getRequestQueue(context);

            // With currentPage 1 and type "games" the query is
            // "?currentpage=1&type=games&storeId=" followed by AppUtils.clientSecret.
            String url = AppUtils.baseUrl + context.getString(R.string.join) + categoryKey + ".php?currentpage=" + currentPage + "&type=" + category + "&storeId=" + AppUtils.clientSecret;
            Log.e("url", " " + url);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                    url, new JSONObject(),
                    new com.android.volley.Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response != null) {
                                    if (response.getString("success") != null && response.getString("success").equals("1")) {
                                        // Each entry is an object holding a category name and a
                                        // data array of its apps.
                                        JSONArray categoryArray = response.getJSONArray("response");

                                        if (categoryArray != null) {

                                            // A new list is built for every reply. An empty array
                                            // gives an empty list, even on later pages, because
                                            // the extra group is added only while reading index 0.
                                            ArrayList<CategoryGroup> categoryGroupList = new ArrayList<>();
                                            for (int i = 0; i < categoryArray.length(); i++) {

                                                // pages after the first start with an extra empty group
                                                if (i == 0 && currentPage != 1) {
                                                    CategoryGroup group = new CategoryGroup();
                                                    group.setEnabled(true);
                                                    categoryGroupList.add(group);
                                                }

                                                CategoryGroup group = new CategoryGroup();
                                                group.setName(categoryArray.getJSONObject(i).getString("category"));
                                                // getJSONArray throws if data is missing or is not
                                                // an array. That fails the whole page into the
                                                // catch, unlike an error inside parseCategoryApps,
                                                // which only nulls that group's items.
                                                JSONArray categoryApps = categoryArray.getJSONObject(i).getJSONArray("data");
                                                group.setItems(parseCategoryApps(categoryApps));
                                                group.setLoaded(true);
                                                // Marked loaded, starting at the first colour.
                                                group.setColorIndex(0);
                                                categoryGroupList.add(group);
                                            }
                                            if (fragment != null) {
                                                callback = (CategoryCallback) fragment;

                                            } else {
                                                callback = (CategoryCallback) context;
                                            }
                                            // All groups are delivered in server order, after the
                                            // extra group on later pages.
                                            callback.onCategoriesLoaded(categoryGroupList);
                                        } else {
                                            if (fragment != null) {
                                                callback = (CategoryCallback) fragment;

                                            } else {
                                                callback = (CategoryCallback) context;
                                            }
                                            callback.onCategoriesLoaded(null);
                                        }
                                    } else {
                                        if (fragment != null) {
                                            callback = (CategoryCallback) fragment;

                                        } else {
                                            callback = (CategoryCallback) context;
                                        }
                                        callback.onCategoriesLoaded(null);
                                    }
                                } else {
                                    if (fragment != null) {
                                        callback = (CategoryCallback) fragment;

                                    } else {
                                        callback = (CategoryCallback) context;
                                    }
                                    callback.onCategoriesLoaded(null);
                                }
                            } catch (Exception e) {
                                // Any JSON error while building groups discards the groups built
                                // so far and reports null.
                                e.printStackTrace();
                                if (fragment != null) {
                                    callback = (CategoryCallback) fragment;

                                } else {
                                    callback = (CategoryCallback) context;
                                }
                                callback.onCategoriesLoaded(null);
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (fragment != null) {
                        callback = (CategoryCallback) fragment;

                    } else {
                        callback = (CategoryCallback) context;
                    }
                    callback.onCategoriesLoaded(null);
                }
            });

            // 15000 ms for the first attempt and 30000 ms for the single retry under Volley's
            // backoff.
            int socketTimeout = 15000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            jsonObjReq.setRetryPolicy(policy);
            rq.add(jsonObjReq);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (fragment != null) {
                callback = (CategoryCallback) fragment;

            } else {
                callback = (CategoryCallback) context;
            }
            callback.onCategoriesLoaded(null);
        }
    }

    /**
     * Fetches categories.php for type and returns the names as strings. type is passed back in
     * every callback, success or failure, so one implementer can tell apart replies for different
     * types.
     */
    public void loadCategoryNames(final Context context, final Fragment fragment, String type) {
        try {
            RequestQueue rq = AppUtils.getRequestQueue(context);

            String url = AppUtils.baseUrl + context.getString(R.string.join) + categoriesKey + ".php?type=" + type+"&storeId="+AppUtils.clientSecret;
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
                                        // Names are listed under "response", not "data".
                                        JSONArray categoryArray = response.getJSONArray("response");
                                        if (categoryArray != null) {

                                            ArrayList<String> categoryList = new ArrayList<>();
                                            for (int i = 0; i < categoryArray.length(); i++) {
                                                // get(i).toString() accepts any element type: a
                                                // number 5 becomes "5", a nested object becomes its
                                                // JSON text, and a JSON null becomes "null".
                                                categoryList.add(categoryArray.get(i).toString());
                                            }
                                            if (fragment != null) {
                                                callback = (CategoryCallback) fragment;

                                            } else {
                                                callback = (CategoryCallback) context;
                                            }
                                            // An empty array gives an empty list rather than null.
                                            callback.onCategoryNamesLoaded(categoryList, type);
                                        } else {
                                            if (fragment != null) {
                                                callback = (CategoryCallback) fragment;

                                            } else {
                                                callback = (CategoryCallback) context;
                                            }
                                            callback.onCategoryNamesLoaded(null, type);
                                        }
                                    } else {
                                        if (fragment != null) {
                                            callback = (CategoryCallback) fragment;

                                        } else {
                                            callback = (CategoryCallback) context;
                                        }
                                        callback.onCategoryNamesLoaded(null, type);
                                    }
                                } else {
                                    if (fragment != null) {
                                        callback = (CategoryCallback) fragment;

                                    } else {
                                        callback = (CategoryCallback) context;
                                    }
                                    callback.onCategoryNamesLoaded(null, type);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (fragment != null) {
                                    callback = (CategoryCallback) fragment;

                                } else {
                                    callback = (CategoryCallback) context;
                                }
                                callback.onCategoryNamesLoaded(null, type);
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures pass null together with the requested type.
                    if (fragment != null) {
                        callback = (CategoryCallback) fragment;

                    } else {
                        callback = (CategoryCallback) context;
                    }
                    callback.onCategoryNamesLoaded(null, type);
                }
            });

            int socketTimeout = 15000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            jsonObjReq.setRetryPolicy(policy);
            rq.add(jsonObjReq);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (fragment != null) {
                callback = (CategoryCallback) fragment;

            } else {
                callback = (CategoryCallback) context;
            }
            callback.onCategoryNamesLoaded(null, type);
        }
    }

    /**
     * Implemented by the Fragment or Context passed to the loader, so a screen using both loads
     * needs both methods. Each receives null on failure.
     */
    public interface CategoryCallback {
        void onCategoryNamesLoaded(ArrayList<String> result, String type);

        void onCategoriesLoaded(ArrayList<CategoryGroup> result);
    }
}
