/*
 * Nested key of RoomMircRs, holding description and time strings.
 */
package com.ixretix.uevideo.http.entity;

public class RoomMircRsEntity {
    /**
     * des : 混音成功
     * time : 1459241055
     */

    public String des;
    public String time;
}
