package com.ixretix.uevideo.activity;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;


import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** What the guild, shop, lottery and post screens' tests share beside TestHost. */
final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    /** Opens a fresh database holding the signed-in user 10086. */
    static LoginEntity signIn() throws Exception {
        TestHost.openDatabase();
        LoginEntity login = new LoginEntity();
        login.userid = "10086";
        login.password = "secret";
        login.username = "Ann";
        login.myGold = "100";
        login.role = "1";
        login.isbangemail = "1";
        new LoginService().saveOrUpdateLoginInfo(login);
        return DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
    }

    /** The same, the user a member of guild 301. */
    static LoginEntity signInToGuild() throws Exception {
        LoginEntity me = signIn();
        me.leveltype = "2";
        me.sociatyid = "301";
        new LoginService().saveOrUpdateLoginInfo(me);
        return me;
    }

    /** The last request the backend got for a path, with its fields. */
    static String lastRequest(String path) {
        List<String> log = BackendStandIn.requestLog();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("POST /" + path + " ")) {
                return log.get(i);
            }
        }
        return null;
    }
}
