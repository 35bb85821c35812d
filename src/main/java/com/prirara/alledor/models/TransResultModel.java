/*
 * Wraps a list of FinalResultModel src/dst pairs; getTrans_result returns null until a list is
 * set.
 */
package com.prirara.alledor.models;

import java.util.List;

public class TransResultModel {

    private List<FinalResultModel> trans_result;

    public List<FinalResultModel> getTrans_result() {
        return trans_result;
    }

    public void setTrans_result(List<FinalResultModel> trans_result) {
        this.trans_result = trans_result;
    }
}
