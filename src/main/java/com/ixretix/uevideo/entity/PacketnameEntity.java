/*
 * Simple pair of String fields, name and a, both null until set.
 */
package com.ixretix.uevideo.entity;

public class PacketnameEntity {
    public String name;
    public String a;
}
