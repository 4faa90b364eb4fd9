/*
 * Response for the user text list, with the status strings, a returnkey object and the list of
 * GetUserTextListEntity rows.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

public class GetUserTextListRs extends BaseEntity {
    public String result;
    public String msg;
    public MessageEntityRs returnkey;
    public ArrayList<GetUserTextListEntity> list;
}
