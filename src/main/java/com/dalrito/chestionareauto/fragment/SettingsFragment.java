/*
 * Builds the settings screen and writes each choice straight to shared preferences through
 * manager: the display time after a wrong answer, the font size, and the answer-display, reminder
 * and question-filter options. calculateSavedPrefs runs last in onCreateView to reflect stored
 * values in the spinner and font buttons, which needs the arrays, adapter and buttons built before
 * it. The screen also offers feedback, a privacy page and a store rating link, logging an
 * Analytics event for the rating tap.
 */
package com.dalrito.chestionareauto.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.datatype.AnalyticsApplication;
import com.dalrito.chestionareauto.datatype.Option;
import com.dalrito.chestionareauto.interfaces.OptionTriggerInterface;
import com.dalrito.chestionareauto.notification.NotificationReceiver;
import com.dalrito.chestionareauto.utility.Manager;
import com.dalrito.chestionareauto.utility.PopupManager;
import com.dalrito.chestionareauto.utility.ReviewManager;
import com.dalrito.chestionareauto.view.OptionModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SettingsFragment extends BaseFragment {
    OptionModel reminderOption;
    OptionModel answerSDisplayOption;
    OptionModel questionFilterOption;
    /**
     * The four font buttons go into select in ascending size order, which selectedFont relies on
     * for indexing.
     */
    Button font12text, font14text, font16text, font18text, feedback;
    Button[] select;
    Spinner spinner;
    /**
     * time and timeStrings are parallel: index i holds i+1 seconds in milliseconds and its label.
     */
    Integer[] time;
    String[] timeStrings;
    String appPackageName;
    Tracker mTracker;


    /**
     * Returns the three characters at indices 32 to 34; an input shorter than 35 characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String extractCode(String installer) {
        return installer.substring(32, 35);
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_layout, container, false);
        spinner = (Spinner) rootView.findViewById(R.id.spinner);
        appPackageName = getActivity().getPackageName();
        mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        font12text = (Button) rootView.findViewById(R.id.font12);
        font14text = (Button) rootView.findViewById(R.id.font14);
        font16text = (Button) rootView.findViewById(R.id.font16);
        font18text = (Button) rootView.findViewById(R.id.font18);
        feedback = (Button) rootView.findViewById(R.id.button17);
        select = new Button[]{font12text, font14text, font16text, font18text};
        reminderOption = (OptionModel) rootView.findViewById(R.id.reminder);
        questionFilterOption = (OptionModel) rootView.findViewById(R.id.question_filter);
        answerSDisplayOption = (OptionModel) rootView.findViewById(R.id.answer_show);


        // A null trigger means no callback runs when this option's buttons are pressed.
        answerSDisplayOption.setData(new Option("Arată răspunsul corect", "În timpul examenului răspunsurile greșite vor fi colorate cu roșu, în caz contrar nu se va afișa nimic și următoarea întrebare va fi afișată.", "showAnswer"), null);
        // Left press turns the daily reminder on, right press turns it off.
        reminderOption.setData(new Option("Reminder", "Activează reminder-ul pentru a primi o notificare în fiecare zi care te îndeamnă să faci chestionare.", "showReminder"), new OptionTriggerInterface() {
            @Override
            public void onLeftButtonPress() {
                reminderActivated(true);
            }

            @Override
            public void onRightButtonPress() {
                reminderActivated(false);
            }
        });

        // Left press enables the filter; right press tries to disable it, subject to the purchase
        // check in showAnsweredActivated.
        questionFilterOption.setData(new Option("Filtreaza intrebarile", "Simulările de examen nu vor conține întrebările la care ai răspuns corect de 2 ori consecutiv.", "showAnswered"), new OptionTriggerInterface() {
            @Override
            public void onLeftButtonPress() {
                showAnsweredActivated(true);
            }

            @Override
            public void onRightButtonPress() {
                showAnsweredActivated(false);
            }
        });

        time = new Integer[]{1000, 2000, 3000, 4000, 5000};
        timeStrings = new String[]{"1 secundă", "2 secunde", "3 secunde", "4 secunde", "5 secunde"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, timeStrings);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores milliseconds from the parallel array, e.g. position 2 writes 3000; commit
                // writes synchronously.
                manager.getSharedManager().putInt("wrongAnswTime", time[position]).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        font12text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFont(12);
            }
        });
        font14text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFont(14);
            }
        });
        font16text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFont(16);
            }
        });
        font18text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFont(18);
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReviewManager.getInstance(getActivity()).SendSuggestion();
            }
        });
        rootView.findViewById(R.id.policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.freeprivacypolicy.com/privacy/view/00000000000000000000000000000000")));
            }
        });
        rootView.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracker may be null, in which case the rating tap is simply not logged.
                if (mTracker != null) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(appPackageName)
                            .setAction("Rate")
                            .setLabel("Rate")
                            .setValue(1).build());
                }
                // The market scheme opens the store app; when no app handles it,
                // ActivityNotFoundException triggers the fallback to the store's web page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        // Must run after select and the spinner adapter are set, because it selects a spinner item
        // and highlights a font button.
        calculateSavedPrefs();
        return rootView;
    }

    private void calculateSavedPrefs() {
        // Converts stored milliseconds to a spinner position, e.g. the default 3000 gives
        // 3000/1000 - 1 = 2, the "3 secunde" entry.
        spinner.setSelection((manager.getSharedManager().getInt("wrongAnswTime", 3000) / 1000) - 1);
        // The default of 18 highlights the last button.
        selectedFont(manager.getSharedManager().getInt("fontSize", 18));
    }

    private void selectedFont(int fontSize) {
        resetFont(R.drawable.ripple_effect_button_settings_deselected);
        // Index is (fontSize - 12) / 2, so 12, 14, 16 and 18 map to 0 to 3; sizes outside 12 to 19
        // throw ArrayIndexOutOfBoundsException.
        select[((fontSize - 12) / 2)].setBackgroundResource(R.drawable.ripple_effect_button_settings_selected);
        // Because calculateSavedPrefs also calls this, opening the screen rewrites the stored size
        // with the same value.
        manager.getSharedManager().putInt("fontSize", fontSize).commit();
    }

    private void resetFont(int view) {
        font12text.setBackgroundResource(view);
        font14text.setBackgroundResource(view);
        font16text.setBackgroundResource(view);
        font18text.setBackgroundResource(view);
    }


    /**
     * Taps always use the variant that may show the purchase popup.
     */
    private void showAnsweredActivated(boolean activated) {
        showAnsweredActivated(activated, true);
    }

    private void showAnsweredActivated(boolean activated, boolean showMessage) {
        // Turning the filter off is refused for unpaid users when features are blocked: true is
        // saved, the popup may show, and activated is forced back to true.
        if (!activated && !Manager.isPurchased() && manager.isBlockFeatures()) {
            manager.setShowAnswered(true);
            if (showMessage)
                PopupManager.BuyMessage(getActivity(), getLayoutInflater());
            activated = true;
        }
        manager.setShowAnswered(activated);
    }

    private void reminderActivated(boolean activated) {
        // The flag is passed through unchanged to schedule or cancel the reminder.
        if (activated)
            NotificationReceiver.startReminder(getContext(), true);
        else
            NotificationReceiver.startReminder(getContext(), false);

    }
}
