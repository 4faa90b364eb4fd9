/*
 * Plain holder for one PK theme entry, with all four values, including the selection flag, kept as
 * strings.
 */
package com.ixretix.uevideo.http.entity;

/**
 * @ClassName: PkTypeListEntity
 * @Description: pk主题列表
 */
public class PkTypeListEntity
{
    public String pkstyle;
    public String pkstyledes;
    public String styledes;
    public String isselect;
}
