/*
 * Reply to the guild request: status, message, a returnkey message and an AddAGSociatyRsEntity
 * result.
 */
package com.ixretix.uevideo.http.entity;

public class AddAGSociatyRs extends BaseEntity {
    public String result;
    public String msg;
    public MessageEntityRs returnkey;
    public AddAGSociatyRsEntity key;
}
