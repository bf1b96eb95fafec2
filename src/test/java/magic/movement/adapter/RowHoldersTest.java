/*
 * Drives CategoryAppsAdapter by hand, without a RecyclerView. One holder is created, clicked
 * before any bind, then bound to an empty section and rebound to a section with one app. The
 * adapter's open callback only appends to a list, which lets the test check two things: a tap on
 * an unbound holder opens nothing, and each bind sets the apps list's visibility from the bound
 * group.
 */
package magic.movement.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import magic.movement.model.AppItem;
import magic.movement.model.CategoryGroup;

/** Sections as a RecyclerView hands them to the adapter: reused for another item, or not yet placed. */
@RunWith(RobolectricTestRunner.class)
public class RowHoldersTest {

    private static CategoryGroup group(String name, ArrayList<AppItem> items) {
        CategoryGroup group = new CategoryGroup();
        group.setName(name);
        group.setItems(items);
        return group;
    }

    @Test
    public void aReusedSectionShowsItsAppsAndAnUnplacedRowIgnoresTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        AppItem app = new AppItem();
        app.setPackageName("com.example.calculator");
        app.setTitle("Calculator");
        ArrayList<AppItem> apps = new ArrayList<>();
        apps.add(app);
        ArrayList<CategoryGroup> groups = new ArrayList<>();
        groups.add(group("Tools", new ArrayList<AppItem>()));
        groups.add(group("Social", apps));
        ArrayList<String> opened = new ArrayList<>();

        // opened::add records every value the adapter passes to its open callback, so an empty
        // list means no tap reached it.
        CategoryAppsAdapter sections = new CategoryAppsAdapter(activity, groups, opened::add);
        CategoryAppsAdapter.CategoryAppsViewHolder section = sections.onCreateViewHolder(parent, 0);
        section.moreLayout.performClick();
        assertTrue(opened.isEmpty());
        sections.onBindViewHolder(section, 0);
        assertEquals(View.GONE, section.appsList.getVisibility());
        // Rebinding the same holder to position 1 (Social, one app) must make the list visible
        // again, so binding has to set visibility in both directions rather than only hide it.
        sections.onBindViewHolder(section, 1);
        assertEquals(View.VISIBLE, section.appsList.getVisibility());
    }
}
