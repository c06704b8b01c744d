/*
 * Shows a fixed list of eight road sign groups in a two-column grid through SignAdapter.
 */
package com.dalrito.chestionareauto.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.adapter.SignAdapter;
import com.dalrito.chestionareauto.datatype.Sign;

import java.util.ArrayList;
import java.util.Arrays;

public class SignFragment extends BaseFragment {
    RecyclerView recyclerView;

    public static SignFragment newInstance() {
        return new SignFragment();
    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.signs_layout, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        // Each Sign takes a group title, a code string and its position index, running 0 to 7 in
        // list order.
        ArrayList<Sign> signs = new ArrayList<>(Arrays.asList(
                new Sign("Prioritate", "i11700", 0),
                new Sign("Interzicere", "i21700", 1),
                new Sign("Obligare", "i31101", 2),
                new Sign("Orientare", "i41119", 3),
                new Sign("Informare", "i51101", 4),
                new Sign("Informare turistică", "i61700", 5),
                new Sign("Panouri adiționale", "i71103", 6),
                new Sign("Avertizare", "i81101", 7)
        ));
        SignAdapter signAdapter = new SignAdapter(getActivity(), signs);
        // The grid uses two columns, so the eight groups fill four rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(signAdapter);
        return rootView;
    }
}
