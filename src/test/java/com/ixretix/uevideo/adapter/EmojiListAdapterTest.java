/*
 * Builds EmojiListAdapter from the emoji page set of EmojiSpecies inside a ViewPager, as the
 * comment popup does, and checks the first page's grid and what a tap reports. The
 * TLiveCommonListener passed in records the sucessdes string of each CommonEntity it receives, so
 * the list holds one entry per tap.
 */
package com.ixretix.uevideo.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.TestHost;
import com.ixretix.uevideo.callback.TLiveCommonListener;
import com.ixretix.uevideo.emoji.EmojiSpecies;
import com.ixretix.uevideo.entity.CommonEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The comment input's emoji pager, as its popup builds it. */
@RunWith(RobolectricTestRunner.class)
public class EmojiListAdapterTest {

    @Test
    public void pageShowsTheFacesAndATapSendsTheFacesId() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(screen);
        screen.setContentView(pager);
        final ArrayList<String> sent = new ArrayList<String>();
        pager.setAdapter(new EmojiListAdapter(screen, EmojiSpecies.getInstance().mEmoPages, new TLiveCommonListener() {
            @Override
            public void commonCallback(boolean isSucceed, CommonEntity obj) {
                sent.add(obj.sucessdes);
            }
        }));
        // Lets the pager create its first page, without which findViewById below finds no grid.
        shadowOf(Looper.getMainLooper()).idle();

        GridView faces = (GridView) pager.findViewById(R.id.chatting_header_grid);
        assertEquals(21, faces.getAdapter().getCount());// 20 faces and the delete key
        TestHost.tapAt(faces.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));// the grid clicks once the press shows
        // sucessdes carries the drawable resource id of the tapped face as a string, so one tap on
        // the first face prints as that id in brackets.
        assertEquals("[" + R.drawable.emoji_01 + "]", sent.toString());
    }
}
