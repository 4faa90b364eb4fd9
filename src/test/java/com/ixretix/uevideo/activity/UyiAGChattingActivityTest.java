package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.db.entity.AGChatrecordEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AGChatrecordService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.function.logic.AgChatRoomListenerLogic;
import com.ixretix.uevideo.function.logic.UyiAGHistoryMessageLogic;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The guild chat screen: the group's records, read once shown, and a message in the room's form. */
@RunWith(RobolectricTestRunner.class)
public class UyiAGChattingActivityTest {

    @After
    public void leaveRoom() {
        AgChatRoomListenerLogic.getInstant().leaveChatroom();
    }

    @Test
    public void recordsAreShownAndReadAndAMessageTakesTheRoomsForm() throws Exception {
        LoginEntity me = ScreenTestSupport.signIn();
        me.leveltype = "2";
        me.sociatyid = "301";
        me.mypositonname = "Boss";
        new LoginService().saveOrUpdateLoginInfo(me);
        AGChatrecordService records = new AGChatrecordService();
        Message incoming = new Message();
        incoming.setBody("{\"type\":\"1\",\"content\":\"welcome\",\"userid\":\"777\",\"username\":\"Bo\"}");
        records.save(UyiAGHistoryMessageLogic.toRecord("301", incoming));

        UyiAGChattingActivity activity = Robolectric.buildActivity(UyiAGChattingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.chatting_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, records.getUnreadCount("301"));
        String time = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(records.getListAGChat("301").get(0).time)));
        assertEquals(time, ((TextView) list.getChildAt(0).findViewById(R.id.pass_time_tv)).getText().toString());

        // Not in the room (no chat connection here): the message is kept, marked not sent.
        ((EditText) activity.findViewById(R.id.send_msg)).setText("hi all");
        activity.findViewById(R.id.send_btn).performClick();
        List<AGChatrecordEntity> saved = records.getListAGChat("301");
        assertEquals(2, saved.size());
        AGChatrecordEntity mine = saved.get(0);
        assertEquals("0", mine.issucess);
        JSONObject body = new JSONObject(mine.agcontent);
        assertEquals("1", body.getString("type"));
        assertEquals("hi all", body.getString("content"));
        assertEquals("10086", body.getString("userid"));
        assertEquals("Ann", body.getString("username"));
        assertEquals("Boss", body.getString("positonname"));
        assertEquals(2, list.getAdapter().getCount());
    }
}
