/*
 * Holds one src/dst text pair; TransResultModel keeps a list of these in trans_result.
 */
package com.prirara.alledor.models;

public class FinalResultModel {

    private String src;
    private String dst;

    public String getSrc() {
        return src;
    }

    public String getDst() {
        return dst;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }
}
