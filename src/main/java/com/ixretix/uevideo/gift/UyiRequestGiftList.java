package com.ixretix.uevideo.gift;

import android.content.Context;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.service.MedalService;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.MedalEntity;
import com.ixretix.uevideo.http.entity.RoomListTabsEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 礼物、勋章的内存缓存（从本地库读取）及默认房间分类
 */
public class UyiRequestGiftList {

    private static final HashMap<String, GoodsListRsEntity> mGiftList = new HashMap<String, GoodsListRsEntity>();
    private static final HashMap<String, MedalEntity> mMedalList = new HashMap<String, MedalEntity>();

    private Context mContext;

    public UyiRequestGiftList(Context context) {
        this.mContext = context;
    }

    /**
     * 礼物id -> 礼物；缓存为空时从本地库读取
     */
    public static synchronized HashMap<String, GoodsListRsEntity> getGiftList() {
        if (mGiftList.isEmpty()) {
            ArrayList<GoodsListRsEntity> list = new GoodsListService().getGoodsList();
            if (list != null) {
                for (GoodsListRsEntity entity : list) {
                    mGiftList.put(entity.productid, entity);
                }
            }
        }
        return mGiftList;
    }

    /**
     * 勋章id -> 勋章；缓存为空时从本地库读取
     */
    public static synchronized HashMap<String, MedalEntity> getMedalList() {
        if (mMedalList.isEmpty()) {
            ArrayList<MedalEntity> list = new MedalService().getMedalList();
            if (list != null) {
                for (MedalEntity entity : list) {
                    mMedalList.put(entity.medalid, entity);
                }
            }
        }
        return mMedalList;
    }

    /**
     * 服务器未下发房间分类时使用的默认分类
     */
    public ArrayList<RoomListTabsEntity> getDefaultRoomListTabsData() {
        String[] names = mContext.getResources().getStringArray(R.array.default_roomlist_tabs_name);
        String[] types = mContext.getResources().getStringArray(R.array.default_roomlist_tabs_type);
        ArrayList<RoomListTabsEntity> list = new ArrayList<RoomListTabsEntity>();
        for (int i = 0; i < names.length && i < types.length; i++) {
            RoomListTabsEntity entity = new RoomListTabsEntity();
            entity.tname = names[i];
            entity.type = types[i];
            list.add(entity);
        }
        return list;
    }
}
