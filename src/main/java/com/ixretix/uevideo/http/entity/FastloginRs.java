/*
 * Response holder for fast login: result, msg and a list of LoginByPhoneRsEntity, built on
 * BaseEntity.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

public class FastloginRs extends BaseEntity {
    public String result;
    public String msg;
    public ArrayList<LoginByPhoneRsEntity> list;
}
