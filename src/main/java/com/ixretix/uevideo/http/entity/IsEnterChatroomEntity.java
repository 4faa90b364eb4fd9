/*
 * Holds the state a client receives on entering a chat room, such as kick and ban times, balances,
 * room and video addresses, notice texts, effect settings and lists of activities, dolls and
 * function items. writeToParcel and the CREATOR copy the strings and the three lists they name in
 * one fixed order: a first block of strings, then alist, blist and addlist, then the closing
 * strings. Reads are positional, so both methods must list the same fields in the same order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IsEnterChatroomEntity implements Parcelable {
	// 踢出时间（0：没有被踢）
	public String kicktime;
	// 禁言时间（0：没有被禁言）
	public String banchattime;
	// 用户人气值
	public String userpopular;
	// 账号余额
	public String count;
	// 距离下次升级要求的鱼翅值
	public String tcount;
	// 活动几点icon地址
	public String activityimage;
	// 活动链接地址
	public String activityurl;
	// 广告关闭时重置图片地址
	public String topurl;
	// 是否点击体验
	public String isrsrate;
	// 距离下次升级要求的鱼子值
	public String hactivity;
	// 金币余额
	public String gcount;
	// 环信聊天室ID
	public String groupid;
	// 房间的短号
	public String agshortname;
	// 房间号
	public String f_roomid;
	// 房间视频连接地址（没有视频为空）
	public String f_roomVedioLink;
	// 房间图片地址
	public String f_roomimage;
	// 身份0:普通观众1:管理员2:家族3:超级用户
	public String f_role;
	// 头像地址
	public String f_userimage;
	// 用户当前全民技能等级（无等级则至为0）
	public String d_clevel;
	// 用户当前有效布偶数量
	public String d_blevel;
	// 用户是否位被点击用户 0 没有，1有
	public String isattention;
	// 告示title 如：“酷鱼官方”
	public String s_title;
	// 告示内容 如：“欢迎观看视频直播”
	public String s_content;
	// 告示图标地址
	public String s_image;
	// 告示暗号地址
	public String s_url;
	// 是否显示气球值 0显示，1隐藏
	public String isvballoon;
	// 直播视频的推流地址
	public String mpushurl;
	// c麦位方式(1,bigcategory : 2,normal : 3:diandian )
	public String micstyle;
	// 入场特效（type：0，2，3都在这里有）
	public String entereffect;
	// 是否要显示指南视图
	public String isshowguide;
	// 精彩活动列表
	public ArrayList<ActivityEntiry> alist;
	// 布偶信息
	public ArrayList<AboutBallon> blist;
	// 功能icon
	public ArrayList<FunctionItem> addlist;
	// 是否有正在执行的忠犬护主，0:没有，1:有
	public String isoveranim;
	// 消息框忠犬护主信息
	public String animinfolist;
	// 背景特效url
	public String bgeffecturl;
	// 忠犬特效下图片
	public String dragonbgimg;
	// 忠犬冲锋关数
	public String dragonkillurl;
	// 忠犬能量值满能量值
	public String energyrate;
	// 忠犬本场活动加的能量值
	public String dragonenergy;
	// 是否关闭动画音效，如果用户选择动画音效关闭，用户其它设备登录聊天室后，这里为true :0为默认 1为true 0为false
	public String isclosesound;
	// 进入房间是否显示用户名 0为不显示，1为显示游客
	public String visitorname;

	// 豪车动画信息
	public String caraniminfo;
	// 豪车动画html
	public String carcontent;
	// 贵族动画信息
	public String guardanimiinfo;
	// 进场消息
	public String o_content;
	// 进场标题
	public String o_title;
	// 进场类型 //空 – 默认你就是真是的自己, 1 -xxxxx浪漫的骑着摩托车穿过木字桥
	// 玫瑰有点甜，前往周庄一定要去双桥。。。
	public String o_type;
	// 红包数量
	public String brcount;
	// 红包活动结束时间
	public String ntime;
	// 红包活动剩余抢礼物时间
	public String ptime;
	// PK完成率
	public String pkstyledes;
	// PK进度条时间
	public String pktime;
	// 积分类型 0:普通模式 1:快乐模式
	public String roomtype;
	// 元旦活动，抽奖红包完成率
	public String rvalue;
	public String servermark;
	// 水印
	public String watermark;
	// 指南列表
	public ArrayList<GuideListEntity> guidelist;
	// 房间礼物排行
	public ArrayList<RoomGiftRankEntity> grlist;
	public String startcount;
	// 房间红包List<RedInfoEntity>
	public ArrayList<RedInfoEntity> redlist;
	// 系统消息列表
	public ArrayList<SysMsgInfoEntity> sysmsglist;
	// 消息背景特效列表
	public ArrayList<MsgbgeffectEntity> msgbgeffectlist;
	// 主播充值
	public GetDialogInfoEntity vlogin_key;
	// 主播信息
	public AnchorInfoEntity akey;
	public FunctionItem taskkey;

	public String leveltype;

	public String lvalue;

	public AnchorInfoEntity nkey;

	public UserLimitEntity r_auth;

	/**
	 * Reads back the values writeToParcel stores, in exactly its order: the first block of
	 * strings, the three typed lists, then the closing strings.
	 */
	public static final Parcelable.Creator<IsEnterChatroomEntity> CREATOR = new Parcelable.Creator<IsEnterChatroomEntity>() {
		@Override
		public IsEnterChatroomEntity createFromParcel(Parcel source) {
			// Starts from a fresh instance with every field null; each read below fills one field.
			IsEnterChatroomEntity mEntity = new IsEnterChatroomEntity();
			// Each readString consumes the next string in the parcel, so the order of these
			// assignments is the wire format; swapping two lines silently swaps their values.
			mEntity.kicktime = source.readString();
			mEntity.banchattime = source.readString();
			mEntity.userpopular = source.readString();
			mEntity.count = source.readString();
			mEntity.tcount = source.readString();

			mEntity.activityimage = source.readString();
			mEntity.activityurl = source.readString();
			mEntity.topurl = source.readString();
			mEntity.isrsrate = source.readString();
			mEntity.gcount = source.readString();
			mEntity.groupid = source.readString();
			mEntity.agshortname = source.readString();
			mEntity.f_roomid = source.readString();
			mEntity.f_roomVedioLink = source.readString();
			mEntity.f_roomimage = source.readString();
			mEntity.f_role = source.readString();
			mEntity.f_userimage = source.readString();
			mEntity.d_clevel = source.readString();
			mEntity.d_blevel = source.readString();
			mEntity.isattention = source.readString();
			mEntity.s_title = source.readString();
			mEntity.s_content = source.readString();
			mEntity.s_image = source.readString();
			mEntity.s_url = source.readString();
			mEntity.isvballoon = source.readString();
			mEntity.mpushurl = source.readString();
			mEntity.micstyle = source.readString();
			mEntity.entereffect = source.readString();
			mEntity.isshowguide = source.readString();
			// The list is created before readTypedList fills it, so alist, blist and addlist are
			// non-null after unparceling even when the written list was empty.
			mEntity.alist = new ArrayList<ActivityEntiry>();
			// Entries are rebuilt with ActivityEntiry.CREATOR; the CREATOR passed here must match
			// the element type that writeTypedList wrote at the same position.
			source.readTypedList(mEntity.alist, ActivityEntiry.CREATOR);
			mEntity.blist = new ArrayList<AboutBallon>();
			source.readTypedList(mEntity.blist, AboutBallon.CREATOR);
			mEntity.addlist = new ArrayList<FunctionItem>();
			source.readTypedList(mEntity.addlist, FunctionItem.CREATOR);

			// These strings follow the three lists, mirroring the tail of writeToParcel.
			mEntity.isoveranim = source.readString();
			mEntity.animinfolist = source.readString();
			mEntity.bgeffecturl = source.readString();
			mEntity.dragonbgimg = source.readString();
			mEntity.dragonkillurl = source.readString();
			mEntity.energyrate = source.readString();
			mEntity.dragonenergy = source.readString();
			mEntity.isclosesound = source.readString();
			mEntity.visitorname = source.readString();

			// The returned object is separate from the one that was written, so changes to either
			// no longer affect the other.
			return mEntity;
		}

		@Override
		public IsEnterChatroomEntity[] newArray(int size) {
			return new IsEnterChatroomEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, so unset fields are written as null and read back as null.
		dest.writeString(kicktime);
		dest.writeString(banchattime);
		dest.writeString(userpopular);
		dest.writeString(count);
		dest.writeString(tcount);

		dest.writeString(activityimage);
		dest.writeString(activityurl);
		dest.writeString(topurl);
		dest.writeString(isrsrate);
		dest.writeString(gcount);
		dest.writeString(groupid);
		dest.writeString(agshortname);
		dest.writeString(f_roomid);
		dest.writeString(f_roomVedioLink);
		dest.writeString(f_roomimage);
		dest.writeString(f_role);
		dest.writeString(f_userimage);
		dest.writeString(d_clevel);
		dest.writeString(d_blevel);
		dest.writeString(isattention);
		dest.writeString(s_title);
		dest.writeString(s_content);
		dest.writeString(s_image);
		dest.writeString(s_url);
		dest.writeString(isvballoon);
		dest.writeString(mpushurl);
		dest.writeString(micstyle);
		dest.writeString(entereffect);
		dest.writeString(isshowguide);
		// writeTypedList stores the size and then each element through its own writeToParcel, so
		// each element type must be Parcelable with a CREATOR for the read side.
		dest.writeTypedList(alist);
		dest.writeTypedList(blist);
		dest.writeTypedList(addlist);

		// The trailing strings, from isoveranim to visitorname, come after the lists and are read
		// back after them.
		dest.writeString(isoveranim);
		dest.writeString(animinfolist);
		dest.writeString(bgeffecturl);
		dest.writeString(dragonbgimg);
		dest.writeString(dragonkillurl);
		dest.writeString(energyrate);
		dest.writeString(dragonenergy);
		dest.writeString(isclosesound);
		dest.writeString(visitorname);

	}
}
