/*
 * Carries result and msg strings and a GetNumberByTokenKey in key.
 */
package com.ixretix.uevideo.http.entity;

public class GetNumberByTokenRs extends BaseEntity {
    public String result;

    public String msg;

    public GetNumberByTokenKey key;

}
