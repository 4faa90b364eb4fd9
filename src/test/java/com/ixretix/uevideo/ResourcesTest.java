/*
 * Checks two things about resources: every layout resource that has its own XML file inflates, and
 * a set of drawable ids written as literal numbers still resolve to the expected entry names. The
 * layout test collects every failure before asserting, so one run reports all broken layouts
 * rather than only the first.
 */
package com.ixretix.uevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixretix.uevideo.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app (each R.layout that has a file in src/main/res/layout) inflates in an activity that hosts fragments, as the app's screens do. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before the inflater is taken, so theme attributes used in layouts
        // resolve against AppTheme.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The path is relative to the working directory of the test run; if it resolves nowhere,
        // no field matches and the count check below fails.
        File dir = new File("src/main/res/layout");
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            // R.layout ids without a file in this directory are skipped, so only layouts defined
            // here are tried.
            if (!new File(dir, name + ".xml").exists()) {
                continue;
            }
            count++;
            try {
                // A throwaway parent gives the root view its layout params, while attachToRoot
                // false keeps it detached.
                inflater.inflate(field.getInt(null), new FrameLayout(activity), false);
            } catch (Throwable e) {
                // Inflation errors usually arrive wrapped, so the loop walks to the innermost
                // cause, which names the real fault.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        // Without this, an empty scan would pass the failure check below.
        assertTrue("no layouts found", count > 0);
        assertTrue(failures.size() + " layouts fail to inflate:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    /** The drawables that the code names by number (notice, guardian and emoji delete-key icons) are at those numbers. */
    @Test
    public void theCodesNumericDrawableIdsResolve() {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        // The ids are literals, not R fields, so any renumbering of drawables fails these
        // assertions.
        assertEquals("web_chatroom_contribution_woffic", res.getResourceEntryName(2131232747));
        assertEquals("web_guardian_tongbao", res.getResourceEntryName(2131231075));
        assertEquals("web_guardian_yinbao", res.getResourceEntryName(2131232625));
        assertEquals("web_guardian_huangjin", res.getResourceEntryName(2131231740));
        assertEquals("emoji_delete", res.getResourceEntryName(2131231701));
    }
}
