/*
 * Holds a list of ModelItemModel entries; the list starts empty, and setItems stores the given
 * list itself.
 */
package com.prirara.alledor.models;

import java.util.ArrayList;
import java.util.List;

public class MyModel {

    private List<ModelItemModel> items = new ArrayList<>();

    public List<ModelItemModel> getItems() {
        return items;
    }

    public void setItems(List<ModelItemModel> items) {
        this.items = items;
    }
}
