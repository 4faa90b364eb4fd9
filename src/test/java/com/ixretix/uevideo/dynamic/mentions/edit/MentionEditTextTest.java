/*
 * Checks how the post editor builds, counts and deletes mentions. setUp fills the editor with the
 * text "hi @alice and @bob", which carries two mentions with ids 1001 and 1002. Each test then
 * reads the formatted text, the joined ids and the length counts that the editor derives from that
 * text.
 */
package com.ixretix.uevideo.dynamic.mentions.edit;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The post editor keeps its mentions as whole pieces, as SendTrendsActivity uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MentionEditTextTest {

    private MentionEditText mEdit;

    @Before
    public void setUp() {
        mEdit = new MentionEditText(RuntimeEnvironment.getApplication());
        // The cursor must sit at the end of "hi " before inserting, because insert places the
        // mention at the selection.
        mEdit.setText("hi ");
        mEdit.setSelection(3);
        mEdit.insert(new User("1001", "alice"));
        mEdit.getText().append(" and ");
        // Moves the cursor past the appended " and ", so that bob lands at the end and the text
        // reaches 18 characters.
        mEdit.setSelection(mEdit.getText().length());
        mEdit.insert(new User("1002", "bob"));
    }

    @Test
    public void keepsMentionsWithTheirIdsAndCounts() {
        assertEquals("hi @alice and @bob", mEdit.getFormatCharSequence().toString());
        assertEquals("1001,1002", mEdit.getUserIDS());
        assertEquals(2, mEdit.getAddCount());
        assertEquals(18, mEdit.getOTextLength());
        // The mention text is "@alice" (6) plus "@bob" (4), which is 10. The plain text is the
        // other 8 of the 18 characters: "hi " (3) and " and " (5).
        assertEquals(10, mEdit.getUserCount());
        assertEquals(8, mEdit.getEditTextCount());
    }

    @Test
    public void deleteRemovesAMentionWhole() {
        mEdit.onKeyUpDelete();
        assertEquals("hi @alice and ", mEdit.getText().toString());
        assertEquals("1001", mEdit.getUserIDS());

        // a delete typed on the keyboard inside the text also takes the whole mention
        mEdit.setSelection(9);
        // Index 8 is the final "e" of "@alice", which runs from 3 to 8. Removing that one
        // character must drop the mention's other five characters as well.
        mEdit.getText().delete(8, 9);
        assertEquals("hi  and ", mEdit.getText().toString());
        assertEquals("", mEdit.getUserIDS());
        assertEquals(0, mEdit.getAddCount());
    }

    @Test
    public void typingInsideAMentionMakesItPlainText() {
        mEdit.getText().insert(5, "x");
        assertEquals("hi @axlice and @bob", mEdit.getText().toString());
        assertEquals("1002", mEdit.getUserIDS());
        // Only "@bob" (4 characters) is still counted, since the edited alice is no longer a
        // mention.
        assertEquals(4, mEdit.getUserCount());
    }
}
