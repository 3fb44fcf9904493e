/*
 * Callback a sticker grid uses to hand its host activity a picked image, a color kind and a bitmap
 * string.
 */
package com.norratra.covermaker.sticker_fragment;

public interface GetSnapListener {
    void onSnapFilter(String image,String colorName,String bitmap);
}
