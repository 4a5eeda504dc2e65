/*
 * Plain data holder for one carousel entry: an image address and its text content, read and
 * written only through the getters and setters.
 */
package cn.com.fenlatro.common.android.phone.bean;

/**
 * 轮播广告信息
 */
public class ADInfo {

    /** 图片地址 */
    private String url;

    /** 内容 */
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
