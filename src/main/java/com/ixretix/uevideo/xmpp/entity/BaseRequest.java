/*
 * Empty base type extended by request entities such as LoginRq.
 */
package com.ixretix.uevideo.xmpp.entity;

public class BaseRequest {
}
