/*
 * Orders chat records by their numeric systime, newest first. For example, comparing a record at
 * 100 with one at 200 returns 1, so the record at 200 is sorted first.
 */
package com.ixretix.uevideo.function.logic;

import com.ixretix.uevideo.db.entity.ChatRecordEntity;

import java.util.Comparator;

public class PLetterMsgComparatorLogic implements Comparator<ChatRecordEntity> {
	@Override
	public int compare(ChatRecordEntity entity1, ChatRecordEntity entity2) {
		int flag = 0;
		try {
			long value1 = Long.parseLong(entity1.systime);
			long value2 = Long.parseLong(entity2.systime);

			// Equal times return 0. Unparsable or null systime
			// returns 0 via the catch.
			if (value2 > value1) {
				flag = Integer.valueOf("1").compareTo(Integer.valueOf("0"));
			} else if (value2 < value1) {
				flag = Integer.valueOf("0").compareTo(Integer.valueOf("1"));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return flag;
	}

}
