/*
 * Reply to the PK invitation request: result and message strings plus a PkAcceptEntity payload.
 */
package com.ixretix.uevideo.http.entity;

public class PkAcceptRs extends com.ixretix.uevideo.http.entity.BaseEntity
{
    public String result;
    public String msg;
    public PkAcceptEntity key;
}
