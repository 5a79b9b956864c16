/*
 * Static helpers used by the purchase screens: a connectivity check, date arithmetic and
 * formatting, view animations, dp and theme dimension lookups, a loading dialog and an in-app
 * purchase dialog. The two dialogs, the progress view and the list animation position are kept in
 * static fields, so each show call replaces the previous reference and the matching hide call acts
 * on whatever was stored last. showLoading must run before hideLoading can do anything, because it
 * creates dialogProgress and finds the progress view. The purchase dialog reads the rated flag
 * from InAppDataBase to choose between the "_off" SKUs and the plain SKUs. It uses that choice
 * both to fill the button prices from the controller's SkuDetails and to pick the SKU each button
 * sends to initPurchaseFlow.
 */
package com.norratra.logocreator.Purchase;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.android.billingclient.api.SkuDetails;
import com.norratra.logocreator.R;
import com.norratra.logocreator.logomaker.main.MyApp;
import com.norratra.logocreator.logomodul.ApiConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class QuickHelp {

    /**
     * SimpleDateFormat patterns for an abbreviated month name and a two-digit day, suitable as the
     * type argument of getDateFromMilliSeconds.
     */
    public static final String DATE_MONTH = "MMM";
    public static final String DATE_DAY_OF_MONTH = "dd";
    /**
     * Two-digit day, two-digit month and four-digit year separated by slashes; shared by
     * getDateFormat and getBirthdayFromDate.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    /**
     * Purchase dialog built by the most recent showInAppDailog call; hideInAppDailog cancels it.
     */
    private static Dialog dialog;
    /**
     * Set by showLoading and read by both hideLoading overloads; null until showLoading has run
     * once.
     */
    private static Dialog dialogProgress;
    /**
     * Progress view inside dialogProgress, looked up again on each showLoading call and hidden
     * together with the dialog.
     */
    private static LinearLayout hotelarProgress;
    private static boolean doubleBackToExitPressedOnce;
    /**
     * Thirty-six characters, the ten digits and the 26 lowercase letters, that getRandomString
     * draws from.
     */
    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
    /**
     * Highest position setAnimation has animated so far. It starts at -1 so that position 0
     * animates on the first call, and this class never resets it.
     */
    private static int lastPosition = -1;
    /**
     * Used both as a delay in milliseconds in showAnimationDots, where 999999999 ms is about 11.6
     * days, and as the exclusive bound for nextInt in generateUId.
     */
    private static final int LOADING_DURATION = 999999999;

    /**
     * Returns false when the connectivity service is missing or there is no active network; a
     * network that is still connecting counts as available.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    /**
     * Forwards to AppNotification.buildToast with the two fixed int arguments 1 and 1, passing
     * isError through unchanged.
     */
    public static void showNotification(final Activity context, String text, boolean isError) {
        AppNotification.buildToast(context, text, 1, 1, isError);
    }

    /**
     * Adds days to the current date and keeps the time of day; negative values go back, and
     * Calendar rolls over months and years, so adding 3 to the 30th of a 30-day month gives the
     * 3rd of the next month.
     */
    public static Date incrementDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Returns true when date is at or before the current moment and false when it is later,
     * compared to the millisecond; a null date makes Calendar.setTime throw NullPointerException.
     */
    public static boolean validatePurchaseDate(Date date) {

        Date dateNow = Calendar.getInstance().getTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        date = calendar.getTime();

        if (date.compareTo(dateNow) < 0) {
            return true;
        } else if (date.compareTo(dateNow) == 0) {
            return true;
        } else if (date.compareTo(dateNow) > 0) {

        }
        return false;
    }


    public static void setPulseAnimation(ImageView imageView) {
        // A single value makes each axis animate from its current scale to 1.2.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.2f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.2f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(imageView, pvhX, pvhY);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        // With infinite repeat and REVERSE mode the view grows to 1.2 and shrinks back over and
        // over until the animator is cancelled.
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.start();
    }


    /**
     * Fades in only views whose position is greater than any position seen before. For example,
     * positions 0, 1 and 2 animate, but scrolling back to 1 does not; the counter is shared by
     * every caller.
     */
    public static void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(MyApp.getInstance(), android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Returns the action bar height from the app theme
     */
    public static int getActionBarSize() {
        int actionBarSize;

        TypedArray typedArray = MyApp.getInstance().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarSize = (int) typedArray.getDimension(0, 0);
        // The TypedArray must be recycled, so the dimension is read into a local first; it is 0
        // when the theme lacks the attribute.
        typedArray.recycle();
        return actionBarSize;
    }

    /**
     * Converts dp to pixels
     */
    public static int convertDpToPixel(int size) {
        Resources resources = MyApp.getInstance().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Multiplies by the display density and truncates. For example, 16 dp at density 2.0 gives
        // 32 px, and 10 dp at density 1.33 gives 13.3, which becomes 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics);
    }


    public static void hideLoading() {
        // Does nothing unless a loading dialog exists and is showing; the progress view is hidden
        // along with it.
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.cancel();
            hotelarProgress.setVisibility(View.GONE);
        }

    }

    // Same as hideLoading but does nothing if the activity is finishing.
    public static void hideLoading(Activity activity) {
        if (dialogProgress != null && dialogProgress.isShowing()) {
            if (!activity.isFinishing()) {
                dialogProgress.cancel();
                hotelarProgress.setVisibility(View.GONE);
            }
        }
    }

    public static void showLoading(Activity activity, boolean isCancelable) {
        // A new Dialog is created on every call, replacing dialogProgress and hotelarProgress; any
        // earlier instance is no longer referenced here.
        dialogProgress = new Dialog(activity);
        dialogProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogProgress.setContentView(R.layout.progress_layout);
        dialogProgress.setCancelable(isCancelable);

        hotelarProgress = dialogProgress.findViewById(R.id.progress);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialogProgress.getWindow();
        assert window != null;
        // Copies the window's current attributes and changes only width and height to wrap
        // content.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        if (!dialogProgress.isShowing()) {
            dialogProgress.show();
            // The size attributes are applied after show(), so they go to the window that is on
            // screen.
            dialogProgress.getWindow().setAttributes(lp);
            // Makes the progress view visible and schedules its fade-out.
            showAnimationDots();
        }

    }


    /**
     * Builds a fresh purchase dialog on each call, styles its texts, shows rating state and prices
     * when the controller has products, and wires each button to a purchase or rating action.
     */
    public static void showInAppDailog(Activity activity, boolean isCancelable, InAppController inAppController) {
        dialog = new Dialog(activity, R.style.ThemeWithCornersWhite);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.purchase_layout);
        dialog.setCancelable(isCancelable);

        // A transparent window background means only the themed layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout rv_plan_1 = dialog.findViewById(R.id.rv_plan_1);
        LinearLayout rv_plan_2 = dialog.findViewById(R.id.rv_plan_2);
        LinearLayout rv_plan_3 = dialog.findViewById(R.id.rv_plan_3);
        LinearLayout rv_plan_4 = dialog.findViewById(R.id.rv_plan_4);
        RelativeLayout rv_rate = dialog.findViewById(R.id.rv_rate);
        ImageView iv_star = dialog.findViewById(R.id.iv_star);

        // Regular is used for the twelve discount labels, bold for the headings, price and rate
        // label, and medium for the period labels and all five buttons.
        Typeface typefaceBold = ApiConfig.getBoldTypeface(activity);
        Typeface typefaceMed = ApiConfig.getMediumTypeface(activity);
        Typeface typefaceRegular = ApiConfig.getRegularTypeface(activity);

        TextView tv_lable_title = dialog.findViewById(R.id.tv_lable_title);
        TextView tv_lable_sub = dialog.findViewById(R.id.tv_lable_sub);
        TextView tv_duration = dialog.findViewById(R.id.tv_duration);
        TextView tv_price = dialog.findViewById(R.id.tv_price);
        TextView tv_one_month = dialog.findViewById(R.id.tv_one_month);
        TextView tv_three_month = dialog.findViewById(R.id.tv_three_month);
        TextView tv_six_month = dialog.findViewById(R.id.tv_six_month);
        TextView tv_one_year = dialog.findViewById(R.id.tv_one_year);
        TextView tv_lable_rate = dialog.findViewById(R.id.tv_lable_rate);

        TextView tv_dis_lable_1 = dialog.findViewById(R.id.tv_dis_lable_1);
        TextView tv_dis_lable_2 = dialog.findViewById(R.id.tv_dis_lable_2);
        TextView tv_dis_lable_3 = dialog.findViewById(R.id.tv_dis_lable_3);
        TextView tv_dis_lable_4 = dialog.findViewById(R.id.tv_dis_lable_4);
        TextView tv_dis_lable_5 = dialog.findViewById(R.id.tv_dis_lable_5);
        TextView tv_dis_lable_6 = dialog.findViewById(R.id.tv_dis_lable_6);
        TextView tv_dis_lable_7 = dialog.findViewById(R.id.tv_dis_lable_7);
        TextView tv_dis_lable_8 = dialog.findViewById(R.id.tv_dis_lable_8);
        TextView tv_dis_lable_9 = dialog.findViewById(R.id.tv_dis_lable_9);
        TextView tv_dis_lable_10 = dialog.findViewById(R.id.tv_dis_lable_10);
        TextView tv_dis_lable_11 = dialog.findViewById(R.id.tv_dis_lable_11);
        TextView tv_dis_lable_12 = dialog.findViewById(R.id.tv_dis_lable_12);

        Button btn_one_month = dialog.findViewById(R.id.btn_one_month);
        Button btn_three_month = dialog.findViewById(R.id.btn_three_month);
        Button btn_six_month = dialog.findViewById(R.id.btn_six_month);
        Button btn_one_year = dialog.findViewById(R.id.btn_one_year);
        Button btn_rate = dialog.findViewById(R.id.btn_rate);

        tv_dis_lable_1.setTypeface(typefaceRegular);
        tv_dis_lable_2.setTypeface(typefaceRegular);
        tv_dis_lable_3.setTypeface(typefaceRegular);
        tv_dis_lable_4.setTypeface(typefaceRegular);
        tv_dis_lable_5.setTypeface(typefaceRegular);
        tv_dis_lable_6.setTypeface(typefaceRegular);
        tv_dis_lable_7.setTypeface(typefaceRegular);
        tv_dis_lable_8.setTypeface(typefaceRegular);
        tv_dis_lable_9.setTypeface(typefaceRegular);
        tv_dis_lable_10.setTypeface(typefaceRegular);
        tv_dis_lable_11.setTypeface(typefaceRegular);
        tv_dis_lable_12.setTypeface(typefaceRegular);

        tv_lable_title.setTypeface(typefaceBold);
        tv_lable_sub.setTypeface(typefaceBold);
        tv_duration.setTypeface(typefaceBold);
        tv_price.setTypeface(typefaceBold);
        tv_lable_rate.setTypeface(typefaceBold);

        tv_one_month.setTypeface(typefaceMed);
        tv_three_month.setTypeface(typefaceMed);
        tv_six_month.setTypeface(typefaceMed);
        tv_one_year.setTypeface(typefaceMed);
        btn_one_month.setTypeface(typefaceMed);
        btn_three_month.setTypeface(typefaceMed);
        btn_six_month.setTypeface(typefaceMed);
        btn_one_year.setTypeface(typefaceMed);
        btn_rate.setTypeface(typefaceMed);

        // Read once for the initial display; each purchase listener reads it again at click time.
        boolean isRated = InAppDataBase.getInstance(activity).isRated();

        // When the controller or its product list is null or empty, the labels and button texts
        // keep their layout defaults and btn_rate stays visible.
        if (inAppController != null && inAppController.getmPaymentProductModels() != null && inAppController.getmPaymentProductModels() != null && inAppController.getmPaymentProductModels().size() > 0) {

            // Not rated: the star, the rate prompt and btn_rate are shown. Rated: the star and
            // btn_rate are hidden and the success text is shown.
            if (!isRated) {
                iv_star.setVisibility(View.VISIBLE);
                tv_lable_rate.setText(R.string.lb_rte);
                tv_lable_rate.setVisibility(View.VISIBLE);
            } else {
                iv_star.setVisibility(View.GONE);
                tv_lable_rate.setVisibility(View.VISIBLE);
                tv_lable_rate.setText(R.string.lb_rte_success);
                btn_rate.setVisibility(View.GONE);
            }

            // Each SKU is matched by exact ID. Before rating only the "_off" IDs set prices, and
            // after rating only the plain IDs do; other SKUs are ignored, and a button whose SKU
            // is absent keeps its layout text.
            for (SkuDetails paymentProductModel : inAppController.getmPaymentProductModels()) {
                if (!isRated) {

                    if (paymentProductModel.getSku().equals("logo_monthly_off")) {
                        // The "%s" format leaves the store's formatted price string unchanged.
                        btn_one_month.setText(String.format("%s", paymentProductModel.getPrice()));
                    } else if (paymentProductModel.getSku().equals("logo_threemonth_off")) {
                        btn_three_month.setText(String.format("%s", paymentProductModel.getPrice()));
                    } else if (paymentProductModel.getSku().equals("logo_sixmonth_off")) {
                        btn_six_month.setText(String.format("%s", paymentProductModel.getPrice()));
                    } else if (paymentProductModel.getSku().equals("logo_yearly_off")) {
                        btn_one_year.setText(String.format("%s", paymentProductModel.getPrice()));
                    }

                } else {

                    if (paymentProductModel.getSku().equals("logo_monthly")) {
                        btn_one_month.setText(String.format("%s", paymentProductModel.getPrice()));
                    } else if (paymentProductModel.getSku().equals("logo_threemonth")) {
                        btn_three_month.setText(String.format("%s", paymentProductModel.getPrice()));
                    } else if (paymentProductModel.getSku().equals("logo_sixmonth")) {
                        btn_six_month.setText(String.format("%s", paymentProductModel.getPrice()));
                    } else if (paymentProductModel.getSku().equals("logo_yearly")) {
                        btn_one_year.setText(String.format("%s", paymentProductModel.getPrice()));
                    }
                }
            }
        }

        ImageView btn_close = dialog.findViewById(R.id.iv_close);
        // Closing goes through hideInAppDailog, which does not cancel while the activity is
        // finishing.
        btn_close.setOnClickListener(v -> hideInAppDailog(activity));

        // The flag is re-read at click time, so a tap on btn_rate in the same dialog switches this
        // button from logo_monthly_off to logo_monthly. No purchase starts while the billing
        // processor is null.
        btn_one_month.setOnClickListener(v -> {
            boolean isRated1 = InAppDataBase.getInstance(activity).isRated();
            if (inAppController.getBillingProcessor() != null)
                inAppController.initPurchaseFlow(isRated1 ? "logo_monthly" : "logo_monthly_off");
        });

        btn_three_month.setOnClickListener(v -> {
            boolean isRated12 = InAppDataBase.getInstance(activity).isRated();
            if (inAppController.getBillingProcessor() != null)
                inAppController.initPurchaseFlow(isRated12 ? "logo_threemonth" : "logo_threemonth_off");
        });

        btn_six_month.setOnClickListener(v -> {
            boolean isRated13 = InAppDataBase.getInstance(activity).isRated();
            if (inAppController.getBillingProcessor() != null)
                inAppController.initPurchaseFlow(isRated13 ? "logo_sixmonth" : "logo_sixmonth_off");
        });

        btn_one_year.setOnClickListener(v -> {
            boolean isRated14 = InAppDataBase.getInstance(activity).isRated();
            if (inAppController.getBillingProcessor() != null)
                inAppController.initPurchaseFlow(isRated14 ? "logo_yearly" : "logo_yearly_off");
        });

        // Stores the rated flag before reading it back, so isRated15 reflects the new value. It
        // then opens this package's store listing and refreshes the dialog to the rated state with
        // plain SKU prices.
        btn_rate.setOnClickListener(v -> {

            InAppDataBase.getInstance(activity).setIsRated("isRated", true);
            boolean isRated15 = InAppDataBase.getInstance(activity).isRated();

            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));

            // Repeats the initial display logic with the updated flag, which normally hides
            // btn_rate and the star.
            if (inAppController != null && inAppController.getmPaymentProductModels() != null && inAppController.getmPaymentProductModels() != null && inAppController.getmPaymentProductModels().size() > 0) {

                if (!isRated15) {
                    iv_star.setVisibility(View.VISIBLE);
                    tv_lable_rate.setText(R.string.lb_rte);
                    tv_lable_rate.setVisibility(View.VISIBLE);
                } else {
                    iv_star.setVisibility(View.GONE);
                    tv_lable_rate.setVisibility(View.VISIBLE);
                    tv_lable_rate.setText(R.string.lb_rte_success);
                    btn_rate.setVisibility(View.GONE);
                }

                for (SkuDetails paymentProductModel : inAppController.getmPaymentProductModels()) {
                    if (!isRated15) {

                        if (paymentProductModel.getSku().equals("logo_monthly_off")) {
                            btn_one_month.setText(String.format("%s", paymentProductModel.getPrice()));
                        } else if (paymentProductModel.getSku().equals("logo_threemonth_off")) {
                            btn_three_month.setText(String.format("%s", paymentProductModel.getPrice()));
                        } else if (paymentProductModel.getSku().equals("logo_sixmonth_off")) {
                            btn_six_month.setText(String.format("%s", paymentProductModel.getPrice()));
                        } else if (paymentProductModel.getSku().equals("logo_yearly_off")) {
                            btn_one_year.setText(String.format("%s", paymentProductModel.getPrice()));
                        }

                    } else {

                        if (paymentProductModel.getSku().equals("logo_monthly")) {
                            btn_one_month.setText(String.format("%s", paymentProductModel.getPrice()));
                        } else if (paymentProductModel.getSku().equals("logo_threemonth")) {
                            btn_three_month.setText(String.format("%s", paymentProductModel.getPrice()));
                        } else if (paymentProductModel.getSku().equals("logo_sixmonth")) {
                            btn_six_month.setText(String.format("%s", paymentProductModel.getPrice()));
                        } else if (paymentProductModel.getSku().equals("logo_yearly")) {
                            btn_one_year.setText(String.format("%s", paymentProductModel.getPrice()));
                        }
                    }
                }
            }

        });

        // Same wrap-content sizing as in showLoading, again applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        assert window != null;
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The dialog was just created, so it is not yet showing and this branch runs.
        if (!dialog.isShowing()) {
            dialog.show();
            dialog.getWindow().setAttributes(lp);
        }
    }

    public static void hideInAppDailog(Activity activity) {
        // Does nothing when no purchase dialog exists, when it is not showing, or when the
        // activity is finishing.
        if (dialog != null && dialog.isShowing()) {
            if (!activity.isFinishing()) {
                dialog.cancel();
            }
        }
    }

    /**
     * Each character is drawn uniformly from the 36 allowed ones. A size of 0 gives an empty
     * string, and a negative size makes the StringBuilder constructor throw
     * NegativeArraySizeException.
     */
    public static String getRandomString(int sizeOfRandomString) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    public static void animateAndShow(final View v, Context context) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        v.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view becomes visible as the slide starts, so a view that was GONE is seen
                // sliding up.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public static void animateAndHide(final View v, Context context) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        v.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is set to GONE only after the slide-down ends, so the animation stays
                // visible while it plays.
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Tints the compound drawables in all four slots with SRC_IN, which keeps each drawable's
     * shape alpha and replaces its colour. Null slots are skipped, and customColor is a colour
     * resource ID resolved through ContextCompat.
     */
    static void setDrawableTint(AppCompatTextView view, int customColor) {
        for (Drawable drawable : view.getCompoundDrawables()) {
            {
                if (drawable != null)
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(view.getContext(), customColor), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /***
     * Method format Date
     *
     * @param date Date
     */
    public static String getDateFormat(Date date) {
        // A new formatter is made per call because SimpleDateFormat instances are not thread-safe;
        // digits and layout follow the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        return formatter.format(date);
    }


    /***
     * Reads a dimension attribute from the app theme
     *
     * @param originalMargin int
     */
    private static int getMargin(int originalMargin) {
        TypedArray typedArray = MyApp.getInstance().getTheme().obtainStyledAttributes(new int[]{originalMargin});
        // originalMargin is a theme attribute ID, not a size. The result is 0 when the theme does
        // not define that attribute, and fractional pixels are truncated.
        int mActionBarSize = (int) typedArray.getDimension(0, 0);
        typedArray.recycle();
        return mActionBarSize;
    }


    /**
     * Keeps the screen on or lets it turn off
     */
    public static void setScreenOn(Activity context, boolean isCheckScreen) {
        if (isCheckScreen) {
            // The keep-screen-on flag holds only while this activity's window is visible.
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    /**
     * Same tinting as the AppCompatTextView overload, available outside the package to any
     * TextView.
     */
    public static void setDrawableTint(TextView view, int customColor) {
        for (Drawable drawable : view.getCompoundDrawables()) {
            {
                if (drawable != null)
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(view.getContext(), customColor), PorterDuff.Mode.SRC_IN));
            }
        }
    }


    /***
     * Random number generate
     */
    public static int generateUId() {
        Random rand = new Random();
        // nextInt returns 0 to 999999998, so the result ranges from 1000000000 to 1999999998,
        // which stays below the int maximum of 2147483647.
        return rand.nextInt(LOADING_DURATION) + 1000000000;
    }


    /***
     * Formats a timestamp with the given pattern
     */
    public static String getDateFromMilliSeconds(long timestampInMilliSeconds, String type) {
        // type is a SimpleDateFormat pattern such as DATE_MONTH; an invalid pattern throws
        // IllegalArgumentException. The timestamp is shown in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(type, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestampInMilliSeconds);
        return formatter.format(calendar.getTime());
    }

    /***
     * Method format Date
     */
    public static String getBirthdayFromDate(Date date) {
        // Produces the same output as getDateFormat.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        return formatter.format(date);
    }


    /***
     * Enables the button only while the text is not empty
     */
    public static void setupTextWatcher(EditText editText, final ImageButton imageButton) {
        // The button keeps its current enabled state until the first edit. beforeTextChanged sees
        // the old text, so the state left in place comes from afterTextChanged, which sees the new
        // text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() < 1) {
                    imageButton.setEnabled(false);
                } else {
                    imageButton.setEnabled(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() < 1) {
                    imageButton.setEnabled(false);
                } else {
                    imageButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() < 1) {
                    imageButton.setEnabled(false);
                } else {
                    imageButton.setEnabled(true);
                }
            }
        });
    }

    public static void error(String message) {
        // The tag is the simple class name, "QuickHelp".
        Log.e(QuickHelp.class.getSimpleName(), message);
    }

    public static void warn(String message) {
        // Uses a fixed tag as it stands, unlike error.
        Log.w("DATOO RTC", message);
    }


    private static void showAnimationDots() {
        // Requires hotelarProgress from showLoading. The alpha is reset to 1 because an earlier
        // fadeOut leaves the view at 0.
        hotelarProgress.setVisibility(View.VISIBLE);
        hotelarProgress.setAlpha(1);

        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread that calls showLoading.
        new Handler().postDelayed(() -> ViewAnimation.fadeOut(hotelarProgress), LOADING_DURATION);

        new Handler().postDelayed(() -> {

        }, LOADING_DURATION + 400);
    }

}
