package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixretix.uevideo.db.entity.ChatRecordEntity;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.service.LoginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The private message screen with one friend: its history, read marks and sending. */
@RunWith(RobolectricTestRunner.class)
public class PLetterMessageActivityTest {
    private ChatRecordService records;

    @Before
    public void setUp() throws Exception {
        TestHost.openDatabase();
        records = new ChatRecordService();
        LoginEntity login = new LoginEntity();
        login.userid = "10001";
        login.password = "123456";
        login.richeslevel = "2";
        new LoginService().saveOrUpdateLoginInfo(login);
        FriendInfoEntity friend = new FriendInfoEntity();
        friend.userid = "10002";
        friend.friend_id = "10002";
        friend.my_id = "10001";
        friend.username = "anchor10002";
        friend.relation = "1";
        new FriendInfoService().saveSingleFriendInfo(friend);
        records.save(record("hello", "1000", 1, 1));
        Thread.sleep(2);// the service stamps each record with the time it is stored, which orders the history
        records.save(record("hi there", "2000", 0, 2));// received, unread
    }

    private static ChatRecordEntity record(String text, String time, int issend, int read) {
        ChatRecordEntity record = new ChatRecordEntity();
        record.friend_id = "10002";
        record.my_id = "10001";
        record.chatrecord = text;
        record.chattime = time;
        record.type = 1;
        record.issend = issend;
        record.read = read;
        return record;
    }

    /** The thread's letters, each as "1 words" when the user sent it and "0 words" when received. */
    static List<String> shown(PLetterMessageActivity activity) {
        ListAdapter adapter = ((GridView) activity.findViewById(R.id.grid_view_with_header_and_footer)).getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ChatRecordEntity) {
                ChatRecordEntity record = (ChatRecordEntity) adapter.getItem(i);
                texts.add(record.issend + " " + record.chatrecord);
            }
        }
        return texts;
    }

    /** Each letter's words and "head" for each writer's head that lies whole in the window, in the thread's order. */
    static List<String> seenWhole(PLetterMessageActivity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.grid_view_with_header_and_footer);
        List<String> seen = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            for (int id : new int[] {R.id.lefthead_text_imageview, R.id.left_text_textview, R.id.right_text_textview, R.id.righthead_text_imageview}) {
                View view = grid.getChildAt(i).findViewById(id);
                Rect inWindow = new Rect();
                if (view.isShown() && view.getGlobalVisibleRect(inWindow) && inWindow.width() == view.getWidth() && inWindow.height() == view.getHeight()) {
                    seen.add(view instanceof TextView ? ((TextView) view).getText().toString() : "head");
                }
            }
        }
        return seen;
    }

    @Test
    public void historyIsShownOldestFirstAndMarkedRead() {
        assertEquals(1, records.getUnreadCount("10002", "10001"));
        PLetterMessageActivity activity = Robolectric.buildActivity(PLetterMessageActivity.class,
                new Intent().putExtra("friendid", "10002")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[1 hello, 0 hi there]", shown(activity).toString());
        assertEquals(0, records.getUnreadCount("10002", "10001"));

        // Scrolled to each row in turn, each shows its own side only: the user's "hello" on the right, then
        // the friend's reply on the left; a row is as high as its side (and its time line).
        GridView grid = (GridView) activity.findViewById(R.id.grid_view_with_header_and_footer);
        List<String> sides = new ArrayList<String>();
        for (int position = 0; position < grid.getCount(); position++) {
            grid.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = grid.getChildAt(position - grid.getFirstVisiblePosition());
            View side = row.findViewById(row.findViewById(R.id.right_text_layout).isShown() ? R.id.right_text_layout : R.id.left_text_layout);
            View time = row.findViewById(R.id.time_textview);
            assertEquals(side.getHeight() + (time.isShown() ? time.getHeight() : 0), row.getHeight());
            for (int id : new int[] {R.id.lefthead_text_imageview, R.id.left_text_textview, R.id.right_text_textview, R.id.righthead_text_imageview}) {
                View view = row.findViewById(id);
                if (view.isShown()) {
                    sides.add(view instanceof TextView ? ((TextView) view).getText().toString() : "head");
                }
            }
        }
        assertEquals("[hello, head, head, hi there]", sides.toString());
    }

    /** A letter link to someone not among the stored friends closes the screen at once, its creation
     * whole: Android stops the app when onCreate skips the super call (the flag it checks). */
    @Test
    public void anUnknownFriendClosesTheScreen() {
        PLetterMessageActivity activity = Robolectric.buildActivity(PLetterMessageActivity.class,
                new Intent().putExtra("friendid", "10009")).create().get();
        assertTrue((Boolean) ReflectionHelpers.getField(activity, "mCalled"));
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)// letters measured as real text
    public void aThreadOpensWithBothSidesInTheWindowAndALongOwnLetterWhole() throws Exception {
        Thread.sleep(2);
        String letter = "This is a long letter of mine that runs over several lines of the screen, each word of it to be read";
        records.save(record(letter, "3000", 1, 1));
        PLetterMessageActivity activity = Robolectric.buildActivity(PLetterMessageActivity.class,
                new Intent().putExtra("friendid", "10002")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // on opening, every letter's text and its writer's head lie whole in the window, the long one before its head
        assertEquals("[hello, head, head, hi there, " + letter + ", head]", seenWhole(activity).toString());
        GridView grid = (GridView) activity.findViewById(R.id.grid_view_with_header_and_footer);
        View row = grid.getChildAt(2), text = row.findViewById(R.id.right_text_textview), head = row.findViewById(R.id.righthead_text_imageview);
        int[] textAt = new int[2], headAt = new int[2];
        text.getLocationInWindow(textAt);
        head.getLocationInWindow(headAt);
        assertTrue(textAt[0] + text.getWidth() <= headAt[0]);
    }
}
