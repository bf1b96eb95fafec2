/* Stand-in for the support library's ActionBarDrawerToggle: the toolbar's navigation button
 * opens and closes the drawer, or calls the listener given once the indicator is off. */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Toolbar;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private boolean indicatorEnabled = true;
    private View.OnClickListener navigationListener;

    public ActionBarDrawerToggle(Activity activity, final DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        toolbar.setNavigationContentDescription(openRes);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indicatorEnabled) {
                    View drawer = drawerLayout.getChildAt(drawerLayout.getChildCount() - 1);
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(drawer);
                    } else {
                        drawerLayout.openDrawer(drawer);
                    }
                } else if (navigationListener != null) {
                    navigationListener.onClick(v);
                }
            }
        });
    }

    public void setDrawerIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
    }

    /** The navigation icon shown while the indicator is off. */
    public void setHomeAsUpIndicator(int iconRes) {
        toolbar.setNavigationIcon(iconRes);
    }

    public void syncState() {
        if (indicatorEnabled) {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        }
    }

    /** The navigation button's listener while the indicator is off. */
    public void setToolbarNavigationClickListener(View.OnClickListener listener) {
        navigationListener = listener;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
