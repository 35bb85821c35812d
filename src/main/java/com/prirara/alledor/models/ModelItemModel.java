/*
 * One entry of the home screen's model list, whose titles AppStartTest prints: a title, a desc and
 * an int type. Values are stored unchecked, and type stays 0 until set.
 */
package com.prirara.alledor.models;

public class ModelItemModel {

    private String title;
    private String desc;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(int type) {
        this.type = type;
    }
}
