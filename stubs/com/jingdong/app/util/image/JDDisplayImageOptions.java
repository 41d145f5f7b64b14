// Stand-in for the host SDK's image display options: chainable cache flags and placeholder images.
package com.jingdong.app.util.image;

public class JDDisplayImageOptions {

    private boolean cacheInMemory;
    private boolean cacheOnDisk;
    private int imageOnLoading;
    private int imageForEmptyUri;
    private int imageOnFail;

    public JDDisplayImageOptions cacheInMemory(boolean cacheInMemory) {
        this.cacheInMemory = cacheInMemory;
        return this;
    }

    public JDDisplayImageOptions cacheOnDisk(boolean cacheOnDisk) {
        this.cacheOnDisk = cacheOnDisk;
        return this;
    }

    public JDDisplayImageOptions showImageOnLoading(int resId) {
        this.imageOnLoading = resId;
        return this;
    }

    public JDDisplayImageOptions showImageForEmptyUri(int resId) {
        this.imageForEmptyUri = resId;
        return this;
    }

    public JDDisplayImageOptions showImageOnFail(int resId) {
        this.imageOnFail = resId;
        return this;
    }

    // read by the image loader (JDImageUtils)

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public int getImageOnLoading() {
        return imageOnLoading;
    }

    public int getImageForEmptyUri() {
        return imageForEmptyUri;
    }

    public int getImageOnFail() {
        return imageOnFail;
    }
}
