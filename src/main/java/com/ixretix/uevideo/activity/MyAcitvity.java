package com.ixretix.uevideo.activity;

/**
 * The screen base that the code also names MyMainAcitvity: clicks, item clicks and the rest of
 * its behaviour come from there.
 */
public class MyAcitvity extends MyMainAcitvity {
}
