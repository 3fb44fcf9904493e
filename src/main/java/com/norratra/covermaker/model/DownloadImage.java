package com.norratra.covermaker.model;

/**
 * A picture to download: it is saved as files/<name>.jpg.
 */
public class DownloadImage {
    private String name, url;

    public DownloadImage(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
