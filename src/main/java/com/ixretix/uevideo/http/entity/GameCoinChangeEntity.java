/*
 * Parcelable holder for a game coin or game state update, with balances, an exchange direction
 * sign, a hall type, totals, a command, and status, title and des fields. writeToParcel writes all
 * ten strings and CREATOR reads them back in the same order, so every declared field survives a
 * round trip.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

//{""command"":""refreshgame"",""count"":""3""，""totalCoin"":""65535""}
public class GameCoinChangeEntity implements Parcelable {
    public static final Creator<GameCoinChangeEntity> CREATOR = new Creator<GameCoinChangeEntity>() {
        @Override
        public GameCoinChangeEntity createFromParcel(Parcel source) {
            // Reads mirror writeToParcel exactly: balances first, then sign and type, the totals,
            // and finally command, status, title and des. Inserting a field anywhere requires the
            // same insertion in both methods.
            GameCoinChangeEntity item = new GameCoinChangeEntity();
            item.myGold = source.readString();
            item.myGameBean = source.readString();
            item.sign = source.readString();
            item.type = source.readString();
            item.totalCoin = source.readString();
            item.count = source.readString();
            item.command = source.readString();
            item.status = source.readString();
            item.title = source.readString();
            item.des = source.readString();
            return item;
        }

        @Override
        public GameCoinChangeEntity[] newArray(int size) {
            return new GameCoinChangeEntity[size];
        }
    };
    public String myGold;
    public String myGameBean;
    public String sign;//兑换走势的话，1：逆向 0:正向
    public String type;//0：特约大厅 1：竞猜大厅 2：摇钱树
    public String totalCoin;
    public String count;

    public String command;//竞猜游戏更新标识，更新的命令，refreshgame 刷新的时候只修改take、earn或者totalCoin 刷新游戏 updategame 新一轮开始的时候从新更新表格 newgame 表示游戏要开始了
    public String status;//===摇钱树新消息协议字段====//"status":"0",//0：空闲 1：进行中 ,
    public String title;//"title":"开始摇奖",
    public String des;//"des":"400倍",

    /**
     * 0 since the parcel carries only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.myGold);
        dest.writeString(this.myGameBean);
        dest.writeString(this.sign);
        dest.writeString(this.type);
        dest.writeString(this.totalCoin);
        dest.writeString(this.count);
        dest.writeString(this.command);
        dest.writeString(this.status);
        dest.writeString(this.title);
        dest.writeString(this.des);
    }
}
