/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.ixretix.uevideo.entity;

public class EntereffectPath {
    
}
