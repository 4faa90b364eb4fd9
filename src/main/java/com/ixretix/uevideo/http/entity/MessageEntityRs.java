/*
 * Holds one chat-screen message row as an int id plus a long run of string fields, grouped as
 * message basics, link parsing, linked live-room data, ranking and gift data, community dynamic
 * items, dialog texts and entry effects. CREATOR.createFromParcel and writeToParcel mirror each
 * other field for field, so an instance can be written to a Parcel and rebuilt from it. Flags,
 * levels and codes are all kept as strings, so callers compare text values rather than numbers.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 
 * 聊天界面需要的内容消息实体
 * 
 */
public class MessageEntityRs implements Parcelable {
	/**
	 * It is the only int field and is written first with writeInt, so it precedes every string in
	 * the parcel.
	 */
	public int _id;// 自增id,不能为空
	public String userid;
	public String headiconurl; // 用户头像地址
	public String sid; // 标记id
	public String pid;
	public String aid;
	public String title; // 标题
	public String content; // 根据type返回对应内容
	public String spcontent;
	public String talentlevel;
	public String richeslevel;
	public String experiencelevel;
	/**
	 * Being a string, an unset value parcels as null rather than defaulting to either code.
	 */
	public String read; // 0未读，1已读
	public String type; // 1.系统消息，2.私信，3.广播,4.粉丝提醒,5.关注提醒6:反馈7:点点：8:动态，27：特权提醒：35:打赏提醒
	public String time;// 产生数据时间
	public String systemtime;// 消息返回时间数据时间，用系统时间做计算
	public String mid;
	public String isdetails;// 广播可查看看点
	public String detailsdes;// 广播详情查看时的文字描述
	public String medalmark; // 徽章

	/**
	 * Declared after medalmark but parceled directly after detailsdes; the parcel order, not the
	 * declaration order, is what the reads and writes must agree on.
	 */
	public String friendid;// 私信对应的friendid

	// 开始链接解析
	public String mtype;
	public String url;
	public String url_text;

	// 关联视频直播间信息
	public String roomid;// 直播id
	public String roomVedioLink;// 视频流
	public String roomisonline;// 是否在直播
	public String roomname;// 主播名字
	public String roomricheslevel;// 财富等级
	public String roomtalentlevel;// 才艺等级
	public String roomheadiconurl;// 头像链接地址
	public String roomrole; // 角色（正常主播、接收中的隐身等）
	public String roomimage; // 房间大图（主播个人主页的头部图像）
	public String roomtype; // 房间类型 0正常主播 1接收中的隐身 2点播
	// 结束链接解析

	// VIP
	public String ranktype; // 排行0金主1金钻2明星3土豪4大款5直播/管理员/ADMIN
	public String rankposition; // 排行榜名次
	public String sku;
	public String pcount;
	public String groupid;
	public String count;// 赠送礼物数量

	// communite_link-begin---------------------------------
	// communite_link-以下属性是communite_link的属性
	public String d_headurl;
	public String d_username;
	public String d_type;
	public String d_des;
	public String d_did;
	public String d_pid;
	public String d_delete; // 是否删除此栏数据

	public String d_time;
	public String ok_text;
	public String cancel_text;
	/**
	 * Holds JSON as raw text; it is parceled as an ordinary string and not parsed here.
	 */
	public String dynamicjson;

	/**
	 * dialog_isshow through dialog_cancel form one contiguous block in the parcel, right after
	 * dynamicjson.
	 */
	public String dialog_isshow;
	public String dialog_title;
	public String dialog_content;
	public String dialog_ok;
	public String dialog_cancel;

	public String isself; // 是否属于自己的动态，如果是则显示删除按钮，否则显示赠送按钮。
	public String category; // 0:是粉丝侠提示，1：为大事件

	// communite_link-end---------------------------------
	// 进场语音或汽车
	public String carname;
	public String specialdialogjson;

	public String sign;// 签名
	public String des;// 描述
	public String okjson;// 按钮跳转json
	public String menutype;//根据菜单海报返回字段（0：默认风格，1：强制滚动）

	/**
	 * Rebuilds a message by reading _id and then each string in the exact sequence writeToParcel
	 * wrote them; readString gives null for a string written as null, so unset fields stay null
	 * after the round trip.
	 */
	public static final Creator<MessageEntityRs> CREATOR = new Creator<MessageEntityRs>() {

		@Override
		public MessageEntityRs createFromParcel(Parcel source) {
			MessageEntityRs mEntityRs = new MessageEntityRs();
			// readInt must come first because writeToParcel starts with writeInt(_id); reading a
			// string here would misalign every field after it.
			mEntityRs._id = source.readInt();
			mEntityRs.userid = source.readString();
			mEntityRs.headiconurl = source.readString();
			mEntityRs.sid = source.readString();
			mEntityRs.pid = source.readString();
			mEntityRs.aid = source.readString();
			mEntityRs.title = source.readString();
			mEntityRs.content = source.readString();
			mEntityRs.spcontent = source.readString();
			mEntityRs.talentlevel = source.readString();
			mEntityRs.richeslevel = source.readString();
			mEntityRs.experiencelevel = source.readString();
			mEntityRs.read = source.readString();
			mEntityRs.type = source.readString();
			mEntityRs.time = source.readString();
			mEntityRs.systemtime = source.readString();
			mEntityRs.mid = source.readString();
			mEntityRs.isdetails = source.readString();
			mEntityRs.detailsdes = source.readString();
			mEntityRs.friendid = source.readString();
			mEntityRs.mtype = source.readString();
			mEntityRs.url = source.readString();
			mEntityRs.url_text = source.readString();
			mEntityRs.roomid = source.readString();
			mEntityRs.roomVedioLink = source.readString();
			mEntityRs.roomisonline = source.readString();
			mEntityRs.roomname = source.readString();
			mEntityRs.roomricheslevel = source.readString();
			mEntityRs.roomtalentlevel = source.readString();
			mEntityRs.roomheadiconurl = source.readString();
			mEntityRs.roomrole = source.readString();
			mEntityRs.roomimage = source.readString();
			mEntityRs.roomtype = source.readString();
			mEntityRs.ranktype = source.readString();
			mEntityRs.rankposition = source.readString();
			mEntityRs.sku = source.readString();
			mEntityRs.pcount = source.readString();
			mEntityRs.groupid = source.readString();
			mEntityRs.count = source.readString();
			// The community dynamic block starts here and runs through category, matching the
			// block written after count.
			mEntityRs.d_headurl = source.readString();
			mEntityRs.d_username = source.readString();
			mEntityRs.d_type = source.readString();
			mEntityRs.d_des = source.readString();
			mEntityRs.d_did = source.readString();
			mEntityRs.d_pid = source.readString();
			mEntityRs.d_delete = source.readString();
			mEntityRs.d_time = source.readString();
			mEntityRs.ok_text = source.readString();
			mEntityRs.cancel_text = source.readString();
			mEntityRs.dynamicjson = source.readString();
			mEntityRs.dialog_isshow = source.readString();
			mEntityRs.dialog_title = source.readString();
			mEntityRs.dialog_content = source.readString();
			mEntityRs.dialog_ok = source.readString();
			mEntityRs.dialog_cancel = source.readString();
			mEntityRs.isself = source.readString();
			mEntityRs.category = source.readString();
			// The last six reads, carname to menutype, match the tail of writeToParcel; a new
			// field has to go in the same position in both methods.
			mEntityRs.carname = source.readString();
			mEntityRs.specialdialogjson = source.readString();
			mEntityRs.sign = source.readString();
			mEntityRs.des = source.readString();
			mEntityRs.okjson = source.readString();
			mEntityRs.menutype = source.readString();
			return mEntityRs;
		}

		@Override
		public MessageEntityRs[] newArray(int size) {
			return new MessageEntityRs[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeString(userid);
		dest.writeString(headiconurl);
		dest.writeString(sid);
		dest.writeString(pid);
		dest.writeString(aid);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(spcontent);
		dest.writeString(talentlevel);
		dest.writeString(richeslevel);
		dest.writeString(experiencelevel);
		dest.writeString(read);
		dest.writeString(type);
		dest.writeString(time);
		dest.writeString(systemtime);
		dest.writeString(mid);
		dest.writeString(isdetails);
		dest.writeString(detailsdes);
		dest.writeString(friendid);
		dest.writeString(mtype);
		dest.writeString(url);
		dest.writeString(url_text);
		dest.writeString(roomid);
		dest.writeString(roomVedioLink);
		dest.writeString(roomisonline);
		dest.writeString(roomname);
		dest.writeString(roomricheslevel);
		dest.writeString(roomtalentlevel);
		dest.writeString(roomheadiconurl);
		dest.writeString(roomrole);
		dest.writeString(roomimage);
		dest.writeString(roomtype);
		dest.writeString(ranktype);
		dest.writeString(rankposition);
		dest.writeString(sku);
		dest.writeString(pcount);
		dest.writeString(groupid);
		dest.writeString(count);

		// The community dynamic fields continue the same flat sequence; nothing marks where a
		// block starts, so reads depend purely on position.
		dest.writeString(d_headurl);
		dest.writeString(d_username);
		dest.writeString(d_type);
		dest.writeString(d_des);
		dest.writeString(d_did);
		dest.writeString(d_pid);
		dest.writeString(d_delete);
		dest.writeString(d_time);
		dest.writeString(ok_text);
		dest.writeString(cancel_text);
		dest.writeString(dynamicjson);
		dest.writeString(dialog_isshow);
		dest.writeString(dialog_title);
		dest.writeString(dialog_content);
		dest.writeString(dialog_ok);
		dest.writeString(dialog_cancel);
		dest.writeString(isself);
		dest.writeString(category);
		dest.writeString(carname);
		dest.writeString(specialdialogjson);
		dest.writeString(sign);
		dest.writeString(des);
		dest.writeString(okjson);
		dest.writeString(menutype);
	}

}
