/*
 * Collects static helpers that all act through the application context returned by
 * TroopMarket.getContext(). They cover device info, key-value storage in one private
 * SharedPreferences file, connectivity, string cleanup, resource lookup, unit conversion, screen
 * orientation, date and size formatting, keyboard and touch handling, and view search. Most
 * methods are stateless and can be called in any order. The one shared mutable state is the
 * snackbar text map. showSnackbar fills it when a snackbar appears and empties it when that
 * snackbar is dismissed, so the same message is not stacked twice while it is still visible.
 */
package com.lanverio.troopmarket.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class AppHelpers {

    /**
     * Matches any character that is not an ASCII letter, digit, underscore or hyphen. Java's \w is
     * ASCII-only by default, so accented letters and combining marks also match here and get
     * removed.
     */
    private static final Pattern NONLATIN = Pattern.compile("[^\\w-]");
    /**
     * Matches a single whitespace character, so each space, tab or newline becomes its own hyphen:
     * "a  b" gives "a--b".
     */
    private static final Pattern WHITESPACE = Pattern.compile("[\\s]");
    /**
     * Texts of snackbars currently on screen; only the keys matter and every value is an empty
     * string. Entries are added in onShown and removed in onDismissed.
     */
    private static Map<String, String> SnackbarList = new HashMap<>();

    /**
     * Returns OS name
     *
     */
    public static String getOS() {
        return "Android";
    }

    /**
     * Returns device's OS version.
     *
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns device model's brand
     *
     */
    public static String getModel() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns device model's version
     *
     */
    public static String getModelVersion() {
        return Build.MODEL;
    }

    /**
     * Returns device's UUID
     *
     */
    public static String getUUID() {
        // Reads the ANDROID_ID secure setting through the app's ContentResolver.
        return Settings.Secure.getString(TroopMarket.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Saves key-value pair to shared preference database
     *
     */
    public static void saveToDatabase(String key, String value) {
        // Every storage helper below uses the same file, named after the package name and opened
        // MODE_PRIVATE. apply() updates the in-memory copy at once and writes to disk in the
        // background.
        TroopMarket.getContext()
                .getSharedPreferences(TroopMarket.getContext()
                        .getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }

    /**
     * Saves key-value pair to shared preference database
     *
     */
    public static void saveIntToDatabase(String key, Integer value) {
        TroopMarket.getContext()
                .getSharedPreferences(TroopMarket.getContext()
                        .getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(key, value)
                .apply();
    }

    /**
     * Saves key-value pair to shared preference database
     *
     */
    public static void saveBooleanToDatabase(String key, Boolean value) {
        TroopMarket.getContext()
                .getSharedPreferences(TroopMarket.getContext()
                        .getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

    /**
     * Removes key from shared preference database
     *
     */
    public static void removeFromDatabase(String key) {
        TroopMarket.getContext()
                .getSharedPreferences(TroopMarket.getContext()
                        .getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .remove(key)
                .apply();
    }

    /**
     * Gets key from shared preference database
     *
     */
    public static String getFromDatabase(String key) {
        // A missing key yields an empty string rather than null.
        return getFromDatabase(key, "");
    }

    /**
     * Gets key from shared preference database
     *
     */
    public static String getFromDatabase(String key, String defValue) {
        return TroopMarket.getContext()
                .getSharedPreferences(TroopMarket.getContext()
                        .getPackageName(), Context.MODE_PRIVATE)
                .getString(key, defValue);
    }

    /**
     * Gets key from shared preference database
     *
     */
    public static Integer getIntFromDatabase(String key) {
        // A missing key yields -1, so a stored -1 cannot be told apart from an absent key with
        // this overload.
        return getIntFromDatabase(key, -1);
    }

    /**
     * Gets key from shared preference database
     *
     */
    public static Integer getIntFromDatabase(String key, Integer defValue) {
        return TroopMarket.getContext()
                .getSharedPreferences(TroopMarket.getContext()
                        .getPackageName(), Context.MODE_PRIVATE)
                .getInt(key, defValue);
    }

    /**
     * Gets key from shared preference database
     *
     */
    public static Boolean getBooleanFromDatabase(String key) {
        // A missing key yields false.
        return getBooleanFromDatabase(key, false);
    }

    /**
     * Gets key from shared preference database
     *
     */
    public static Boolean getBooleanFromDatabase(String key, Boolean defValue) {
        return TroopMarket.getContext()
                .getSharedPreferences(TroopMarket.getContext()
                        .getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(key, defValue);
    }

    /**
     * Tells the user if it is currently connected to a network
     *
     */
    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) TroopMarket.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as connected; no active network (null)
        // counts as not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Converts a string to a slug
     *
     */
    public static String slugify(String input) {
        // Null or empty input gives an empty slug without touching the patterns.
        if (input == null || input.length() == 0) {
            return "";
        }

        String slug = input.trim();
        final String noWhiteSpace = WHITESPACE.matcher(slug).replaceAll("-");
        // NFD splits accented letters into a base letter plus a combining mark. The next step
        // drops the mark, so "Café Menu" becomes "Café-Menu", then "Cafe-Menu", then "cafe-menu".
        final String normalized = Normalizer.normalize(noWhiteSpace, Normalizer.Form.NFD);
        slug = NONLATIN.matcher(normalized).replaceAll("");
        // Lowercasing uses the device's default locale, so the result can differ between locales
        // for some letters.
        slug = slug.toLowerCase(Locale.getDefault());
        return slug;
    }

    /**
     * Trim which removes all leading and trailing whitespace in addition to 0-width
     * characters (e.g. BOM).
     *
     */
    public static CharSequence trim(String text) {
        // remove all variations of 0-width characters
        String s = text.replaceAll("[\\p{Cf}]", "");
        // Format characters (Unicode category Cf) have already been removed everywhere in the
        // string, not only at its ends. The string is then cut at both ends with
        // Character.isWhitespace. A null text throws before this point.
        return trim((CharSequence) s);
    }

    /**
     * Narrows the [start, end) window from both sides until it starts and ends on non-whitespace.
     * An all-whitespace input gives an empty sequence because the loops stop when start meets end.
     */
    private static CharSequence trim(CharSequence s, int start, int end) {
        while ((start < end) && (Character.isWhitespace(s.charAt(start)))) {
            start++;
        }
        while ((end > start) && (Character.isWhitespace(s.charAt(end - 1)))) {
            end--;
        }
        return s.subSequence(start, end);
    }

    private static CharSequence trim(CharSequence s) {
        return trim(s, 0, s.length());
    }

    /**
     * Truncates a string if necessary
     *
     */
    public static String truncate(String text, int maxLength) {
        // Expects maxLength to be at least 3, since three characters are reserved for the
        // ellipsis. For example, "Marketplace" with maxLength 8 gives "Marke...", which is 8
        // characters in all.
        if (text.length() > maxLength) {
            return text.substring(0, maxLength - 3) + "...";
        }
        return text;
    }

    /**
     * Returns mime type of a uri
     *
     */
    public static String getMimeType(@NonNull Uri uri) {
        String mimeType;
        // A URI without a scheme makes getScheme() return null and this comparison throw. Content
        // URIs ask the ContentResolver; all other URIs are looked up by file extension.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = TroopMarket.getContext().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            // The extension is lowercased so "PHOTO.JPG" maps like "photo.jpg". The result is null
            // when the extension is unknown or absent.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Returns md5 hash of the input string
     *
     */
    public static String md5(String string) {
        String hash = "";
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that encoding.
            digest.update(string.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0–255. The loop then left-pads to
                // two digits, so byte 0x0A gives "0a", and the 16 digest bytes give a 32-character
                // hex string.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            hash = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Stays empty if MD5 is unavailable.
        return hash;
    }

    /**
     * Checks whether or not the email provided a valid one
     *
     */
    public static boolean isValidEmail(CharSequence target) {
        // Empty or null input is rejected before the pattern runs.
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Returns a resource string with the passed Id
     *
     */
    public static String getStringResource(int resId) {
        return TroopMarket.getContext()
                .getResources()
                .getString(resId);
    }

    /**
     * Returns a resource string with the passed Id
     *
     */
    public static String getStringResource(int resId, Object... formatArgs) {
        // formatArgs fill the placeholders of the resource string, as in String.format.
        return TroopMarket.getContext()
                .getResources()
                .getString(resId, formatArgs);
    }

    /**
     * Returns a color associated with a particular resource Id
     *
     */
    public static int getColorResource(int resId) {
        return ContextCompat.getColor(TroopMarket.getContext(), resId);
    }

    /**
     * Returns a drawable associated with a particular resource Id
     *
     */
    public static Drawable getDrawableResource(int resId) {
        return ContextCompat.getDrawable(TroopMarket.getContext(), resId);
    }

    /**
     * Returns an integer dimension based on the value of a resource id in pixel
     *
     */
    public static int getDimensionResourcePixelSize(int resId) {
        return TroopMarket.getContext()
                .getResources()
                .getDimensionPixelSize(resId);
    }

    /**
     * Returns an integer based on the value of a resource id
     *
     */
    public static int getIntegerResource(int resId) {
        return TroopMarket.getContext()
                .getResources()
                .getInteger(resId);
    }

    /**
     * Returns a float based on the value of a resource id
     *
     */
    public static float getFloatResource(int resId) {
        TypedValue tv = new TypedValue();
        // Passing true follows resource references until a concrete value is reached before it is
        // read as a float.
        TroopMarket.getContext().getResources().getValue(resId, tv, true);
        return tv.getFloat();
    }

    /**
     * Returns the version name of the currently installed application
     *
     */
    public static String getVersion() {
        // Stays null if the package lookup fails.
        String version = null;
        try {
            PackageInfo pInfo = TroopMarket.getContext()
                    .getPackageManager()
                    .getPackageInfo(TroopMarket.getContext().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Converts dp to pixel
     *
     */
    public static int dpToPx(int dp) {
        // The cast truncates: 3 dp at density 1.5 is 4.5, which gives 4 px.
        return (int) (dp * TroopMarket.getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Converts pixel to dp
     *
     */
    public static int pxToDp(int px) {
        // Also truncates: 5 px at density 2.0 gives 2 dp.
        return (int) (px / TroopMarket.getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Converts sp to pixel
     *
     */
    public static int spToPx(int sp) {
        // scaledDensity includes the user's font-size setting, so the same sp value yields more
        // pixels when larger text is chosen.
        return (int)(sp * TroopMarket.getContext().getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Shows a toast
     *
     */
    public static void showToast(String text) {
        // Shown centered on screen instead of at the default bottom position.
        final Toast toast = Toast.makeText(TroopMarket.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Displays a Snackbar, if a Snackbar with the same text is active it will not show
     */
    public static void showSnackbar(final View view, final String text) {
        // -1 means "keep the default" for both background and text color.
        showSnackbar(view, text, Snackbar.LENGTH_SHORT, -1, -1);
    }

    /**
     * Displays a Snackbar, if a Snackbar with the same text is active it will not show
     */
    public static void showSnackbar(final View view, final String text, int duration) {
        showSnackbar(view, text, duration, -1, -1);
    }

        /**
         * Displays a Snackbar, if a Snackbar with the same text is active it will not show
         */
    public static void showSnackbar(final View view, final String text, int duration, int backgroundColor, int textColor) {

        // Any text already in SnackbarList is dropped silently. A text is only recorded once its
        // snackbar is actually on screen (onShown), not when show() is called.
        if(!SnackbarList.containsKey(text)) {
            final Snackbar snackbar = Snackbar.make(view, text, duration);
            View snackbarView = snackbar.getView();

            // The -1 sentinel is also the int value of opaque white (0xFFFFFFFF), so passing white
            // leaves the default background.
            if(backgroundColor != -1) {
                snackbarView.setBackgroundColor(backgroundColor);
            }

            if(textColor != -1) {
                // Looks up the snackbar's own message TextView by the snackbar_text id to recolor
                // it.
                TextView textview =  snackbarView.findViewById(R.id.snackbar_text);
                textview.setTextColor(textColor);
            }

            // This callback keeps SnackbarList in step with what is visible, which makes the
            // duplicate check above work.
            snackbar.addCallback(new Snackbar.Callback(){
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    SnackbarList.remove(text);
                }

                @Override
                public void onShown(Snackbar snackbar) {
                    SnackbarList.put(text, "");
                }
            });

            // Long and indefinite snackbars can be dismissed by tapping them; short ones just time
            // out.
            if(duration == Snackbar.LENGTH_INDEFINITE || duration == Snackbar.LENGTH_LONG) {
                snackbarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
            }

            snackbar.show();
        }
    }

    /**
     * Returns action bar height
     *
     */
    public static int getActionBarHeight() {
        // Resolves the actionBarSize attribute from the application context's theme. The result is
        // 0 when the theme does not define it.
        int[] attr = new int[]{android.R.attr.actionBarSize};
        TypedArray ta = TroopMarket.getContext().getTheme().obtainStyledAttributes(attr);
        int actionBarHeight = (int) ta.getDimension(0, 0);
        // The TypedArray must be recycled after reading, so it comes after getDimension.
        ta.recycle();
        return actionBarHeight;
    }

    /**
     * Returns status bar height
     *
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system has no status_bar_height dimension, and the
        // method then returns 0.
        int resourceId = TroopMarket.getContext()
                .getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = TroopMarket.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns screen full size
     *
     */
    public static Point getScreenSize() {
        Point point;
        WindowManager windowManager = (WindowManager) TroopMarket.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Width and height are in pixels and follow the current orientation, so they swap when the
        // device is rotated.
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;

        point = new Point(widthPixels, heightPixels);
        return point;
    }

    /**
     * Rotation of the default display relative to its natural orientation, as one of the
     * Surface.ROTATION_* constants.
     */
    private static int getScreenRotation() {
        WindowManager window = (WindowManager) TroopMarket.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        return display.getRotation();
    }

    public static boolean isOrientationLandscape() {
        int rotation = getScreenRotation();
        // True when a quarter-turn rotation and a landscape natural orientation differ. For
        // example, a portrait-natural phone at ROTATION_90 gives (true) != (false), which is
        // landscape; a landscape-natural tablet at ROTATION_90 gives (true) != (true), which is
        // portrait.
        if ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                != (getDefaultOrientation() == Configuration.ORIENTATION_LANDSCAPE)) {
            return true;
        }
        return false;
    }

    private static int getDefaultOrientation() {
        Configuration config = TroopMarket.getContext().getResources().getConfiguration();
        int rotation = getScreenRotation();
        // Works out the device's natural orientation. At 0 or 180 degrees the current orientation
        // is the natural one; at 90 or 270 degrees it is the opposite one. So landscape at 0/180,
        // or portrait at 90/270, means the device is naturally landscape.
        if (((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && config.orientation == Configuration.ORIENTATION_LANDSCAPE)
                || ((rotation == Surface.ROTATION_90 ||
                rotation == Surface.ROTATION_270) && config.orientation == Configuration.ORIENTATION_PORTRAIT)) {

            return Configuration.ORIENTATION_LANDSCAPE;
        } else {

            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Locks current activity's rotation to its current orientation
     *
     */
    public static void lockRotation(Activity activity) {
        // Turns the current rotation into a fixed requested orientation. The mapping depends on
        // the natural orientation: on a landscape-natural device, ROTATION_90 means reverse
        // portrait, while on a portrait-natural device it means landscape.
        int rotation = getScreenRotation();
        if (getDefaultOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        } else { // Default orientation is portrait
            switch (rotation) {
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        }
    }


    /**
     * Unlocks rotation of the device
     */
    public static void unLockRotation(Activity activity) {
        // UNSPECIFIED hands orientation choice back to the system, undoing lockRotation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Returns the plain text of html for the running android sdk version
     */
    @SuppressLint("NewApi")
    public static String formatHtml(String value) {
        // Null or empty input is returned unchanged.
        if(value != null && !value.isEmpty()) {
            value = AppHelpers.trim(value).toString();
            // HTML collapses plain newlines, so each one is turned into <br> to keep line breaks
            // once the markup is parsed.
            value = value.replace("\n", "<br>");
            // From API 24 on, the two-argument fromHtml is used with legacy mode. Older versions
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                value = Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY).toString();
            } else {
                value = Html.fromHtml(value).toString();
            }
        }
        return value;
    }

    /**
     * Gets date and time relative to now
     */
    public static String getElapsedTimeToNow(Date date) {
        String relativeDate =  DateUtils.getRelativeTimeSpanString(date.getTime()).toString();
        // The check is a literal English phrase, so it only matches when the relative-time text is
        // produced in English.
        if(relativeDate.equalsIgnoreCase("0 minutes ago")) {
            relativeDate =  "now";
        }
        return relativeDate;
    }

    public static CharSequence getDateFormat(Date date) {
        if(date == null) {
            date = new Date();
        }

        String dateFormat = "MMM dd, yyyy";
        // Picks the pattern by age: today gives a time like "3:05 PM"; another day this year gives
        // "Mar 04"; an earlier year gives "Mar 04, 2019". A null date is treated as now and so
        // shows the time.
        if (DateUtils.isToday(date.getTime())) {
            dateFormat = "h:mm a";
        } else {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);

            if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                dateFormat = "MMM dd";
            }
        }

        return DateFormat.format(dateFormat, date);
    }

    /**
     * Returns formatted phone number with phone country prefix
     */
    @SuppressLint("NewApi")
    public static String formatPhoneNumber(String phoneNumber) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getCountry() gives the default locale's ISO country code, such as "US". It is used
            // as the region for formatting numbers without an international prefix.
            String countryPrefixCode = Locale.getDefault().getCountry();
            return PhoneNumberUtils.formatNumber(phoneNumber, countryPrefixCode);
        } else {
            return PhoneNumberUtils.formatNumber(phoneNumber);
        }
    }

    /**
     * Converts bytes to readable format
     */
    public static String bytesToString(long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);

        try {
            // Thresholds are powers of 1024. For example, 1536 bytes is at least 1024 and below
            // 1048576, so it prints 1536 / 1024.0 = "1.5 KB". Negative counts fall into the first
            // branch.
            if (bytes < 1024) {
                return decimalFormat.format(bytes) + " Bytes";
            } else if (bytes < 1048576) {
                return decimalFormat.format(bytes / 1024.0) + " KB";
            } else if (bytes < 1073741824) {
                return decimalFormat.format(bytes / 1048576.0) + " MB";
            } else if (bytes < 1099511627776L) {
                return decimalFormat.format(bytes / 1073741824.0) + " GB";
            }
            return decimalFormat.format(bytes / 1099511627776.0) + " TB";
        } catch (Exception ex) {
            return bytes + " Bytes";
        }
    }

    /**
     * Hides keyboard of the passed view
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) TroopMarket
                .getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view should be attached to a window when this is
        // called.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides keyboard on touch of the passed view
     */
    public static void hideKeyboardOnTouch(final View view){
        // Set up touch listener for non-text box views to hide keyboard.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press hides the keyboard. On release, performClick() is called only for
                // non-clickable views, so click handling and accessibility still fire for them.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (!view.isClickable()) {
                            view.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        AppHelpers.hideKeyboard(view);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch event unconsumed, so the view's normal touch
                // handling still runs.
                return false;
            }
        });
    }


    public static void increaseHitRect(final View view, final int incHitRect) {
        final View parent = (View) view.getParent();

        // Posting to the parent delays the work until after layout, when getHitRect returns real
        // bounds. The parent must itself be a View, because it is cast to one.
        parent.post(new Runnable() {
            @Override
            public void run() {
                final Rect rect = new Rect();
                view.getHitRect(rect);

                // Grows the hit rectangle by incHitRect on every side. For example, a 20×20 view
                // at (10,10) with 8 becomes (2,2)–(38,38).
                rect.top -= incHitRect;
                rect.left -= incHitRect;
                rect.bottom += incHitRect;
                rect.right += incHitRect;

                // A parent holds one TouchDelegate, so a later call for another child of the same
                // parent replaces this one.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /**
     * Finds and returns all views inside the provided viewGroup that have the provided tag id
     */
    public static ArrayList<View> findViewsByTag(ViewGroup viewGroup, String tagId) {
        ArrayList<View> foundViews = new ArrayList<>();

        // Depth-first search: matches inside a child group are added before the child itself is
        // checked. The passed viewGroup's own tag is never checked.
        for (int i = 0, child_count = viewGroup.getChildCount(); i < child_count; i++) {
            View child = viewGroup.getChildAt(i);

            if (child instanceof ViewGroup) {
                foundViews.addAll(AppHelpers.findViewsByTag((ViewGroup) child, tagId));
            }

            final Object tag = child.getTag();
            // Tags are compared with equals, so only a tag that is an equal String matches.
            if (tag != null && tag.equals(tagId)) {
                foundViews.add(child);
            }
        }

        return foundViews;
    }

    /**
     * Finds and returns a views that matches the provided tag id
     */
    public static View findViewByTag(ViewGroup viewGroup, String tagId) {
        View view = null;
        // Collects every match and then keeps the first in findViewsByTag order, or returns null
        // when none is found.
        ArrayList<View> foundViews = AppHelpers.findViewsByTag(viewGroup, tagId);

        if(!foundViews.isEmpty()) {
            view = foundViews.get(0);
        }

        return view;
    }

    /**
     * Gets all system currencies
     */
    public static List<Currency> getAllCurrencies() {
        List<Currency> currencies = new ArrayList<>();
        // Each locale is tried in turn, so a currency shared by several locales can appear several
        // times in the result.
        for (Locale locale : Locale.getAvailableLocales()) {
            try {
                Currency currency = Currency.getInstance(locale);
                if (currency != null) {
                    currencies.add(currency);
                }
            } catch (Exception exc) {
                // Locale has no supported currency
            }
        }
        return currencies;
    }
}
