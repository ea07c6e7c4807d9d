/*
 * Builds a bottom sheet in code, with no layout file. builder() creates the dialog, a scrolling
 * column for items and a cancel row. Callers then chain setCancelable, setCanceledOnTouchOutside
 * and addSheetItem before calling show(). builder() has to run first, because dialog and items
 * stay null until it does. Every item row and the cancel row dismisses the dialog when tapped; an
 * item's listener, if one is set, is called before the dismissal.
 */
package com.braririx.ncm.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A choice list that slides up from the bottom of the screen: one row per item added, then a
 * cancel row. A click on an item closes the sheet and reports the item's 1-based position.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    /**
     * Both are created in builder(). items holds only item rows, so its child count numbers them.
     */
    private Dialog dialog;
    private LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        ScrollView scroll = new ScrollView(context);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(items);
        // Height 0 with weight 1 gives the scroll area whatever height the column has left beside
        // the cancel row.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // row() has already given this view LinearLayout params, so the cast below works and only
        // adds an 8 dp gap above cancel; at density 2 that gap is 16 px.
        TextView cancel = row("取消", "#333333", dp);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = (int) (8 * dp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Pins the window to the bottom-left and stretches it to full width, so the sheet
            // spans the bottom of the screen.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The position is counted when the item is added and captured here, so the first item
        // reports 1 and the third reports 3. A null color falls back to Blue.
        final int which = items.getChildCount() + 1;
        TextView item = row(strItem, (color == null ? SheetItemColor.Blue : color).color,
                context.getResources().getDisplayMetrics().density);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(which);
                }
                dialog.dismiss();
            }
        });
        items.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView row(String text, String color, float dp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        // Row height is 48 dp times the passed density, truncated; at density 2.75, 48 × 2.75
        // gives 132 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp));
        // A 1 px gap below each row lets the root's background show through as a divider.
        lp.bottomMargin = 1;
        tv.setLayoutParams(lp);
        return tv;
    }
}
