package com.daldato.staggeredtextgridview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.market.mobile.R;
import magic.movement.adapter.CategoryListAdapter;

/** The category names grid fills each row up to the screen width less the view's own padding. */
@RunWith(RobolectricTestRunner.class)
public class StaggeredTextGridViewTest {

    /** A name whose row item, with its 16 px of padding and two 5 px margins, is this wide. */
    private static String nameOfWidth(int width) {
        char[] text = new char[width - 16 - 10];
        Arrays.fill(text, 'x');
        return new String(text);
    }

    @Test
    public void rowsBreakAtTheWidthLeftByPaddingAndMargins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(320, activity.getResources().getDisplayMetrics().widthPixels);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.paddingLeft, "20px")
                .addAttribute(R.attr.horizontalSpace, "5px")
                .addAttribute(R.attr.verticalSpace, "30px")
                .build();
        StaggeredTextGridView grid = new StaggeredTextGridView(activity, attrs);
        // 300 px are left: three 100 px names fill the first row, and two 155 px names need a row
        // each.
        ArrayList<String> names = new ArrayList<>(Arrays.asList(nameOfWidth(100), nameOfWidth(100),
                nameOfWidth(100), nameOfWidth(155), nameOfWidth(155)));
        grid.setAdapter(new CategoryListAdapter(activity, names, name -> { }));

        ViewGroup rows = (ViewGroup) grid.getChildAt(0);
        assertEquals(3, rows.getChildCount());
        assertEquals(3, ((ViewGroup) rows.getChildAt(0)).getChildCount());
    }
}
