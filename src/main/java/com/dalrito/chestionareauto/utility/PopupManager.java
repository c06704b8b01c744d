package com.dalrito.chestionareauto.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.ImageView;

/**
 * Toolbar rate and share buttons, and the message shown for features of the paid version.
 */
public class PopupManager {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * Rate opens the app's store page, in the store app when one is installed and in the browser
     * otherwise. Share offers the store page link to any app that takes text.
     */
    public static void setButtons(ImageView rate, ImageView share, Context context, Activity activity) {
        String packageName = context.getPackageName();
        rate.setOnClickListener(v -> ReviewManager.getInstance((FragmentActivity) activity).openPlay(packageName));
        share.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + packageName);
            activity.startActivity(Intent.createChooser(intent, "Distribuie aplicația"));
        });
    }

    /**
     * No purchase flow exists: the message only says the feature needs the paid version.
     */
    public static void BuyMessage(Activity activity, LayoutInflater inflater) {
        new AlertDialog.Builder(activity)
                .setMessage("Această funcție este disponibilă doar în versiunea cu plată a aplicației.")
                .setPositiveButton("OK", null)
                .show();
    }
}
