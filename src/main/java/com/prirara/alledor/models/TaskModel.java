/*
 * Plain holder pairing a prompt with a task id, each with a getter and setter and starting null.
 */
package com.prirara.alledor.models;

public class TaskModel {

    private String prompt;
    private String task_id ;

    public String getPrompt() {
        return prompt;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
