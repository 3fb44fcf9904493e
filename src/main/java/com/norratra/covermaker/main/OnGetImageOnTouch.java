package com.norratra.covermaker.main;

/**
 * Implemented by SelectImageTwoActivity; a background or texture page reports a pick through it.
 */
public interface OnGetImageOnTouch {
    void ongetPosition(String backgroundName, String profile, String hex, boolean visibleflag);
}
