/*
 * Stores logins through LoginService and saved accounts through AccountManageService, then reads
 * them back through DB_CommonData and the services, as the login screens do. Before each test the
 * database helper singleton is reset by reflection and the cached login cleared, so every test
 * opens a fresh database. One test saves a login, updates the same user, and switches account with
 * deleteAll followed by a new save. The other checks that saved accounts are kept once per user
 * id, updated in place, and removed by id.
 */
package com.ixretix.uevideo.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.AccountManageEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The current login and the saved-account list, stored the way the login screens store them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginStoreTest {

    private Application app;

    @Before
    public void openDatabase() throws Exception {
        // MyDbHelper is a process-wide singleton; drop the one a previous test opened on its own files.
        Field instance = MyDbHelper.class.getDeclaredField("mOpenHelper");
        instance.setAccessible(true);
        instance.set(null, null);
        // Cleared so getLoginInfo does not return a login from an earlier test, which the first
        // check of the login test relies on.
        DB_CommonData.loginInfo = null;
        app = RuntimeEnvironment.getApplication();
        DB_CommonData.myDB = MyDbHelper.getInstance(app).open();
    }

    private static LoginEntity login(String userid, String password, String gold) {
        LoginEntity entity = new LoginEntity();
        entity.userid = userid;
        entity.password = password;
        // The username is derived from the id, such as "user10086", so the read-back can be
        // checked against it.
        entity.username = "user" + userid;
        entity.myGold = gold;
        entity.role = "1";
        return entity;
    }

    @Test
    public void loginIsSavedUpdatedAndReplacedOnAccountSwitch() {
        LoginService service = new LoginService();
        // Nothing has been saved into the fresh database yet.
        assertNull(DB_CommonData.getLoginInfo(app));

        assertTrue(service.saveOrUpdateLoginInfo(login("10086", "secret", "100")));
        LoginEntity read = DB_CommonData.getLoginInfo(app);
        assertEquals("10086", read.userid);
        assertEquals("secret", read.password);
        assertEquals("user10086", read.username);
        assertEquals("100", read.myGold);
        assertTrue(DB_CommonData.isCurrentLoginUserId("10086"));

        // Saving the same user again updates the one row.
        read.myGold = "90";
        assertTrue(service.saveOrUpdateLoginInfo(read));
        // findLoginInfo returns the stored row, now showing 90 rather than 100.
        assertEquals("90", service.findLoginInfo().myGold);

        // Switching account: the stored login is cleared, then the new one saved.
        service.deleteAll();
        service.saveOrUpdateLoginInfo(login("20000", "other", "5"));
        LoginEntity switched = DB_CommonData.getLoginInfo(app);
        assertEquals("20000", switched.userid);
        assertFalse(DB_CommonData.isCurrentLoginUserId("10086"));
    }

    private static AccountManageEntity account(String userid, String name, String islogin) {
        AccountManageEntity entity = new AccountManageEntity();
        entity.userid = userid;
        // The password is "p" plus the user id, such as "p1", so the test can check it survives a
        // later save for the same user.
        entity.password = "p" + userid;
        entity.username = name;
        entity.islogin = islogin;
        return entity;
    }

    @Test
    public void savedAccountsAreListedOncePerUser() {
        AccountManageService service = new AccountManageService();
        assertTrue(service.saveOrUpdateLoginInfo(account("1", "first", "0")));
        assertTrue(service.saveOrUpdateLoginInfo(account("2", "second", "1")));
        // The same user id again updates that entry: the list stays at two and only the name
        // changes.
        assertTrue(service.saveOrUpdateLoginInfo(account("1", "renamed", "0")));

        ArrayList<AccountManageEntity> list = service.getAccountManageList();
        assertEquals(2, list.size());
        AccountManageEntity first = service.getAccountManageEntityByID("1");
        assertEquals("renamed", first.username);
        assertEquals("p1", first.password);

        service.updateLoginStatu();
        // Account 2, saved as logged in, reads "0" after updateLoginStatu.
        assertEquals("0", service.getAccountManageEntity("2").islogin);

        service.deleteById("1");
        list = service.getAccountManageList();
        assertEquals(1, list.size());
        // Deleting user 1 leaves only user 2 in the list.
        assertEquals("2", list.get(0).userid);
    }
}
