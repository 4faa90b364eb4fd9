/*
 * Shows and submits a streamer's identity and payout form: eight text fields plus three ID photos,
 * with the photos held as local file paths in bitmapPaths. On start it fetches any saved record
 * from the server and fills the form, which is locked when the record counts as submitted.
 * Submitting first sends an identity check (type "1"); if the server returns a verification URL,
 * it is opened in an external app and isAuthentication becomes "1". When the activity resumes with
 * isAuthentication at "1", the check is re-sent with type "2", and a "1" or "2" result triggers
 * the upload of the full form and photos. Photos come either from server URLs via Glide or from
 * onActivityResult, and in both cases they are shown as square thumbnails.
 */
package com.ixretix.uevideo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.AnchorAuthInfoRq;
import com.ixretix.uevideo.http.entity.AnchorAuthInfoRs;
import com.ixretix.uevideo.http.entity.AnchorAuthInfoRsKey;
import com.ixretix.uevideo.http.entity.AnchorAuthenticateRq;
import com.ixretix.uevideo.http.entity.AnchorAuthenticateRs;
import com.ixretix.uevideo.http.entity.IdentityRq;
import com.ixretix.uevideo.http.entity.IdentityRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.notification.StorageUtil;
import com.ixretix.uevideo.http.util.UploadImage;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SystemControllerUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

public class AuthenticateActivity extends UEBaseActivity implements View.OnClickListener {
    private Button leftBtn;
    private UploadImage mUploadImage;

    private TextView titleTextView;
    //基本信息

    //主播姓名
    private EditText anchor_name_et;
    //身份证号
    private EditText anchor_identity_code_et;
    //手机号
    private EditText anchor_phone_code_et;
    //QQ账号号码
    private EditText anchor_qq_code_et;
    //提现账户姓名
    private EditText anchor_raccount_name_et;
    //开户银行
    private EditText anchor_openning_bank_et;
    //开户银行支行
    private EditText anchor_sub_bank_et;
    //银行卡号
    private EditText anchor_bank_code_et;

    //身份证照片
    private ImageView anchor_photo_center_iv, anchor_photo_left_iv, anchor_photo_right_iv;

    //按钮操作
    private Button submit_btn;
    // 认证信息请求
    private AnchorAuthenticateRq rq = new AnchorAuthenticateRq();

    /**
     * 身份认证请求
     */
    private IdentityRq identityRq = new IdentityRq();
    // 是否已发起认证
    private String isAuthentication = "0";
    /**
     * Read once when the activity object is constructed, before onCreate; its userid and password
     * are copied into every request this screen sends.
     */
    private LoginEntity loginEntity = DB_CommonData.getLoginInfo(null);

    private MyDialog myDialog = new MyDialog();

    protected View liveroom_loading_layout;
    private TextView nodata;
    private ScrollView scollview;

    /**
     * Which photo slot the next picked image fills; onClick sets it before opening the gallery,
     * and onActivityResult reads it when the pick comes back.
     */
    private ImageIndex imageIndex = ImageIndex.Left;

    /**
     * Local file paths for the three photos: 0 is the left view (ID front), 1 the center view (ID
     * back), 2 the right view (hand-held ID). checkInfo requires all three to be non-empty, and
     * submitInfo1 uploads them in this order.
     */
    private String[] bitmapPaths = new String[3];
    /**
     * Side length in pixels of each square photo view; it is also the thumbnail size and the lower
     * bound used when downsampling picked images.
     */
    private int imageWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate);
        // initView must run before initViewData, which resizes the views it finds. The server
        // request runs last, because its first step shows the loading overlay.
        initData();
        topInit();
        initView();
        initViewData();
        requestAuthenticateInfo();
    }

    private void initData() {
        mUploadImage = new UploadImage(this);
    }

    private void topInit() {
        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.anchor_authenticate));
        titleTextView.getPaint().setFakeBoldText(true);
    }

    private void initView() {
        //主播姓名
        anchor_name_et = (EditText) findViewById(R.id.anchor_name_et);
        //身份证号
        anchor_identity_code_et = (EditText) findViewById(R.id.anchor_identity_code_et);
        //手机号
        anchor_phone_code_et = (EditText) findViewById(R.id.anchor_phone_code_et);
        //QQ账号号码
        anchor_qq_code_et = (EditText) findViewById(R.id.anchor_qq_code_et);
        //提现账户姓名
        anchor_raccount_name_et = (EditText) findViewById(R.id.anchor_raccount_name_et);
        //开户银行
        anchor_openning_bank_et = (EditText) findViewById(R.id.anchor_openning_bank_et);
        //开户银行支行
        anchor_sub_bank_et = (EditText) findViewById(R.id.anchor_sub_bank_et);
        //银行卡号
        anchor_bank_code_et = (EditText) findViewById(R.id.anchor_bank_code_et);

        //身份证照片 3张
        anchor_photo_center_iv = (ImageView) findViewById(R.id.anchor_photo_center_iv);
        anchor_photo_left_iv = (ImageView) findViewById(R.id.anchor_photo_left_iv);
        anchor_photo_right_iv = (ImageView) findViewById(R.id.anchor_photo_right_iv);

        //按钮操作
        submit_btn = (Button) findViewById(R.id.submit_btn);
        // 加载
        liveroom_loading_layout = findViewById(R.id.liveroom_loading_layout);
        // 空数据
        nodata = (TextView) findViewById(R.id.nodata);

        scollview = (ScrollView) findViewById(R.id.scollview);
    }

    private void initViewData() {
        // Worked example: on a 1080 px wide screen where dip2px returns 96, imageWidth = (1080 -
        // 96 * 4) / 3 = 232. Four paddings are reserved because the center view gets a margin on
        // each side, plus outer space.
        int padding = DipUtils.dip2px(this, 32);
        imageWidth = (new PhoneInformationUtil(this).getScreenW() - padding * 4) / 3;

        //身份证照片 3张
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) anchor_photo_left_iv.getLayoutParams();
        // Width and height are set to the same value, so the three photo views are squares.
        linearParams.width = linearParams.height = imageWidth;
        anchor_photo_left_iv.setLayoutParams(linearParams);

        linearParams = (RelativeLayout.LayoutParams) anchor_photo_center_iv.getLayoutParams();
        linearParams.width = linearParams.height = imageWidth;
        // Only the center view gets horizontal margins; these separate it from the left and right
        // views.
        linearParams.setMargins(padding, 0, padding, 0);
        anchor_photo_center_iv.setLayoutParams(linearParams);

        linearParams = (RelativeLayout.LayoutParams) anchor_photo_right_iv.getLayoutParams();
        linearParams.width = linearParams.height = imageWidth;
        anchor_photo_right_iv.setLayoutParams(linearParams);
    }

    @Override
    public void onClick(View view) {
        // All clicks on this screen come through here. A photo view only records its slot and
        // opens the gallery; the image arrives later in onActivityResult.
        switch (view.getId()) {
            // The keyboard is hidden before finish so it does not stay open over the previous
            // screen.
            case R.id.leftBtn:
                // 收回键盘
                SystemControllerUtil.getInstance(this).shutdownKeybroad(getWindow()
                        .getDecorView());
                finish();
                break;
            // 提交认证信息
            case R.id.submit_btn:
                // Type "1" starts the first step of the two-step flow; onResume later sends type
                // "2".
                submitInfo("1");
                break;
            // 身份证照片
            case R.id.anchor_photo_center_iv:
                imageIndex = ImageIndex.Center;
                mUploadImage.openGallery();
                break;
            // 身份证照片
            case R.id.anchor_photo_left_iv:
                imageIndex = ImageIndex.Left;
                mUploadImage.openGallery();
                break;
            // 身份证照片
            case R.id.anchor_photo_right_iv:
                imageIndex = ImageIndex.Right;
                mUploadImage.openGallery();
                break;
            default:
                break;
        }
    }

    /**
     * 请求认证信息
     */
    private void requestAuthenticateInfo() {
        loadingResetShow(R.id.liveroom_loading_layout);
        // This local request object is separate from the field rq, which holds the data for the
        // form upload.
        AnchorAuthInfoRq rq = new AnchorAuthInfoRq();
        rq.userid = loginEntity.userid;
        rq.p = loginEntity.password;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);

        new HttpMessage(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The HTTP layer passes the parsed response as the "result" parcelable. A null
                // response shows the no-data view. A result other than "0" or "1" changes nothing,
                // so the loading overlay stays visible.
                AnchorAuthInfoRs rs = msg.getData().getParcelable("result");
                if (rs == null) {
                    loadingResetShow(R.id.nodata);
                } else {
                    // 请求失败
                    if ("0".equals(rs.result)) {
                        loadingResetShow(R.id.nodata);
                        // 请求成功
                    } else if ("1".equals(rs.result)) {
                        // Hiding both overlays reveals the scroll view; the form is filled only
                        // when the response carries a key.
                        loadingResetShow(R.id.scollview);
                        AnchorAuthInfoRsKey temp = rs.key;
                        if (temp != null) {
                            // A non-"0" type fills the form without writing the photos to the
                            // cache and then locks every input. Type "0" fills the form and saves
                            // the photos, so that an unchanged form can still be submitted.
                            if (!"0".equals(temp.type)) {//已提交
                                setAnthorInfo(temp, false);
                                setHasSumitSatate();
                            } else {//未提交
                                setAnthorInfo(temp, true);
                            }
                        }
                    }
                }
            }
        }, HttpConstantUtil.MSG_GETANCHORAUTHINFO_ACTION, rq);
    }

    /**
     * Copies the server record into the text fields and starts one asynchronous Glide load per
     * picture URL. Each callback shows a thumbnail in the matching slot and records its cache path
     * in bitmapPaths. It writes the full image to that path only when isSave is true.
     */
    private void setAnthorInfo(final AnchorAuthInfoRsKey key, final boolean isSave) {
        //主播姓名
        anchor_name_et.setText(key.name);
        //身份证号
        anchor_identity_code_et.setText(key.cardid);
        //手机号
        anchor_phone_code_et.setText(key.phone);
        //QQ账号号码
        anchor_qq_code_et.setText(key.qq);
        //提现账户姓名
        anchor_raccount_name_et.setText(key.rname);
        //开户银行
        anchor_openning_bank_et.setText(key.abank);
        //开户银行支行
        anchor_sub_bank_et.setText(key.branchbank);
        //银行卡号
        anchor_bank_code_et.setText(key.accountbank);

        //图片列表
        if (key.piclist != null) {
            int size = key.piclist.size();
            // The loop counter is the field index rather than a local variable, so each anonymous
            // target can copy its current value at construction time.
            for (index = 0; index < size; index++) {
                Glide.with(this)
                        .load(key.piclist.get(index).purl)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {

                            // Copies the index when the target is created; the callbacks run
                            // later, after the loop has finished and index has moved on.
                            int tempIndex = index;

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                                    glideAnimation) {

                                if (!TextUtils.isEmpty(key.piclist.get(tempIndex).purl)) {
                                    // If the external cache directory is unavailable, the picture
                                    // is neither shown nor recorded.
                                    File externalCacheDir = getExternalCacheDir();
                                    if (externalCacheDir != null) {
                                        final String savePath = externalCacheDir.getAbsolutePath();

                                        // The thumbnail is center-cropped to imageWidth by
                                        // imageWidth. For example, a 1200x800 image becomes a
                                        // 232x232 square taken from the middle.
                                        Bitmap thumbImage = ThumbnailUtils.extractThumbnail(resource, imageWidth
                                                , imageWidth);
                                        String saveUrl = null;
                                        // Only positions 0 to 2 have a slot. For later pictures
                                        // saveUrl stays null, so nothing is shown or written.
                                        if (tempIndex == 0) {
                                            saveUrl = bitmapPaths[0] = savePath + "/file_0.jpg";
                                            anchor_photo_left_iv.setImageBitmap(thumbImage);
                                        } else if (tempIndex == 1) {
                                            saveUrl = bitmapPaths[1] = savePath + "/file_1.jpg";
                                            anchor_photo_center_iv.setImageBitmap(thumbImage);
                                        } else if (tempIndex == 2) {
                                            saveUrl = bitmapPaths[2] = savePath + "/file_2.jpg";
                                            anchor_photo_right_iv.setImageBitmap(thumbImage);
                                        }
                                        // The path is recorded in bitmapPaths even when isSave is
                                        // false, so in that case checkInfo can pass while no file
                                        // has been written at that path.
                                        if (isSave && !TextUtils.isEmpty(saveUrl)) {
                                            File file = new File(saveUrl);
                                            if (file.exists()) {
                                                // Any earlier file is deleted first, because
                                                // createNewFile returns false and skips the write
                                                // when the file already exists.
                                                file.delete();
                                            }
                                            try {
                                                if (file.createNewFile()) {
                                                    OutputStream outputStream = new FileOutputStream(file);
                                                    BufferedOutputStream bos = new BufferedOutputStream(outputStream);
                                                    // The full downloaded bitmap is re-encoded at JPEG
                                                    // quality 100, not the thumbnail. An IOException is
                                                    // only printed, which leaves the path recorded.
                                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                                    bos.flush();
                                                    bos.close();
                                                }
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Shared loop counter for setAnthorInfo; see the comment on the loop there.
     */
    private int index = 0;

    /**
     * Sends the identity check built from the name and ID number. The type is "1" for a first
     * submission from the button and "2" when re-checking after the external verification.
     */
    private void submitInfo(final String type) {
        // identityRq is a reused field, so every call overwrites all of its values.
        identityRq.userid = loginEntity.userid;
        identityRq.cert_name = anchor_name_et.getText().toString();
        identityRq.cert_no = anchor_identity_code_et.getText().toString();

        rq.name = anchor_name_et.getText().toString();
        rq.cardid = anchor_identity_code_et.getText().toString();
        rq.phone = anchor_phone_code_et.getText().toString();
        rq.qq = anchor_qq_code_et.getText().toString();
        rq.rname = anchor_raccount_name_et.getText().toString();
        rq.abank = anchor_openning_bank_et.getText().toString();
        rq.branchbank = anchor_sub_bank_et.getText().toString();
        rq.accountbank = anchor_bank_code_et.getText().toString();
        identityRq.type = type;
        identityRq.version = UpdataVersionLogic.mCurrentVersion;
        identityRq.channelID = LocalInformation.getChannelId(this);
        identityRq.deviceid = LocalInformation.getUdid(this);

        // checkInfo reads rq, not identityRq, which is why the rq fields are filled above even though
        // this request sends identityRq.
        if (checkInfo()) {
            new HttpMessage(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // A null response shows the no-data view, and the form behind it stays hidden.
                    IdentityRs rs = msg.getData().getParcelable("result");

                    if (rs == null) {
                        loadingResetShow(R.id.nodata);
                    } else {
                        // 出错
                        if ("0".equals(rs.result)) {
                            // On failure isAuthentication is reset to "0", so the next onResume
                            // does not resend the check.
                            myDialog.getToast(AuthenticateActivity.this, rs.msg);
                            loadingResetShow(R.id.scollview);
                            isAuthentication = "0";
                            // 成功
                        } else if ("1".equals(rs.result)) {
                            // 认证返回后---提交资料
                            if (type == "2") {
                                // After verification has succeeded, the form and photos are
                                // uploaded through submitInfo1.
                                loadingResetShow(R.id.scollview);

                                submitInfo1();
                            } else {
                                // 首次提交--- 获取认证地址
                                if (rs.key != null) {
                                    // A first submission with a URL opens the external
                                    // verification. The loading overlay stays up, and
                                    // isAuthentication makes onResume continue the flow when the
                                    // user returns.
                                    doVerify(rs.key.url);
                                    loadingResetShow(R.id.liveroom_loading_layout);
                                    isAuthentication = "1";
                                }
                            }

                        } else if ("2".equals(rs.result)) {
                            // Result "2" also leads to the upload, but only on the type "2"
                            // re-check. For type "1" it does nothing.
                            if (type == "2") {
                                loadingResetShow(R.id.scollview);

                                submitInfo1();
                            }
                        }
                    }
                }
            }, HttpConstantUtil.MSG_ISIDENTITYAUTIC_ACTION, identityRq);
        }
    }

    /**
     * Uploads the full form. Every text field of rq is refilled from the views, and the three
     * photo paths are added to filePaths. The upload runs behind a progress dialog, and the screen
     * closes on success.
     */
    private void submitInfo1() {
        rq.userid = loginEntity.userid;
        rq.p = loginEntity.password;
        rq.name = anchor_name_et.getText().toString();
        rq.cardid = anchor_identity_code_et.getText().toString();
        rq.phone = anchor_phone_code_et.getText().toString();
        rq.qq = anchor_qq_code_et.getText().toString();
        rq.rname = anchor_raccount_name_et.getText().toString();
        rq.abank = anchor_openning_bank_et.getText().toString();
        rq.branchbank = anchor_sub_bank_et.getText().toString();
        rq.accountbank = anchor_bank_code_et.getText().toString();
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);
        // Clearing first means repeated submits send exactly the three current paths, in slot
        // order.
        rq.filePaths.clear();
        Collections.addAll(rq.filePaths, bitmapPaths);

        if (checkInfo()) {

            // The progress dialog is closed in the handler before the result is checked, so it is
            // dismissed on both failure and success.
            myDialog.getProgressDialog(this);

            new HttpMessage(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    AnchorAuthenticateRs rs = msg.getData().getParcelable("result");
                    // 关闭进度条
                    myDialog.closeProgressDialog("");
                    // A null response shows a generic request-failure toast, and the screen stays
                    // open so the user can retry.
                    if (rs == null) {
                        myDialog.getToast(AuthenticateActivity.this,
                                AuthenticateActivity.this.getString(R.string.system_setting_res_serverrequestfail));
                    } else {
                        // 提交失败
                        if ("0".equals(rs.result)) {
                            myDialog.getToast(AuthenticateActivity.this, rs.msg);
                            // 提交成功
                        } else if ("1".equals(rs.result)) {
                            myDialog.getToast(AuthenticateActivity.this, AuthenticateActivity.this.getString(R.string
                                    .recharge_res_shenzhoufupaystyle_paytijiaosuccess));
                            // The screen closes only after a successful upload; on a "0" result
                            // only the server message is shown.
                            finish();
                        }
                    }
                }
            }, HttpConstantUtil.MSG_UPLOADANCHORAUTHINFO_ACTION, rq);
        }
    }

    /**
     * 检测提交资料是否为空
     */
    private boolean checkInfo() {
        //主播姓名
        if (TextUtils.isEmpty(rq.name)) {
            // Fields are checked in form order, and the first empty one produces the only toast.
            // Whitespace-only text counts as filled, because TextUtils.isEmpty checks only for
            // null or length 0.
            myDialog.getToast(this, getString(R.string.anchor_name_hint));
            return false;
        }
        //身份证号
        if (TextUtils.isEmpty(rq.cardid)) {
            myDialog.getToast(this, getString(R.string.anchor_identity_code_hint));
            return false;
        }
        //手机号
        if (TextUtils.isEmpty(rq.phone)) {
            myDialog.getToast(this, getString(R.string.anchor_phone_code_hint));
            return false;
        }
        //QQ账号号码
        if (TextUtils.isEmpty(rq.qq)) {
            myDialog.getToast(this, getString(R.string.anchor_qq_code_hint));
            return false;
        }
        //提现账户姓名
        if (TextUtils.isEmpty(rq.rname)) {
            myDialog.getToast(this, getString(R.string.anchor_raccount_name_hint));
            return false;
        }
        //开户银行
        if (TextUtils.isEmpty(rq.abank)) {
            myDialog.getToast(this, getString(R.string.anchor_openning_bank_hint));
            return false;
        }
        //开户银行支行
        if (TextUtils.isEmpty(rq.branchbank)) {
            myDialog.getToast(this, getString(R.string.anchor_sub_bank_hint));
            return false;
        }
        //银行卡号
        if (TextUtils.isEmpty(rq.accountbank)) {
            myDialog.getToast(this, getString(R.string.anchor_bank_code_hint));
            return false;
        }
        //身份证正面照片
        if (TextUtils.isEmpty(bitmapPaths[0])) {
            // The photos are checked after all text fields, in the order front, back, hand-held
            // (slots 0, 1 and 2).
            myDialog.getToast(this, getString(R.string.anchor_idcard_front_tip));
            return false;
        }
        //身份证反面照片
        if (TextUtils.isEmpty(bitmapPaths[1])) {
            myDialog.getToast(this, getString(R.string.anchor_idcard_reverse_tip));
            return false;
        }
        //手持身份证照片
        if (TextUtils.isEmpty(bitmapPaths[2])) {
            myDialog.getToast(this, getString(R.string.anchor_idcard_hand_held_tip));
            return false;
        }
        return true;
    }

    /**
     * Locks the form for a record the server counts as submitted. TYPE_NULL removes keyboard
     * input, the photo views are disabled so they no longer take clicks, and the submit button is
     * disabled and shown in its in-progress state.
     */
    private void setHasSumitSatate() {
        //主播姓名
        anchor_name_et.setInputType(InputType.TYPE_NULL);
        //身份证号
        anchor_identity_code_et.setInputType(InputType.TYPE_NULL);
        //手机号
        anchor_phone_code_et.setInputType(InputType.TYPE_NULL);
        //QQ账号号码
        anchor_qq_code_et.setInputType(InputType.TYPE_NULL);
        //提现账户姓名
        anchor_raccount_name_et.setInputType(InputType.TYPE_NULL);
        //开户银行
        anchor_openning_bank_et.setInputType(InputType.TYPE_NULL);
        //开户银行支行
        anchor_sub_bank_et.setInputType(InputType.TYPE_NULL);
        //银行卡号
        anchor_bank_code_et.setInputType(InputType.TYPE_NULL);

        //身份证照片
        anchor_photo_left_iv.setEnabled(false);
        anchor_photo_center_iv.setEnabled(false);
        anchor_photo_right_iv.setEnabled(false);

        //按钮操作
        submit_btn.setEnabled(false);
        submit_btn.setText(getString(R.string.anchor_authenticating));
        submit_btn.setBackgroundResource(R.drawable.shape_unenable_circle_24_bg);
    }

    /**
     * Two result paths write into the slot chosen by imageIndex. Request code 1 carries a content
     * URI, which is checked, downsampled, shown and copied into the cache. Request code 3 carries
     * a file path in the "image-path" extra, which is shown as is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, for example when the picker is cancelled, leaves every slot unchanged.
        if (null != data) {
            if (requestCode == 1) {
                try {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    if (StorageUtil.isExternalStorageAvailable()) {
                        if (getExternalCacheDir().exists()) {
                            final String savePath = getExternalCacheDir().getAbsolutePath();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // This first pass reads only the image dimensions into options,
                            // without allocating pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(in, null, options);
                            in.close();
                            // The bound is at least 144 so that the downsampling never pushes the
                            // image below the 144 px minimum checked later.
                            int minSide = Math.max(imageWidth, 144);
                            options.inSampleSize = 1;
                            // The sample size doubles while both halved sides stay at least
                            // minSide. For example, with minSide 232 and a 1600x1200 image, the
                            // size goes 1 to 2 (800x600) and then to 4 (400x300); it stops there
                            // because 1200 / 8 = 150 is below 232.
                            while (options.outWidth / (options.inSampleSize * 2) >= minSide
                                    && options.outHeight / (options.inSampleSize * 2) >= minSide) {
                                options.inSampleSize *= 2;
                            }
                            // The stream is reopened after this line, because the bounds pass has
                            // already consumed and closed the first one.
                            options.inJustDecodeBounds = false;
                            in = getContentResolver().openInputStream(data.getData());
                            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                            in.close();
                            // Only originals with a side under 144 can reach this check, because
                            // the sampling never goes below that size. Such images are rejected
                            // with a toast, and the slot and its path are left unchanged.
                            if (bitmap == null || bitmap.getWidth() < 144 || bitmap.getHeight() <
                                    144) {
                                MyDialog.getInstance().getToast(this, this.getString(R.string
                                        .userinfo_res_tipuploadlivepicsize));
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                                return;
                            }
                            // The thumbnail is used only for display; the saved file is built
                            // separately from the original stream.
                            Bitmap thumbImage = ThumbnailUtils.extractThumbnail(bitmap, imageWidth, imageWidth);
                            String saveUrl = null;
                            switch (imageIndex) {
                                case Left:
                                    saveUrl = bitmapPaths[0] = savePath + "/file_0.jpg";
                                    anchor_photo_left_iv.setImageBitmap(thumbImage);
                                    break;
                                case Center:
                                    saveUrl = bitmapPaths[1] = savePath + "/file_1.jpg";
                                    anchor_photo_center_iv.setImageBitmap(thumbImage);
                                    break;
                                case Right:
                                    saveUrl = bitmapPaths[2] = savePath + "/file_2.jpg";
                                    anchor_photo_right_iv.setImageBitmap(thumbImage);
                                    break;
                            }
                            in = getContentResolver().openInputStream(data.getData());
                            // The file is written by copying the original content bytes, not the
                            // decoded bitmap, so the upload keeps the full-resolution picture. The
                            // old file is deleted first, so createNewFile can succeed.
                            if (!TextUtils.isEmpty(saveUrl)) {
                                File file = new File(saveUrl);
                                if (file.exists()) {
                                    file.delete();
                                }
                                if (file.createNewFile()) {
                                    OutputStream outputStream = new FileOutputStream(file);
                                    UploadImage.copyStream(in, outputStream);
                                    outputStream.close();
                                    in.close();
                                }
                            }

                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {
                String saveUrl = "";
                if (data.hasExtra("image-path")) {
                    saveUrl = data.getStringExtra("image-path");
                }
                if (TextUtils.isEmpty(saveUrl)) {
                    return;
                }
                // The whole file is decoded at full size, without sampling, and shown as is.
                Bitmap bitmap = BitmapFactory.decodeFile(saveUrl);
                if (bitmap != null) {
                    switch (imageIndex) {
                        case Left:
                            bitmapPaths[0] = saveUrl;
                            anchor_photo_left_iv.setImageBitmap(bitmap);
                            break;
                        case Center:
                            bitmapPaths[1] = saveUrl;
                            anchor_photo_center_iv.setImageBitmap(bitmap);
                            break;
                        case Right:
                            bitmapPaths[2] = saveUrl;
                            anchor_photo_right_iv.setImageBitmap(bitmap);
                            break;
                    }
                } else {
                    // A file that cannot be decoded leaves the slot unchanged and shows an error
                    // toast.
                    myDialog.getToast(this, getString(R.string.error_image_upload));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is where the flow continues after returning from the external verification started
        // by doVerify. The check is then resent as type "2".
        if (isAuthentication.equals("1")) {
            submitInfo("2");
        }
    }

    /**
     * Opens the verification URL in the app that handles the alipays scheme when one is installed.
     * Otherwise it asks whether the user wants to go to the download page in a browser; declining
     * only closes the dialog.
     */
    private void doVerify(String verifyAddress) {
        Log.d("doVerify", "doVerify: 1");
        boolean hasApplication = hasApplication();
        if (hasApplication) {
            Log.d("doVerify", "doVerify: 2");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            StringBuilder sb = new StringBuilder();
            // The verification URL is URL-encoded because it is passed as the value of the url
            // query parameter inside the deep link.
            sb.append("alipays://platformapi/startapp?");
            sb.append("appId=20000067&url=");
            sb.append(URLEncoder.encode(verifyAddress));
            intent.setData(Uri.parse(sb.toString()));
            startActivity(intent);
        } else {
            Log.d("doVerify", "doVerify: 3");
            new AlertDialog.Builder(this)
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent alipayIntent = new Intent();
                            alipayIntent.setAction(Intent.ACTION_VIEW);
                            alipayIntent.setData(Uri.parse("https://m.alipay.com"));
                            startActivity(alipayIntent);
                        }
                    })
                    .setNegativeButton("算了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * 判断支付宝客户端是否已安装
     *
     * @return 支付宝客户端是否已安装
     */
    private boolean hasApplication() {
        // Returns true when at least one activity can handle a VIEW intent for the alipays scheme.
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    /**
     * Switches between the loading overlay and the no-data view. The scrollview ID hides both, so
     * the form underneath shows. Any other ID changes nothing.
     */
    private void loadingResetShow(int catalogCode) {
        switch (catalogCode) {
            // 正在加载
            case R.id.liveroom_loading_layout:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;
            // 数据为空
            case R.id.nodata:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                break;
            // 完成全部加载任务
            case R.id.scollview:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Matches the photo views to slots: Left to 0, Center to 1 and Right to 2, in both bitmapPaths
     * and the cache file names.
     */
    public enum ImageIndex {
        Left, Center, Right,
    }
}
