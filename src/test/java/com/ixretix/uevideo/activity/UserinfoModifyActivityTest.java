package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.dialog.MyAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The profile page: its fields, and the address picked from the app's province and city list. */
@RunWith(RobolectricTestRunner.class)
public class UserinfoModifyActivityTest {
    private int port;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        // startBackend also drops HttpRequest's Retrofit, so the screens built here send to this
        // port.
        port = TestHost.startBackend();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    @Test
    public void eachFieldOpensItsPickerAtItsPlace() throws Exception {
        // Signing in again gives the stored login to change; it is saved before the screen is
        // built, so the screen is built on the new value.
        LoginEntity login = ScreenTestSupport.signIn();
        login.ischecksex = "0";// the sex is not checked yet, so it may be changed
        new LoginService().saveOrUpdateLoginInfo(login);
        UserinfoModifyActivity profile = Robolectric.buildActivity(UserinfoModifyActivity.class).setup().get();

        // tapAt first scrolls the field into sight and fails if it has no size, so a field laid
        // out at 0x0 fails here.
        TestHost.tapAt(profile.findViewById(R.id.userinfo_background_layout));
        assertEquals(ChangeRoomBgActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        TestHost.tapAt(profile.findViewById(R.id.upload_header_layout));
        assertEquals(Intent.ACTION_PICK, shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
        // The two arrays pair up by index: the nickname and sex fields expect a MyAlertDialog, and
        // the age field a DatePickerDialog.
        int[] fields = {R.id.userinfo_nickname_layout, R.id.userinfo_sex_layout, R.id.userinfo_age_layout};
        Class<?>[] dialogs = {MyAlertDialog.class, MyAlertDialog.class, DatePickerDialog.class};
        for (int i = 0; i < fields.length; i++) {
            // The dialog that was latest before the tap; comparing against it proves this tap
            // opened a new one.
            Dialog before = ShadowDialog.getLatestDialog();
            TestHost.tapAt(profile.findViewById(fields[i]));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != before && dialogs[i].isInstance(dialog) && dialog.isShowing());
            // Dismissed, so the next field's dialog is the only one showing.
            dialog.dismiss();
        }
    }

    @Test
    public void aCityPickedFromTheAddressListReturnsToTheProfile() throws Exception {
        UserinfoModifyActivity profile = Robolectric.buildActivity(UserinfoModifyActivity.class).setup().get();
        TestHost.tapAt(profile.findViewById(R.id.userinfo_address_layout));
        // The request is kept so its intent can build the picker and later go back with the
        // result.
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(SelectAddressActivity.class.getName(), request.intent.getComponent().getClassName());

        SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class, request.intent).setup().get();
        final ListView list = picker.findViewById(R.id.listview);
        // The adapter has no rows at first, so the main looper runs until the provinces are in.
        TestHost.idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(5, list.getAdapter().getCount());// the provinces of assets/address.json
        // The list is measured and laid out at 480x800 so it creates its row views; without this,
        // getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View province = list.getChildAt(2);// 广东, whose second city is 深圳
        // Tapping the province's row opens its city list inside the row.
        province.findViewById(R.id.root_layout).performClick();
        LinearLayout cities = province.findViewById(R.id.addaddress_layout);
        assertEquals(4, cities.getChildCount());
        // Index 1 is the second city; tapping it finishes the picker with a result.
        cities.getChildAt(1).findViewById(R.id.root_layout).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's code and intent are handed to the profile as if the system had returned
        // them.
        shadowOf(profile).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("广东 深圳", ((TextView) profile.findViewById(R.id.userinfo_address_textview)).getText().toString());
    }

    /** Saving a new avatar with a new address: once the avatar is up, the form still shows the address picked. */
    @Test
    public void savingANewAvatarKeepsTheAddressPicked() throws Exception {
        UserinfoModifyActivity profile = Robolectric.buildActivity(UserinfoModifyActivity.class).setup().get();
        TestHost.tapAt(profile.findViewById(R.id.userinfo_address_layout));
        // Instead of running the picker, an OK result carrying the extra "address" is handed
        // straight to the profile.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("address", "广东 深圳"));
        ReflectionHelpers.setField(profile, "bitmap", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));// as the crop screen leaves it
        TestHost.tapAt(profile.findViewById(R.id.rightBtn));
        TestHost.idleUntil(() -> ScreenTestSupport.lastRequest("modifyUserinfo.action") != null);
        assertEquals("广东 深圳", ((TextView) profile.findViewById(R.id.userinfo_address_textview)).getText().toString());
    }
}
