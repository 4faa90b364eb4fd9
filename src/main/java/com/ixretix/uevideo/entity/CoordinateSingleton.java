/*
 * Process-wide holder for one coordinate string, created lazily by double-checked locking;
 * volatile lets the outer null check see only a fully built instance. coordinate itself is read
 * and written without locking.
 */
package com.ixretix.uevideo.entity;

public class CoordinateSingleton {
    //这里需要使用volatile
    private volatile static CoordinateSingleton instance;

    public String coordinate;

    //同时还需要进行同步
    public static CoordinateSingleton getInstance() {
        if (instance == null) {
            synchronized (CoordinateSingleton.class) {
                if (instance == null) {
                    instance = new CoordinateSingleton();
                }
            }
        }
        return instance;
    }

    private CoordinateSingleton() {
    }

    private void test() {
        CoordinateSingleton.getInstance();
    }
}
