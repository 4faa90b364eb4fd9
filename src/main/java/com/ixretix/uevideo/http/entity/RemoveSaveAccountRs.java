package com.ixretix.uevideo.http.entity;

/**
 * returnkey carries the nested MessageEntityRs from the response.
 */
public class RemoveSaveAccountRs extends BaseEntity {
    public String result;
    public String msg;
    public MessageEntityRs returnkey;
}
