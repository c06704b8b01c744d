// Stand-in for SimpleTooltip of com.github.douglasjunior:android-simple-tooltip (not served here:
// JitPack only): the text in a plain PopupWindow.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Tooltip: the text in a popup of the background colour, above the anchor for Gravity.TOP and
 * below it otherwise. A modal tooltip takes every touch while shown. Animation, highlight shape,
 * arrow colour and overlay have no effect on a plain popup and are ignored.
 */
public class SimpleTooltip {
    private final Builder builder;
    private final PopupWindow popup;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
        TextView textView = new TextView(builder.context);
        int padding = (int) (8 * builder.context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        textView.setText(builder.text);
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, builder.modal);
        popup.setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        // Every touch is consumed, so only the two flags decide whether a touch dismisses.
        popup.setTouchInterceptor((v, event) -> {
            int action = event.getAction();
            boolean inside = action != MotionEvent.ACTION_OUTSIDE && event.getX() >= 0 && event.getY() >= 0
                    && event.getX() < v.getWidth() && event.getY() < v.getHeight();
            if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_OUTSIDE)
                    && (inside ? builder.dismissOnInsideTouch : builder.dismissOnOutsideTouch)) {
                popup.dismiss();
            }
            return true;
        });
        popup.setOnDismissListener(() -> {
            if (builder.onDismissListener != null) {
                builder.onDismissListener.onDismiss(this);
            }
        });
    }

    public void show() {
        View anchor = builder.anchorView;
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.UNSPECIFIED);
        // Above: moved up from the anchor's bottom by the anchor's and the popup's height.
        popup.showAsDropDown(anchor, 0, builder.gravity == Gravity.TOP ? -anchor.getHeight() - content.getMeasuredHeight() : 0);
    }

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private String text;
        private int gravity;
        private int backgroundColor;
        private boolean modal;
        /**
         * Both dismiss flags and modal start false here, and the background colour starts at 0,
         * which is transparent. In the library, a tooltip dismisses on inside and outside touches
         * by default and gets a default background colour.
         */
        private boolean dismissOnOutsideTouch;
        private boolean dismissOnInsideTouch;
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder animated(boolean animated) {
            return this;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder highlightShape(int highlightShape) {
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public Builder onDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Nothing is checked here, so a missing anchor fails only when show() is called. The
         * library's build() throws IllegalArgumentException when the context or anchor view is
         * missing.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
