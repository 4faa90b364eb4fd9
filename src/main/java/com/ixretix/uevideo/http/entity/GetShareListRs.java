/*
 * Response holding a share-list result code, message, item list and a returnkey entity.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

public class GetShareListRs extends BaseEntity {


    public String result;
    public String msg;
    public ArrayList<GetShareListEntity> list;
    public MessageEntityRs returnkey;
}
