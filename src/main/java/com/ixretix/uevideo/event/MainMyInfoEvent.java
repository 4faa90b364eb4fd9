/*
 * Event carrying a type string, with the isSeeting flag kept as text.
 */
package com.ixretix.uevideo.event;

public class MainMyInfoEvent {
    /**
     * The one-argument form sets isSeeting to the string "false"; myid and friendId stay null.
     */
    public MainMyInfoEvent(String type){
        isSeeting="false";
        this.type = type;
    }
    public MainMyInfoEvent(String type,String isSeeting){
        this.type = type;
        this.isSeeting=isSeeting;
    }
    public String type;
    public String isSeeting;
    public String myid;
    public String friendId;
}
