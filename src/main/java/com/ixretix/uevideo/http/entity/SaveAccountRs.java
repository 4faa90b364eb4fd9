/*
 * Response holding result, msg and a SaveAccountKey with saved accounts.
 */
package com.ixretix.uevideo.http.entity;

public class SaveAccountRs extends BaseEntity {


    public String result;
    public String msg;
    public SaveAccountKey key;

}
