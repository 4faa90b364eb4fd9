/*
 * Builds and shows loading spinners, alert dialogs, list pickers, toasts and one custom exchange
 * dialog for an Activity, mostly through MyAlertDialog.Builder. One ProgressDialog is kept per
 * instance and reused across the getProgressDialog overloads until closeProgressDialog clears it.
 * The loaders that take a worker Thread also start a watchdog thread that closes the spinner and
 * interrupts the worker after timeoutMillis. The handler closes the spinner from a message whose
 * "total" entry decides which toast, if any, follows. A style set through setDialogStyle is
 * consumed by the next alert overload that applies it, and getGlobalAlertDialog keeps its dialog
 * so cancleGlobalAlertDialog can dismiss it later; every dialog-showing method except
 * getPullDownAlertDialog does nothing while the activity is finishing.
 */
package com.ixretix.uevideo.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.TLiveCommonListener;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;

import java.util.List;

public class MyDialog {
    /**
     * Watchdog delay for stopDialogTimer: 15 * 1000 = 15000 ms, so a worker still alive when the
     * spinner appears gets 15 seconds before the spinner is closed and the worker interrupted.
     */
    private final int timeoutMillis = 15 * 1000;// 网络访问等待时间
    /**
     * Shared spinner, created lazily by the getProgressDialog overloads and reset to null only by
     * closeProgressDialog, so one instance holds at most one spinner at a time.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Holds the dialog from getGlobalAlertDialog; each call replaces it, so
     * cancleGlobalAlertDialog reaches only the latest one.
     */
    private MyAlertDialog myAlertDialog;

    /**
     * Set by each getProgressDialog call; the handler uses it for toasts, and closeProgressDialog
     * skips closing while it is null or finishing.
     */
    private Activity mContext;
    /**
     * One-shot style hook: set by setDialogStyle, then applied to the builder and cleared by three
     * getAlertDialog overloads, so it affects only the next of those calls.
     */
    private UyiLiveInterface.DialogStyle mDialogStyle;

    /**
     * Marker values compared against the message's "total" entry in handleMessage;
     * PROGRESS_DIALOG_CLOSE is also what the watchdog passes to closeProgressDialog.
     */
    private String PROGRESS_DIALOG_SUCCESS = "OK_CLOSE";
    private String PROGRESS_DIALOG_CLOSE = "CLOSE_DIALOG";

    /**
     * 根据消息中的 "total" 关闭进度条并提示
     */
    public Handler handler = new Handler() {
        // Handler() binds to the Looper of the thread that creates this MyDialog, so messages are
        // handled there. With a spinner present, a "total" of PROGRESS_DIALOG_SUCCESS dismisses it
        // and toasts a fixed success text, PROGRESS_DIALOG_CLOSE only dismisses it, and any other
        // value dismisses it and toasts that value's string. Unlike closeProgressDialog, this
        // keeps the field, so the next getProgressDialog reuses the same dialog. With no spinner
        // the message is ignored.
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                // An IllegalArgumentException thrown anywhere in this block is printed and
                // swallowed.
                try {
                    if (msg.getData().get("total").equals(PROGRESS_DIALOG_SUCCESS)) {
                        progressDialog.dismiss();
                        Toast.makeText(mContext.getApplicationContext(), "数据加载成功", Toast.LENGTH_SHORT).show();
                    } else if (msg.getData().get("total").equals(PROGRESS_DIALOG_CLOSE)) {
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(mContext.getApplicationContext(), msg.getData().get("total").toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns a new MyDialog on every call, not a shared one, so spinner, style and global-dialog
     * state belong only to the returned instance; keep that instance to close later what it
     * opened.
     */
    public static MyDialog getInstance() {
        return new MyDialog();
    }

    /**
     * Returns this so the call can be chained before one of the getAlertDialog overloads that
     * consume the style.
     */
    public MyDialog setDialogStyle(UyiLiveInterface.DialogStyle style) {
        mDialogStyle = style;
        return this;
    }

    /**
     * 进度条
     *
     * @param context
     */
    public void getProgressDialog(final Context context, Thread thread) {
        // The context must be an Activity, since it is cast for isFinishing. If the shared spinner
        // is already showing nothing changes: its message stays and no second watchdog starts.
        // Otherwise a cancelable spinner with the loading text is shown and a watchdog is started
        // for thread.
        mContext = (Activity) context;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        if (!progressDialog.isShowing() && !mContext.isFinishing()) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getString(R.string.util_dialog_loading));
            progressDialog.setCancelable(true);
            progressDialog.show();

            // Started only when the spinner was newly shown; with a null or already finished
            // thread the watchdog exits at once and the spinner stays until closed elsewhere.
            stopDialogTimer(thread);
        }
    }

    public void getProgressDialog(final Context context) {
        // Same as the thread overload, but the spinner is not cancelable and no watchdog runs, so
        // it stays until closeProgressDialog, cancelProgressDialog or the handler closes it.
        mContext = (Activity) context;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        if (!progressDialog.isShowing() && !mContext.isFinishing()) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getString(R.string.util_dialog_loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void getProgressDialog(final Context context, String msg, Thread thread) {
        // Shows msg instead of the default loading text; like the other thread overload it is
        // cancelable and starts the watchdog, and a spinner that is already showing keeps its old
        // message.
        mContext = (Activity) context;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        if (!progressDialog.isShowing() && !mContext.isFinishing()) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(true);
            progressDialog.show();

            stopDialogTimer(thread);
        }
    }

    /**
     * 关闭对话框
     */
    public void closeProgressDialog(String boo) {
        // Does nothing while the activity is finishing or before any getProgressDialog call has
        // set mContext. Setting the field to null makes the next getProgressDialog build a fresh
        // ProgressDialog.
        if (progressDialog != null && mContext != null && !mContext.isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 取消对话框
     */
    public void cancelProgressDialog() {
        // Unlike closeProgressDialog this keeps the field, so a later getProgressDialog reuses
        // this dialog; by Dialog's contract cancel also runs any cancel listener before
        // dismissing.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * 计时超时停止
     */
    private void stopDialogTimer(final Thread thread) {
        // Watchdog for the three-argument and thread-taking loaders: after timeoutMillis it closes
        // the spinner if still shown and interrupts the worker thread, so a stalled load cannot leave
        // the spinner up forever.
        final Thread timeThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Liveness is checked once, before sleeping: if the worker ends during the
                    // 15000 ms wait, the spinner check and the interrupt still run after the full
                    // wait.
                    if (thread != null && thread.isAlive()) {
                        Thread.sleep(timeoutMillis);
                        // Copies the field into a local so the null check and the isShowing check
                        // look at the same dialog even if another call changes the field
                        // meanwhile.
                        ProgressDialog dialog = progressDialog;
                        if (dialog != null && dialog.isShowing()) {
                            closeProgressDialog(PROGRESS_DIALOG_CLOSE);
                        }
                        thread.interrupt();
                    }
                } catch (InterruptedException e) {
                    // Reached if the watchdog thread itself is interrupted while sleeping; the
                    // spinner and the worker are then left as they are.
                    e.printStackTrace();
                }
            }
        };
        timeThread.start();
    }

    /**
     * 带edittext对话框
     *
     * @param activity
     * @param title
     * @param msg
     */
    public void getAlertEditTextDialog(final Activity activity, String title, String msg, final MyAlertDialog.AlertDialogCallBack alertDialogCallBack) {
        // Both buttons only dismiss the dialog; any result reaches the caller only through the
        // AlertDialogCallBack handed to the builder.
        if (activity.isFinishing()) {
            return;
        }
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setAlertDialogCallBack(alertDialogCallBack);
        builder.setPositiveButton(activity.getString(R.string.util_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(activity.getString(R.string.util_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 带edittext对话框
     *
     * @param activity
     * @param title
     * @param msg
     * @param notice
     */
    public void getAlertEditTextDialog(final Activity activity, String title, String msg, String notice, boolean boo, final MyAlertDialog.AlertDialogCallBack alertDialogCallBack) {
        // Same as the four-argument version, but it turns the notice line on and fills it with
        // notice.
        if (activity.isFinishing()) {
            return;
        }
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNoticeVisible(true);
        builder.setNotice(notice);
        builder.setCancelable(false);
        builder.setAlertDialogCallBack(alertDialogCallBack);
        builder.setPositiveButton(activity.getString(R.string.util_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(activity.getString(R.string.util_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 对话框
     *
     * @param activity
     * @param message
     * @param showCancel:  是否显示取消按钮
     * @param mCallback
     */
    public void getAlertDialog(final Activity activity, String title, String message,
                               String positiveText, boolean showCancel, final UyiCommonCallBack mCallback) {
        if (activity.isFinishing()) {
            return;
        }
        String ensure = activity.getString(R.string.util_ok);
        // An empty or null positiveText falls back to the localized OK label, so the positive button
        // always has text.
        String positiveLabel = TextUtils.isEmpty(positiveText)
                ? ensure
                : positiveText;
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveLabel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The positive path accepts a null callback and still dismisses the
                        // dialog.
                        if (mCallback != null)
                            mCallback.commonCallback(true, null, null);
                        dialog.dismiss();
                    }
                });
        // The cancel button appears only when showCancel is set; without it the dialog can only be
        // closed through the positive button.
        if (showCancel) {
            builder.setNegativeButton(activity.getString(R.string.util_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mCallback.commonCallback(false, null, null);
                            dialog.dismiss();
                        }
                    });
        }
        // A pending style is applied last, after title, message and buttons are set, then cleared
        // so the next dialog gets the default look.
        if (mDialogStyle != null) {
            mDialogStyle.dialogStyle(builder);
            mDialogStyle = null;
        }
        MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 对话框
     *
     * @param activity
     * @param message
     */
    public void getAlertDialog(final Activity activity, String message) {
        // Plain notice with the localized tips title and a single OK button that only dismisses.
        if (activity.isFinishing()) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.util_tips));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.util_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 对话框
     *
     * @param activity
     * @param message
     */
    public void getAlertDialog(final Activity activity, String message, final UyiCommonCallBack mCallback) {
        // OK reports true and Cancel reports false to mCallback, each followed by dismiss; the
        // title is always the tips text.
        if (activity.isFinishing()) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.util_tips));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.util_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallback.commonCallback(true, null, null);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(activity.getString(R.string.util_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallback.commonCallback(false, null, null);
                        dialog.dismiss();
                    }
                });
        MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 对话框
     *
     * @param activity
     * @param message
     * @param confirm
     * @param cancel
     * @param mCallback
     */
    public void getAlertDialog(final Activity activity, String message,
                               String confirm,
                               String cancel, final UyiCommonCallBack mCallback) {
        // Like the previous overload, but the caller chooses both button labels; the title is
        // still the tips text.
        if (activity.isFinishing()) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.util_tips));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallback.commonCallback(true, null, null);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallback.commonCallback(false, null, null);
                        dialog.dismiss();
                    }
                });
        MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 带标题的对话框
     *
     * @param activity
     * @param cancelable
     * @param title
     * @param message
     * @param mCallback
     */
    public void getAlertDialog(final Activity activity, boolean cancelable, final String title,
                               String message, String confirm, final UyiCommonCallBack mCallback) {
        // An empty or null title falls back to the tips text. Only a confirm button is added,
        // reporting true, so no false result is reported by this overload; cancelable is passed
        // straight to the builder.
        if (activity.isFinishing()) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        if (TextUtils.isEmpty(title)) {
            builder.setTitle(activity.getString(R.string.util_tips));
        } else {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallback.commonCallback(true, null, null);
                        dialog.dismiss();
                    }
                });
        // Consumes any pending style in the same way as the showCancel overload.
        if (mDialogStyle != null) {
            mDialogStyle.dialogStyle(builder);
            mDialogStyle = null;
        }
        MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 带标题的对话框
     *
     * @param activity
     * @param title
     * @param message
     * @param confirm
     * @param cancel
     * @param cancelable
     * @param mCallback
     */
    public void getAlertDialog(final Activity activity, String title,
                               String message, String confirm,
                               String cancel, boolean cancelable, final UyiCommonCallBack mCallback) {
        // Two-button dialog with caller labels and a caller-chosen cancelable flag; it neither
        // applies nor clears a pending style, which stays for a later overload that does.
        if (activity.isFinishing()) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        if (TextUtils.isEmpty(title)) {
            builder.setTitle(activity.getString(R.string.util_tips));
        } else {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallback.commonCallback(true, null, null);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallback.commonCallback(false, null, null);
                        dialog.dismiss();
                    }
                });
        MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 带标题的对话框
     *
     * @param activity
     * @param title
     * @param message
     * @param confirm
     * @param cancel
     * @param mCallback
     */
    public void getAlertDialog(final Activity activity, String title,
                               String message, String confirm,
                               String cancel, final UyiCommonCallBack mCallback) {
        // Same two-button dialog with cancelable fixed to false; unlike the seven-argument version
        // it applies and clears a pending style.
        if (activity.isFinishing()) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        if (TextUtils.isEmpty(title)) {
            builder.setTitle(activity.getString(R.string.util_tips));
        } else {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallback.commonCallback(true, null, null);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallback.commonCallback(false, null, null);
                        dialog.dismiss();
                    }
                });
        if (mDialogStyle != null) {
            mDialogStyle.dialogStyle(builder);
            mDialogStyle = null;
        }
        MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * AlertDialog的Item列表
     */
    public MyAlertDialog getAlertDialogList(Activity activity, String[] cArray, DialogInterface.OnClickListener listener) {
        // Returns null when the activity is finishing, otherwise the dialog already shown so the
        // caller can dismiss it; the picked item reaches listener.
        if (activity.isFinishing()) {
            return null;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setItems(cArray, listener);
        MyAlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 显示Toast
     */
    public void getToast(Context context, String obj) {
        // Null or empty text is skipped; the toast is made with the application context rather
        // than the given one.
        if (!TextUtils.isEmpty(obj)) {
            Toast.makeText(context.getApplicationContext(), obj, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示自定义dialog
     */
    public void getChangeEditTextDialog(Activity activity, String title, Bitmap bitmap, int useIntegral, String inputString,
                                        final ChangeDialog.ChangeDialogCallBack alertDialogCallBack){
        // Shows the custom ChangeDialog with a bitmap, an integral amount and a preset input
        // string; results go to alertDialogCallBack.
        if (activity.isFinishing()) {
            return;
        }
        ChangeDialog.Builder builder = new ChangeDialog.Builder(activity);
        builder.setTitle(title);
        builder.setBitmap(bitmap);
        builder.setUseIntegral(useIntegral);
        builder.setCallBack(alertDialogCallBack);
        builder.setInputString(inputString);

        ChangeDialog sExchangeDialog = builder.create();
        sExchangeDialog.show();
    }

    /***
     * 下拉选择对话框
     *
     * @param activity
     * @param title
     * @param message
     * @param isCheckBox
     * @param mCallback
     */
    public MyAlertDialog.Builder getPullDownAlertDialog(final Activity activity, String title, String message,
                                                        String positiveText, String cancelText, final UyiCommonCallBack mCallback,
                                                        boolean isCheckBox, MyAlertDialog.PullDownCallBack pullDownCallBack) {
        // Unlike the other builders this one has no isFinishing check and is cancelable. It shows
        // the dialog and returns the configured builder rather than the created dialog.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        if (TextUtils.isEmpty(title)) {
            builder.setTitle(activity.getString(R.string.util_tips));
        } else {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallback.commonCallback(true, null, null);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(cancelText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallback.commonCallback(false, null, null);
                        dialog.dismiss();
                    }
                });
        // isCheckBox and pullDownCallBack are handed to MyAlertDialog, which sets up the pull-down
        // part from them.
        builder.setPullDownVisibility(isCheckBox,
                pullDownCallBack);
        MyAlertDialog dialog = builder.create();
        dialog.show();
        return builder;
    }

    /**
     * AlertDialog的Item列表
     */
    public void getAlertDialogBeanList(Activity activity, List<ListBean> data, DialogInterface.OnClickListener listener) {
        // Like getAlertDialogList, but fed ListBean items through setList, and it returns nothing,
        // so the caller holds no reference to dismiss it.
        if (activity.isFinishing()) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setList(data, listener);
        MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 对话框
     *
     * @param activity
     * @param message
     * @param showCancel:  是否显示取消按钮
     * @param mCallback
     */
    public void getAlertDialog(final Activity activity, String title, String message,
                               String positiveText, boolean showCancel, final TLiveCommonListener mCallback) {
        // Same as the UyiCommonCallBack showCancel overload, but it reports through the
        // two-argument TLiveCommonListener and never applies a pending style.
        if (activity.isFinishing()) {
            return;
        }
        String ensure = activity.getString(R.string.util_ok);
        String positiveLabel = TextUtils.isEmpty(positiveText)
                ? ensure
                : positiveText;
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveLabel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mCallback != null)
                            mCallback.commonCallback(true, null);
                        dialog.dismiss();
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(activity.getString(R.string.util_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mCallback.commonCallback(false, null);
                            dialog.dismiss();
                        }
                    });
        }
        MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 全局对话框，可通过cancleGlobalAlertDialog关闭
     *
     * @param activity
     * @param title
     * @param message
     * @param confirm
     * @param cancel
     * @param mCallback
     */
    public void getGlobalAlertDialog(final Activity activity, String title,
                                     String message, String confirm,
                                     String cancel, final UyiCommonCallBack mCallback) {
        // Same dialog as the six-argument title overload, but kept in myAlertDialog; a new global
        // dialog replaces the reference without dismissing the previous one.
        if (activity.isFinishing()) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        if (TextUtils.isEmpty(title)) {
            builder.setTitle(activity.getString(R.string.util_tips));
        } else {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallback.commonCallback(true, null, null);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallback.commonCallback(false, null, null);
                        dialog.dismiss();
                    }
                });
        myAlertDialog = builder.create();
        myAlertDialog.show();
    }
    /**
     * Dismisses only the latest global dialog and only while it is showing; the reference itself
     * is kept.
     */
    public void cancleGlobalAlertDialog() {
        if (myAlertDialog != null && myAlertDialog.isShowing()){
            myAlertDialog.dismiss();
        }
    }
}
