/*
 * Shows a bottom sheet that opens at one of three panels, chosen by the static type before the
 * view is created: a rating question, a close-app panel or a feedback panel. Clicks log an event
 * under the "ReviewPopup" category through the shared Manager. Depending on the button, a click
 * can then fade in another panel, open a store listing through OpenPlay, save the "showagain" flag
 * as false, hand off to ReviewManager for a suggestion, or end the app. The Manager is fetched in
 * onCreateView before SetUp runs, because the panel choice, every listener and OpenPlay all use
 * it.
 */
package com.dalrito.chestionareauto.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.utility.Manager;
import com.dalrito.chestionareauto.utility.ReviewManager;

public class BottomDialog extends BottomSheetDialogFragment {

    /**
     * SetUp handles REVIEW and CLOSE explicitly; any other value, SUGESSTION included, falls into
     * its feedback branch.
     */
    public static final int REVIEW = 0;
    public static final int CLOSE = 1;
    public static final int SUGESSTION = 2;
    /**
     * Static, so one setting is shared by every instance and keeps its last value between shows;
     * it must be assigned before the view is created, since SetUp reads it only then.
     */
    public static int type = REVIEW;
    /**
     * Shared by three close buttons; it logs a back-press event and dismisses without touching the
     * "showagain" flag.
     */
    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            manager.sendData("ReviewPopup", "BackPressed");
            dismiss();
        }
    };
    Manager manager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View vm = inflater.inflate(R.layout.review_layout_new, container, false);
        // Must run before SetUp, because the panel choice and every listener call manager.
        manager = Manager.getInstance(getContext());

        SetUp(vm);
        return vm;
    }

    private void SetUp(View vm) {
        final ConstraintLayout ratingAsk = vm.findViewById(R.id.rating);
        final ConstraintLayout leaveRating = vm.findViewById(R.id.leave_rating);
        final ConstraintLayout sendFeedback = vm.findViewById(R.id.send_feedback);
        final ConstraintLayout layout3 = vm.findViewById(R.id.close_app);
        final Button button = vm.findViewById(R.id.button7);

        // Exactly one of the three starting panels is made visible; leaveRating is not touched
        // here, so it keeps the layout's own visibility until button4 reveals it.
        if (type == CLOSE) {
            manager.sendData("ReviewPopup", "ShowClose");
            layout3.setVisibility(View.VISIBLE);
            ratingAsk.setVisibility(View.GONE);
            sendFeedback.setVisibility(View.GONE);

        } else if (type == REVIEW) {
            manager.sendData("ReviewPopup", "ShowReview");

            layout3.setVisibility(View.GONE);
            sendFeedback.setVisibility(View.GONE);
            ratingAsk.setVisibility(View.VISIBLE);
        } else {
            layout3.setVisibility(View.GONE);
            ratingAsk.setVisibility(View.GONE);
            sendFeedback.setVisibility(View.VISIBLE);

        }
        // Positive answer: replaces the question with the rating panel, resetting it to alpha 0 so
        // the 300 ms animation fades it in.
        vm.findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.sendData("ReviewPopup", "ILikeIt");
                ratingAsk.setVisibility(View.GONE);
                leaveRating.setVisibility(View.VISIBLE);

                leaveRating.setAlpha(0);
                leaveRating.animate().alpha(1).setDuration(300);


            }
        });
        // Negative answer: the same fade as button4, but into the feedback panel.
        vm.findViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.sendData("ReviewPopup", "IDontLikeIt");

                ratingAsk.setVisibility(View.GONE);
                sendFeedback.setVisibility(View.VISIBLE);


                sendFeedback.setAlpha(0);

                sendFeedback.animate().alpha(1).setDuration(300);
            }
        });
        vm.findViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving "showagain" as false happens before the store is opened; the dialog is
                // dismissed only after startActivity has been called.
                manager.getSharedManager().putBoolean("showagain", false).commit();
                OpenPlay(getContext().getPackageName(), true);
                dismiss();
            }
        });
        // Each of these rows opens the store listing of a fixed package id, logged as an install
        // event, and leaves the dialog open.
        vm.findViewById(R.id.linearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPlay("com.dalrito.realcarparkingsimulator2019" ,false);

            }
        });
        vm.findViewById(R.id.linearLayout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPlay("com.dalrito.learnlanguages" , false);

            }
        });
        vm.findViewById(R.id.linearLayout3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPlay("com.dalrito.alllanguagetranslator" , false);

            }
        });

        vm.findViewById(R.id.linearLayout114).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPlay("com.dalrito.radioplayer_romania" , false);

            }
        });

        vm.findViewById(R.id.linearLayout4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPlay("com.dalrito.masinidevanzareromania" , false);

            }
        });

        vm.findViewById(R.id.linearLayout5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPlay("com.translator.currencyconverter" , false);

            }
        });

        vm.findViewById(R.id.button8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the event, clears "showagain", dismisses, then asks ReviewManager, built
                // from the hosting activity, to send the suggestion.
                manager.sendData("ReviewPopup", "SendFeedback");
                manager.getSharedManager().putBoolean("showagain", false).commit();
                dismiss();
                ReviewManager.getInstance(getActivity()).SendSuggestion();
            }
        });
        vm.findViewById(R.id.button10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes every activity in the task's affinity and then kills the process; the
                // cast requires the dialog's context to be an Activity.
                manager.sendData("ReviewPopup", "CloseApp");
                ((Activity) getContext()).finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        button.setOnClickListener(dismissListener);
        vm.findViewById(R.id.button9).setOnClickListener(dismissListener);
        vm.findViewById(R.id.button11).setOnClickListener(dismissListener);
    }

    void OpenPlay(String link, boolean rating) {
        if(rating)
            manager.sendData("ReviewPopup", "Rate");
        else
            manager.sendData("ReviewPopup", "Install "+link);

        // Prefer the Play Store app, fall back to the web page when it is missing
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + link)));
        }
    }
}
