/*
 * Static helpers for an Android app: string and input checks, date and time formatting, distance
 * and duration text, dialogs, toasts and snackbars, permission requests, and connectivity,
 * location and screen queries. Every member is static, so callers use the class without an
 * instance, and state lives only in a few static fields that any caller can overwrite. Dialog
 * helpers need a Context, and showMessageDialog also needs that Context to be an Activity. The
 * date helpers parse fixed patterns and, on a parse failure, return a fallback value instead of
 * throwing.
 */
package com.elrivia.service.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.elrivia.service.R;
import com.google.android.material.snackbar.Snackbar;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static final String URL_STORAGE_REFERENCE = "gs://YOUR_PROJECT_ID.appspot.com";
    public static String CHANNEL_SIREN_ID = "consultdocId";
    public static String CHANNEL_SIREN_NAME = "consultdocappname";
    public static String CHANNEL_SIREN_DESCRIPTION = "consultdocappdesc";
    public static String LEGALINFO = "http://legalinfo.example";
    /**
     * These public, non-final statics are shared by the whole process, so their values are
     * whatever the last writer left.
     */
    public static String Dates;
    public static String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    public static final String FOLDER_STORAGE_IMG = "Images";
    public static final String FOLDER_STORAGE_DOCUMENT = "Images";
    public static String file_name = "";
    public static int mDay;
    public static int mMonth;
    public static int mYear;
    public static int mHour;
    public static int mMinute;

    static Context context_dialog;
    public static PopupWindow popupWindow;
    private static final String dr = "Dr.";

    /**
     * Every occurrence of "Dr." is removed, not just a leading one, and the space after it stays:
     * "Dr. A" becomes " A". A null text throws NullPointerException.
     */
    public static String remove_dr(String text)
    {
        if(text.contains(dr))
        {
            text = text.replace(dr, "");
        }
        return text;
    }

    public static void Log(String tag, String l) {
    }

    /**
     * Any exception from inflating or showing the dialog is caught and printed, so a failure shows
     * nothing instead of crashing the caller.
     */
    public static void showProgressDialogMaterial(Activity act){
        try {
            AlertDialog.Builder dialogbuilder=new AlertDialog.Builder(act,R.style.customeDialog);

            LayoutInflater inflater = act.getLayoutInflater();
            View dialog = inflater.inflate(R.layout.dialog_matireal_progress, null);
            dialogbuilder.setView(dialog);

            AlertDialog progressDialog=dialogbuilder.create();
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void hideProgressDialog() {

    }
    /**
     * Turns an ISO-style timestamp into "Today h:mm aa", "Yesterday h:mm aa" or "dd-MM-yyyy",
     * shown in the device's default time zone. If parsing fails, the input comes back unchanged.
     */
    public static String getFormattedDateTo(String someDate) {
        Date date = null;
        long mseconds = 0;
        String time = someDate;
        try {
            java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");


            // The Z pattern letter expects a numeric offset, so a trailing literal "Z" (UTC) is
            // rewritten to "+0000" before parsing. A null input throws NullPointerException here,
            // because only ParseException is caught.
            date = dateFormat.parse(someDate.replaceAll("Z$", "+0000"));
            mseconds = date.getTime();
            Calendar smsTime = Calendar.getInstance();
            smsTime.setTimeInMillis(mseconds);
            Calendar now = Calendar.getInstance();
            Calendar yesterday = Calendar.getInstance();
            // Yesterday is found with Calendar arithmetic, so on the first day of a year it rolls
            // back to the last day of the previous year.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);

            // Year and day-of-year are both compared, so the same calendar day in a different year
            // does not count as today.
            if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                    && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
                time = "Today " + DateFormat.format("h:mm aa", smsTime);
            } else if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                    && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
                time = "Yesterday " + DateFormat.format("h:mm aa", smsTime);
            } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
                time = DateFormat.format("dd-MM-yyyy", smsTime).toString();
            } else {
                time = DateFormat.format("dd-MM-yyyy", smsTime).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            time = someDate;
        }

        return time;
    }

    public static String convertTime(int totalSeconds) {

        // Splits seconds into hours, minutes and seconds. For example, 3725 gives 1 hour, 125/60 =
        // 2 minutes and 3725%60 = 5 seconds, so "01:02:05". Hours have no upper limit, so 90000
        // gives "25:00:00".
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;



        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }



    public static void checkPermissionCameraGallery(Activity activity) {
        // Request code 1 comes back to the activity's onRequestPermissionsResult, which has to
        // match on it to handle the user's answer.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);}

    public static String convertDistance(int meters) {

        // Dividing by a float literal yields kilometres with decimals. For example, 1500 gives
        // "1.5 km" and 1000 gives "1.0 km".
        double k = meters / 1000.0f;
            return Float.toString((float)k) + " km";

    }
    public static boolean isNotEmpty(String text) {
        // Trims first, so a whitespace-only string counts as empty. A null string throws.
        return text.trim().length() > 0;
    }

    // SnackbarManager holds bars weakly: a bar that waits for the one before it to leave could be
    // collected and never shown, so the newest one is held here.
    private static Snackbar lastSnackbar;

    /**
     * When isSnackBar is true, only view is used and the bar stays until it is dismissed or
     * replaced. Otherwise only cont is used for a long toast. Appending "" turns a null msg into
     * the text "null". Any exception is caught and printed.
     */
    public static void snackbar(View view, String msg, boolean isSnackBar,Context cont) {
        try {
            if (isSnackBar) {
                Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_INDEFINITE);
                snackbar.getView().setBackgroundColor(Color.parseColor("#5b3c89"));
                snackbar.show();
                lastSnackbar = snackbar;
            } else {
                Toast.makeText(cont, msg + "", Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isValidPassword(String password) {
        // Only length is checked: any six or more chars pass, whatever they are.
        if (password.length() >= 6) {
            return true;
        }else {
        return false;
    }
    }
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        try {
            // Reads the system-wide location mode. If the setting is missing, the method returns
            // false.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // Any mode other than off, such as sensors-only or battery-saving, counts as enabled.
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    public static boolean isEmpty(String str) {
        // Unlike isNotEmpty, this does not trim, so " " is not empty. A null string throws.
        return str.length() == 0;
    }

    public static boolean isSame(String text1, String text2) {
        // The comparison is case-sensitive. A null text1 throws, while a null text2 just gives
        // false.
        if (text1.equals(text2)) {
            return true;
        } else {
            return false;
        }
    }

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        }
        // Uses the platform email pattern, not the emailPattern field above.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static final boolean isMobileValid(String mob) {
        // The whole string must match: an optional leading 0 or "+91", then 9 to 12 digits. For
        // example, "0" followed by ten digits passes, and spaces or dashes fail.
        return mob.matches("^([0]|\\+91)?\\d{9,12}");
    }

    public static Transformation roundedTransformation() {
        // Each call builds a new Picasso transformation that rounds corners by 20dp without
        // cropping to an oval.
        return new RoundedTransformationBuilder()
                .cornerRadiusDp(20)
                .oval(false)
                .build();
    }

    /**
     * Returns the default display's width in pixels.
     */
    public static int getScreenWidth(Context con) {
        WindowManager wm = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        return size.x;

    }


    public static void showToast(Context con, String message) {
        Toast toast = Toast.makeText(con, message, Toast.LENGTH_LONG);
        // Centers the toast on screen instead of its default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static String getColoredSpanned(String text, String color) {
        // Inserts text and color as-is into an HTML font tag for HTML-rendering text views. For
        // example, ("Hi", "red") gives <font color=red>Hi</font>.
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Only d2 is parsed and compared with the current time. If parsing fails, d1 keeps its initial
     * value of now, so the result is 0. DateFormat.parse ignores trailing text, so a suffix after
     * the milliseconds is accepted.
     */
    public static int getDiffYears(String date1, String d2) {
        Date d1=new Date();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            d1   = format.parse(d2);
        }
        catch (Exception e2)
        {
        }
        Date d = new Date();
        Calendar a = getCalendar(d1);
        Calendar b = getCalendar(d);
        // Counts whole years: first the raw year difference, then one less if the later date's
        // month and day come before the earlier date's. For example, with the earlier date on the
        // 20th and the later date on the 10th of the same month, the difference drops by one.
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }


    /**
     * Returns a negative value when d1 is after d2.
     */
    public static int getDiffYears(Date d1, Date d2) {
        Calendar a = getCalendar(d1);
        Calendar b = getCalendar(d2);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    public static Calendar getCalendar(Date date) {
        // Uses the default time zone. Locale.US only affects week rules, not the year, month or
        // date fields read here.
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" to "dd-MM-yyyy". On a parse failure or null input, it returns
     * an empty string.
     */
    public static String getDate(String a)
    {
        String date = "";

        try {

            SimpleDateFormat formatChild = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date myDate = formatChild.parse(a);

            formatChild = new SimpleDateFormat("dd-MM-yyyy");
             date = formatChild.format(myDate);

        } catch (Exception e) {

        }
        return date;
    }
    /**
     * Same input as getDate, but the output uses an abbreviated month name, such as "Mar 05,
     * 2021"-style text in the default locale.
     */
    public static String getDateRating(String a)
    {
        String date = "";

        try {

            SimpleDateFormat formatChild = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date myDate = formatChild.parse(a);

            formatChild = new SimpleDateFormat("MMM dd, yyyy");
            date = formatChild.format(myDate);

        } catch (Exception e) {

        }
        return date;
    }
    /**
     * Builds "dd/MM/yyyy | hh:mmAM To hh:mmPM", taking the date from str1 only. Formatting happens
     * after both parses, so if either parse fails, all three parts stay empty and the result is "
     * |  To ".
     */
    public static String getTimeRange(String str1,String str2) {
        String start_time = "";
        String final_time = "";
        String final_date = "";

        try {
            java.text.DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

            Date date = format.parse(str1);
            Date date1 = format.parse(str2);

            SimpleDateFormat p = new SimpleDateFormat("hh:mma");
            SimpleDateFormat o = new SimpleDateFormat("hh:mma");
            SimpleDateFormat date_f = new SimpleDateFormat("dd/MM/yyyy");
             start_time= p.format(date);
           final_time = o.format(date1);

            final_date = date_f.format(date);

        } catch (Exception e) {
        }

        String finaldata=final_date +" | " +start_time+" To "+final_time;
        return finaldata;
    }


    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. Both
     * buttons only dismiss the dialog.
     */
    public static void showMessageDialog(Context context, String txt, String msg) {

        final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder= new androidx.appcompat.app.AlertDialog.Builder(context);

        LayoutInflater inflater =LayoutInflater.from(context);
        final View dialog =inflater.inflate(R.layout.custom_layout_diialog, null);

        final TextView txtHead= dialog.findViewById(R.id.txt_title);

        final TextView txtMsg= dialog.findViewById(R.id.txt_dialogmsg);
        // A null title hides the header row. setText(null) then leaves it blank.
        if(txt==null)
            txtHead.setVisibility(View.GONE);
        txtHead.setText(txt);
        txtMsg.setText(msg);

        final Button btn_ok = dialog.findViewById(R.id.btn_ok);
        final Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        alertDialogBuilder.setView(dialog);
        final androidx.appcompat.app.AlertDialog alertDialog =alertDialogBuilder.create();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        // Showing a dialog on a finishing activity fails because its window is going away, so it
        // is skipped then.
        if(!((Activity) context).isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Only the positive button runs the caller's listener. The negative button has no listener and
     * just dismisses, as does the back key, because the dialog is cancelable.
     */
    public static void showYesNoDialog(DialogInterface.OnClickListener dialogInterface, Context context, String msg) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.yes, dialogInterface);
        builder.setNegativeButton(android.R.string.no, null);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static boolean checkConnectivity(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // True while the active network is connected or still connecting. Any exception, such
            // as a missing service, leaves the result false.
            result = networkInfo != null && networkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void hideSoftKeyboard(Activity act) {
        // Keyboard hiding needs a window token from a focused view. With no focus, the method does
        // nothing.
        View f = act.getCurrentFocus();
        if (null != f) {
            InputMethodManager inputManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(f.getWindowToken(), 0);
        }
    }



    /**
     * Shows at once and returns a title-less, transparent, full-width dialog that does not dim the
     * screen. It cannot be cancelled by back or outside touch, so the caller must keep the
     * returned Dialog and dismiss it.
     */
    public static Dialog callTransparentDialog(final Context mContext) {

        Dialog mProgressDialog = new Dialog(mContext);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // The window's current attributes are copied first, so only width, height, dim and gravity
        // change.
        wmlp.copyFrom(mProgressDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT; // layout width
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT; // layout height

        wmlp.dimAmount = 0; // background dim
        wmlp.gravity = Gravity.CENTER;
        mProgressDialog.getWindow().setAttributes(wmlp);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.progress_bar1, null);
        mProgressDialog.setContentView(view);
        mProgressDialog.show();
        return mProgressDialog;
    }


    /**
     * Builds and shows a separate dialog set up the same way as callTransparentDialog, so the two
     * can be held and dismissed independently.
     */
    public static Dialog callTransparentDialog2(final Context mContext) {

        Dialog mProgressDialog2 = new Dialog(mContext);
        mProgressDialog2.setCancelable(false);
        mProgressDialog2.setCanceledOnTouchOutside(false);
        mProgressDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(mProgressDialog2.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT; // layout width
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT; // layout height

        wmlp.dimAmount = 0; // background dim
        wmlp.gravity = Gravity.CENTER;
        mProgressDialog2.getWindow().setAttributes(wmlp);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.progress_bar1, null);
        mProgressDialog2.setContentView(view);
        mProgressDialog2.show();
        return mProgressDialog2;
    }

    /**
     * Returns the dialog without showing it, so the caller calls show() and dismiss(). Because it
     * cannot be cancelled, back does not close it.
     */
    public static ProgressDialog getProgressBar(Context con)
    {
        ProgressDialog pDialog = new ProgressDialog(con);
        // Set progress dialog style spinner
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        return  pDialog;

    }

    /**
     * Same as getProgressBar, but with an upload message. It is not shown, and the caller must
     * dismiss it.
     */
    public static ProgressDialog getImageProgressBar(Context con) {
        ProgressDialog pDialog = new ProgressDialog(con);
        // Set progress dialog style spinner
        pDialog.setMessage("Image Uploading...");
        pDialog.setIndeterminate(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        return pDialog;
    }
}
