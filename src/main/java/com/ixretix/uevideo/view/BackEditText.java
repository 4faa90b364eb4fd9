/*
 * EditText that reports back-key releases to a listener before the input method handles them. It
 * lets the caller choose, through setKeyPreIme, whether key events are consumed at that stage.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public class BackEditText extends EditText {
    private BackListener listener;
    private boolean isKeyPreIme = false;

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 对按下的返回键进行判断
     *
     * @param iskeyPreIme 对返回键的判断,true为拦截,false为不拦截
     */
    public void setKeyPreIme(boolean iskeyPreIme) {
        this.isKeyPreIme = iskeyPreIme;
    }


    public void setBackListener(BackListener listener) {
        this.listener = listener;
    }

    public interface BackListener {
        void back(TextView v);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP is reported, so one back press gives one callback. Down events do not
        // reach the listener.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null) listener.back(this);
        }
        // The flag decides the result for every key, not only back. Returning true consumes the
        // event before the input method sees it. The default false lets the IME handle it as
        // usual, for example by hiding the keyboard.
        return isKeyPreIme;
    }
}
