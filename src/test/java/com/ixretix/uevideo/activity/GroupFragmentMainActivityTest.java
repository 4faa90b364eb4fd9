package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.fragment.ActivityHostFragment;
import com.ixretix.uevideo.fragment.HallFragment;
import com.ixretix.uevideo.fragment.LiveRoomFragment;
import com.ixretix.uevideo.fragment.MessageFragment;
import com.ixretix.uevideo.fragment.RankingFragment;
import com.ixretix.uevideo.fragment.SettingFragment;
import com.ixretix.uevideo.fragment.ShadowSdkSandboxActivityAuthority;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The main screen: its five tabs, each showing the screen that its fragment hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class GroupFragmentMainActivityTest {

    private static Fragment tabFragment(List<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Activity hosted(Fragment fragment) {
        LocalActivityManager manager = ReflectionHelpers.callInstanceMethod(fragment, "getLocalActivityManager");
        return manager.getCurrentActivity();
    }

    private int port;

    @Before
    public void setUp() throws Exception {
        TestHost.openDatabase();
        port = TestHost.startBackend();
        TestHost.signPackage();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    @Test
    public void eachTabShowsItsScreenAndHidesTheOthers() {
        GroupFragmentMainActivity activity = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<Fragment> fragments = new ArrayList<Fragment>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ActivityHostFragment) {
                fragments.add(fragment);
            }
        }
        assertEquals(5, fragments.size());
        int[] tabs = {R.id.m_zhibo_click, R.id.m_faxian_click, R.id.m_xiaoxi_click, R.id.m_wode_click, R.id.m_shezhi_click};
        Class<?>[] fragmentTypes = {LiveRoomFragment.class, RankingFragment.class, MessageFragment.class,
                HallFragment.class, SettingFragment.class};
        Class<?>[] screens = {MainLiveRoomActivity.class, MainRankingActivity.class, MainMessageActivity.class,
                MainMyInfoActivity.class, MainSeetingActivity.class};
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < fragmentTypes.length; j++) {
                Fragment fragment = tabFragment(fragments, fragmentTypes[j]);
                assertEquals(fragmentTypes[j].getSimpleName(), i != j, fragment.isHidden());
            }
            assertTrue(screens[i].isInstance(hosted(tabFragment(fragments, fragmentTypes[i]))));
        }
    }
}
