/*
 * Summary part of the recommendation reply: a count string and the purchase description.
 */
package com.ixretix.uevideo.http.entity;

public class PrettyCodeRecommendRsKey
{
    public String pcount;
    //购买描述
    public String buydes;

}
