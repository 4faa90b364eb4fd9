/*
 * Holds the title that a random PK list response carries in its key object.
 */
package com.ixretix.uevideo.http.entity;

public class RandomPkListKey {
    public String title;
}
