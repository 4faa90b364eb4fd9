/*
 * Public message text and index, with istem and msgbg defaulting to "0" and padding off.
 */
package com.ixretix.uevideo.entity;

public class PublicMessageEntity {
    public String message;
    public String messageindex;
    public String islocalmsg;

    public String istem = "0";
    public boolean is2Padding = false;
    public int topAndBottomPadding = 0;
    public String msgbg="0";
}
