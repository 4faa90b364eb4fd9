/*
 * Event with a type set at construction and a myUDou string left null.
 */
package com.ixretix.uevideo.event;

public class UBeanExchangeEvent {
    public UBeanExchangeEvent(String type) {
        this.type = type;
    }
public String myUDou;
    public String type;
}
