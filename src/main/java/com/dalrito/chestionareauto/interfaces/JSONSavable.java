/*
 * Two-way JSON conversion: toJSON writes, and fromJSON builds a T given a fromFireBase flag.
 */
package com.dalrito.chestionareauto.interfaces;

import org.json.JSONObject;

public interface JSONSavable<T> {
    JSONObject toJSON();

    T fromJSON(JSONObject json, boolean fromFireBase);
}
