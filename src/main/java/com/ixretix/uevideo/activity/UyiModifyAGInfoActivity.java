/*
 * Lets a user edit a group's icon, name, short name and notice, then save them over HTTP. onCreate
 * reads an AGInfoRsEntity and a group id from the intent extras and fills the views from them.
 * Taps on the name rows open edit dialogs that write back into the text views. The save button
 * validates the fields, uploads a cropped bitmap first if one was picked in onActivityResult, and
 * then sends a ModifyAgInfoRq. Replies arrive on mHandler, which branches on the server's result
 * and key type; mLoginEntity, reloaded in onResume, supplies ids for both requests and takes the
 * uploaded icon path.
 */
package com.ixretix.uevideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.AGInfoRsEntity;
import com.ixretix.uevideo.http.entity.ModifyAgInfoRq;
import com.ixretix.uevideo.http.entity.ModifyAgInfoRs;
import com.ixretix.uevideo.http.entity.UploadImgRq;
import com.ixretix.uevideo.http.entity.UploadImgRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.http.util.UploadImage;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.FileOutputStream;
import java.io.InputStream;

public class UyiModifyAGInfoActivity extends MyAppAcitvity {
    /**
     * Reloaded from DB_CommonData on every onResume, so it reflects the stored login before any
     * save button tap reads it.
     */
    private LoginEntity mLoginEntity;
    private TextView topTitle, cancel_textview, ok_textview;
    private LoginService mLoginService;
    /**
     * mGroupid is set only from a non-empty "groupid" extra, and getArmyGroupInfo closes the
     * screen when it stays empty.
     */
    private String mType, mGroupid;
    private UploadImage mUploadImage;
    /**
     * Stays null until a crop result decodes successfully; updateAGPic uses it to decide whether
     * an upload must precede the info request.
     */
    private Bitmap mBitmap;
    private ImageView armygroup_header_imageview;
    private TextView input_textview, agname_edittext, agshortname_edittext;
    private EditText agnotice_edittext;
    private MyDialog mMyDialog;
    /**
     * Comes from the "aginfo" extra; centerInit dereferences it unconditionally, so it must be
     * non-null before init runs.
     */
    private AGInfoRsEntity mAGInfoRsEntity;
    private LinearLayout armygroup_updateheader_layout;
    private RelativeLayout modify_ag_info_agname_layout, modify_ag_info_agshortname_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyaginfo);
        mMyDialog = MyDialog.getInstance();
        mLoginService = new LoginService();
        mUploadImage = new UploadImage(UyiModifyAGInfoActivity.this);
        getArmyGroupInfo();
        // getArmyGroupInfo calls finish() when the extras are missing, and init would then
        // dereference a null mAGInfoRsEntity, so setup stops here.
        if (isFinishing()) {
            return;
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, picking up login data
        // saved elsewhere, including the icon path written after an upload.
        mLoginEntity = DB_CommonData.getLoginInfo(this);
    }

    /**
     * The top bar is set up before the centre views; the two steps touch separate views and share
     * no state.
     */
    public void init() {
        topInit();
        centerInit();
    }

    /**
     * 顶部UI初始化
     */
    private void topInit() {
        cancel_textview = (TextView) findViewById(R.id.leftBtn);
        // Both side buttons get a fixed 60dp width so the title stays centred; dip2px converts it
        // to pixels for the current density.
        cancel_textview.getLayoutParams().width = DipUtils.dip2px(this, 60);
        cancel_textview.setText(getString(R.string.util_cancel));
        // Clearing the background and using color state lists makes the buttons render as plain
        // text whose colour still changes with their pressed state.
        cancel_textview.setBackgroundDrawable(null);
        cancel_textview.setTextColor(getResources().getColorStateList(R.color.edit_cancel_textview_color));
        cancel_textview.setOnClickListener(this);
        cancel_textview.setGravity(Gravity.CENTER);
        cancel_textview.setTextSize(14f);

        topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText(getString(R.string.armygroup_res_editaginfo));
        topTitle.getPaint().setFakeBoldText(true);

        ok_textview = (TextView) findViewById(R.id.rightBtn);
        ok_textview.getLayoutParams().width = DipUtils.dip2px(this, 60);
        ok_textview.setVisibility(View.VISIBLE);
        ok_textview.setText(getString(R.string.system_setting_save));
        ok_textview.setBackgroundDrawable(null);
        ok_textview.setTextColor(getResources().getColorStateList(R.color.edit_save_textview_color));
        ok_textview.setOnClickListener(this);
        ok_textview.setGravity(Gravity.CENTER);
        ok_textview.setTextSize(14f);
    }

    private void centerInit() {
        armygroup_header_imageview = (ImageView) findViewById(R.id.armygroup_header_imageview);
        armygroup_updateheader_layout = (LinearLayout) findViewById(R.id.armygroup_updateheader_layout);
        armygroup_updateheader_layout.setOnClickListener(this);
        modify_ag_info_agname_layout = (RelativeLayout) findViewById(R.id.modify_ag_info_agname_layout);
        modify_ag_info_agname_layout.setOnClickListener(this);
        modify_ag_info_agshortname_layout = (RelativeLayout) findViewById(R.id.modify_ag_info_agshortname_layout);
        modify_ag_info_agshortname_layout.setOnClickListener(this);
        input_textview = (TextView) findViewById(R.id.input_textview);
        agname_edittext = (TextView) findViewById(R.id.agname_edittext);
        agshortname_edittext = (TextView) findViewById(R.id.agshortname_edittext);
        agnotice_edittext = (EditText) findViewById(R.id.agnotice_edittext);

        // The click only turns the cursor on, so the cursor shows once the notice field has been
        // tapped.
        agnotice_edittext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                agnotice_edittext.setCursorVisible(true);
            }
        });

        // mImageLoader and mOptions are inherited; with no icon URL the default launcher drawable
        // is used instead.
        if (!TextUtils.isEmpty(mAGInfoRsEntity.agheadiconurl)) {
            mImageLoader.displayImage(mAGInfoRsEntity.agheadiconurl, armygroup_header_imageview, mOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @SuppressWarnings("deprecation")
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The loaded picture is shown as the view's background with the image cleared,
                    // the same way onActivityResult shows a freshly cropped bitmap, so either
                    // source renders alike.
                    armygroup_header_imageview.setImageBitmap(null);
                    armygroup_header_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
                }

                @SuppressWarnings("deprecation")
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    armygroup_header_imageview.setBackgroundDrawable(null);
                    armygroup_header_imageview.setImageBitmap(null);
                }
            });
        } else {
            armygroup_header_imageview.setBackgroundResource(R.drawable.ic_launche);
        }

        // An empty name puts a resource string into the view as real text, not as a hint, so that
        // text is what checkArmyInfo sees if the user never edits it.
        if (!TextUtils.isEmpty(mAGInfoRsEntity.agname)) {
            agname_edittext.setText(mAGInfoRsEntity.agname);
        } else {
            agname_edittext.setText(getString(R.string.reg_tips_nickname));
        }

        if (!TextUtils.isEmpty(mAGInfoRsEntity.agshortname)) {
            agshortname_edittext.setText(mAGInfoRsEntity.agshortname);
        } else {
            agshortname_edittext.setText(getString(R.string.armygroup_res_agshortname_charremark));
        }

        // Unlike the name fields, an empty notice uses setHint, so the field itself stays empty
        // and the counter below starts at 50.
        if (!TextUtils.isEmpty(mAGInfoRsEntity.agnotice)) {
            agnotice_edittext.setText(mAGInfoRsEntity.agnotice);
        } else {
            agnotice_edittext.setHint(getString(R.string.armygroup_res_editaginfodes));
        }
        // All three callbacks redraw the counter, each passing 50 minus the current length and the
        // text "50)" as format arguments; for example, 12 typed characters give 38.
        agnotice_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                input_textview.setText(String.format("(" + getString(R.string.armygroup_res_agnoticelimite), 50 - s.length(), "50)"));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                input_textview.setText(String.format("(" + getString(R.string.armygroup_res_agnoticelimite), 50 - s.length(), "50)"));
            }

            @Override
            public void afterTextChanged(Editable s) {
                input_textview.setText(String.format("(" + getString(R.string.armygroup_res_agnoticelimite), 50 - s.length(), "50)"));
            }
        });
        // Sets the counter once for the notice text already present, since the watcher fires only
        // on later edits.
        input_textview.setText(String.format("(" + getString(R.string.armygroup_res_agnoticelimite), 50 - agnotice_edittext.getText().length(), "50)"));
    }

    /**
     * Reads the "aginfo" and "groupid" extras; when either is missing it shows an error toast and
     * finishes the activity, which onCreate checks through isFinishing.
     */
    private void getArmyGroupInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAGInfoRsEntity = (AGInfoRsEntity) bundle.get("aginfo");
            String temp_groupid = bundle.getString("groupid");
            if (!TextUtils.isEmpty(temp_groupid)) {
                mGroupid = temp_groupid;
            }
        }
        if (mAGInfoRsEntity == null || TextUtils.isEmpty(mGroupid)) {
            mMyDialog.getToast(this, getString(R.string.error_res_exception));
            finish();
        }
    }

    /**
     * 提交头像数据
     */
    private void updateAGPic() {
        // Nothing is sent when validation fails; checkArmyInfo has already shown the reason as a
        // toast.
        if (checkArmyInfo()) {
            // Message 1 hides the keyboard and opens the progress dialog before any request goes
            // out. The MSG_MODIFYAGINFO_ACITON and MSG_UPAGLOADIMG_ACTION branches of mHandler
            // close that dialog again.
            mHandler.sendEmptyMessage(1);
            if (mBitmap != null) {
                UploadImgRq mUploadImgRq = new UploadImgRq();
                mUploadImgRq.bitmap = mBitmap;
                mUploadImgRq.userid = mLoginEntity.groupid;
                // The reply arrives on mHandler as what MSG_UPAGLOADIMG_ACTION. On success it
                // stores the new icon path and then calls requestModifyAGInfo("-1"), so the info is
                // saved only after the upload finishes.
                new HttpMessage(mHandler, HttpConstantUtil.MSG_UPAGLOADIMG_ACTION, mUploadImgRq);
            } else {
                // Without a new picture the info request goes out directly, with sign "-1" as on
                // the first attempt after an upload.
                requestModifyAGInfo("-1");
            }
        }
    }

    /***
     * 检查Army信息
     */
    private boolean checkArmyInfo() {
        // The name must have 2 to 10 characters and no special characters as judged by CommonData;
        // an empty name and a wrong length show the same toast. "AB" passes, "A" fails.
        String name = agname_edittext.getText().toString();
        if (TextUtils.isEmpty(name)) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_agnameempty));
            return false;
        } else if (name.length() < 2 || name.length() > 10) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_agnameempty));
            return false;
        } else if (CommonData.getInstance().isSpecialCharacters(name)) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_agname_special));
            return false;
        }
        // The short name must be exactly 2 characters and contain no special characters; "AB"
        // passes, "ABC" fails.
        String shortname = agshortname_edittext.getText().toString();
        if (TextUtils.isEmpty(shortname)) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortnameempty));
            return false;
        } else if (shortname.length() != 2) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortnameempty));
            return false;
        } else if (CommonData.getInstance().isSpecialCharacters(shortname)) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortname_special));
            return false;
        }
        return true;
    }

    /***
     * 提交服务器保存军团
     */
    private void requestModifyAGInfo(String sign) {
        ModifyAgInfoRq mRq = new ModifyAgInfoRq();
        // Falls back to userid "-1" when no login entity or user id is available.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mRq.userid = mLoginEntity.userid;
        } else {
            mRq.userid = "-1";
        }
        // sign is "-1" on the first attempt and the server-supplied key.sign when the user
        // confirms a type "2" reply in mHandler.
        mRq.sign = sign;
        mRq.groupid = mGroupid;
        mRq.agname = agname_edittext.getText().toString();
        mRq.agshortname = agshortname_edittext.getText().toString();
        mRq.adnotice = agnotice_edittext.getText().toString();

        // Version, channel and device id accompany every modify request alongside the edited
        // fields; the notice text goes into the field adnotice.
        mRq.version = UpdataVersionLogic.mCurrentVersion;
        mRq.channelID = LocalInformation.getChannelId(this);
        mRq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(mHandler, HttpConstantUtil.MSG_MODIFYAGINFO_ACITON, mRq);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, including a cancelled picker or crop.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // Request code 2 starts cropping straight from mUploadImage's temporary file, with no
            // copy step.
            case 2:
                try {
                    mUploadImage.startCropImage();
                } catch (Exception e) {
                    mMyDialog.getToast(this, getString(R.string.error_image_upload));
                }
                break;
            case 1:
                try {
                    // Request code 1 copies the picked content URI into mUploadImage.mFileTemp so
                    // the crop step works on that file.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mUploadImage.mFileTemp);
                    UploadImage.copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();
                    mUploadImage.startCropImage();
                } catch (Exception e) {
                    // If showing the literal message itself throws, the resource error text is
                    // tried instead.
                    try {
                        mMyDialog.getToast(this, "无法选取此照片");
                    } catch (Exception ex) {
                        mMyDialog.getToast(this, getString(R.string.error_image_upload));
                    }
                }
                break;
            case 3:
                try {
                    // Request code 3 needs a non-null "image-path" extra, but the bitmap is
                    // decoded from mFileTemp rather than from that path.
                    if (data.getStringExtra("image-path") == null)
                    return;
                    // The decoded bitmap becomes mBitmap, which the next save uploads before
                    // sending the info request.
                    mBitmap = BitmapFactory.decodeFile(mUploadImage.mFileTemp.getPath());
                    if (mBitmap != null) {
                        armygroup_header_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), mBitmap));
                    } else {
                        mMyDialog.getToast(this, getString(R.string.error_image_upload));
                    }
                    return;
                } catch (Exception e) {
                }
                // Reached only when reading the extra or decoding throws, because both success
                // paths return earlier.
                if (requestCode != 1000) {
                    mMyDialog.getToast(this, getString(R.string.error_image_upload));
                }
                break;
        }
    }

    /**
     * Every request posts its reply here, so all branches run on the thread that created this
     * handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by updateAGPic before any request; the keyboard is hidden using
                // cancel_textview as the anchor view.
                case 1:
                    SystemControllerUtil.getInstance(UyiModifyAGInfoActivity.this).shutdownKeybroad(cancel_textview);
                    mMyDialog.getProgressDialog(UyiModifyAGInfoActivity.this, null);
                    break;
                // The reply object is read from the "result" parcelable in the message data; a
                // null object means the request itself failed.
                case HttpConstantUtil.MSG_MODIFYAGINFO_ACITON:
                    ModifyAgInfoRs mModifyAgInfoRs = (ModifyAgInfoRs) msg.getData().getParcelable("result");
                    if(mModifyAgInfoRs == null){
                        mMyDialog.getToast(UyiModifyAGInfoActivity.this,  getString(R.string.system_setting_res_serverrequestfail));
                    }else if("0".equals(mModifyAgInfoRs.result)){
                        mMyDialog.getToast(UyiModifyAGInfoActivity.this,  mModifyAgInfoRs.msg);
                    }else if("1".equals(mModifyAgInfoRs.result) && mModifyAgInfoRs.key != null){
                        if("1".equals(mModifyAgInfoRs.key.type)){
                            mMyDialog.getToast(UyiModifyAGInfoActivity.this,  mModifyAgInfoRs.key.des);
                            // Type "1" counts as saved: the caller gets result code 10001 and the
                            // screen closes.
                            UyiModifyAGInfoActivity.this.setResult(10001);
                            UyiModifyAGInfoActivity.this.finish();
                        }else if("2".equals(mModifyAgInfoRs.key.type)){
                            String dialogTitle = mModifyAgInfoRs.key.des;
                            if (!TextUtils.isEmpty(mModifyAgInfoRs.key.dialog_des)) {
                                dialogTitle = mModifyAgInfoRs.key.dialog_des;
                            }
                            mMyDialog.getAlertDialog(UyiModifyAGInfoActivity.this, mModifyAgInfoRs.key.title, dialogTitle, null, true, new UyiCommonCallBack() {

                                @Override
                                public void commonCallback(boolean bOK, String sText, String sText2) {
                                    if(bOK){
                                        // The progress dialog is reopened here because the
                                        // closeProgressDialog below has already run while the
                                        // alert was showing.
                                        mMyDialog.getProgressDialog(UyiModifyAGInfoActivity.this, null);
                                        requestModifyAGInfo(mModifyAgInfoRs.key.sign);
                                    }
                                }
                            });
                        }else if("3".equals(mModifyAgInfoRs.key.type)){
                            mMyDialog.getToast(UyiModifyAGInfoActivity.this,  mModifyAgInfoRs.key.des);
                        }else if("4".equals(mModifyAgInfoRs.key.type)){
                            String dialogTitle = mModifyAgInfoRs.key.des;
                            if (!TextUtils.isEmpty(mModifyAgInfoRs.key.dialog_des)) {
                                dialogTitle = mModifyAgInfoRs.key.dialog_des;
                            }
                            mMyDialog.getAlertDialog(UyiModifyAGInfoActivity.this, mModifyAgInfoRs.key.title, dialogTitle, null, true, new UyiCommonCallBack() {

                                @Override
                                public void commonCallback(boolean bOK, String sText, String sText2) {
                                    if(bOK){
                                        startActivity(new Intent(UyiModifyAGInfoActivity.this, PayStyleActivity.class));
                                    }
                                }
                            });
                        }
                    }
                    // Closes the progress dialog for every modify reply, whichever branch above
                    // ran.
                    mMyDialog.closeProgressDialog(null);
                    break;
                // After an upload, the progress dialog stays open on success and is closed here
                // only on failure, because the chained modify reply closes it later.
                case HttpConstantUtil.MSG_UPAGLOADIMG_ACTION:
                    UploadImgRs mUploadImgRs = msg.getData().getParcelable("result");
                    if (mUploadImgRs != null) {
                        if (mUploadImgRs.result.equals("1")) {
                            // The new icon path is stored in the local login record before the
                            // info request, so it is kept even if that request later fails.
                            mLoginEntity.agheadiconurl = mUploadImgRs.path;
                            mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
                            requestModifyAGInfo("-1");
                        } else {
                            mMyDialog.closeProgressDialog(null);
                            mMyDialog.getToast(UyiModifyAGInfoActivity.this, mUploadImgRs.msg);
                        }
                    } else {
                        mMyDialog.closeProgressDialog(null);
                        mMyDialog.getToast(UyiModifyAGInfoActivity.this, getString(R.string.userinfo_upload_fail));
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });
    /**
     * super.onClick runs first for any handling in the base activity, then this activity switches
     * on the view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.armygroup_updateheader_layout:
                mUploadImage.clickUploadImage();
                break;
            case R.id.rightBtn:
                updateAGPic();
                break;
            // Cancel hides the keyboard and leaves without saving; edits that have not been sent
            // are lost.
            case R.id.leftBtn:
                SystemControllerUtil.getInstance(this).shutdownKeybroad(cancel_textview);
                finish();
                break;
            // Both name rows open an edit dialog prefilled with the current text; the result is
            // only copied into the view, and validation waits for the save button.
            case R.id.modify_ag_info_agname_layout:
                mMyDialog.getAlertEditTextDialog(this, getString(R.string.armygroup_res_agname), agname_edittext.getText().toString(), getString(R.string.modifyinfo_rename_notice), true, new MyAlertDialog.AlertDialogCallBack() {
                    @Override
                    public void getEditText(String etxText) {
                        agname_edittext.setText(etxText);
                    }
                });
                break;
            case R.id.modify_ag_info_agshortname_layout:
                mMyDialog.getAlertEditTextDialog(this, getString(R.string.armygroup_res_agshortname), agshortname_edittext.getText().toString(), getString(R.string.modifyinfo_rename_notice), true, new MyAlertDialog.AlertDialogCallBack() {
                    @Override
                    public void getEditText(String etxText) {
                        agshortname_edittext.setText(etxText);
                    }
                });
                break;
        }
    }
}
