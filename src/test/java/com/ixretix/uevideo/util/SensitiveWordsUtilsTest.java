/*
 * Checks SensitiveWordsUtils: each character of a matched word becomes one copy of the mask, so 骗子
 * gives ** and 加微信 gives ***, and a downloaded list replaces the bundled one only while its file
 * exists.
 */
package com.ixretix.uevideo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** Chat messages are filtered against the bundled word list (assets/words.data) before they go out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensitiveWordsUtilsTest {

    @Test
    public void messageWordsAreMasked() {
        SensitiveWordsUtils filter = new SensitiveWordsUtils(RuntimeEnvironment.getApplication());
        assertEquals("你是**吗？别***私聊", filter.filterSensitiveWord("你是骗子吗？别加微信私聊", "*"));
        assertEquals("今天的直播真好看", filter.filterSensitiveWord("今天的直播真好看", "*"));
        assertTrue(filter.isContaintSensitiveWord("有人代充吗", SensitiveWordsUtils.minMatchTYpe));
        // 代充 is flagged but 充值 alone is not, so sharing one character with a listed word is not a
        // match.
        assertFalse(filter.isContaintSensitiveWord("充值", SensitiveWordsUtils.minMatchTYpe));
    }

    @Test
    public void downloadedListMasksWholeWordsAndTheBundledOneServesWhileItIsMissing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the URL at once, before the filter that reads it is built.
        app.getSharedPreferences("local_baseinfo", Context.MODE_PRIVATE).edit().putString("key_sensitive_url", "http://host/w.zip").commit();
        File words = new File(CommonData.getExternalFilesDir() + "w/words.txt");
        words.getParentFile().mkdirs();
        Files.write(words.toPath(), "[{\"w\":\"中国\"},{\"w\":\"中国人民\"}]".getBytes("UTF-8"));
        // Both 中国 and 中国人民 are listed; 中国人好 breaks off before 民, so only the two characters of 中国
        // are masked.
        assertEquals("**人好", new SensitiveWordsUtils(app).filterSensitiveWord("中国人好", "*"));
        words.delete();
        // The file is deleted before this second instance is built, so it falls back to the
        // bundled list, where 骗子 is still masked.
        assertEquals("你是**吗", new SensitiveWordsUtils(app).filterSensitiveWord("你是骗子吗", "*"));
    }
}
