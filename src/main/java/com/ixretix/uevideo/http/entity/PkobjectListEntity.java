/*
 * Plain holder for one PK punishment entry, with its type, description and selection flag as
 * strings.
 */
package com.ixretix.uevideo.http.entity;

/**
 * @ClassName: PkobjectListEntity
 * @Description: pk惩罚列表
 */
public class PkobjectListEntity
{
    public String otype;
    public String opkdes;
    public String isselect;
}
