/*
 * Serializable size option with public width, height, res and stringId; note the constructor takes
 * stringId before width and height.
 */
package com.norratra.covermaker.main;

import java.io.Serializable;

public class ThumbnailSize implements Serializable {

    public int res;
    public int width;
    public int height;
    public int stringId;

    public ThumbnailSize(int res, int stringId, int width, int height) {
        super();
        this.res = res;
        this.width = width;
        this.height = height;
        this.stringId = stringId;
    }
}
