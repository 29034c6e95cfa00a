package com.obtebex.cuae.model.vocab;

/**
 * The remote deposit banner image.
 */
public class BannerInfo {

    private final String url;

    public BannerInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
