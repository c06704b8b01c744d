package com.dalrito.chestionareauto.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter over a list of labels. Every item is shown and selectable, so a position is the
 * index in the list passed in.
 */
public class HintAdapter<T> extends ArrayAdapter<T> {

    public HintAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }
}
