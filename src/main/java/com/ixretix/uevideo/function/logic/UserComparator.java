/*
 * Orders chatroom user strings, each split on "@userid" into fields, for sorting a member list.
 * Room owners (by field 4) come first, then higher guardian type, then field 3 descending, then
 * field 2 descending.
 */
package com.ixretix.uevideo.function.logic;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;

import java.util.Comparator;

public class UserComparator implements Comparator<String> {
	private String roomid;

	public UserComparator(String roomid) {
		this.roomid = roomid;
	}

	@Override
	public int compare(String lsh, String rsh) {
		int result = 0;
		int guardResult = -1;
		String[] l;
		String[] r;
		l = lsh.split("@userid", -1);
		r = rsh.split("@userid", -1);
		//房主排前面
		String lcompare = String.valueOf(R.drawable.chatroomowner_img).equals(ChatroomUtil.getUserRoleIdentity(r[4], "1", roomid)) ? "1200"
				: "0";
		String rcompare = String.valueOf(R.drawable.chatroomowner_img).equals(ChatroomUtil.getUserRoleIdentity(l[4], "1", roomid)) ? "1200"
				: "0";
		result = Integer.valueOf(lcompare).compareTo(Integer.valueOf(rcompare));
		if (result == 0) {
			try {
				// Operands are reversed (r before l) so higher guardian values sort first; if this
				// throws, guardResult stays -1 and lsh sorts before rsh.
				guardResult = Integer.valueOf(ChatroomUtil.compareGuardianType(r[4], roomid)).compareTo(Integer.valueOf(ChatroomUtil.compareGuardianType(l[4], roomid)));        //贵族
			} catch (Exception e) {

			}
			if (guardResult == 0) {
				// Same reversed order: field 3 descending, with field 2 descending as the
				// tiebreak.
				result = Integer.valueOf(r[3]).compareTo(Integer.valueOf(l[3]));
				if (result == 0) {
					result = Integer.valueOf(r[2]).compareTo(Integer.valueOf(l[2]));
				}
			} else {
				result = guardResult;
			}
		}
		return result;
	}
}
