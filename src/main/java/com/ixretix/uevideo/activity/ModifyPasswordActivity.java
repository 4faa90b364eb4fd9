/*
 * Password-change screen with two flows, chosen by whether the stored login record's isbangemail
 * field is non-empty. When it is, a masked phone number and an SMS-code field are shown and the OK
 * button sends a ModifyPassByPhoneRq; otherwise the old-password layout is shown and the button
 * sends a SetPassRq. Each request goes out through HttpMessage with the Handler, whose callback
 * reads the "result" parcel. On result "1" it writes the new password into the login record and
 * the matching account record and closes the screen, otherwise it shows the server's message. The
 * same Handler opens and closes the keyboard on posted messages.
 */
package com.ixretix.uevideo.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixretix.uevideo.db.entity.AccountManageEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AccountManageService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ModifyPassByPhoneRq;
import com.ixretix.uevideo.http.entity.ModifyPassByPhoneRs;
import com.ixretix.uevideo.http.entity.SetPassRq;
import com.ixretix.uevideo.http.entity.SetPassRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.GetSmsCodeView;

/**
 * 修改密码
 * */
public class ModifyPasswordActivity extends MyAppAcitvity{
    
    /**
     * Keyboard message codes; they share one switch with the HttpConstantUtil request codes, so as
     * case labels they must differ from those.
     */
    private static final int COLOSE_KEYBOARD=1;
    
    private static final int UP_KEYBOARD=2;

    private TextView titleTextView;    
    
    private Button leftBtn;
    
    /***原始密码 */
    private EditText oldpassword_editText;
    
    /**新密码 */
    private EditText newspassword_editText;
    
    //确认新密码
    private EditText renewspassword_editText;
    
    /**确认按钮 */
    private Button ok_btn;
    
    private MyDialog myDialog;
    
    private PhoneInformationUtil mUtils;
    
    private LoginEntity mLoginEntity;
    
    private LoginService mLoginService;
    
    private AccountManageService mAccountManageService;

    private LinearLayout npassword_layout;  
    
    private LinearLayout confirmpassword_layout;
    
    private String friendId="";
    
    private LinearLayout changepwd_unbing_opassword_layout;
    
    private LinearLayout changepassword_bind_phone_layout;
    
    private  View unbind_line;
    private  View bind_line;
    
    private EditText userid_edittext;
    
    private EditText change_pwd_check_code_et;
    
    private TextView getsmscode_textview;
    
    private ScrollView scrollView;
    
    
    
    
    
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        myDialog=MyDialog.getInstance();
        mLoginService=new LoginService();
        mAccountManageService=new AccountManageService();
        mLoginEntity=DB_CommonData.getLoginInfo(this);
        mUtils=PhoneInformationUtil.getInstance(this);
        // init must run before checkIsBindPhone, which sets visibility on views init looks up and
        // reads mLoginEntity without a null check.
        init();
        checkIsBindPhone(); 
    }
    
    private void checkIsBindPhone(){
        // A non-empty isbangemail selects the SMS flow; onClick repeats this same test, so the OK
        // button sends the request that matches the layout shown here.
        if(!TextUtils.isEmpty(mLoginEntity.isbangemail)){
            //已经绑定手机号 显示绑定的手机号，通过短信验证码修改
            changepwd_unbing_opassword_layout.setVisibility(View.GONE);
            changepassword_bind_phone_layout.setVisibility(View.VISIBLE);
            // Disabled and recoloured so the masked number reads as fixed text.
            userid_edittext.setEnabled(false);
            userid_edittext.setTextColor(getResources().getColor(R.color.ue_gift10_bg));
            // Masks the middle four digits of each 11-digit run, e.g. 13812345678 becomes
            // 138****5678; a number with fewer than 11 consecutive digits is shown unchanged.
            userid_edittext.setText(mLoginEntity.isbangemail.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            new GetSmsCodeView(this, scrollView, "7").setPhone(mLoginEntity.isbangemail);
            unbind_line.setVisibility(View.GONE);
            bind_line.setVisibility(View.VISIBLE);
        }else{
            //未绑定手机号 输入旧密码修改
            unbind_line.setVisibility(View.VISIBLE);
            bind_line.setVisibility(View.GONE);
            userid_edittext.setTextColor(getResources().getColor(R.color.ue_myinfo_address_color));
            changepwd_unbing_opassword_layout.setVisibility(View.VISIBLE);
            changepassword_bind_phone_layout.setVisibility(View.GONE);
            //弹出键盘输入旧密码
            handler.sendEmptyMessageDelayed(UP_KEYBOARD, 100);
        }
    }
    
    private void init() {
        topInit();
        centerInit();
    }
    
    private void centerInit() {
        
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        unbind_line = findViewById(R.id.unbind_line);
        bind_line = findViewById(R.id.bind_line);
        changepassword_bind_phone_layout = (LinearLayout) findViewById(R.id.changepassword_bind_phone_layout);
        
        userid_edittext = (EditText) findViewById(R.id.userid_edittext);
        
        change_pwd_check_code_et = (EditText) findViewById(R.id.change_pwd_check_code_et);
        
        getsmscode_textview = (TextView) findViewById(R.id.getsmscode_textview);
        
        // These views report clicks to this activity's onClick, which dispatches by view id.
        getsmscode_textview.setOnClickListener(this);
        
        changepwd_unbing_opassword_layout = (LinearLayout) findViewById(R.id.changepwd_unbing_opassword_layout);
        changepwd_unbing_opassword_layout.setOnClickListener(this);
        
        
        npassword_layout = (LinearLayout) findViewById(R.id.npassword_layout);
        npassword_layout.setOnClickListener(this);
        
        confirmpassword_layout = (LinearLayout) findViewById(R.id.confirmpassword_layout);
        confirmpassword_layout.setOnClickListener(this);
        
        oldpassword_editText = (EditText) findViewById(R.id.oldpassword_editText);
        newspassword_editText = (EditText) findViewById(R.id.newspassword_editText);
        renewspassword_editText = (EditText) findViewById(R.id.renewspassword_editText);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(this);
    }
    
    public void topInit(){
        titleTextView=(TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.system_setting_modify_password));
        titleTextView.getPaint().setFakeBoldText(true);
        
        leftBtn=(Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setOnClickListener(this);
    }
    
    /**
     * SMS flow: checks run in order and the first failing one shows its toast and returns, so one
     * message appears per tap; the old-password field is not required here.
     */
    private void requestChangePwd() {
        //修改密码
        if(KOStringUtil.getInstance().isNull(newspassword_editText.getText().toString())){//新密码不能为空
            myDialog.getToast(this, getString(R.string.system_setting_res_newpassword));
            return ;
        }
        if(KOStringUtil.getInstance().isNull(renewspassword_editText.getText().toString())){//确认新密码不能为空
            myDialog.getToast(this, getString(R.string.system_setting_res_renewpassword));
            return ;
        }
        if(KOStringUtil.getInstance().isNull(change_pwd_check_code_et.getText().toString())){//验证码不能为空
            myDialog.getToast(this, getString(R.string.system_setting_input_smscode));
            return ;
        }
        if(!newspassword_editText.getText().toString().equals(renewspassword_editText.getText().toString())){//两次输入的密码不同
            myDialog.getToast(this, getString(R.string.system_setting_res_passworddiffence));
            return ;
        }
        // Length counts chars: "abc12" (5) is rejected, "abc123" (6) passes; equality with the
        // confirmation is checked first.
        if(newspassword_editText.getText().toString().length()<6){//修改的新密码小于6位
            myDialog.getToast(this, getString(R.string.system_setting_res_newpassword_moresix));
            return ;
        }
        if(mLoginEntity!=null){
            myDialog.getProgressDialog(this, null);
            ModifyPassByPhoneRq rq = new ModifyPassByPhoneRq();
            
            if(!TextUtils.isEmpty(mLoginEntity.userid)){
                rq.userid=mLoginEntity.userid;
            }else{
                rq.userid="";
            }
            // The server gets the bound number unmasked, taken from the record rather than from
            // the masked text field.
            rq.phonenumber =mLoginEntity.isbangemail;
            rq.smscode = change_pwd_check_code_et.getText().toString();
            
            // An empty old-password field is sent as "-1" rather than as an empty string.
            if(!TextUtils.isEmpty(oldpassword_editText.getText().toString())){
                rq.oldpass=oldpassword_editText.getText().toString();
            }else{
                rq.oldpass="-1";
            }
            
            // Version comes from UpdataVersionLogic.mCurrentVersion; channel, device id, IMEI and
            // IMSI identify the handset.
            rq.version = UpdataVersionLogic.mCurrentVersion;
            rq.channelID = LocalInformation.getChannelId(this);
            rq.deviceid = LocalInformation.getUdid(this);
            rq.imei = mUtils.getIMEI();
            rq.imsi = mUtils.getIMSI();
            rq.newpass=newspassword_editText.getText().toString();
            rq.version = UpdataVersionLogic.mCurrentVersion;
            // The reply arrives on the Handler as MSG_MODIFYPASSBYPHONE_ACTION; the progress
            // dialog opened above is closed there on failure replies.
            new HttpMessage(handler,HttpConstantUtil.MSG_MODIFYPASSBYPHONE_ACTION, rq);
        }else{
            myDialog.getToast(this, getString(R.string.userinfo_upload_fail));
        }
    }
    
    /**
     * Old-password flow: same first-failure-wins checks as requestChangePwd, but it requires the
     * old password instead of an SMS code and sends only user id, both passwords, version and
     * device id.
     */
    private void oldRequestChangePwd() {
        //修改密码
        if(KOStringUtil.getInstance().isNull(oldpassword_editText.getText().toString())){//原始密码不能为空
            myDialog.getToast(this, getString(R.string.system_setting_res_oldpassword));
            return ;
        }
        if(KOStringUtil.getInstance().isNull(newspassword_editText.getText().toString())){//新密码不能为空
            myDialog.getToast(this, getString(R.string.system_setting_res_newpassword));
            return ;
        }
        if(KOStringUtil.getInstance().isNull(renewspassword_editText.getText().toString())){//确认新密码不能为空
            myDialog.getToast(this, getString(R.string.system_setting_res_renewpassword));
            return ;
        }
        if(!newspassword_editText.getText().toString().equals(renewspassword_editText.getText().toString())){//两次输入的密码不同
            myDialog.getToast(this, getString(R.string.system_setting_res_passworddiffence));
            return ;
        }
        if(newspassword_editText.getText().toString().length()<6){//修改的新密码小于6位
            myDialog.getToast(this, getString(R.string.system_setting_res_newpassword_moresix));
            return ;
        }
        if(mLoginEntity!=null){
            myDialog.getProgressDialog(this, null);
            com.ixretix.uevideo.http.entity.SetPassRq rq = new com.ixretix.uevideo.http.entity.SetPassRq();
            
            if(!TextUtils.isEmpty(mLoginEntity.userid)){
                rq.userid=mLoginEntity.userid;
            }else{
                rq.userid="";
            }
            rq.oldpass=oldpassword_editText.getText().toString();
            rq.newpass=newspassword_editText.getText().toString();
            rq.version = UpdataVersionLogic.mCurrentVersion;
            rq.deviceid = LocalInformation.getUdid(this);
            new HttpMessage(handler,HttpConstantUtil.MSG_SET_PASSWORD, rq);
        }else{
            myDialog.getToast(this, getString(R.string.userinfo_upload_fail));
        }
    }
    
    
    /**
     * Created in a field initializer on the main thread, so its callback runs there and can touch
     * views and the dialog directly; every branch returns false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
           
         
            case HttpConstantUtil.MSG_SET_PASSWORD:// 旧密码方式修改密码返回
                // The response is read from the message bundle under the key "result"; a null
                // result shows a failure toast and closes the progress dialog.
                SetPassRs rs = msg.getData().getParcelable("result");
                if(rs==null){
                    myDialog.getToast(ModifyPasswordActivity.this, getString(R.string.system_setting_error_finduser));
                    myDialog.closeProgressDialog("CLOSE_DIALOG");
                    return false;
                }
                // Only the result string "1" counts as success; any other value shows the server's
                // msg text.
                if(rs.result.equals("1")){
                    //保存用户数据到数据库
                    if(mLoginEntity!=null){
                        // The saved password is read from the field when the reply arrives, not
                        // from the request, so the field must still hold what was sent.
                        mLoginEntity.password=newspassword_editText.getText().toString();
                        mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
                        if(mAccountManageService!=null){
                            // The account entry with the same user id is updated as well, so both
                            // stored copies carry the new password; with no such entry only the
                            // login record changes.
                            AccountManageEntity accountManageEntity = mAccountManageService.getAccountManageEntity(mLoginEntity.userid);
                            if(accountManageEntity!=null){
                                accountManageEntity.password=newspassword_editText.getText().toString();
                                mAccountManageService.saveOrUpdateLoginInfo(accountManageEntity);
                            }
                        }
                    }
                    myDialog.getToast(ModifyPasswordActivity.this, getString(R.string.userinfo_upload_pic_ok));
                    SystemControllerUtil.getInstance(ModifyPasswordActivity.this).shutdownKeybroad(oldpassword_editText);
                    finish();
                }else{
                    myDialog.getToast(ModifyPasswordActivity.this, rs.msg);
                    myDialog.closeProgressDialog("CLOSE_DIALOG");
                }
                break;
            case HttpConstantUtil.MSG_MODIFYPASSBYPHONE_ACTION:// 短信验证码方式修改密码返回
                // Same handling as the old-password reply, with its own message for a null result.
                ModifyPassByPhoneRs rs1 = msg.getData().getParcelable("result");
                if(rs1==null){
                    myDialog.getToast(ModifyPasswordActivity.this, getString(R.string.system_setting_res_serverrequestfail));
                    myDialog.closeProgressDialog("CLOSE_DIALOG");
                    return false;
                }
                if(rs1.result.equals("1")){
                    //保存用户数据到数据库
                    if(mLoginEntity!=null){
                        mLoginEntity.password=newspassword_editText.getText().toString();
                        mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
                        if(mAccountManageService!=null){
                            AccountManageEntity accountManageEntity = mAccountManageService.getAccountManageEntity(mLoginEntity.userid);
                            if(accountManageEntity!=null){
                                accountManageEntity.password=newspassword_editText.getText().toString();
                                mAccountManageService.saveOrUpdateLoginInfo(accountManageEntity);
                            }
                        }
                    }
                    myDialog.getToast(ModifyPasswordActivity.this, getString(R.string.userinfo_upload_pic_ok));
                    SystemControllerUtil.getInstance(ModifyPasswordActivity.this).shutdownKeybroad(oldpassword_editText);
                    finish();
                }else{
                    myDialog.getToast(ModifyPasswordActivity.this, rs1.msg);
                    myDialog.closeProgressDialog("CLOSE_DIALOG");
                }
                break;
            // Both keyboard branches use leftBtn as the anchor view.
            case UP_KEYBOARD:
                SystemControllerUtil.getInstance(ModifyPasswordActivity.this).startKeybroad(leftBtn);
                break;

            case COLOSE_KEYBOARD:
                SystemControllerUtil.getInstance(ModifyPasswordActivity.this).shutdownKeybroad(leftBtn);
                break;
            default:
                
                break;
            }
            return false;
        }
    });
    
    /**
     * toggleSoftInput flips the keyboard's state, so tapping a row while the keyboard is shown can
     * hide it; the field is made focusable but is not given focus here.
     */
    private void getFocusSoftInput(EditText editText) {
    	editText.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
        imm.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
    }
    
    
    @Override
    public void onClick(View v) {
        
        // The base class handles the click first, then this switch.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ok_btn:
            if(!TextUtils.isEmpty(mLoginEntity.isbangemail)){
                requestChangePwd();
            }else{
                oldRequestChangePwd();
            }
            // Posted after either request call returns, so the keyboard closes whether validation
            // passed or not.
            handler.sendEmptyMessage(COLOSE_KEYBOARD);
            break;
            
            
        case R.id.leftBtn:
            // The close message is queued, so it is handled after finish has been requested.
            handler.sendEmptyMessage(COLOSE_KEYBOARD);
            finish();
            break;
            
        case R.id.opassword_layout:
            getFocusSoftInput(oldpassword_editText);
            break;
        case R.id.npassword_layout:
            getFocusSoftInput(newspassword_editText);
            break;
        case R.id.confirmpassword_layout:
            getFocusSoftInput(renewspassword_editText);
            break;
        default:
            break;
        }
    }
    
    
    
    class MyTextWatcher implements TextWatcher{

        @Override
        public void afterTextChanged(Editable arg0) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
        }
        
    }

   
}
