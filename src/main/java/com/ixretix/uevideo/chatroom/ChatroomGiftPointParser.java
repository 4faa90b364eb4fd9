package com.ixretix.uevideo.chatroom;

import com.ixretix.uevideo.entity.ChatroomGiftPointEntity;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Turns a point XML stream into screen-space points, and back again.
 */
public interface ChatroomGiftPointParser {
	
	/**
	 * 解析输入流 得到Point对象集合 
	 * @param is
	 * @param mScreenWidth
	 * @param mScreenHeight
	 * @return
	 * @throws Exception
	 */
	public ArrayList<ChatroomGiftPointEntity> parse(InputStream is, int mScreenWidth, int mScreenHeight) throws Exception;
	
	/**
	 * 序列化Point对象集合 得到XML形式的字符串
	 * @param chatroomgiftpoints
	 * @return
	 * @throws Exception
	 */
	public String serialize(ArrayList<ChatroomGiftPointEntity> chatroomgiftpoints) throws Exception;
	

}
