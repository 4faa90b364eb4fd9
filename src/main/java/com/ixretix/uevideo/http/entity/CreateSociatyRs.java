/*
 * Response holder with result, msg, a CreateSociatyRsKey payload and a MessageEntityRs returnkey.
 */
package com.ixretix.uevideo.http.entity;

/**
 * 创建社团返回实体
 */
public class CreateSociatyRs extends BaseEntity {
    public String result;
    public String msg;
    public CreateSociatyRsKey key;
    public MessageEntityRs returnkey;

}
