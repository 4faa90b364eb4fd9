package com.ixretix.uevideo.gift;

import android.view.MotionEvent;

import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;

/**
 * 礼物弹窗回调
 */
public interface GoodsListCallBack {
    /** 送礼结果 */
    void sendgiftCallBack(int count, String sendTo, GoodsListRsEntity goods, SendGiftByTypeRs rs, String isdefine, String issbcast);

    /** 选择自定义数量或手绘礼物 */
    void selectDefine(boolean isDefine, String url, int price);

    /** 开始手绘礼物 */
    void startGestureDraw(String url, int price);

    /** 弹窗关闭 */
    void popuDismiss(int type);

    /** 弹窗外的按下事件 */
    void sentDownEvent(MotionEvent event);
}
