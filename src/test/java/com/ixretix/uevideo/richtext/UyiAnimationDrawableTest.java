/*
 * Checks that the animated level icon in a room message keeps redrawing its TextView while the
 * activity is open and stops once the activity is destroyed. Redraws are counted by overriding
 * invalidate on the line's TextView. The main looper's clock is then advanced one second before
 * the activity closes and one second after it.
 */
package com.ixretix.uevideo.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.entity.PublicMessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/** A room message's animated level icon, drawn in its TextView. */
@RunWith(RobolectricTestRunner.class)
public class UyiAnimationDrawableTest {

    @Test
    public void framesStopWhenTheScreenCloses() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // An array lets the anonymous TextView increase the count from inside invalidate.
        final int[] redraws = {0};
        TextView line = new TextView(controller.get()) {
            @Override
            public void invalidate() {
                redraws[0]++;
                super.invalidate();
            }
        };
        controller.get().setContentView(line);
        ArrayList<PublicMessageEntity> messages = new ArrayList<PublicMessageEntity>();
        PublicMessageEntity message = new PublicMessageEntity();
        message.message = "hello";
        messages.add(message);// the message stays in the room's list
        new UyiAnimationImageGetter(line, messages, "hello", 40, 16).getDrawable(String.valueOf(R.drawable.shine_level_list_1));
        // Advances the main looper one second, so that the icon's frame changes run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(redraws[0] > 0);// animating while the screen is open

        controller.get().finish();
        // The activity is finished and driven through pause, stop and destroy, which is the point
        // the frames must stop.
        controller.pause().stop().destroy();
        // The count at close time, which must stay the same through the next second.
        int closed = redraws[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(closed, redraws[0]);
    }
}
