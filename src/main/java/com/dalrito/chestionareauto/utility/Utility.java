/*
 * Shows a modal SimpleTooltip anchored to a view, with body and arrow in the app's blue, and
 * reports its dismissal to the caller's listener.
 */
package com.dalrito.chestionareauto.utility;

import android.content.Context;
import android.view.View;

import com.dalrito.chestionareauto.R;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

public class Utility {

    /**
     * Convenience overload that passes 0 as the highlight shape.
     */
    public static void showTooltip(Context context, View view, String tooltipText, int gravity, SimpleTooltip.OnDismissListener onDismissListener) {
        showTooltip(context, view, tooltipText, 0, gravity, onDismissListener);
    }

    /**
     * type goes to highlightShape; touches outside close the tooltip, touches inside are ignored,
     * and show() runs right after build().
     */
    public static void showTooltip(Context context, View view, String tooltipText, int type, int gravity, SimpleTooltip.OnDismissListener onDismissListener) {
        SimpleTooltip.Builder builder = new SimpleTooltip.Builder(context)
                .animated(true)
                .anchorView(view)
                .text(tooltipText)
                .gravity(gravity)
                .backgroundColor(context.getResources().getColor(R.color.blue))
                .modal(true)
                .dismissOnOutsideTouch(true)
                .highlightShape(type)
                .dismissOnInsideTouch(false)
                .arrowColor(context.getResources().getColor(R.color.blue))
                .transparentOverlay(false)
                .onDismissListener(onDismissListener);
        builder.build().show();
    }

}
