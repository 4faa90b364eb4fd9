/*
 * Reads an XML list of points into entities scaled to the screen. Each "point" start tag creates
 * an entity from its first two attributes, scaled from a 720×540 reference, and the matching end
 * tag appends it to the list created at the start of the document.
 */
package com.ixretix.uevideo.chatroom;

import android.util.Xml;

import com.ixretix.uevideo.entity.ChatroomGiftPointEntity;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * <p>Description: 解析Point文件</p>
 */
public class ChatroomGiftPointParserImpl implements ChatroomGiftPointParser {

	@Override
	public ArrayList<ChatroomGiftPointEntity> parse(InputStream is , int width , int height) throws Exception {
		
		ArrayList<ChatroomGiftPointEntity> persons = null;
		ChatroomGiftPointEntity person = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				persons = new ArrayList<ChatroomGiftPointEntity>();
				break;
			case XmlPullParser.START_TAG:
				if("point".equals(parser.getName())) {
					person = new ChatroomGiftPointEntity();
					/**X坐标按720宽度基准缩放到屏幕宽度**/
					person.setX(Float.parseFloat(parser.getAttributeValue(0)) * width / 720);
					/**Y坐标按540高度基准缩放到屏幕高度**/
					person.setY(Float.parseFloat(parser.getAttributeValue(1)) * height / 540);
				}
				break;
			case XmlPullParser.END_TAG:
				if("point".equals(parser.getName())) {
					persons.add(person);
					person = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return persons;
	}

	@Override
	public String serialize(ArrayList<ChatroomGiftPointEntity> chatroomgiftpoints) throws Exception {
		return null;
	}
}
