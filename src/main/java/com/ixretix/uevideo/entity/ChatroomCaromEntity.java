/*
 * Mutable holder with no behaviour for one gift choice: a goods entry, counts, a target, two
 * string flags and a SendGiftByTypeRs.
 */
package com.ixretix.uevideo.entity;

import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;

public class ChatroomCaromEntity {

    public int mCount;//倍数
    public String mSendTo;//送给谁
    public int mCaromCount = 0;//喇叭的数量
    public GoodsListRsEntity mGoodsListEntity;//选中道具
    public String issbcast; //1:送给主播
    public String isdefine; //0x: 轰炸开关 1:轰炸开关

    public SendGiftByTypeRs sendGiftByTypeRs;

}
