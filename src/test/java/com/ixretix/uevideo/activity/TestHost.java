package com.ixretix.uevideo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.entity.LoginRq;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import org.jivesoftware.smack.packet.Presence;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/**
 * What the screens' tests run on: the app's own database opened as the app opens it, the backend
 * stand-in on src/test/resources/backend and the XMPP server.
 */
public final class TestHost {
    private TestHost() {
    }

    /** Opens the app's database as its screens do; the helper is a process-wide singleton, so the one a previous test opened is dropped. */
    static void openDatabase() throws Exception {
        ReflectionHelpers.setStaticField(MyDbHelper.class, "mOpenHelper", null);
        DB_CommonData.loginInfo = null;
        DB_CommonData.myDB = MyDbHelper.getInstance(RuntimeEnvironment.getApplication()).open();
    }

    /** Starts the backend stand-in on a free port and points the app's HTTP address at it. */
    public static int startBackend() throws Exception {
        return startBackend("/backend");
    }

    /** The same, answering from another data folder of the test resources. */
    public static int startBackend(String folder) throws Exception {
        return startBackend(new File(TestHost.class.getResource(folder).toURI()));
    }

    /** The same, answering from a data folder of the test's own; HttpRequest's Retrofit, built on the previous address, is dropped. */
    public static int startBackend(File dataDir) throws Exception {
        int port = BackendStandIn.start(dataDir);
        VideoJNIUtil.httpAddress = "http://127.0.0.1:" + port + "/";
        ReflectionHelpers.setStaticField(HttpRequest.class, "mStringRetrofit", null);
        return port;
    }

    /** Copies a data folder of the test resources into the given folder, where a test writes answers of its own. */
    static void copyBackend(String folder, File to) throws Exception {
        for (File file : new File(TestHost.class.getResource(folder).toURI()).listFiles()) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Starts the XMPP server with the accounts of tools/ejabberd/accounts (safe to repeat); its host is localhost. */
    public static void startXmpp() throws Exception {
        VideoJNIUtil.serverAddress = "localhost";
        Process process = new ProcessBuilder("bash", "tools/xmpp-server.sh", "start").inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("tools/xmpp-server.sh start failed");
        }
    }

    /** Opens the database holding the chat server's user 10001 (password 123456), a member of a guild room of its own. */
    public static LoginEntity storeGuildMember() throws Exception {
        openDatabase();
        LoginEntity me = new LoginEntity();
        me.userid = "10001";
        me.password = "123456";
        me.leveltype = "2";
        me.sociatyid = "guild" + System.nanoTime();
        new LoginService().saveOrUpdateLoginInfo(me);
        return me;
    }

    /** Another member, 10002, signed into the chat server on a connection of its own. */
    static XmppManager signInOtherMember() throws Exception {
        XmppManager other = new XmppManager();
        LoginRq rq = new LoginRq();
        rq.userId = "10002";
        rq.userPwd = "123456";
        other.getConnection(rq, "startLogin").sendPacket(new Presence(Presence.Type.available));// online, as the app's ChatMessageService makes it
        return other;
    }

    /** An installed app is signed; Robolectric's package has no signatures, which the version check reads. */
    static void signPackage() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("0a0b0c0d")};
    }

    /** Runs the main looper until the condition holds; replies come from the app's own threads. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Taps the window at the centre of the view's place on screen, as a finger does, once its
     * scrolling parents have brought it into sight: the touch goes to the window's root, so whatever
     * lies there on top takes it. Fails if the view has no size.
     */
    public static void tapAt(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not tappable, " + view.getWidth() + "x" + view.getHeight() + ": " + view);
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] place = new int[2];
        view.getLocationInWindow(place);
        tapAt(view.getRootView(), place[0] + view.getWidth() / 2f, place[1] + view.getHeight() / 2f);
    }

    /** Taps the window of this root at a point of it, as a finger does: whatever lies there on top takes it. */
    public static void tapAt(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails where the view (a window's root, or a part of one), drawn as the screen draws it (a test
     * in the native graphics mode), lets what lies behind it show through.
     */
    public static void assertOpaque(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (Color.alpha(shot.getPixel(x, y)) != 255) {
                    throw new AssertionError("see-through at " + x + "," + y + " of " + view);
                }
            }
        }
    }
}
