/*
 * Wraps a list of PacketnameEntity items; list stays null until assigned.
 */
package com.ixretix.uevideo.entity;

import java.util.ArrayList;

public class PacketnameRs {
    public ArrayList<PacketnameEntity> list;
}
