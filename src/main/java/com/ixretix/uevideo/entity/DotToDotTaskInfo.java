/*
 * Plain holder with no behaviour for three string task parameters.
 */
package com.ixretix.uevideo.entity;

/**
 * 类的功能：连连看对应的参数
 */

public class DotToDotTaskInfo {
    public String roomid;
    public String type;
    public String tasktype;
}
