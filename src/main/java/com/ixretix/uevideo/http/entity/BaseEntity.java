/*
 * Empty class; it declares no fields or methods, so it adds nothing to any subclass.
 */
package com.ixretix.uevideo.http.entity;

public class BaseEntity {

}
