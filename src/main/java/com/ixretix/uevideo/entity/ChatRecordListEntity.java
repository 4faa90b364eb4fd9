/*
 * Mutable holder with no behaviour for one entry of a chat record list; callers fill whichever
 * record and message entities apply, while the count and systime start at 0 and "0".
 */
package com.ixretix.uevideo.entity;

import com.ixretix.uevideo.db.entity.AGChatrecordEntity;
import com.ixretix.uevideo.db.entity.ChatRecordEntity;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.http.entity.MessageEntityRs;

public class ChatRecordListEntity {
	public FriendInfoEntity mFriendInfoEntity;
	public long mMsg_count=0;
	public ChatRecordEntity mLastChatRecord;
	public String systime="0"; 
	public String mType;

	public AGChatrecordEntity mAGChatrecordEntity;

	public MessageEntityRs mSystemMessageEntity;
	public MessageEntityRs mPersonNoticeMessageEntity;
	public MessageEntityRs mDynamicMessageEntity;
}
