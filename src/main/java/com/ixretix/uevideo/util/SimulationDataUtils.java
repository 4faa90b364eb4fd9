/*
 * Sends a chain of third-party login requests, one per index, each with a test openid and device
 * values suffixed by the index, and appends each returned user id and password to a text file in
 * the app's private files directory. Each response arrives on the main looper and starts the
 * request for the next index, so requests run one at a time until the index passes 200. The
 * activity and the dialog singleton are the only state kept between steps.
 */
package com.ixretix.uevideo.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ThirdPartyLoginRq;
import com.ixretix.uevideo.http.entity.ThirdPartyLoginRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;

import java.io.File;
import java.io.FileWriter;

/**
 * 测试工具
 */
public class SimulationDataUtils {

    private Activity mActivity;
    private MyDialog mMyDialog;

    public SimulationDataUtils(Activity activity) {
        mActivity = activity;
        mMyDialog = MyDialog.getInstance();
    }

    /**
     * 模拟获取获取账号密码
     */
    public void simulateAccountPassword(final int index) {
        final PhoneInformationUtil information = PhoneInformationUtil.getInstance(mActivity);
        ThirdPartyLoginRq rq = new ThirdPartyLoginRq();
        rq.type = "3";
        // The index is built into openid, deviceid and devicetoken so each step sends distinct
        // identifiers; e.g. index 3 gives the openid "weibo_test_3202112231739".
        rq.openid = "weibo_test_" + index + "202112231739";
        rq.unionid = "";
        rq.username = "用户微博"; //用户名称
        rq.headiconurl = "https://tvax1.sinaimg.cn/default/images/default_avatar_male_180.gif"; //头像
        rq.sex = "0"; //性别
        rq.address = "北京";
        rq.imsi = information.getIMSI();
        rq.imei = information.getIMEI();
        // 版本号
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = "10001";

        rq.deviceid = LocalInformation.getUdid(mActivity) + index;
        // 手机品牌
        rq.pbrand = information.getPhoneBaseInfo();

        rq.isnotify = CommonData.getNotifyPerssionState(mActivity);
        rq.notifytype = CommonData.getNotifyStateByType(mActivity);
        rq.devicetoken = CommonData.getUmUUID() + index;
        rq.regsign = "";
        rq.roomid = "";


        // The callback runs on the main looper, so the file writes and the setup of the next
        // request happen on the UI thread; the message data must carry a parcelable under
        // "result".
        Handler mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ThirdPartyLoginRs rs = msg.getData().getParcelable("result");
                // Only a result of "1" with a non-null key continues the chain; any other response
                // ends it and leaves the progress dialog as it is.
                if ("1".equals(rs.result)) {
                    mMyDialog.closeProgressDialog(null);
                    if (rs.key != null) {
                        // 账号ID
                        Log.i("LoadingActivity111", index + "、账号ID：" + rs.key.userid);
                        // 账号密码不写入日志，只写入文件
                        Log.i("LoadingActivity111", "账号密码：******");
                        writeTxt(index + "、账号ID：" + rs.key.userid);
                        writeTxt("账号密码：" + rs.key.userpass);
                        // The chain continues while index is at most 200, so starting at 0 sends
                        // 202 requests, indices 0 through 201, before stopping.
                        if (index <= 200) {
                            int index1 = index;
                            index1++;
                            simulateAccountPassword(index1);
                        }
                    }
                }
                return false;
            }
        });
        // Creating the HttpMessage sends the request; its result comes back to the handler above.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_THIRDPARTYLOGIN_ACITION, rq);
    }


    /**
     * 把字符串写到txt文档中
     *
     * @param writeTxt
     */
    private void writeTxt(String writeTxt) {
        File file = null;
        // The "User" directory under getFilesDir holds user.txt.
        file = new File(mActivity.getFilesDir(), "User");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        try {
            File txtFile = new File(file, "user.txt");
            if (!txtFile.exists()) {
                txtFile.createNewFile();
            }
            // Append mode keeps earlier entries; each call writes one CRLF-terminated line and
            // closes the writer, so a user id and its password land on consecutive lines.
            FileWriter fileWriter = new FileWriter(txtFile, true);
            fileWriter.write(writeTxt);
            fileWriter.write("\r\n");
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
