/*
 * Lets a logged-in user apply for a place in a group whose id and info arrive as intent extras.
 * onCreate loads the stored login, reads the extras (finishing if either is missing), builds the
 * views, then asks the server for the group's unfilled rows. The reply handler keeps that list and
 * picks one row at random. Submit sends that row's position with the typed reason, and success
 * closes the screen. mHandler takes the progress trigger (what 1) and both HTTP replies, and
 * submit works only after the row reply has set mUnFullRowList and mSelectPosition.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.AGInfoRsEntity;
import com.ixretix.uevideo.http.entity.AGUnfullRowListRq;
import com.ixretix.uevideo.http.entity.AGUnfullRowListRs;
import com.ixretix.uevideo.http.entity.AGUnfullRowListRsEntity;
import com.ixretix.uevideo.http.entity.ApplyAddAGRq;
import com.ixretix.uevideo.http.entity.ApplyAddAGRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * 申请加入军团。
 */
public class UyiApplyAddAGActivity extends MyAcitvity {

    private TextView titleTextView;
    private Button leftBtn;
    private Button rightBtn;
    private ImageView addag_imageview;
    private EditText addreason_edittext;
    private TextView agname_textview;
    private TextView input_textview;
    private Button sumbit_btn;

    private LoginEntity mLoginEntity;
    private String mGroupid;
    private AGInfoRsEntity mAGInfoRsEntity;
    private ArrayList<AGUnfullRowListRsEntity> mUnFullRowList;
    /**
     * -1 means no row chosen; it changes only when the row reply carries a non-empty list, and
     * requestApplyAddAG sends nothing while it stays -1.
     */
    private int mSelectPosition = -1;

    /**
     * Shared helper used here for toasts and for the progress dialog that message 1 opens and the
     * reply cases close.
     */
    private MyDialog mMyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyaddag);

        mMyDialog = MyDialog.getInstance();

        // May yield null; onResume then toasts and finishes, and both requests fall back to userid
        // "-1" meanwhile.
        mLoginEntity = DB_CommonData.getLoginInfo(this);

        // Runs before init so centerInit can show the group name; finish() inside it does not stop
        // onCreate, so views are still built and the row request is still sent.
        getArmyGroupInfo();

        init();

        requestAGUnfullRowList(); // 请求数据
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, not only after onCreate, so a missing login always ends the
        // screen.
        if (mLoginEntity == null) {
            // 未取得登录信息时提示并关闭
            mMyDialog.getToast(this, getString(R.string.error_res_exception));
            finish();
        }
    }

    private void init() {
        topInit();
        centerInit();
    }

    private void topInit() {
        // 标题
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.armygroup_res_applyaddagdes));// 申请加入军团
        titleTextView.getPaint().setFakeBoldText(true);

        // 左侧返回键
        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        // 右侧按钮
        rightBtn = (Button) findViewById(R.id.rightBtn);
        rightBtn.setVisibility(View.GONE); // 右侧不显示
    }

    private void centerInit() {

        // 申请入团的军团名称
        agname_textview = (TextView) findViewById(R.id.agname_textview);

        // 还可以输入X个字
        input_textview = (TextView) findViewById(R.id.input_textview);
        input_textview.setText(String.format(getString(R.string.armygroup_res_agnoticelimite), "0", "10"));

        addag_imageview = (ImageView) findViewById(R.id.addag_imageview);
        addreason_edittext = (EditText) findViewById(R.id.addreason_edittext);
        // Swaps the frame drawable behind the reason field to mirror its focus state.
        addreason_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    addag_imageview.setBackgroundResource(R.drawable.textinput_focus);
                } else {
                    addag_imageview.setBackgroundResource(R.drawable.textinput_unfocus);
                }
            }
        });
        addreason_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the remaining count out of 10, e.g. 3 characters typed gives "7" of "10";
                // the field's maxLength of 10 keeps it from going below 0.
                input_textview.setText(String.format(getString(R.string.armygroup_res_agnoticelimite), (10 - s.length()) + "", "10"));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sumbit_btn = (Button) findViewById(R.id.sumbit_btn);
        sumbit_btn.setOnClickListener(this);

        // mAGInfoRsEntity is already filled by getArmyGroupInfo; with an empty name the label
        // keeps whatever the layout set.
        if (mAGInfoRsEntity != null && !TextUtils.isEmpty(mAGInfoRsEntity.agname)) {
            agname_textview.setText(mAGInfoRsEntity.agname);// 申请入团的军团名称
        }
    }

    // 请求未满座的列表
    private void requestAGUnfullRowList() {

        // Queued rather than run at once; the handler then hides the keyboard through leftBtn and
        // shows the progress dialog.
        mHandler.sendEmptyMessage(1);

        AGUnfullRowListRq rq = new AGUnfullRowListRq();

        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = mLoginEntity.userid;
        } else {
            // Placeholder id sent when no login or an empty userid is stored.
            rq.userid = "-1";
        }

        // Non-empty unless getArmyGroupInfo already called finish.
        rq.groupid = mGroupid;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);
        // The request code MSG_AGUNFULLROWLIST_ACITON also serves as the message what value, which
        // is why the handler switches on it.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_AGUNFULLROWLIST_ACITON, rq);
    }

    // 申请加入军团
    private void requestApplyAddAG() {

        // Stays -1 if the row reply failed, was empty or has not arrived, so a tap then only shows
        // a toast.
        if (mSelectPosition == -1) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_datanotcomplete)); // 没有可申请的位置
            return;
        }

        mHandler.sendEmptyMessage(1);

        ApplyAddAGRq rq = new ApplyAddAGRq();

        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = mLoginEntity.userid;
        } else {
            rq.userid = "-1";
        }

        rq.groupid = mGroupid;
        // Sends the server's own position value of the chosen row, not the list index; e.g. index
        // 2 of three rows sends that row's position field.
        rq.position = mUnFullRowList.get(mSelectPosition).position;

        String addReason = addreason_edittext.getText().toString();

        if (!TextUtils.isEmpty(addReason)) {
            rq.des = addReason;
        } else {
            // An empty reason is replaced by the HTML entity for a non-breaking space, so des is
            // never empty.
            rq.des = "&#160;";
        }

        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);
        // The reply arrives as message MSG_APPLYADDAG_ACITON on mHandler, carrying an ApplyAddAGRs
        // under the "result" key.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_APPLYADDAG_ACITON, rq);

    }

    /**
    * 处理返回的消息
    */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 1 is the local progress trigger; the other cases are the request codes HttpMessage
            // posts back with the parsed reply.
            switch (msg.what) {
                case 1:
                    // 进度条
                    SystemControllerUtil.getInstance(UyiApplyAddAGActivity.this).shutdownKeybroad(leftBtn);
                    mMyDialog.getProgressDialog(UyiApplyAddAGActivity.this, null);

                    break;

                case HttpConstantUtil.MSG_AGUNFULLROWLIST_ACITON: // 未满座列表
                    AGUnfullRowListRs agUnfullRowListRs = (AGUnfullRowListRs) msg.getData().getParcelable("result");

                    // A null parcel means no parsed reply; "0" shows the server's msg; "1" is
                    // success.
                    if (agUnfullRowListRs == null) {
                        mMyDialog.getToast(UyiApplyAddAGActivity.this, getString(R.string.system_setting_res_serverrequestfail)); // 服务器请求失败
                        mMyDialog.closeProgressDialog(null);
                    } else if ("0".equals(agUnfullRowListRs.result)) {
                        mMyDialog.getToast(UyiApplyAddAGActivity.this, agUnfullRowListRs.msg);
                        mMyDialog.closeProgressDialog(null);
                    } else if ("1".equals(agUnfullRowListRs.result)) {
                        // A null or empty list leaves mSelectPosition at -1. With three rows,
                        // nextInt(3) picks index 0, 1 or 2.
                        if (agUnfullRowListRs.list != null && agUnfullRowListRs.list.size() > 0) {
                            int listNum = agUnfullRowListRs.list.size();
                            mUnFullRowList = agUnfullRowListRs.list;
                            mSelectPosition = new Random().nextInt(listNum);// 随机产生一个报名位置
                        }
                    }

                    // Closes the dialog for every outcome, including a result other than "0" or
                    // "1"; the closes in the error branches are repeats.
                    mMyDialog.closeProgressDialog(null);
                    break;

                case HttpConstantUtil.MSG_APPLYADDAG_ACITON: // 加入军团
                    ApplyAddAGRs applyAddAGRs = (ApplyAddAGRs) msg.getData().getParcelable("result");
                    if (applyAddAGRs == null) {
                        mMyDialog.getToast(UyiApplyAddAGActivity.this, getString(R.string.system_setting_res_serverrequestfail)); // 服务器请求失败
                        mMyDialog.closeProgressDialog(null);
                    } else if ("0".equals(applyAddAGRs.result)) {
                        mMyDialog.getToast(UyiApplyAddAGActivity.this, applyAddAGRs.msg);
                        mMyDialog.closeProgressDialog(null);
                    } else if ("1".equals(applyAddAGRs.result)) {
                        // 申请军团成功
                        mMyDialog.getToast(UyiApplyAddAGActivity.this, getString(R.string.armygroup_res_applyaddag_success)); // 申请成功!
                        // finish() does not end this callback, so the close below still runs.
                        finish(); // 关闭当前页面
                    }

                    // Last case, so the missing break lets nothing fall through.
                    mMyDialog.closeProgressDialog(null);
            }

            // Returning false also lets the Handler's own handleMessage see the message, per
            // Handler.Callback.
            return false;
        }
    });

    // 取出军团信息
    private void getArmyGroupInfo() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mAGInfoRsEntity = (AGInfoRsEntity) bundle.get("aginfo");

            String strGroupid = bundle.getString("groupid");
            if (!TextUtils.isEmpty(strGroupid)) {
                mGroupid = strGroupid;
            }
        }

        // Both extras are required; if either is missing the user sees a data-error toast and the
        // screen finishes.
        if (mAGInfoRsEntity == null || TextUtils.isEmpty(mGroupid)) {
            mMyDialog.getToast(UyiApplyAddAGActivity.this, getString(R.string.error_res_exception)); // 数据异常
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons register this activity as listener, leftBtn in topInit and sumbit_btn in
        // centerInit.
        int clickID = v.getId();
        switch (clickID) {
            case R.id.leftBtn:
                SystemControllerUtil.getInstance(UyiApplyAddAGActivity.this).shutdownKeybroad(leftBtn); // 隐藏键盘
                finish(); // 关闭当前页面
                break;

            case R.id.sumbit_btn:
                requestApplyAddAG(); // 申请入团
                break;

            default:
                break;
        }
    }
}
