// Stand-in for the host SDK's share data: what a share dialog is asked to show.
package com.jingdong.common.entity;

public class ShareInfo {

    private final String url;
    private final String title;
    private final String content;
    private final String iconUrl;
    private final String from;

    public ShareInfo(String url, String title, String content, String iconUrl, String from) {
        this.url = url;
        this.title = title;
        this.content = content;
        this.iconUrl = iconUrl;
        this.from = from;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
