/*
 * Builds and runs one runtime permission request through AndPermission, with chained setters that
 * store the permissions, callbacks and dialog options and return the same instance. start() hands
 * the permissions to AndPermission. On grant, only the granted callback runs. On denial, the
 * denied callback runs first. Then the self-handle flag, the interceptor and the dialog flags
 * decide whether the built-in settings dialog, a caller-supplied dialog or nothing is shown. The
 * result listeners read the fields only when the result arrives, and each with() call makes a
 * fresh, independent instance.
 */
package com.ixretix.uevideo.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class RequestPermissionUtil {

    private Context context;
    private String[] permissions;
    private Action<List<String>> mGrantedCallBack;
    private Action<List<String>> mDeniedCallBack;
    /**
     * By default the built-in dialog is shown and denial UI is not left to the caller, so a bare
     * with().permission(...).start() shows the settings dialog on denial.
     */
    private boolean isShowDefulTipDialog=true;
    private boolean isSelfhandleForDenied=false;

    private UyiLiveInterface.PermissionFilter permissionFilter;
    private UyiLiveInterface.PDialogIntercepter intercepter;
    private UyiLiveInterface.DeniedDialog mDeniedDialog;
    private UyiLiveInterface.PositiveBtFromDeniedDialog positiveBtCallBack;
    private UyiLiveInterface.NegativeBtFromDeniedDialog negativeBtCallBack;

    public RequestPermissionUtil(Context context) {
        this.context = context;
    }

    public static RequestPermissionUtil with(Context context) {
        return new RequestPermissionUtil(context);
    }

    /**
     * The filter is asked for its array right away, not at start(); whichever permission(...)
     * overload is called last replaces the earlier array.
     */
    public RequestPermissionUtil permission(UyiLiveInterface.PermissionFilter permissionFilter) {
        this.permissions = permissionFilter.filter();
        return this;
    }

    public RequestPermissionUtil permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * start第一步执行
     */
    public void start() {
        // A null or empty array returns without asking AndPermission, so neither callback nor any
        // dialog ever fires for it.
        if (permissions == null||permissions.length==0)  return;

        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if(mGrantedCallBack!=null){
                            mGrantedCallBack.onAction(data);
                        }

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if(mDeniedCallBack!=null){
                            mDeniedCallBack.onAction(data);
                        }
                        if(!isSelfhandleForDenied){//isSelfhandleForDenied 外部仅仅是处理自己的权限获取，有拒绝了，外部会自己处理(如提示)，则不响应ui操作
                            if(intercepter==null||intercepter.isShowDialog()){//拦截UI响应(点击拒绝后，狂点申请，就弹起n次提示框)
                                // With the default true, the built-in dialog wins even when
                                // setCustomDeniedDialog was called. The custom dialog is shown
                                // only after setIsShowDefulTipDialog(false), and nothing is shown
                                // if it is still null then.
                                if(isShowDefulTipDialog){
                                    showSettingDialog(data);
                                }else if(mDeniedDialog!=null){
                                    // 因lib很多应用显示不一样，为了便于管理，这里抽出dialog，由外部定义，自由灵活控制
                                    mDeniedDialog.showDialog();
                                }

                            }
                        }
                    }
                }).start();
    }


    /**
     * 显示dialog
     * @param permissions
     */
    private void showSettingDialog( List<String> permissions) {
      // AndPermission turns the denied permission strings into readable names, which are joined
      // one per line into the message_permission_always_failed resource text; two denied
      // permissions give the placeholder two lines.
      List<String> permissionNames= Permission.transformText(context, permissions);

        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));

        // The dialog is not cancelable, so back or an outside tap cannot close it and the user
        // must pick one of the two buttons; each button runs its optional callback before
        // dismissing.
        new MyAlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings button does not open system settings itself; anything
                        // beyond closing the dialog is up to positiveBtCallBack.
                        if(positiveBtCallBack!=null){
                            positiveBtCallBack.onAction();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       if(negativeBtCallBack!=null){
                           negativeBtCallBack.onAction();
                       }
                        dialog.dismiss();
                    }
                }).create().show();
    }


    /**
     * 拦截是否显示拒绝后的提示dialog
     * @param intercepter
     * @return
     */
    public RequestPermissionUtil setIntercepterForDialog(UyiLiveInterface.PDialogIntercepter intercepter) {
        // A null interceptor, the default, allows the dialog on every denial; otherwise
        // isShowDialog() is asked again on each denial.
        this.intercepter = intercepter;
        return this;
    }

    /**
     * 判断是否交给自己处理 用的是交给外部完全处理，就不会在此响应处理，如果没有交给外部，就在此处理UI响应（结束dialog，涮新界面等）
     * @param selfhandleForDenied
     * @return
     */
    public RequestPermissionUtil setIsSelfhandleForDenied(boolean selfhandleForDenied) {
        // True skips both the interceptor and every dialog, but the onDenied callback still runs
        // first.
        isSelfhandleForDenied = selfhandleForDenied;
        return this;
    }

    /**
     * 是否显示默认dialog，不显示，就自定义dialog
     * @param isShowDefulTipDialog
     * @return
     */
    public RequestPermissionUtil setIsShowDefulTipDialog(boolean isShowDefulTipDialog) {
        this.isShowDefulTipDialog = isShowDefulTipDialog;
        return this;
    }

    /**
     * 自定义dialogSetting
     * @param mDeniedDialog
     * @return
     */
    public RequestPermissionUtil setCustomDeniedDialog(UyiLiveInterface.DeniedDialog mDeniedDialog){
        this.mDeniedDialog=mDeniedDialog;
        return this;
    }

    /**
     * 申请同意回调
     * @param callBack
     * @return
     */
    public RequestPermissionUtil onGranted(Action<List<String>> callBack){
        this.mGrantedCallBack=callBack;
        return this;
    }

    /**
     * 申请拒绝回调
     * @param callBack
     * @return
     */
    public RequestPermissionUtil onDenied(Action<List<String>> callBack){
        this.mDeniedCallBack=callBack;
        return this;
    }

    /**
     * 申请拒绝时点击设置回调
     * @param callBack
     * @return
     */
    public RequestPermissionUtil setPositiveBtCallBackForDenied(UyiLiveInterface.PositiveBtFromDeniedDialog callBack){
        this.positiveBtCallBack=callBack;
        return this;
    }

    /**
     * 申请拒绝时点击取消回调
     * @param callBack
     * @return
     */
    public RequestPermissionUtil setNegativeBtCallBackForDenied(UyiLiveInterface.NegativeBtFromDeniedDialog callBack){
        this.negativeBtCallBack=callBack;
        return this;
    }
}
