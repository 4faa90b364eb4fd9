/*
 * Response for a user list: result, message, GetUserLisEntity items, a key entity and returnkey.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

public class GetUserListRs extends BaseEntity {
    public String result;
    public String msg;
    public ArrayList<GetUserLisEntity> list;
    public GetUserListRsEntity key;
    public MessageEntityRs returnkey;
}
