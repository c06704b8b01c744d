/*
 * Lets the user pick a licence group and a question category to practise, shows saved progress for
 * that pair, and launches PracticeActivity with the choice. onCategoryPress sets the selection
 * letter and heading text, then reloads the question categories from DBHelper into the spinner.
 * Picking a spinner item stores its category id and refreshes the progress figures. Progress is
 * read from shared preferences under a key built from the selection letter, the category id (left
 * out when it is "0") and "practice". onOrderPress stores the question order, and StartActivity
 * packs selection, category, heading and order into the intent extras.
 */
package com.dalrito.chestionareauto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.activity.PracticeActivity;
import com.dalrito.chestionareauto.adapter.HintAdapter;
import com.dalrito.chestionareauto.datatype.Category;
import com.dalrito.chestionareauto.datatype.DBHelper;
import com.dalrito.chestionareauto.interfaces.StatisticsModelTriggerInterface;
import com.dalrito.chestionareauto.presentation_data.StatisticsViewPresentationData;
import com.dalrito.chestionareauto.utility.Manager;
import com.dalrito.chestionareauto.utility.PopupManager;
import com.dalrito.chestionareauto.view.StatisticsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PracticeSelectFragment extends BaseSelectFragment {
    private static final String TAG = "PracticeSelectActivity";
    /**
     * selection is the licence letter used in database queries and progress keys; category "0"
     * stands for no specific question category and is dropped from the progress key.
     */
    String selection = "b", category = "0";
    Button startQuestionOrder;
    /**
     * selectedColor and deselectedColor hold drawable resource ids, not colours; data caches the
     * saved count of practised questions for the current selection and category.
     */
    int selectedColor, deselectedColor, data;
    String topText;
    DBHelper dbManager;
    HintAdapter<String> dataAdapter;
    LinearLayout questionOrder;
    List<String> questionCategoryNames = new ArrayList<>();
    ArrayList<Category> categories = new ArrayList<>();
    StatisticsView questionStatisticsView;
    /**
     * Holds 1, 0 or -1 as set by onOrderPress and is sent unchanged as the "order" extra.
     */
    int order = 0;

    public PracticeSelectFragment() {
        enableBaseRefresh();
    }

    @Override
    public void onFragmentVisible() {
        // Re-reads saved progress each time the fragment becomes visible, so counts written during
        // a practice session appear on return.
        getTableData();
    }

    public static PracticeSelectFragment newInstance() {
        return new PracticeSelectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.practice_select, container, false);
        initialise(rootView);

        // dbManager and dataAdapter must be set here, because onCategorySelect and showData use
        // both and can be reached from onActivityCreated, which runs after this method.
        dbManager = DBHelper.getInstance(getActivity());
        selectedColor = R.drawable.ripple_effect_button_settings_selected;
        deselectedColor = R.drawable.ripple_effect_button_settings_deselected;
        selectCategory.setVisibility(View.VISIBLE);
        // The ordered-start block stays hidden unless manager reports at least one question
        // category.
        SetQuestionOrder(rootView);

        categorySpinner = (Spinner) rootView.findViewById(R.id.spinner2);
        questionStatisticsView = (StatisticsView) rootView.findViewById(R.id.question_view);
        // The adapter wraps questionCategoryNames itself; onCategorySelect refills that same list
        // and calls notifyDataSetChanged, so the list must never be reassigned.
        dataAdapter = new HintAdapter<>(getActivity(), android.R.layout.simple_spinner_item, questionCategoryNames);

        // Specify the layout to use when the list of choices appears
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(dataAdapter);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes categories directly, which holds because onCategorySelect fills
                // categories and their names in the same order.
                category = categories.get(position).getId();
                getTableData();
                showData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fires b_button's click listener once the views exist, so the screen starts from a
        // selection made through the same path as a tap.
        b_button.callOnClick();
    }


    /**
     * Linear scan returning the id of the first category whose name matches; with no match or an
     * empty list it returns "0".
     */
    private String getCategoryId(String category) {
        String id = "0";
        for (Category c : categories) {
            if (c.getCategory().equals(category))
                return c.getId();
        }
        return id;
    }

    private void SetQuestionOrder(View rootView) {
        if (manager.getQuestionCategories() != null && manager.getQuestionCategories().size() > 0) {
            questionOrder = (LinearLayout) rootView.findViewById(R.id.question_order);
            questionOrder.setVisibility(View.VISIBLE);
            startQuestionOrder = (Button) rootView.findViewById(R.id.button16);
            startQuestionOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing true adds the "userSelect" extra, which is the only difference from
                    // the normal start button.
                    StartActivity(true);
                }
            });
        }
    }


    @Override
    public boolean onOrderPress(int order) {
        // Returns false when an order is refused, leaving this.order unchanged; any value other
        // than 1, 2 or 3 also leaves it unchanged but returns true.
        switch (order) {
            case 1:
                // Orders 1 and -1 are allowed when the app is purchased or features are not
                // blocked; otherwise a purchase popup is shown instead.
                if (Manager.isPurchased() || (!Manager.isPurchased() && !manager.isBlockFeatures())) {
                    this.order = 1;
                } else {
                    PopupManager.BuyMessage(getActivity(), getLayoutInflater());
                    return false;
                }
                break;
            case 2:
                this.order = 0;
                break;
            case 3:
                if (Manager.isPurchased() || (!Manager.isPurchased() && !manager.isBlockFeatures())) {
                    this.order = -1;
                } else {
                    PopupManager.BuyMessage(getActivity(), getLayoutInflater());
                    return false;
                }
                break;
        }
        return true;
    }

    @Override
    public void onStartPress() {
        StartActivity(false);
    }

    private void StartActivity(boolean categoryOrder) {
        Intent starter = new Intent(getActivity(), PracticeActivity.class);
        starter.putExtra("testType", selection);
        starter.putExtra("category", category);
        starter.putExtra("text", topText);
        starter.putExtra("order", order);
        if (categoryOrder)
            starter.putExtra("userSelect", "yes");
        // Maps order to an analytics label, e.g. 1 gives "PracticeOrderHard", -1 gives
        // "PracticeOrderEasy" and 0 gives "PracticeOrderNormal".
        String x = order == 1 ? "Hard" : order == -1 ? "Easy" : "Normal";
        manager.sendData("Practice", ("PracticeOrder" + x));
        startActivity(starter);
    }

    @Override
    public void onCategoryPress(int category) {
        // Values 1 to 5 map to letters a to e; any other value keeps the previous selection and
        // topText but still refreshes. topText stays null until a case matches.
        switch (category) {
            case 1:
                topText = "A, A1, A2, AM";
                selection = "a";
                break;
            case 2:
                topText = "B, B1, Tr";
                selection = "b";
                break;
            case 3:
                topText = "C, C1";
                selection = "c";
                break;
            case 4:
                topText = "D, D1, Tb, Tv";
                selection = "d";
                break;
            case 5:
                topText = "BE, CE, DE, B1E, C1E, D1E";
                selection = "e";
                break;

        }
        // Runs with the old category id first; onCategorySelect then selects spinner position 0,
        // whose listener sets the new category id and reloads the figures.
        getTableData();
        setProgressBar();
        onCategorySelect();
    }

    private void onCategorySelect() {
        categories.clear();
        // A database failure is swallowed, leaving the list empty, so the spinner shows nothing
        // and category keeps its previous value.
        try {
            categories.addAll(dbManager.getCategories(selection));
        } catch (Exception e) {
        }

        questionCategoryNames.clear();
        for (Category category : categories) {
            // Each label is the category name followed by its question count, separated by a
            // space.
            questionCategoryNames.add(String.format("%s %d", category.getCategory(), category.getCount()));
        }

        dataAdapter.notifyDataSetChanged();

        if (questionCategoryNames.size() > 0)
            categorySpinner.setSelection(0);
    }

    private void setProgressBar() {
        progressBar.setProgress(selection);
    }

    private void getTableData() {
        // Key example: selection "b" with category "0" reads "bpractice", with category "7" reads
        // "b7practice"; a missing key yields 0.
        data = manager.getSharedManager().getInt(selection + (category.equals("0") ? "" : category) + "practice", 0);
        if (data > 0) {
            start_button.setText("Continuă pregătirea");
        } else {
            start_button.setText("Începe pregătirea");
        }
        showData();
    }

    private void showData() {
        int total = dbManager.getCategoryCount(selection, category);
        int progress = 0;
        if (data > 0 && total > 0) {
            // Integer percentage that truncates, e.g. 45 practised of 200 gives 4500/200 = 22; it
            // stays 0 when nothing is practised or the total is 0.
            progress = data * 100 / total;
        }
        // The local data shadows the field, so this.data is the saved count; the list carries the
        // same progress key built in getTableData.
        StatisticsViewPresentationData data = new StatisticsViewPresentationData("Detalii referitoare la categoria aleasă:",
                "Total întrebări", total,
                "Întrebări parcurse", this.data,
                "Progres", progress, new ArrayList<>(Arrays.asList(selection + (this.category.equals("0") ? "" : this.category) + "practice")));
        questionStatisticsView.setData(data, new StatisticsModelTriggerInterface() {
            @Override
            public void onButtonPressed() {
                // Resets the label and the cached count so the next showData reports zero
                // progress.
                start_button.setText("Începe pregătirea");
                PracticeSelectFragment.this.data = 0;
            }
        });
    }
}
