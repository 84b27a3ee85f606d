package com.daldetor.letitguide.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.Profile;
import com.daldetor.letitguide.model.literals.CommonModule;
import com.daldetor.letitguide.model.literals.EmptyDataModule;
import com.daldetor.letitguide.model.properties.app_properties.AppProperties;
import com.daldetor.letitguide.model.properties.app_properties.Theme;
import com.daldetor.letitguide.model.properties.menu_items.MenuItem;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.ws.Authentication;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * Static helpers shared by the screens: fragment loading, theme colours, validation, JSON readers,
 * FontAwesome icons as images, intents, dates and toasts.
 */
public class Utils {

    /*-----------------------------------------------------------*
    *
    *							Members
    *
    *-----------------------------------------------------------*/
    private static final String TAG = "LetItGuide";
    /**
     * Marker glyph size in dp, turned into pixels for the screen density before drawing.
     */
    private static final int MARKER_SIZE_DP = 40;
    /**
     * Used when a FontAwesome XML file gives no size attribute.
     */
    private static final int DEFAULT_ICON_SIZE_DP = 24;

    /*-----------------------------------------------------------*
    *
    *						Fragments and intents
    *
    *-----------------------------------------------------------*/

    /**
     * Replaces the content of R.id.content_frame with the fragment and puts the change on the back
     * stack under the tag, so Back returns to the previous screen.
     */
    public static void loadFragment(FragmentActivity activity, Fragment fragment, String tag) {
        // A null activity or fragment makes this a no-op rather than a crash.
        if (activity == null || fragment == null) {
            return;
        }
        // commitAllowingStateLoss lets the change go through after onSaveInstanceState, where
        // commit would throw; the change can be lost if the activity is restored.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public static Intent createIntent(Context context, Class<?> activityClass) {
        return new Intent(context, activityClass);
    }

    public static void openBrowserIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getRealURL(url)));
        startOutsideActivity(context, intent);
    }

    public static void openPhoneIntentChooser(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // With no stored literals, the chooser gets a null title.
        CommonModule common = Preferences.getInstance(context).getLiteralsCommon();
        startOutsideActivity(context, Intent.createChooser(intent, common != null ? common.getCall() : null));
    }

    public static void openMailIntentChooser(Context context, String mail) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail));
        CommonModule common = Preferences.getInstance(context).getLiteralsCommon();
        startOutsideActivity(context, Intent.createChooser(intent, common != null ? common.getSendMail() : null));
    }

    /**
     * Adapters and web views hand in a plain Context, which needs a new task to start an
     * activity.
     */
    private static void startOutsideActivity(Context context, Intent intent) {
        // Starting an activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Links stored without a scheme ("www.example.com") get "http://", so they can be opened.
     */
    public static String getRealURL(String url) {
        // Looks for "://" anywhere, so https and ftp links are kept as they are. mailto: and tel:
        // have no "//", so they are checked on their own.
        if (isStringEmpty(url) || url.contains("://") || url.startsWith("mailto:") || url.startsWith("tel:")) {
            return url;
        }
        return "http://" + url;
    }

    public static void hideKeyboardFromCurrentFocus(Activity activity) {
        // getCurrentFocus is null when no view has focus, and its window token is what
        // hideSoftInputFromWindow needs.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /*-----------------------------------------------------------*
    *
    *							User
    *
    *-----------------------------------------------------------*/
    public static boolean isUserLoggedIn(Context context) {
        // A stored token of only spaces counts as logged out, since isStringEmpty trims.
        return !isStringEmpty(Preferences.getInstance(context).getToken());
    }

    /**
     * True when a user is logged in and the stored profile is the one with this id.
     */
    public static boolean isOwnUserProfile(Context context, int userId) {
        Profile profile = Preferences.getInstance(context).getProfileUser();
        // A stored profile alone is not enough; a login token must also be present.
        return isUserLoggedIn(context) && profile != null && profile.getId() == userId;
    }

    /*-----------------------------------------------------------*
    *
    *						Checks and strings
    *
    *-----------------------------------------------------------*/
    public static boolean isStringEmpty(String text) {
        // Whitespace-only text counts as empty, e.g. "  " gives true.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isArrayListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEditTextEmpty(EditText editText) {
        return editText == null || editText.getText() == null || isStringEmpty(editText.getText().toString());
    }

    public static boolean isValidEmail(String email) {
        // Blank text is rejected before the matcher, which would throw on null.
        return !isStringEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPass(String password) {
        // Any non-blank password is accepted; there is no length or character rule.
        return !isStringEmpty(password);
    }

    public static boolean isInteger(String text) {
        try {
            // Null, empty, decimal and out-of-range text all throw NumberFormatException and give
            // false, e.g. "2147483648".
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True once the last row of a list is on screen.
     */
    public static boolean isLastElement(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With first 10, 5 visible and 15 in total, 10 + 5 >= 15 gives true. An empty list never
        // counts as scrolled to the end.
        return totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    /**
     * Finds the value of a key in a "key=value" list, e.g. ("...?page=3&size=20", "page", "&",
     * "=") gives "3". Null when the text is null or the key is not there.
     */
    public static String findValueForSubstring(String text, String key, String separator, String equal) {
        if (text == null) {
            return null;
        }
        // split takes separator as a regular expression, so "." or "|" must be escaped; equal is
        // matched literally.
        for (String part : text.split(separator)) {
            // Searches inside each part, so key "page" also matches "subpage=2"; the first part
            // that contains key + equal wins.
            int index = part.indexOf(key + equal);
            if (index != -1) {
                return part.substring(index + key.length() + equal.length());
            }
        }
        return null;
    }

    /**
     * Lowercase hexadecimal MD5 of the UTF-8 text, as the web service expects passwords.
     */
    public static String getMD5(String text) {
        try {
            // Hashing UTF-8 bytes gives the same result for non-ASCII passwords whatever the
            // device's default charset.
            return Authentication.md5(text.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            // Null when hashing fails, instead of an exception.
            return null;
        }
    }

    public static String applyCreditCardMask(String last4) {
        // e.g. "4242" gives "**** **** **** 4242".
        return "**** **** **** " + last4;
    }

    /**
     * Turns a FontAwesome code such as "f0e6" into its character. Text that is not a code is
     * returned as it is.
     */
    public static String getFontAwesomeText(String code) {
        if (code == null) {
            return null;
        }
        try {
            // The hex code becomes a code point, e.g. "f0e6" is 0xF0E6 = 61670. toChars turns
            // points above 0xFFFF into a surrogate pair.
            return new String(Character.toChars(Integer.parseInt(code.trim(), 16)));
        } catch (IllegalArgumentException e) {
            // Catches both bad hex (NumberFormatException is a subclass) and out-of-range code
            // points from toChars.
            return code;
        }
    }

    /*-----------------------------------------------------------*
    *
    *							JSON
    *
    *-----------------------------------------------------------*/
    private static JsonElement getJSONObjectValue(JsonObject object, String key) {
        // Missing keys and explicit JSON nulls are treated alike, so the typed readers below fall
        // back to their defaults.
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        return object.get(key);
    }

    /**
     * Missing or null values give null. Objects and arrays are returned as their JSON text.
     */
    public static String getJSONObjectValueAsString(JsonObject object, String key) {
        JsonElement value = getJSONObjectValue(object, key);
        if (value == null) {
            return null;
        }
        // getAsString gives a primitive's plain text, e.g. the number 3 gives "3"; toString gives
        // an object or array as JSON.
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static int getJSONObjectValueAsInt(JsonObject object, String key) {
        JsonElement value = getJSONObjectValue(object, key);
        // Missing or null gives 0; a string that is not a number throws NumberFormatException from
        // getAsInt.
        return value != null ? value.getAsInt() : 0;
    }

    public static long getJSONObjectValueAsLong(JsonObject object, String key) {
        JsonElement value = getJSONObjectValue(object, key);
        return value != null ? value.getAsLong() : 0L;
    }

    public static double getJSONObjectValueAsDouble(JsonObject object, String key) {
        JsonElement value = getJSONObjectValue(object, key);
        return value != null ? value.getAsDouble() : 0d;
    }

    public static boolean getJSONObjectValueAsBoolean(JsonObject object, String key) {
        JsonElement value = getJSONObjectValue(object, key);
        // Missing or null gives false; a string primitive is true only for "true", in any case.
        return value != null && value.getAsBoolean();
    }

    /*-----------------------------------------------------------*
    *
    *							Colours
    *
    *-----------------------------------------------------------*/
    private static Theme getTheme(Context context) {
        AppProperties appProperties = Preferences.getInstance(context).getAppProperties();
        // Null when no app properties are stored yet, so every colour then uses its resource
        // default.
        return appProperties != null ? appProperties.getTheme() : null;
    }

    private static int parseColor(Context context, String color, int defaultColorRes) {
        if (color != null) {
            // Throws IllegalArgumentException for text that is not "#RRGGBB", "#AARRGGBB" or a
            // known colour name.
            return Color.parseColor(color);
        }
        return context.getResources().getColor(defaultColorRes);
    }

    private static int withAlpha(int color, int alpha) {
        // Keeps red, green and blue and replaces alpha (0 transparent, 255 opaque).
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The theme's primary colour: bars, buttons and drawer.
     */
    public static int getPrimaryColorID(Context context) {
        Theme theme = getTheme(context);
        // Black when there is no theme or no primary colour stored.
        return parseColor(context, theme != null ? theme.getPrimaryColor() : null, R.color.color_black);
    }

    /**
     * The colour of texts and icons drawn on the primary colour.
     */
    public static int getSecondaryColorID(Context context) {
        // Always the white resource; the stored theme does not change it.
        return context.getResources().getColor(R.color.color_white);
    }

    public static int getSecondaryColorAlphaID(Context context) {
        // 0xCC is 204 of 255, about 80% opaque, e.g. white gives 0xCCFFFFFF.
        return withAlpha(getSecondaryColorID(context), 0xCC);
    }

    /**
     * The theme's text colour, for texts on the background colour.
     */
    public static int getTextColorID(Context context) {
        Theme theme = getTheme(context);
        return parseColor(context, theme != null ? theme.getTextColor() : null, R.color.color_text_standard);
    }

    public static int getBackgroundColorID(Context context) {
        Theme theme = getTheme(context);
        return parseColor(context, theme != null ? theme.getBackgroundColor() : null, R.color.color_white);
    }

    public static int getSeparatorColorID(Context context) {
        // 0x33 is 51 of 255, about 20% of the text colour, e.g. black text gives 0x33000000.
        return withAlpha(getTextColorID(context), 0x33);
    }

    /**
     * A colour string ("#RRGGBB" or "#AARRGGBB") with its alpha replaced by a hexadecimal one, e.g.
     * ("#3F51B5", "33") gives #333F51B5.
     */
    public static int getColorWithAlphaID(Context context, String color, String alpha) {
        // Drops any existing alpha by keeping only the last six hex digits, e.g. "#80FF0000" keeps
        // "FF0000".
        String rgb = color.replace("#", "");
        if (rgb.length() > 6) {
            rgb = rgb.substring(rgb.length() - 6);
        }
        // alpha must be exactly two hex digits; otherwise the string is neither 7 nor 9 characters
        // long and parseColor throws.
        return Color.parseColor("#" + alpha + rgb);
    }

    /*-----------------------------------------------------------*
    *
    *							Backgrounds
    *
    *-----------------------------------------------------------*/
    public static void setBorderBackground(View view, int backgroundColor, int borderColor) {
        // One-pixel border with square corners.
        setBorderBackground(view, backgroundColor, borderColor, 0, 1);
    }

    public static void setBorderBackground(View view, int backgroundColor, int borderColor, int radius, int borderWidth) {
        GradientDrawable drawable = getBorderDrawable(backgroundColor, borderColor, borderWidth);
        // radius is in pixels, like borderWidth.
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /**
     * radii holds the 8 corner radii (x, y) from top-left, clockwise.
     */
    public static void setBorderBackground(View view, int backgroundColor, int borderColor, float[] radii, int borderWidth) {
        GradientDrawable drawable = getBorderDrawable(backgroundColor, borderColor, borderWidth);
        // GradientDrawable needs at least 8 values here.
        drawable.setCornerRadii(radii);
        view.setBackground(drawable);
    }

    /**
     * Same border background, with the whole background made translucent (alpha 0-255) so the
     * image behind shows through.
     */
    public static void setRectAlphaBackground(View view, int backgroundColor, int borderColor, int alpha) {
        GradientDrawable drawable = getBorderDrawable(backgroundColor, borderColor, 1);
        // The alpha applies to fill and stroke together.
        drawable.setAlpha(alpha);
        view.setBackground(drawable);
    }

    private static GradientDrawable getBorderDrawable(int backgroundColor, int borderColor, int borderWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(backgroundColor);
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }

    /**
     * Gives the list footer a minimum height so that the rows plus the footer fill the screen
     * below the action bar (and the tabs when the list is a pager page). The row height comes
     * from the template row layout.
     */
    public static void setFooterMinimumHeight(FragmentActivity activity, View footerView, int layoutID, int imageID,
                                              ArrayList<Attraction> attractions, boolean hasTabs) {
        // 0 means the template has no row layout, so the footer is left as it is.
        if (layoutID == 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Inflated without a parent, only to measure one row; it is never shown.
        View row = LayoutInflater.from(activity).inflate(layoutID, null, false);
        // An exact screen width with an unbounded height gives the row's natural height at full
        // width, as in the list.
        row.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int rowHeight = row.getMeasuredHeight();
        View image = imageID != 0 ? row.findViewById(imageID) : null;
        // Wrap and match parent heights are negative, so only a fixed pixel height can replace the
        // measured one.
        if (image != null && image.getLayoutParams() != null && image.getLayoutParams().height > rowHeight) {
            rowHeight = image.getLayoutParams().height;
        }
        // Looked up by name, so a missing dimen gives 0 instead of a resource error.
        int barID = activity.getResources().getIdentifier("customized_action_bar_height", "dimen", activity.getPackageName());
        int barHeight = barID != 0 ? activity.getResources().getDimensionPixelSize(barID) : 0;
        // Tabs count as one more bar height. E.g. a 1920 px screen with a 72 px status bar, 168 px
        // bars and tabs leaves 1920 - 72 - 168 - 168 = 1512 px.
        int available = metrics.heightPixels - getStatusBarHeight(activity) - barHeight - (hasTabs ? barHeight : 0);
        int rows = attractions != null ? attractions.size() : 0;
        // Clamped at 0, so once the rows fill the screen the footer adds nothing. E.g. 5 rows of
        // 240 px leave 1512 - 1200 = 312 px.
        footerView.setMinimumHeight(Math.max(available - rows * rowHeight, 0));
    }

    public static int getStatusBarHeight(Activity activity) {
        // The platform's status bar dimen, looked up by name; 0 when the device does not define
        // it.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /*-----------------------------------------------------------*
    *
    *							Images
    *
    *-----------------------------------------------------------*/

    /**
     * Shows the bitmap cropped to a circle in the image view.
     */
    public static void getRoundedImage(ImageView imageView, Context context, Bitmap bitmap) {
        if (imageView == null || bitmap == null) {
            return;
        }
        // The shorter side, so the circle fits; e.g. 400 x 300 gives a 300 px circle.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Centres the square crop on the bitmap.
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Shifts the bitmap by half the extra length of the longer side; e.g. 400 x 300 moves it
        // 50 px left.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // A circle of radius size/2 at the centre of the square; in ARGB_8888 the corners stay
        // transparent.
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        imageView.setImageDrawable(new BitmapDrawable(context.getResources(), output));
    }

    /**
     * The image that the menu item offers for this screen density, else its generic icon.
     */
    public static String getMenuIconFromDensity(Resources resources, MenuItem menuItem) {
        // Each bucket takes densities up to its limit, e.g. 160 dpi gives mdpi and 200 dpi gives
        // hdpi.
        int density = resources.getDisplayMetrics().densityDpi;
        String url;
        if (density <= DisplayMetrics.DENSITY_LOW) {
            url = menuItem.getLdpiIconUrl();
        } else if (density <= DisplayMetrics.DENSITY_MEDIUM) {
            url = menuItem.getMdpiIconUrl();
        } else if (density <= DisplayMetrics.DENSITY_HIGH) {
            url = menuItem.getHdpiIconUrl();
        } else if (density <= DisplayMetrics.DENSITY_XHIGH) {
            url = menuItem.getXdpiIconUrl();
        } else {
            // Every density above xhdpi (320 dpi) shares the xxhdpi image.
            url = menuItem.getXxdpiIconUrl();
        }
        // A missing density image falls back to the generic icon, which may itself be null.
        return url != null ? url : menuItem.getIconUrl();
    }

    /**
     * Saves the bitmap as a PNG named after the given name in the public pictures folder, so other
     * apps can read it when it is shared. Null when it cannot be written.
     */
    public static Uri getLocalBitmapUri(Bitmap bitmap, String name) {
        try {
            // Saving twice under the same name overwrites the earlier file.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name + ".png");
            // When the folder cannot be made, the FileOutputStream below throws and the method
            // gives null.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws a FontAwesome glyph in the given colour on a bitmap just big enough for it.
     */
    private static Bitmap getBitmapFromFontAwesome(Context context, String glyph, float sizePx, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Takes the typeface from a FontAwesomeTextView, so the drawn icons use the same font as
        // icon text views.
        paint.setTypeface(new FontAwesomeTextView(context).getTypeface());
        paint.setTextSize(sizePx);
        paint.setColor(color);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // At least 1 px each way, because createBitmap throws on a zero width or height, as with
        // an empty glyph.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(glyph)));
        // ascent is negative, so descent - ascent is the full line height; e.g. -22 and 6 give 28.
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A baseline at -ascent puts the top of the line at the top of the bitmap.
        new Canvas(bitmap).drawText(glyph, 0, -metrics.ascent, paint);
        return bitmap;
    }

    /**
     * The icon described by a res/xml FontAwesome file (<fontawesome glyph="…" size="24"/>, size in
     * dp), drawn in the given colour.
     */
    public static Drawable getDrawableFromFontAwesome(Context context, int xmlResId, int color) {
        String glyph = null;
        int sizeDp = DEFAULT_ICON_SIZE_DP;
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            int event = parser.getEventType();
            // Skips to the first start tag, the <fontawesome> element; a file without one leaves
            // glyph null.
            while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                event = parser.next();
            }
            if (event == XmlPullParser.START_TAG) {
                glyph = parser.getAttributeValue(null, "glyph");
                // size is read as an int in dp; when the attribute is missing it is 24.
                sizeDp = parser.getAttributeIntValue(null, "size", DEFAULT_ICON_SIZE_DP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // XML resource parsers hold native resources, so they must be closed.
            parser.close();
        }
        if (glyph == null) {
            return null;
        }
        // Converts dp to px, e.g. 24 dp at density 3.0 (480 dpi) gives 72 px.
        float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, context.getResources().getDisplayMetrics());
        return new BitmapDrawable(context.getResources(), getBitmapFromFontAwesome(context, glyph, sizePx, color));
    }

    /**
     * Map marker: the FontAwesome map-marker glyph in the theme's primary colour.
     */
    public static BitmapDescriptor getCustomMarkerFromFontAwesome(Context context) {
        // 40 dp, e.g. 80 px at density 2.0.
        float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARKER_SIZE_DP, context.getResources().getDisplayMetrics());
        Bitmap bitmap = getBitmapFromFontAwesome(context, context.getString(R.string.fa_map_marker), sizePx, getPrimaryColorID(context));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /*-----------------------------------------------------------*
    *
    *							Web
    *
    *-----------------------------------------------------------*/

    /**
     * Wraps the text in an HTML page with the app font and text colour, justified. Meant for
     * loadDataWithBaseURL with "file:///android_asset/" as base, where the font path resolves.
     */
    public static String justifyTextInWebView(Context context, String text) {
        // Drops the alpha and prints six uppercase hex digits, e.g. 0xFF333333 gives "#333333".
        String color = String.format("#%06X", 0xFFFFFF & getTextColorID(context));
        // The text goes into the page as HTML, so its tags are rendered.
        return "<html><head><style type=\"text/css\">"
                + "@font-face {font-family: AppFont; src: url(\"" + context.getString(R.string.font) + "\");}"
                + "body {font-family: AppFont; text-align: justify; color: " + color + ";}"
                + "</style></head><body>" + text + "</body></html>";
    }

    /*-----------------------------------------------------------*
    *
    *							Dates
    *
    *-----------------------------------------------------------*/

    /**
     * Re-formats a date, e.g. ("05/03/1990 00:00:00", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy") gives
     * "05/03/1990". A date that does not match is returned unchanged.
     */
    public static String convertDateFormat(String date, String fromFormat, String toFormat) {
        try {
            // A new SimpleDateFormat on each call, as the class is not thread-safe; both use the
            // device locale for month and day names.
            return new SimpleDateFormat(toFormat, Locale.getDefault())
                    .format(new SimpleDateFormat(fromFormat, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * "5 minutes ago", "2 days ago"... in the device language.
     */
    public static String getRelativeTimeString(Resources resources, Time time, Time now) {
        // false makes toMillis honour the time's isDst flag. MINUTE_IN_MILLIS is the smallest
        // unit, so anything under a minute counts as 0 minutes.
        return DateUtils.getRelativeTimeSpanString(time.toMillis(false), now.toMillis(false),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /*-----------------------------------------------------------*
    *
    *						Messages and logs
    *
    *-----------------------------------------------------------*/
    public static void showToast(Context context, String text) {
        if (context != null) {
            // A null context shows nothing instead of throwing.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int textResId) {
        if (context != null) {
            Toast.makeText(context, textResId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tells the user that the screen has nothing to show.
     */
    public static void showEmptyContent(Context context) {
        if (context == null) {
            return;
        }
        // With no stored literals there is no text, so nothing is shown.
        EmptyDataModule emptyData = Preferences.getInstance(context).getLiteralsEmptyData();
        if (emptyData != null) {
            showToast(context, emptyData.getItemsTitle());
        }
    }

    public static void showLog(String message) {
        // All app logs share one tag, so they can be filtered together.
        Log.d(TAG, message);
    }

    /**
     * The message may hold a %s for the value.
     */
    public static void showLog(String message, String value) {
        // If the message has no %s, the value is ignored; a null value prints as "null".
        Log.d(TAG, String.format(message, value));
    }
}
