/*
 * Shows a server-described web dialog as a SpecialDialog fragment, keeping at most one open, since
 * each new show first dismisses the last.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixretix.uevideo.dialog.SpecialDialog;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;

/**
 * 服务器下发的网页对话框：有地址时弹出 SpecialDialog
 */
public class SpecialDialogLogic {

    private Activity mActivity;
    private GetDialogInfoEntity mGetDialogInfoEntity;
    private UyiLiveInterface.IH5BaseCallBAck mIH5BaseCallBAck;
    private SpecialDialog mSpecialDialog;

    public SpecialDialogLogic(Activity activity, GetDialogInfoEntity entity) {
        this.mActivity = activity;
        this.mGetDialogInfoEntity = entity;
    }

    public SpecialDialogLogic setIH5BaseCallBAck(UyiLiveInterface.IH5BaseCallBAck callBack) {
        this.mIH5BaseCallBAck = callBack;
        return this;
    }

    public void handlerDialogLogic() {
        // Nothing is shown when the activity is gone or finishing, or when the entity has no durl.
        if (mActivity == null || mActivity.isFinishing() || mGetDialogInfoEntity == null
                || TextUtils.isEmpty(mGetDialogInfoEntity.durl)) {
            return;
        }
        // Dismissing the previous dialog first keeps repeated calls from stacking dialogs.
        closeDialog();
        mSpecialDialog = new SpecialDialog().setIH5BaseCallBAck(mIH5BaseCallBAck);
        Bundle bundle = new Bundle();
        // The entity goes in as the "entity" argument, so the dialog reads it from its arguments.
        bundle.putParcelable("entity", mGetDialogInfoEntity);
        mSpecialDialog.setArguments(bundle);
        mSpecialDialog.show(mActivity.getFragmentManager(), "SpecialDialog");
    }

    public void closeDialog() {
        if (mSpecialDialog != null) {
            // Allowing state loss lets this close the dialog even after the activity's state was
            // saved, where a plain dismiss would throw.
            mSpecialDialog.dismissAllowingStateLoss();
            mSpecialDialog = null;
        }
    }
}
