/*
 * Plain data holder of eight public string fields, with no methods or checks of its own.
 */
package com.ixretix.uevideo.http.entity;

public class GetBeautifulNumKey {
    public String price;
    public String pricestyle;
    public String pricetype;
    public String title;
    public String content;
    public String isbuy;
    public String sign;
    public String myGolddes;
}
