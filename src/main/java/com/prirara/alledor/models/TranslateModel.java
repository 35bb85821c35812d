/*
 * Holds a translation response: an error code and message, a log id and a TransResultModel result.
 */
package com.prirara.alledor.models;

public class TranslateModel {

    /**
     * Starts at -1 rather than 0, so a model whose code was never set does not read as code 0.
     */
    private int error_code = -1;
    private String error_msg;
    private String log_id;
    private TransResultModel result;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getLog_id() {
        return log_id;
    }

    public TransResultModel getResult() {
        return result;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public void setResult(TransResultModel result) {
        this.result = result;
    }
}
