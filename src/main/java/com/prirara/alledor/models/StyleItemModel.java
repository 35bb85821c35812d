/*
 * Wraps a list of StyleModel entries, initially empty; setItems stores the given list itself.
 */
package com.prirara.alledor.models;

import java.util.ArrayList;
import java.util.List;

public class StyleItemModel {

    private List<StyleModel> items = new ArrayList<>();

    public List<StyleModel> getItems() {
        return items;
    }

    public void setItems(List<StyleModel> items) {
        this.items = items;
    }
}
