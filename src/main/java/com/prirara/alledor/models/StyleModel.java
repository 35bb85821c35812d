/*
 * One tile of the home screen's style and anime style lists, whose titles AppStartTest prints. It
 * holds a title, an image URL, a resource id and an int type. Setters store values unchecked, and
 * both ints stay 0 until set.
 */
package com.prirara.alledor.models;

public class StyleModel {

    private String title;
    private String imgUrl;
    private int resId;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
