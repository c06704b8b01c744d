package com.dalrito.chestionareauto.datatype;

import com.dalrito.chestionareauto.interfaces.JSONSavable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The category a user chose for a question. Two selections are equal when both id and category
 * match.
 */
public class UserSelection implements JSONSavable<UserSelection> {
    private int id;
    private int category;

    public void setId(int id) {
        this.id = id;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * "id:category," — the caller drops the separator after the last entry.
     */
    public String toPostString() {
        return id + ":" + category + ",";
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("category", category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public UserSelection fromJSON(JSONObject json, boolean fromFireBase) {
        id = json.optInt("id");
        category = json.optInt("category");
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserSelection && ((UserSelection) o).id == id && ((UserSelection) o).category == category;
    }

    @Override
    public int hashCode() {
        return 31 * id + category;
    }
}
