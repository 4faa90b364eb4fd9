/*
 * Response whose key nests a RoomMircRsEntity beside result and msg.
 */
package com.ixretix.uevideo.http.entity;

public class RoomMircRs extends BaseEntity {

    /**
     * result : 200
     * key : {"des":"混音成功","time":"1459241055"}
     * msg :
     */

    public String result;
    public RoomMircRsEntity key;
    public String msg;

}
