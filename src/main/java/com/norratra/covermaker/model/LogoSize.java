/*
 * Serializable holder of an int res, a name, a width and a height, each a public field the
 * constructor fills.
 */
package com.norratra.covermaker.model;

import java.io.Serializable;

public class LogoSize implements Serializable {
    public int res;
    public int width, height;
    public String name;

    public LogoSize(int res, String name, int w, int h) {
        this.res = res;
        width = w;
        height = h;
        this.name = name;

    }

}
