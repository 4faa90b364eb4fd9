/*
 * Response holding only the result code and msg strings.
 */
package com.ixretix.uevideo.http.entity;

public class RoomConnectSwitchRs extends BaseEntity {


    /**
     * result : 200
     * msg :
     */

    public String result;
    public String msg;

}
