/*
 * Data holder for a task result: an id, two output URLs, a list of result strings, a status and a
 * task id, each with a getter and setter.
 */
package com.prirara.alledor.models;

import java.util.ArrayList;

public class ResultModel {

    private String id;
    private String output_url ;
    private String output_url2 ;
    /**
     * Starts empty so getResult is non-null until setResult replaces it; the getter returns the
     * live list, so callers' changes affect this object.
     */
    private ArrayList<String> result = new ArrayList<String>();
    private String status ;
    private String task_id ;

    public String getId() {
        return id;
    }

    public String getOutput_url() {
        return output_url;
    }

    public String getOutput_url2() {
        return output_url2;
    }

    public ArrayList<String> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOutput_url(String output_url) {
        this.output_url = output_url;
    }

    public void setOutput_url2(String output_url2) {
        this.output_url2 = output_url2;
    }

    public void setResult(ArrayList<String> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
