package com.ixretix.uevideo.activity;

/**
 * The activity base that the code also names UEBaseActivity: theme, account and conflict handling
 * come from there.
 */
public class UyiBaseActivity extends UEBaseActivity {
}
