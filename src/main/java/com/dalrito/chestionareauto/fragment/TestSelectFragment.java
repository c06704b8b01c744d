/*
 * Lets the user pick an exam category and a question order, then starts TestActivity with both
 * choices. onCreateView fills the rule texts and fires one initial click. onCategoryPress and
 * onOrderPress receive button numbers and record the choice in the fields selection and order.
 * onStartPress copies both into the Intent extras and reports the chosen order through manager.
 * Order options 1 and 3 depend on purchase state and on the manager's feature block.
 */
package com.dalrito.chestionareauto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.activity.TestActivity;
import com.dalrito.chestionareauto.utility.Manager;
import com.dalrito.chestionareauto.utility.PopupManager;

public class TestSelectFragment extends BaseSelectFragment {
    private static final String TAG = "TestSelectFragment";

    /**
     * Rule texts per exam kind: index 0 is used for category 1, index 1 for categories 2 to 4, and
     * index 2 for category 5.
     */
    String[] tests;
    TextView textView;
    /**
     * Question order sent to TestActivity: 1 for option 1, -1 for option 3, 0 for option 2; it
     * starts at 0.
     */
    int order = 0;
    /**
     * Category letter sent as the "type" extra; categories 1 to 5 set "a" to "e", and "b" is the
     * starting value.
     */
    String selection = "b";

    public static TestSelectFragment newInstance() {
        return new TestSelectFragment();
    }

    public TestSelectFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.test_select, container, false);
        initialise(view);
        textView = view.findViewById(R.id.test_text);

        tests = new String[]{
                "-20 de întrebări \n-sunt necesare 17 răspunsuri corecte \n-durată examen: 20 min\n-încheierea examenului se face la expirarea timpului de 20 min sau la depășirea numărului permis de erori",
                "-26 de întrebări \n-sunt necesare 22 răspunsuri corecte \n-durată examen: 30 min\n-încheierea examenului se face la expirarea timpului de 30 min sau la depășirea numărului permis de erori",
                "-11 de întrebări \n-sunt necesare 9 răspunsuri corecte \n-durată examen: 10 min\n-încheierea examenului se face la expirarea timpului de 10 min sau la depășirea numărului permis de erori"
        };

        order1.setText("Greu");
        order3.setText("Usor");

        // Runs b_button's click listener once at creation; it comes after tests and textView are
        // assigned so that any handler reading them, such as onCategoryPress, finds them set.
        b_button.callOnClick();
        return view;
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onStartPress() {
        Intent intent2 = new Intent(getContext(), TestActivity.class);
        intent2.putExtra("order", order);
        intent2.putExtra("type", selection);
        // Suffix for the reported event: order 1 gives "ExamOrderHard", -1 gives "ExamOrderEasy",
        // and any other value gives "ExamOrderNormal".
        String type;
        if (order == 1)
            type = "Hard";
        else if (order == -1)
            type = "Easy";
        else type = "Normal";

        manager.sendData("Exam", "ExamOrder" + type);
        startActivity(intent2);
    }

    @Override
    public boolean onOrderPress(int order) {
        // Returns false only when a gated option is refused and the buy popup is shown; order then
        // keeps its previous value. An option number other than 1, 2 or 3 leaves order unchanged
        // and returns true.
        switch (order) {
            case 1:
                // Option 1 is allowed when purchased, or when not purchased and features are not
                // blocked; for example, not purchased with blocking on shows the popup and returns
                // false.
                if (!Manager.isPurchased()) {
                    if (!Manager.isPurchased() && !manager.isBlockFeatures()) {
                        this.order = 1;
                    } else {
                        PopupManager.BuyMessage(getActivity(), getLayoutInflater());
                        return false;
                    }
                }
                else this.order = 1;
                break;
            case 2:
                this.order = 0;
                break;
            case 3:
                if (!Manager.isPurchased()) {
                    if (manager.isBlockFeatures()) {
                        PopupManager.BuyMessage(getActivity(), getLayoutInflater());
                        return false;
                    } else {
                        this.order = -1;
                    }
                }
                else this.order = -1;
                break;
        }

        return true;
    }

    @Override
    public void onCategoryPress(int category) {
        // The animation runs for any category number; an unknown number keeps the old text and
        // selection, but progressBar is still updated with the current letter.
        textView.startAnimation(animation);
        switch (category) {
            case 1:
                textView.setText(tests[0]);
                selection = "a";
                break;
            case 2:
                textView.setText(tests[1]);
                selection = "b";
                break;
            case 3:
                textView.setText(tests[1]);
                selection = "c";
                break;
            case 4:
                textView.setText(tests[1]);
                selection = "d";
                break;
            case 5:
                textView.setText(tests[2]);
                selection = "e";
                break;
        }
        progressBar.setProgress(selection);
    }
}
