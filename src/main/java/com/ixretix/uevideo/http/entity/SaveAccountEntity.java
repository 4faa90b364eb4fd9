/*
 * Plain holder for one entry of SaveAccountKey's list, with four strings.
 */
package com.ixretix.uevideo.http.entity;

public class SaveAccountEntity {

    public String name;
    public String sign;
    public String time;
    public String iscurrent;
}
