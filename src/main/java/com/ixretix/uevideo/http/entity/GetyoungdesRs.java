/*
 * Response with result, msg and a GetyoungdesKey holding the two strings.
 */
package com.ixretix.uevideo.http.entity;

public class GetyoungdesRs extends BaseEntity {

    public String result;
    public String msg;
    public GetyoungdesKey key;
}
