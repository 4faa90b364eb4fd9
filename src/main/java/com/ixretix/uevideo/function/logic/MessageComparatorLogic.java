/*
 * Orders chat records newest first by their numeric systime, and treats a pair as equal when
 * either time cannot be parsed.
 */
package com.ixretix.uevideo.function.logic;

import com.ixretix.uevideo.entity.ChatRecordListEntity;

import java.util.Comparator;

/**
 * 功能描述：<BR>
 * 消息Comparator
 *
 */
public class MessageComparatorLogic implements Comparator<ChatRecordListEntity> {
    
    @Override
    public int compare(ChatRecordListEntity lhs, ChatRecordListEntity rhs) {
        
        int result = 0;
        try {
            // Example: lhs 100 and rhs 200 give tail 1 and head 0, so compare returns 1 and the
            // newer rhs sorts first. Equal times give 0.
            long lhsTime = Long.parseLong(lhs.systime);
            long rhsTime = Long.parseLong(rhs.systime);
            int head;
            int tail;
            // 降序
            if (rhsTime > lhsTime) {
                head = 0;
                tail = 1;
            }
            else if (rhsTime == lhsTime) {
                head = 0;
                tail = 0;
            }
            else {
                head = 1;
                tail = 0;
            }
            result = Integer.valueOf(tail).compareTo(Integer.valueOf(head));
        }
        catch (Exception e) {
            // A null or non-numeric systime ends here and leaves result at 0.
            e.printStackTrace();
        }
        
        return result;
    }
}
