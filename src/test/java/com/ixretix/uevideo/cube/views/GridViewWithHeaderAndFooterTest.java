/*
 * Builds a two-column GridViewWithHeaderAndFooter with one header, one footer and three items,
 * lays it out at 480 by 800, and clicks a cell. Headers and footers each fill a whole row, so the
 * wrapped adapter adds empty cells beside them and after the last short item row. An item click is
 * reported to the caller's listener at its position in the caller's own adapter, with header cells
 * left out.
 */
package com.ixretix.uevideo.cube.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
/** Headers and footers fill whole rows, and item clicks report the caller's own positions. */
public class GridViewWithHeaderAndFooterTest {
    @Test
    public void headerAndFooterRowsAndItemPositions() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        GridViewWithHeaderAndFooter g = new GridViewWithHeaderAndFooter(a);
        g.setNumColumns(2);
        TextView h = new TextView(a); h.setText("H"); h.setHeight(50);
        TextView f = new TextView(a); f.setText("F"); f.setHeight(30);
        g.addHeaderView(h);
        g.addFooterView(f);
        g.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("a","b","c"))));
        final int[] clicked = {-1};
        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> p, View v, int pos, long id) { clicked[0] = pos; }
        });
        a.setContentView(g);
        g.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        g.layout(0,0,480,800);
        // Grid cells: 0 header, 1 filler, 2 "a", 3 "b", 4 "c", 5 filler, 6 footer, 7 filler, so
        // cell 3 is "b", whose own position is 3 - 2 = 1.
        g.performItemClick(g.getChildAt(3), 3, 0);
        // header row, two item rows (the last one filled out), footer row
        assertEquals(8, g.getAdapter().getCount());
        // The header's parent is as wide as the grid, spanning both columns.
        assertEquals(480, ((View) h.getParent()).getWidth());
        assertEquals(1, clicked[0]);
    }
}
