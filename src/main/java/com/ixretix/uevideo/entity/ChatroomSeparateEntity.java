/*
 * Mutable state used while sorting chat room messages: two LinkedBlockingQueues of raw message
 * strings, whose put and take calls are synchronized inside the queue, a parsed ChatroomRsEntity,
 * and counters that start at zero.
 */
package com.ixretix.uevideo.entity;

import com.ixretix.uevideo.http.entity.ChatroomRsEntity;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 类的功能：分类的时候用到的实体类
 */

public class ChatroomSeparateEntity {
    public LinkedBlockingQueue<String> publicMessageList = new LinkedBlockingQueue<String>();    //所有消息队列
    public LinkedBlockingQueue<String> privateMessageList = new LinkedBlockingQueue<String>();    //所有消息队列

    public ChatroomRsEntity mChatroomRs = new ChatroomRsEntity(); //消息解析后的实体
    public boolean isNewMessage = false; //备注：单条消息使用
    public int mHasBalloonCount = 0;    //备注：当前队列消息中气球总数
    public int mBalloonFrameCount = 0; //备注：当前队列担任按帧播放消息气球个数

    public int mCount = 0; //标示等级超级霸气跑车 和游艇的个数
    public int mEachTime = 0; //超级豪车尊贵动画消失循环控制
}
