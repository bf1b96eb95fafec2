/*
 * Static helpers and shared state for the app's screens: endpoint and client strings, one Volley
 * request queue per application context, decimal rounding, connectivity and installed-package
 * checks, and switching between an empty-state panel and a list. Two enums map numeric category
 * ids to a title, an icon drawable, a primary flag and a key string. Their static lookups scan
 * values() in declaration order and fall back to null, 0 or false for ids they lack. Every member
 * is static, so values such as userToken and userId are process-wide and stay null until something
 * assigns them.
 */
package magic.movement.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.market.mobile.R;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rey.material.widget.TextView;

public class AppUtils {

    public static String baseUrl = "http://store.example/liveok/";
    public static String deviceIdKey ="DEVICE_ID";
    public static String userToken;
    /** The privacy policy link that PolicyLinkLoader stores. */
    public static String privacyPolicyLink;
    public static String clientId = "73";
    public static String clientSecret = "29";
    public static String userId;
    public static String  serviceUrl = "http://store.example/liveok/service";
    /**
     * Paired with requestQueueContext: the queue belongs to the application context it was built
     * from, and the method below replaces both together under the class lock.
     */
    private static RequestQueue requestQueue;
    private static Context requestQueueContext;

    /**
     * The application's one queue that every loader adds to, started on first use, so a request
     * does not start dispatcher threads of its own.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // Application contexts are compared by identity, so calls from any activity of the same
        // app reuse one queue. A queue is built only on the first call or when a different
        // application context arrives. The method is synchronized so that two threads cannot both
        // see null and each build a queue.
        if (requestQueue == null || requestQueueContext != context.getApplicationContext()) {
            requestQueueContext = context.getApplicationContext();
            requestQueue = Volley.newRequestQueue(requestQueueContext);
        }
        return requestQueue;
    }
    /**
     * Rounds by scaling, rounding to a long and scaling back, with Math.round sending ties toward
     * positive infinity. For example, roundTo(3.14159, 2) scales by 100 to 314.159, rounds to 314
     * and returns 3.14. A negative decimalPlace throws IllegalArgumentException. Because the
     * scaled value passes through a long, results hold only while value times 10^decimalPlace fits
     * in that range.
     */
    public static double roundTo(double value, int decimalPlace){
        if(decimalPlace < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, decimalPlace);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public static Boolean isNetworkAvailable(final Context context)
    {
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // turns that case into false instead of a crash. A network that exists but is not
        // connected also gives false.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }


    /**
     * When isEmpty is true, the panel becomes visible with the message and the list and refresh
     * layout are hidden; otherwise the panel is hidden and they are shown. Either list view may be
     * null and is then left alone. The message text is only updated in the empty case.
     */
    public static void showEmptyState(LinearLayout emptyStateView,boolean isEmpty, String message, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView,  int imageResourceId) {
        TextView mTextView = (TextView) emptyStateView.findViewById(R.id.txtMsg);
        ImageView ivErrorIcon = (ImageView) emptyStateView.findViewById(R.id.ivErrorIcon);
        // An imageResourceId of 0 selects the default alert drawable. Each category getIconResById
        // returns 0 for an unknown id, so passing that result here shows the alert icon.
        if(imageResourceId!=0){
            ivErrorIcon.setImageResource(imageResourceId);
        }else{
            ivErrorIcon.setImageResource(R.drawable.alert);
        }

        if(isEmpty)
        {
            emptyStateView.setVisibility(View.VISIBLE);
            mTextView.setText(message);

            if(recyclerView!=null)
                recyclerView.setVisibility(View.GONE);
            if(swipeRefreshLayout!=null)
                swipeRefreshLayout.setVisibility(View.GONE);

        }
        else
        {
            emptyStateView.setVisibility(View.GONE);
            if(recyclerView!=null)
                recyclerView.setVisibility(View.VISIBLE);
            if(swipeRefreshLayout!=null)
                swipeRefreshLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * getApplicationInfo throws NameNotFoundException when no package of that name is installed.
     * Reaching the end of the try therefore means the package is present. Flags 0 requests no
     * extra metadata.
     */
    public static boolean isPackageInstalled(Context ctx, String pkgName)
    {
        boolean found = true;
        try
        {
            ctx.getPackageManager().getApplicationInfo(pkgName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            found = false;
        }
        return found;
    }

    /**
     * Game categories by id: ids 0 to 7 are primary and 8 to 17 are not. Titles and keys repeat
     * across the two groups (GAME_CARD for 7 and 10, GAME_ARCADE for 5 and 14, GAME_MUSIC for 1
     * and 17), so only the id identifies a single entry.
     */
    public enum GameCategory 
    {
        gcat0(0,"Action",R.drawable.action,true,"GAME_ACTION"),
        gcat1(1,"Music",R.drawable.music,true,"GAME_MUSIC"),
        gcat2(2,"Sport",R.drawable.sports,true,"GAME_SPORTS"),
        gcat3(3,"Adventure",R.drawable.advanture,true,"GAME_ADVENTURE"),
        gcat4(4,"Racing",R.drawable.racing,true,"GAME_RACING"),
        gcat5(5,"Arcade",R.drawable.arcade,true,"GAME_ARCADE"),
        gcat6(6,"Casual",R.drawable.casual,true,"GAME_CASUAL"),
        gcat7(7,"Card",R.drawable.card,true,"GAME_CARD"),
        gcat8(8,"Puzzle",R.drawable.ic_puzzel,false,"GAME_PUZZLE"),
        gcat9(9,"Role Playing",R.drawable.ic_roleplaying,false,"GAME_ROLE_PLAYING"),
        gcat10(10,"Card",R.drawable.ic_card,false,"GAME_CARD"),
        gcat11(11,"Word",R.drawable.ic_word,false,"GAME_WORD"),
        gcat12(12,"Casino",R.drawable.ic_casino,false,"GAME_CASINO"),
        gcat13(13,"Board",R.drawable.ic_board,false,"GAME_BOARD"),
        gcat14(14,"Arcade",R.drawable.ic_arcad,false,"GAME_ARCADE"),
        gcat15(15,"Trivia",R.drawable.ic_trivia,false,"GAME_TRIVIA"),
        gcat16(16,"Family",R.drawable.ic_family,false,"FAMILY"),
        gcat17(17,"Music",R.drawable.ic_music,false,"GAME_MUSIC");

        private int id;
        private String title;
        private int iconRes;
        private boolean primary;
        private String key;

        GameCategory(int id, String title, int iconRes,boolean primary,String key) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
            this.primary = primary;
            this.key = key;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }
        public boolean isPrimary() {
            return primary;
        }

        /**
         * Linear scan over values(). For example, getTitleById(9) returns "Role Playing", while an
         * id outside 0 to 17 returns null.
         */
        public static String getTitleById(int id)
        {
            for(GameCategory category : GameCategory.values())
            {
                if(category.getId() == id)
                {
                    return category.getTitle();
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }
        /**
         * Uses the same scan as getTitleById. An unknown id yields 0, which is not a drawable
         * resource.
         */
        public static int getIconResById(int id)
        {
            for(GameCategory category : GameCategory.values())
            {
                if(category.getId() == id)
                {
                    return category.getIconRes();
                }
            }
            return 0;
        }
        /**
         * An unknown id returns false, so it cannot be told apart from a non-primary category such
         * as id 8.
         */
        public static boolean isPrimaryById(int id)
        {
            for(GameCategory category : GameCategory.values())
            {
                if(category.getId() == id)
                {
                    return category.isPrimary();
                }
            }
            return false;
        }
        public static String getKeyById(int id)
        {
            for(GameCategory category : GameCategory.values())
            {
                if(category.getId() == id)
                {
                    return category.getKey();
                }
            }
            return null;
        }
    };

    /**
     * App categories by id, with ids 0 to 7 primary and 8 to 31 not. The lookups below behave like
     * GameCategory's, scanning values() and returning null, 0 or false for ids outside 0 to 31.
     */
    public enum AppCategory
    {
        acat0(0,"Social",R.drawable.ic_social,true,"SOCIAL"),
        acat1(1,"Communication",R.drawable.ic_communication,true,"COMMUNICATION"),
        acat2(2,"Entertainment",R.drawable.ic_entertainment,true,"ENTERTAINMENT"),
        acat3(3,"Photography",R.drawable.ic_photography,true,"PHOTOGRAPHY"),
        acat4(4,"Tools",R.drawable.ic_tools,true,"TOOLS"),
        acat5(5,"Media & Video",R.drawable.ic_media,true,"VIDEO_PLAYERS"),
        acat6(6,"Music & Audio",R.drawable.ic_music,true,"MUSIC_AND_AUDIO"),
        acat7(7,"Health & Fitn.",R.drawable.ic_fitness,true,"HEALTH_AND_FITNESS"),
        acat8(8,"Shopping",R.drawable.ic_shopping,false,"SHOPPING"),
        acat9(9,"Beauty",R.drawable.ic_beauty,false,"BEAUTY"),
        acat10(10,"Live Wallpaper",R.drawable.ic_livewallpaper,false,""),
        acat11(11,"Personalization",R.drawable.ic_personalization,false,"PERSONALIZATION"),
        acat12(12,"Art & Design",R.drawable.ic_art,false,"ART_AND_DESIGN"),
        acat13(13,"Food & Drinks",R.drawable.ic_food_drinks,false,"FOOD_AND_DRINK"),
        acat14(14,"Education",R.drawable.ic_education,false,"EDUCATION"),
        acat15(15,"Finance",R.drawable.ic_fianance,false,"FINANCE"),
        acat16(16,"Auto & Vehicles",R.drawable.ic_auto,false,"AUTO_AND_VEHICLES"),
        acat17(17,"Life Style",R.drawable.ic_lifestyle,false,"LIFESTYLE"),
        acat18(18,"Productivity",R.drawable.ic_productvitty,false,"PRODUCTIVITY"),
        acat19(19,"Weather",R.drawable.ic_weather,false,"WEATHER"),
        acat20(20,"Business",R.drawable.ic_business,false,"BUSINESS"),
        acat21(21,"Books & Refre.",R.drawable.ic_books,false,"BOOKS_AND_REFERENCE"),
        acat22(22,"Android Wear",R.drawable.ic_androidgear,false,"ANDROID_WEAR"),
        acat23(23,"Datings",R.drawable.ic_datings,false,"DATING"),
        acat24(24,"Events",R.drawable.ic_calender,false,"EVENTS"),
        acat25(25,"Maps & Navigation",R.drawable.ic_map,false,"MAPS_AND_NAVIGATION"),
        acat26(26,"Sports",R.drawable.ic_sports,false,"SPORTS"),
        acat27(27,"Parenting",R.drawable.ic_parentings,false,"PARENTING"),
        acat28(28,"Home & House",R.drawable.ic_home,false,"HOUSE_AND_HOME"),
        acat29(29,"News & Maga.",R.drawable.ic_news,false,"NEWS_AND_MAGAZINES"),
        acat30(30,"Medical",R.drawable.ic_medical,false,"MEDICAL"),
        acat31(31,"Libraries",R.drawable.ic_library,false,"LIBRARIES_AND_DEMO");

        private int id;
        private String title;
        private int iconRes;
        private boolean primary;
        private String key;

        AppCategory(int id, String title, int iconRes,boolean primary,String key) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
            this.primary = primary;
            this.key = key;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }
        public boolean isPrimary() {
            return primary;
        }

        /**
         * For example, getTitleById(5) returns "Media & Video", whose key is VIDEO_PLAYERS, so a
         * title and its key need not match in wording.
         */
        public static String getTitleById(int id)
        {
            for(AppCategory category : AppCategory.values())
            {
                if(category.getId() == id)
                {
                    return category.getTitle();
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }

        public static int getIconResById(int id)
        {
            for(AppCategory category : AppCategory.values())
            {
                if(category.getId() == id)
                {
                    return category.getIconRes();
                }
            }
            return 0;
        }
        public static boolean isPrimaryById(int id)
        {
            for(AppCategory category : AppCategory.values())
            {
                if(category.getId() == id)
                {
                    return category.isPrimary();
                }
            }
            return false;
        }
        /**
         * Returns the key of the matching entry, or null for an unknown id; for example,
         * getKeyById(28) returns HOUSE_AND_HOME.
         */
        public static String getKeyById(int id)
        {
            for(AppCategory category : AppCategory.values())
            {
                if(category.getId() == id)
                {
                    return category.getKey();
                }
            }
            return null;
        }
    };
}
