package com.ixretix.uevideo.http.entity;

/**
 * Plain holder for the result fields of a new sociaty.
 */
public class CreateSociatyRsKey  {

    public String sociatyid;//社团id
    public String sociatyname;//社团名字
    public String sociatyshortname;//社团简称
    public String sociatylevel;//社团等级
    public String sociatyvalue;//社团战力
    public String sociatyurl;//社团头像

}
