/*
 * Holds the data for one chat room and its host as public string fields, plus a list of
 * ChatroomRsKeyEntity items, and lets that data be passed through an Android Parcel. writeToParcel
 * flattens every field in one fixed sequence, and CREATOR.createFromParcel rebuilds an instance by
 * reading back in that same sequence, ending with the typed list. copySelf produces a
 * field-by-field copy, and getChatroomRsEntity returns a fresh instance filled with fixed literal
 * values.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 聊天（进房间）的返回实体
 */
public class ChatroomRsEntity  implements Parcelable {

	public String roomid;// 房间ID
	public String roomimage;// 图片链接
	public String roomVedioLink;// 视频链接
	public String distance;//距离
	public String roomdes;//钻石榜文
	public String roomdes_bg;//钻石榜文背景图
	public String f_roomVedioLink;//备播视频链接
	public String roomisonline;// 房主是否在线，1为在线
	public String isvballoon;// 是否有红包：1为有，0为没有
	public String userid;
	public String username;
	public String usertalentlevel;//主播等级
	public String userwealthlever;//财富等级
	public String userpopular;
	public String useralbums;//亲密度
	public String useronlinetime;
	public String userimage;//主播头像
	public String useridentity;
	public String count;
	public String address;
	public String rankmark;
	public String groupid;
	public String agshortname;
	public String videotype;
	public String friendid;
	public String friendurl;
	public String tcount;//当前总数
	public String medalmark;
	public String iscache;//是否历史数据缓存
	public String roomtype;// 1为动画房间，2为视频房间，3为游戏房间
	public String roomname;//房间名
	public String roombg_url;//房间背景图
	public String roomtype_url;//房间图标
	public String game_type;
	public String game_url;
	public String url;//充值（游戏）链接
	public String max_count;//最高接入人数
	public String cur_count;//当前接入人数
	
	public String s_title; //分享标题
	public String s_content;//分享内容
	public String s_image;//分享图标
	public String s_url;//分享链接
	/**
	 * writeToParcel writes this list last and createFromParcel refills it in place; because it
	 * starts as an empty list, readTypedList on a freshly built instance has a list to fill.
	 */
	public ArrayList<ChatroomRsKeyEntity> remarklist = new ArrayList<ChatroomRsKeyEntity>();

	/**
	 * 获取类自身的一份copy
	 * @return
	 */
	public ChatroomRsEntity copySelf(){
		// Copies each string field by reference; Strings are immutable, so neither object can
		// change the other's values. remarklist is not transferred, so the copy keeps the empty
		// list from its own initializer: a source with 3 items yields a copy with 0.
		ChatroomRsEntity mi=new ChatroomRsEntity();
		mi.roomname=roomname;
		mi.roombg_url=roombg_url;
		mi.roomtype_url=roomtype_url;
		mi.game_url=game_url;
		mi.url=url;
		mi.game_type=game_type;
		mi.max_count=max_count;
		mi.cur_count=cur_count;
		
		mi.roomid=roomid;
		mi.roomimage=roomimage;
		mi.roomVedioLink=roomVedioLink;
		mi.roomisonline=roomisonline;
		mi.userid=userid;
		mi.username=username;
		mi.usertalentlevel=usertalentlevel;
		mi.userwealthlever=userwealthlever;
		mi.userpopular=userpopular;
		mi.useralbums=useralbums;
		mi.useronlinetime=useronlinetime;
		mi.userimage=userimage;
		mi.useridentity=useridentity;
		mi.count=count;
		mi.address=address;
		mi.rankmark=rankmark;
		mi.groupid=groupid;
		mi.agshortname=agshortname;
		mi.videotype=videotype;
		mi.friendid=friendid;
		mi.friendurl=friendurl;
		mi.tcount=tcount;
		mi.medalmark=medalmark;
		mi.iscache=iscache;
		mi.s_title=s_title;
		mi.s_content=s_content;
		mi.s_image=s_image;
		mi.s_url=s_url;
		mi.distance=distance;
		mi.roomdes=roomdes;
		mi.roomdes_bg=roomdes_bg;
		mi.f_roomVedioLink=f_roomVedioLink;
		mi.isvballoon=isvballoon;
		mi.roomtype=roomtype;
		return mi;
	}
	
	/**
	 * Reads none of this instance's fields and returns a new instance filled with fixed literal
	 * values; fields not assigned here, such as roomtype, stay null and remarklist stays empty.
	 */
	public ChatroomRsEntity getChatroomRsEntity(){
		ChatroomRsEntity mi=new ChatroomRsEntity();
		
		mi.roomname="随意";
		mi.roombg_url="http://203.0.113.10:10001/page/head/10126/10126-20140618134908.jpg?x-oss-process=image/resize,m_fill,h_1080,w_1080";
		mi.roomtype_url="";
		mi.game_url="";
		mi.url="";
		mi.game_type="";
		mi.max_count="";
		mi.cur_count="";

		mi.roomid="16894";
		mi.roomimage="http://203.0.113.10:10001/page/head/10126/10126-20140618134908.jpg?x-oss-process=image/resize,m_fill,h_1080,w_1080";
		mi.roomVedioLink="http://ivi.bupt.edu.cn/hls/cctv6hd.m3u8";
		mi.roomisonline="1";
		mi.userid="10155";
		mi.username="10155示例主播";
		mi.usertalentlevel="6";
		mi.userwealthlever="8";
		mi.userpopular="0";
		mi.useralbums="哦哦可以";
		mi.useronlinetime="1532880000000";
		mi.userimage="http://203.0.113.10:10001/page/head/10161/10161-h3.jpg?x-oss-process=image/resize,m_fill,h_100,w_100";
		mi.useridentity="1@xx1200@yy@@@@1@@@@@@11003@@@@@@";
		mi.count="260";
		mi.address="";
		mi.rankmark="1-0-0-0-0";
		mi.groupid="";
		mi.agshortname="";
		mi.videotype="";
		mi.friendid="";
		mi.friendurl="";
		mi.tcount="20";
		mi.medalmark="11003";
		mi.iscache="";
		mi.s_title="mememe";
		mi.s_content="示例直播主持";
		mi.s_image="http://203.0.113.10:10001/page/room/10240/10240-20140701201402.jpg";
		mi.s_url="http://share.livehost.example/10239";
		mi.distance="5km";
		mi.roomdes="<font color='#ffffff'>好声音</font>";
		mi.roomdes_bg="";
		mi.f_roomVedioLink="";
		mi.isvballoon="";
		return mi;
	}

	@Override
	public int describeContents() {
		// 0 declares that the flattened form contains no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write sequence is the wire format: createFromParcel must read exactly the same
		// fields in exactly the same order, so a new field has to be inserted at the matching
		// position in both methods. A mismatch shifts every later value; for example, swapping the
		// distance and roomdes writes here would load each value into the other field. This
		// sequence differs from declaration order, so follow this method, not the field list.
		dest.writeString(roomid);
		dest.writeString(roomimage);
		dest.writeString(roomVedioLink);
		dest.writeString(roomisonline);
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(usertalentlevel);
		dest.writeString(userwealthlever);
		dest.writeString(userpopular);
		dest.writeString(useralbums);
		dest.writeString(useronlinetime);
		dest.writeString(userimage);
		dest.writeString(useridentity);
		dest.writeString(count);
		dest.writeString(address);
		dest.writeString(rankmark);
		dest.writeString(groupid);
		dest.writeString(agshortname);
		dest.writeString(videotype);
		dest.writeString(friendid);
		dest.writeString(friendurl);
		dest.writeString(tcount);
		dest.writeString(medalmark);
		
		dest.writeString(roomname);
		dest.writeString(roombg_url);
		dest.writeString(roomtype_url);
		dest.writeString(game_url);
		dest.writeString(url);
		dest.writeString(game_type);
		dest.writeString(max_count);
		dest.writeString(cur_count);
		
		dest.writeString(iscache);
		dest.writeString(s_title);
		dest.writeString(s_content);		
		dest.writeString(s_image);
		dest.writeString(s_url);
		dest.writeString(f_roomVedioLink);	
		dest.writeString(isvballoon);
		dest.writeString(roomtype);
		dest.writeString(distance);
		dest.writeString(roomdes);
		dest.writeString(roomdes_bg);
		// writeTypedList records the element count and then each element's own fields without its
		// class name, so the reader has to pass ChatroomRsKeyEntity.CREATOR explicitly.
		dest.writeTypedList(remarklist);
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<ChatroomRsEntity> CREATOR=new Parcelable.Creator<ChatroomRsEntity>()
	{

		@Override
		public ChatroomRsEntity createFromParcel(Parcel source) {
			// Starts from a fresh instance, so remarklist begins empty and ends up holding only
			// the parceled items.
			ChatroomRsEntity c = new ChatroomRsEntity();

			c.roomid = source.readString();
			c.roomimage = source.readString();
			c.roomVedioLink = source.readString();
			c.roomisonline = source.readString();
			c.userid = source.readString();
			c.username = source.readString();
			c.usertalentlevel = source.readString();
			c.userwealthlever = source.readString();
			c.userpopular = source.readString();
			c.useralbums = source.readString();
			c.useronlinetime = source.readString();
			c.userimage = source.readString();
			c.useridentity = source.readString();
			c.count = source.readString();
			c.address = source.readString();
			c.rankmark = source.readString();
			c.groupid = source.readString();
			c.agshortname = source.readString();
			c.videotype = source.readString();
			c.friendid = source.readString();
			c.friendurl = source.readString();
			c.tcount = source.readString();
			c.medalmark = source.readString();
			
			c.roomname = source.readString();
			c.roombg_url = source.readString();
			c.roomtype_url = source.readString();
			c.game_url = source.readString();
			c.url = source.readString();
			c.game_type = source.readString();
			c.max_count = source.readString();
			c.cur_count = source.readString();
			
			c.iscache = source.readString();
			c.s_title = source.readString();
			c.s_content = source.readString();			
			c.s_image = source.readString();
			c.s_url = source.readString();
			c.f_roomVedioLink = source.readString();
			c.isvballoon = source.readString();
			c.roomtype = source.readString();
			c.distance = source.readString();
			c.roomdes = source.readString();
			c.roomdes_bg = source.readString();
			// readTypedList makes the existing list match the parceled items, building each one
			// with the element CREATOR.
			source.readTypedList(c.remarklist, ChatroomRsKeyEntity.CREATOR);
			
			return c;
		}

		@Override
		public ChatroomRsEntity[] newArray(int size) {
			// Lets the framework allocate typed arrays when a Parcel holds several instances.
			return new ChatroomRsEntity[size];
		}
	};
}
