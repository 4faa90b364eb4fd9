/*
 * Shows the list of saved account archives and lets the user remove one of them. onCreate loads
 * the stored login, sets up the title bar and list adapter, and then requests the list. The
 * adapter reports the chosen entry through entityInfo, which is kept in mRemoveEntity. A later
 * activity result with codes 100 and 200 sends a removal request using that entry's sign, and a
 * successful removal fetches the list again. Both requests send the same login and device fields,
 * and any returnkey in a reply is turned into JSON and passed to WebJSNativeInvoke.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixretix.uevideo.adapter.AccountProtectAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.RemoveSaveAccountRq;
import com.ixretix.uevideo.http.entity.RemoveSaveAccountRs;
import com.ixretix.uevideo.http.entity.SaveAccountEntity;
import com.ixretix.uevideo.http.entity.SaveAccountRq;
import com.ixretix.uevideo.http.entity.SaveAccountRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * APP账号存档
 *
 */
public class AccountProtectActivity extends UEBaseActivity implements View.OnClickListener, UyiLiveInterface.RemoveDevice {

    private Button leftBtn;
    private TextView titleTextView;
    private ListView devicelist_lv;
    private AccountProtectAdapter adapter;
    /**
     * The adapter is given this same list object, so the reply handler clears and refills it in
     * place rather than replacing the reference. The adapter only shows the changes after
     * notifyDataSetChanged.
     */
    private ArrayList<SaveAccountEntity> listData = new ArrayList<>();

    private LoginEntity loginEntity;
    private MyDialog myDialog;

    private TextView tip_tv, nodata;
    private View liveroom_loading_layout;

    /**
     * Set by entityInfo from the adapter callback and read when a removal is sent. It stays null
     * until the adapter reports an entity.
     */
    private SaveAccountEntity mRemoveEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiity_accountprotect);
        // initData must run before requestSaveAccount because the request reads loginEntity
        // fields. initViewData needs the list view that initView looks up.
        initData();
        topInit();
        initView();
        initViewData();
        requestSaveAccount();
    }

    private void initData() {
        loginEntity = DB_CommonData.getLoginInfo(this);
        myDialog = new MyDialog();
    }

    private void topInit() {
        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.auccountprotect_title));
        titleTextView.getPaint().setFakeBoldText(true);
    }

    private void initView() {
        devicelist_lv = (ListView) findViewById(R.id.devicelist_lv);
        tip_tv = (TextView) findViewById(R.id.tip_tv);
        nodata = (TextView) findViewById(R.id.nodata);
        liveroom_loading_layout = findViewById(R.id.liveroom_loading_layout);
    }

    private void initViewData() {
        adapter = new AccountProtectAdapter(this, listData);
        adapter.setCallBack(this);
        devicelist_lv.setAdapter(adapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 together with result code 200 starts a removal; any other result
        // is ignored.
        if (requestCode == 100 && resultCode == 200) {
            requeestRemoveSaveAccount();
        }
    }


    private void requeestRemoveSaveAccount() {
        RemoveSaveAccountRq rq = new RemoveSaveAccountRq();

        rq.userid = loginEntity.userid;
        rq.p = loginEntity.password;
        rq.deviceid = LocalInformation.getUdid(this);
        // If no entity has been reported yet, the sign sent is "-1" instead of an entry's sign.
        rq.sign = mRemoveEntity != null ? mRemoveEntity.sign : "-1";
        rq.devicetoken = CommonData.getUmUUID();
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);

        HttpRequest.removeSaveAccount(rq, new ResponseListener() {
            @Override
            public void responseCallback(boolean isScuess, BaseEntity response, String errorMsg) {

                if (response != null && response instanceof RemoveSaveAccountRs) {

                    final RemoveSaveAccountRs rs = (RemoveSaveAccountRs) response;
                    // Only result "1" counts as success. Any returnkey is then passed on as JSON,
                    // and the list is fetched again so the screen matches the server after the
                    // removal.
                    if ("1".equals(rs.result)) {
                        if (rs.returnkey != null) {
                            new WebJSNativeInvoke(AccountProtectActivity.this).invokebytype(new Gson().toJson(rs.returnkey));
                        }
                        requestSaveAccount();
                    }
                }
            }
        });
    }

    private void requestSaveAccount() {

        SaveAccountRq rq = new SaveAccountRq();
        rq.userid = loginEntity.userid;
        rq.p = loginEntity.password;
        rq.deviceid = LocalInformation.getUdid(this);
        rq.devicetoken = CommonData.getUmUUID();
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);

        HttpRequest.requestSaveAccountList(rq, new ResponseListener() {
            @Override
            public void responseCallback(boolean isScuess, BaseEntity response, String errorMsg) {

                // A null reply shows the no-data state only when the adapter has nothing to
                // display, so an earlier list stays visible after a failed refresh.
                if (response == null) {

                    if (null == adapter || adapter.getCount() == 0) {
                        loadingResetShow(R.id.nodata);
                    }
                } else {
                    // Any non-null reply hides the loading and no-data views before the result
                    // code is checked.
                    loadingResetShow(R.id.devicelist_lv);
                    final SaveAccountRs rs = (SaveAccountRs) response;

                    if ("1".equals(rs.result)) {

                        // The list is replaced only when both key and key.list exist; otherwise
                        // the previous entries stay.
                        if (rs.key != null && rs.key.list != null) {

                            listData.clear();
                            listData.addAll(rs.key.list);
                            adapter.notifyDataSetChanged();

                            if (!TextUtils.isEmpty(rs.key.des)) {
                                // The tip text update is posted to the looper of the thread
                                // running this callback, so it runs after the callback returns.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tip_tv.setText(rs.key.des);
                                    }
                                });
                            }
                        }
                        if (rs.key != null && rs.key.returnkey != null) {
                            new WebJSNativeInvoke(AccountProtectActivity.this).invokebytype(new Gson().toJson(rs.key.returnkey));
                        }
                    } else if ("0".equals(rs.result)) {
                        // Result "0" shows the server message as a toast; any other result value
                        // changes nothing on screen.
                        myDialog.getToast(AccountProtectActivity.this, rs.msg);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.leftBtn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void entityInfo(SaveAccountEntity entity) {
        // This only records the entity; the removal itself waits for onActivityResult.
        mRemoveEntity = entity;
    }

    /**
     * 根据状态显示加载布局
     *
     * @param id
     */
    private void loadingResetShow(int id) {
        // Each case sets both overlay views. The list id hides both, the loading id shows only the
        // loading layout, and the nodata id shows the loading layout together with the no-data
        // text.
        switch (id) {
            case R.id.devicelist_lv:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
                break;
            case R.id.liveroom_loading_layout:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;
            case R.id.nodata:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
