package com.ixretix.uevideo.http.entity;

/**
 * Response for the call request; result carries the status code, as in the sample below.
 */
public class RoomConnectMicroRs extends BaseEntity {


    /**
     * result : 200
     * msg : Waiting for answer！
     */

    public String result;
    public String msg;

}
