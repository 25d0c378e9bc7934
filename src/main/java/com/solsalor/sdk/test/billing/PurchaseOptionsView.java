/*
 * Builds, entirely in code, the vertical layout of a dialog that shows the item about to be bought
 * and a list of option names to pick from. The constructor stacks a title bar with the application
 * name, a coloured header holding a menu button, a line with the item's title and price, and a
 * list whose names come from PurchaseOptions.INSTANCE. Tapping a row passes its name to
 * PurchaseOptionsUIManager.simulatePurchaseClick. Padding and sizes are percentages of a dialog
 * size that ResolutionHandler derives from screen metrics and orientation, so the handler has to
 * exist before any child view is built.
 */
package com.solsalor.sdk.test.billing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalor.sdk.billing.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Set;

class PurchaseOptionsView extends LinearLayout {

    /**
     * Every view builder below reads sizes from it, which is why the constructor creates it first.
     */
    private final ResolutionHandler resolutionHandler;

    // --------- COLORS AND STYLING
    private static final int DIALOG_BACKGROUND_COLOR = 0xfff3f3f3;
    private static final int HEADER_BACKGROUND_COLOR = 0xffde5b2f;
    private static final int LIST_VIEW_DIVIDER_COLOR = 0x10000000;
    private static final int LIST_VIEW_TEXT_COLOR = 0xff827f7f;

    static class ViewHolder {
        TextView textView;
    }

    PurchaseOptionsView(final Context context, Item item, final PurchaseOptionsUIManager purchaseOptionsUIManager, boolean pendingOptions) {
        super(context);
        // getResolutionHandler casts the context to Activity, so this view can only be built with
        // an Activity context.
        resolutionHandler = getResolutionHandler(context);
        this.setBackgroundColor(DIALOG_BACKGROUND_COLOR);
        this.setOrientation(VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.addView(getTitleBar(context));
        // The header height is 20 percent of the basic dialog height; for a portrait screen 1000
        // px high that is 400 * 20 / 100 = 80 px.
        this.addView(getHeader(context), new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, resolutionHandler.getHeaderHeight()));
        this.addView(getItemTextView(context, item));
        // pendingOptions chooses between the pending and the regular option maps.
        this.addView(getListViewBody(context, purchaseOptionsUIManager, getPurchaseOptions(pendingOptions)));
    }

    private ImageButton createBurger(final Context context) {
        ImageButton burger = new ImageButton(context);
        burger.setBackgroundColor(Color.TRANSPARENT);
        // The icon is loaded from a classpath resource packed with the classes, not from Android
        // resources.
        try (InputStream burgerStream = getClass().getResourceAsStream("/burger.png")) {
            burger.setImageDrawable(Drawable.createFromStream(burgerStream, null));
        } catch (IOException ignored) {
        }

        burger.setScaleType(ImageView.ScaleType.FIT_CENTER);
        burger.setPadding(0, 0, 0, 0);

        burger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button only shows a toast and opens no menu.
                Toast.makeText(context, "Burger menu clicked!", Toast.LENGTH_SHORT).show();
            }

        });
        return burger;
    }

    private String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes is 0 when the label is plain text instead of a string resource, so the text
        // label is used then.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }


    private RelativeLayout getHeader(Context context) {
        RelativeLayout header = new RelativeLayout(this.getContext());
        // Padding scales with the dialog width; on a portrait screen 720 px wide the dialog is
        // (int)(720 * 0.82) = 590 px and width(5) is (int)(590 * 5 / 100) = 29 px.
        header.setPadding(resolutionHandler.width(5), resolutionHandler.width(1), resolutionHandler.width(5), resolutionHandler.width(1));
        header.setBackgroundColor(HEADER_BACKGROUND_COLOR);

        ImageButton burger = createBurger(context);
        // The button is square, with each side 10 percent of the dialog width.
        RelativeLayout.LayoutParams burgerParams = new RelativeLayout.LayoutParams(resolutionHandler.width(10), resolutionHandler.width(10));
        burgerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        header.addView(burger, burgerParams);

        return header;
    }

    private TextView getItemTextView(Context context, Item item) {
        TextView itemText = new TextView(context);
        itemText.setTextSize(17);
        itemText.setGravity(Gravity.CENTER_HORIZONTAL);
        itemText.setText("You are about to buy: " + item.getTitle() + " for: " + item.getPrice());
        itemText.setTextColor(Color.BLACK);
        itemText.setTypeface(null, Typeface.BOLD);
        itemText.setPadding(resolutionHandler.width(5), resolutionHandler.width(10), resolutionHandler.width(5), resolutionHandler.width(10));
        return itemText;
    }

    private RelativeLayout getListViewBody(final Context context, final PurchaseOptionsUIManager purchaseOptionsUIManager, Set<String> options) {
        RelativeLayout body = new RelativeLayout(context);
        body.setPadding(resolutionHandler.width(5), resolutionHandler.width(1), resolutionHandler.width(5), resolutionHandler.width(1));

        ListView listView = new ListView(context);

        ShapeDrawable divider = new ShapeDrawable(new RectShape());
        divider.getPaint().setColor(Color.GRAY);
        listView.setDivider(divider);
        // One pixel of the gray ShapeDrawable separates the rows.
        listView.setDividerHeight(1);

        // The selector is drawn over the rows, so a pressed row is tinted by it instead of hidden
        // behind the white row background.
        listView.setDrawSelectorOnTop(true);
        ShapeDrawable selector = new ShapeDrawable(new RectShape());
        selector.getPaint().setColor(LIST_VIEW_DIVIDER_COLOR);
        listView.setSelector(selector);

        listView.setVerticalScrollBarEnabled(false);

        // ArrayAdapter needs a list, so the set is copied and the rows follow the set's iteration
        // order.
        final ArrayList<String> optionsList = new ArrayList<String>(options);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, optionsList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final String item = getItem(position);
                ViewHolder holder;
                // New rows are built only when there is no view to recycle; the holder stored in
                // the tag lets recycled rows skip the lookup.
                if (convertView == null) {
                    convertView = new LinearLayout(getContext());
                    // The minimum row height is 10 percent of the dialog height, so rows grow with
                    // the screen.
                    convertView.setMinimumHeight(resolutionHandler.height(10));
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    convertView.setPadding(resolutionHandler.width(5), resolutionHandler.width(5), resolutionHandler.width(5), resolutionHandler.width(5));
                    convertView.setBackgroundColor(Color.WHITE);

                    holder = new ViewHolder();
                    holder.textView = new TextView(getContext());
                    ((LinearLayout) convertView).addView(holder.textView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The listener is set again on every bind so that a recycled row reports the
                // option it shows now, not the one it was first built for.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        purchaseOptionsUIManager.simulatePurchaseClick(item);
                    }
                });
                // Text and colours are applied on every bind because a recycled row keeps whatever
                // state it had before.
                holder.textView.setText(item);
                holder.textView.setBackgroundColor(Color.WHITE);
                holder.textView.setTextColor(LIST_VIEW_TEXT_COLOR);
                holder.textView.setTextSize(18);
                return convertView;

            }
        };

        listView.setAdapter(adapter);

        body.addView(listView);

        return body;
    }

    private Set<String> getPurchaseOptions(boolean pendingOptions) {
        PurchaseOptions purchaseOptions = PurchaseOptions.INSTANCE;
        // Only the map keys are shown as option names; the values are not used here.
        return (pendingOptions ? purchaseOptions.getPendingOptions() : purchaseOptions.getOptions()).keySet();
    }

    private TextView getTitleBar(Context context) {
        TextView applicationName = new TextView(context);
        applicationName.setTextSize(25);
        applicationName.setPadding(resolutionHandler.width(5), resolutionHandler.width(5), resolutionHandler.width(5), resolutionHandler.width(5));
        applicationName.setText(getApplicationName(context));
        applicationName.setTextColor(Color.WHITE);
        applicationName.setBackgroundColor(Color.BLACK);
        return applicationName;
    }


    private ResolutionHandler getResolutionHandler(Context context) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Metrics come from the default display, and the cast requires an Activity.
        return new ResolutionHandler((Activity) context, displayMetrics);

    }

    /**
     * Handles the dialog height, width and other styling elements according to
     * the current screen orientation and resolution
     *
     */
    static class ResolutionHandler {

        // dialog size
        private static final double DIALOG_HEIGHT_PORTRAIT = 0.4;
        /**
         * The size factors are fractions of the screen's pixel height or width, picked by
         * orientation.
         */
        private static final double DIALOG_WIDTH_PORTRAIT = 0.82;
        private static final double DIALOG_HEIGHT_LANDSCAPE = 0.75;
        private static final double DIALOG_WIDTH_LANDSCAPE = 0.48;

        // dialog max height
        private static final double DIALOG_MAX_HEIGHT_PORTRAIT = 0.8;
        private static final double DIALOG_MAX_HEIGHT_LANDSCAPE = 0.85;

        // low screen constants
        private static final int LOW_RESOLUTION_HEIGHT_THRESHOLD = 600;
        private static final double LOW_RESOLUTION_ADJUSTMENT_FACTOR = 1.3;

        // dialog body height, all total values in percentage
        public static final float HEADER_HEIGHT = 20;
        public static final float BODY_HEIGHT = 60;
        public static final float FOOTER_HEIGHT = 20;
        private static final int FULL = 100;

        public static final float TEXT_SIZE_SMALL = 12;
        public static final float TEXT_SIZE_NORMAL = 15;
        public static final float TEXT_SIZE_LARGE = 18;

        private final int orientation;
        private final DisplayMetrics displayMetrics;
        /**
         * False until useMaxHeight() is called, and it never resets.
         */
        private boolean useMaxHeight;

        public ResolutionHandler(Activity activity, DisplayMetrics displayMetrics) {
            this.displayMetrics = displayMetrics;
            // The orientation is read once, so after a rotation a new handler is needed to get
            // matching sizes.
            orientation = activity.getResources().getConfiguration().orientation;
        }

        private int basicDialogHeightPortrait() {
            return (int) (displayMetrics.heightPixels * DIALOG_HEIGHT_PORTRAIT);
        }

        private int getAdjustedHeight() {
            int height = basicDialogHeightPortrait();
            // For a screen 500 px high the base height is (int)(500 * 0.4) = 200, and the compound
            // multiply by 1.3 casts back to int, giving 260.
            if (displayMetrics.heightPixels < LOW_RESOLUTION_HEIGHT_THRESHOLD) {
                // for low screens, increase the height a bit
                height *= LOW_RESOLUTION_ADJUSTMENT_FACTOR;
            }
            return height;
        }

        private int getAmountOfPixelsFromPercentage(int total,
                                                    float percentage) {
            // Truncates toward zero; for a total of 400 and 20 percent it gives 80.
            return (int) ((total * percentage) / FULL);
        }

        public int height(float percentage) {
            return getAmountOfPixelsFromPercentage(getDialogHeight(), percentage);
        }

        public int width(float percentage) {
            return getAmountOfPixelsFromPercentage(getDialogWidth(), percentage);
        }

        public int getDialogHeight() {

            // In portrait the height is the adjusted 40 percent, or 80 percent of the screen once
            // max height is on.
            if (isPortrait()) {
                if (!useMaxHeight) {
                    return getAdjustedHeight();
                } else {
                    return (int) (displayMetrics.heightPixels * DIALOG_MAX_HEIGHT_PORTRAIT);
                }
            }

            // In landscape the height is 75 percent of the screen, or 85 percent with max height.
            return (int) (displayMetrics.heightPixels
                    * (useMaxHeight ? DIALOG_MAX_HEIGHT_LANDSCAPE
                    : DIALOG_HEIGHT_LANDSCAPE));
        }

        public int getDialogWidth() {
            if (isPortrait()) {
                return (int) (displayMetrics.widthPixels
                        * DIALOG_WIDTH_PORTRAIT);
            } else {
                // In landscape the wider of 48 percent of the width and 75 percent of the height
                // is used; on 1280 by 720 that is max(614, 540) = 614 px.
                return Math
                        .max((int) (displayMetrics.widthPixels
                                * DIALOG_WIDTH_LANDSCAPE),
                                (int) (displayMetrics.heightPixels * DIALOG_HEIGHT_LANDSCAPE));
            }
        }

        public boolean isPortrait() {
            return orientation == Configuration.ORIENTATION_PORTRAIT;
        }

        public void useMaxHeight() {
            useMaxHeight = true;
        }

        public int getHeaderHeight() {
            // The header ignores useMaxHeight and stays sized from the basic dialog height.
            if (isPortrait()) {
                return getAmountOfPixelsFromPercentage(getAdjustedHeight(),
                        HEADER_HEIGHT);
            } else {
                return getAmountOfPixelsFromPercentage((int) (displayMetrics.heightPixels * DIALOG_HEIGHT_LANDSCAPE),
                        HEADER_HEIGHT);
            }
        }

        public int getFooterHeight() {
            if (isPortrait()) {
                return getAmountOfPixelsFromPercentage(getAdjustedHeight(),
                        FOOTER_HEIGHT);
            } else {
                return getAmountOfPixelsFromPercentage((int) (displayMetrics.heightPixels * DIALOG_HEIGHT_LANDSCAPE),
                        FOOTER_HEIGHT);
            }
        }

        public int getBodyHeight() {
            // The body takes the rest; for a portrait screen 1000 px high without max height that
            // is 400 - 80 - 80 = 240 px, and with max height it grows to 800 - 160 = 640 px.
            return getDialogHeight() - getHeaderHeight() - getFooterHeight();
        }
    }

}
