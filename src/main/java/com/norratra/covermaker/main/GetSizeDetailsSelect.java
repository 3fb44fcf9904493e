package com.norratra.covermaker.main;

/**
 * Implemented by SelectImageTwoActivity; SizeListFragment reports a preset, or null for "other size".
 */
public interface GetSizeDetailsSelect {
    void ongetSizeOptions(ThumbnailSize item);
}
