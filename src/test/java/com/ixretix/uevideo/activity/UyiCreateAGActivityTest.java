/*
 * Drives the society screens under Robolectric against a backend started from a resource folder,
 * and checks both what the screens show and what the backend recorded through lastRequest. Each
 * test signs in first, starts its own backend and keeps the port in the shared field so tearDown
 * can stop it. The create flows run through submit, which fills and sends the form, and then wait
 * with TestHost.idleUntil for the screen to finish or for a toast. The edit flow builds the edit
 * screen from the very intent the manage screen's modify row starts, so that screen gets the
 * extras the manage screen put in.
 */
package com.ixretix.uevideo.activity;

import static com.ixretix.uevideo.activity.ScreenTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.UploadImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Creating a society (a guild of type "2") on its form, as the server accepts or refuses it, and editing it. */
@RunWith(RobolectricTestRunner.class)
public class UyiCreateAGActivityTest {
    /**
     * Stays -1 until a test starts a backend; tearDown passes whatever this holds to
     * BackendStandIn.stop, including -1 for a test that started none.
     */
    private int port = -1;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each screen reads a signed-in login record;
        // createdSocietyIsKeptAsTheUsersOwn later reads that same record back through
        // DB_CommonData.
        ScreenTestSupport.signIn();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    /** The society list's bar shows its title, and its create button, tapped where it shows, opens this form. */
    @Test
    public void societyListsCreateButtonOpensTheForm() throws Exception {
        // The list asks the backend at start, and idleUntil keeps running the loopers until the
        // loading layout has gone.
        port = TestHost.startBackend("/guild-backend");
        final HallSociatyListActivity list = Robolectric.buildActivity(HallSociatyListActivity.class).setup().get();
        // the bar's buttons act once the list's first answer has come
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewById(R.id.liveroom_loading_layout).getVisibility() == View.GONE;
            }
        });
        TextView title = (TextView) list.findViewById(R.id.topTitle);
        assertEquals(list.getString(R.string.sociaty_res_sociaty), title.getText().toString());
        // Checks that the title is not clipped: its view must be wider than the pixel width its
        // own paint measures for the text.
        assertTrue(title.getWidth() > title.getPaint().measureText(title.getText().toString()));
        TestHost.tapAt(list.findViewById(R.id.rightBtn));
        // The list starts the form with a plain start, not for a result, so the intent is read
        // with getNextStartedActivity; CREATE_CONTENT carries the rules text into the form.
        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals(UyiCreateAGActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("Society rules", create.getStringExtra(UyiCreateAGActivity.CREATE_CONTENT));
    }

    /** Fills the form with a name, a tag and a picked icon, each field tapped where it shows, and sends it. */
    private UyiCreateAGActivity submit(String backend) throws Exception {
        // The argument names a resource folder of answers, so a test picks the server's reply by
        // folder, for example "guild-backend-taken" for a refused name.
        port = TestHost.startBackend("/" + backend);
        // The extras are the ones the list's create button sends: type "2" and the rules text
        // under CREATE_CONTENT.
        final UyiCreateAGActivity activity = Robolectric.buildActivity(UyiCreateAGActivity.class,
                new Intent().putExtra("type", "2").putExtra(UyiCreateAGActivity.CREATE_CONTENT, "Society rules")).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.agname_edittext);
        EditText tag = (EditText) activity.findViewById(R.id.agshortname_edittext);
        // The tag row is tapped before the name row, so the name field holding focus afterwards
        // shows that focus moved on the tap and was not there from the start.
        TestHost.tapAt(activity.findViewById(R.id.agshortname_layout));
        assertTrue(tag.hasFocus());
        TestHost.tapAt(activity.findViewById(R.id.agname_layout));
        assertTrue(name.hasFocus());
        name.setText("Moonlight");
        tag.setText("ML");
        TestHost.tapAt(activity.findViewById(R.id.armygroup_updateheader_layout));
        // The icon row asks for a picture with ACTION_PICK for a result; the test never answers
        // that request and delivers the cropper's result directly instead.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The cropper leaves the picture in the upload's temp file and answers with its path.
        UploadImage upload = new UploadImage(activity);
        // An UploadImage built on the same activity gives the temp file the form reads; an 8x8 PNG
        // is written into it so the upload has a real picture to send.
        FileOutputStream out = new FileOutputStream(upload.mFileTemp);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Request code 3 with RESULT_OK and an "image-path" extra is taken as a cropped picture,
        // which makes the later request carry "bitmap=file:".
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("image-path", upload.mFileTemp.getPath()));
        // A plain click sends the form and returns before the server answers, so each caller waits
        // on its own condition.
        activity.findViewById(R.id.submit_btn).performClick();
        return activity;
    }

    @Test
    public void createdSocietyIsKeptAsTheUsersOwn() throws Exception {
        final UyiCreateAGActivity activity = submit("guild-backend");
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        String request = lastRequest("createSociaty.action");
        // The two fields appear as adjacent "key=value, " pairs, so this check also depends on the
        // name coming directly before the tag.
        assertTrue(request, request.contains("sociatyname=Moonlight, sociatyshortname=ML"));
        assertTrue(request, request.contains("bitmap=file:"));
        assertEquals(activity.getString(R.string.sociaty_res_creatsuccess), ShadowToast.getTextOfLatestToast());
        // A successful create also stores the new society's id and name in the login record; "301"
        // comes from the backend's answer.
        LoginEntity login = DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
        assertEquals("301", login.sociatyid);
        assertEquals("Moonlight", login.sociatyname);
    }

    @Test
    public void takenNameIsRefusedAndTheFormStays() throws Exception {
        final UyiCreateAGActivity activity = submit("guild-backend-taken");
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A refusal keeps the form open, so there is no finish to wait on; the test waits
                // instead for the server's refusal text to show as a toast.
                return "This name is already taken".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(activity.isFinishing());
        // The refused create leaves the stored society id null.
        assertNull(DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication()).sociatyid);
    }

    @Test
    public void manageScreensEditOpensFilledAndSaves() throws Exception {
        port = TestHost.startBackend("/guild-backend");
        // groupid "301" is the id the create test receives, and the manage screen loads that group
        // from the backend.
        final SociatyAGManageActivity manage = Robolectric.buildActivity(SociatyAGManageActivity.class,
                new Intent().putExtra("type", "2").putExtra("groupid", "301")).setup().get();
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The name label reading "Moonlight" means the manage screen's answer has arrived;
                // contentEquals compares the CharSequence without converting it.
                return "Moonlight".contentEquals(((TextView) manage.findViewById(R.id.armygroup_name_textview)).getText());
            }
        });
        manage.findViewById(R.id.modify_layout).performClick();
        Intent edit = shadowOf(manage).getNextStartedActivity();
        final ModifySociatyAGInfoActivity activity = Robolectric.buildActivity(ModifySociatyAGInfoActivity.class, edit).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("Moonlight", ((TextView) activity.findViewById(R.id.agname_edittext)).getText().toString());
        // the name and tag fields, tapped where they show, open their editors on the current values
        TestHost.tapAt(activity.findViewById(R.id.modify_ag_info_agname_layout));
        // Each editor dialog is dismissed before the next tap, so getLatestDialog returns the
        // tag's editor and not the name's.
        Dialog editor = ShadowDialog.getLatestDialog();
        assertEquals("Moonlight", ((EditText) editor.findViewById(R.id.dialog_message_et)).getText().toString());
        editor.dismiss();
        TestHost.tapAt(activity.findViewById(R.id.modify_ag_info_agshortname_layout));
        editor = ShadowDialog.getLatestDialog();
        assertEquals("ML", ((EditText) editor.findViewById(R.id.dialog_message_et)).getText().toString());
        editor.dismiss();
        TestHost.tapAt(activity.findViewById(R.id.armygroup_updateheader_layout));
        // On this screen the icon row opens a list dialog, here with two entries.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((EditText) activity.findViewById(R.id.agnotice_edittext)).setText("New rules");

        // Saving is done by the bar's right button, and the screen finishes once the server
        // accepts.
        activity.findViewById(R.id.rightBtn).performClick();
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        String request = lastRequest("modifySociatyInfo.action");
        assertTrue(request, request.contains("sociatyid=301") && request.contains("sociatynotice=New rules"));
        assertEquals("Society saved", ShadowToast.getTextOfLatestToast());
    }

    /** The manage and info screens, left by their back button before the server answers, take the late answer quietly. */
    @Test
    public void screensLeftBeforeTheirAnswerTakeItQuietly() throws Exception {
        // Both screens load group "301" from the backend as soon as they are created.
        port = TestHost.startBackend("/guild-backend");
        Intent group = new Intent().putExtra("type", "2").putExtra("groupid", "301");
        // none of these steps runs the main looper, so no answer is taken before the screens are gone
        ActivityController<SociatyAGManageActivity> manage = Robolectric.buildActivity(SociatyAGManageActivity.class, group).create().start().resume();
        ActivityController<SociatyAGInfoActivity> info = Robolectric.buildActivity(SociatyAGInfoActivity.class, group).create().start().resume();
        manage.get().findViewById(R.id.leftBtn).performClick();
        info.get().findViewById(R.id.leftBtn).performClick();
        // The screens are torn down right after their back buttons, while their requests are still
        // in flight.
        manage.pause().stop().destroy();
        info.pause().stop().destroy();
        // once the client has no call left, both answers are queued on the main looper
        final Dispatcher calls = ((OkHttpClient) HttpRequest.getStringRetrofit().callFactory()).dispatcher();
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return calls.runningCallsCount() == 0;
            }
        });
        // Running the looper delivers the queued answers to the destroyed screens; the test fails
        // if handling them throws.
        shadowOf(Looper.getMainLooper()).idle();
        // Both requests must have reached the backend, so there were real answers to deliver late.
        assertTrue(lastRequest("sociatyAGManage.action") != null && lastRequest("getAgSociatyInfo.action") != null);
    }
}
