package com.daldetor.letitguide.amazonsns;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The device's push identity: its id (udid), a push registration id and the push endpoint the
 * guide service sends notifications to. The push network itself is not reachable here, so the
 * registration id is made on the device and the endpoint is a local name built from it; both are
 * kept in the "Amazon_SNS_Properties" file and registered with the guide service (PushWS).
 */
public class PushManager {

    /*-----------------------------------------------------------*
    *
    *							Members
    *
    *-----------------------------------------------------------*/
    private static final String PREFERENCES_FILE = "Amazon_SNS_Properties";
    /**
     * The stored id is never replaced once written.
     */
    private static final String REGISTRATION_ID = "registration_id";
    /**
     * The endpoint is this prefix, then the package name, "/" and the registration id, e.g.
     * "arn:local:push:endpoint/<package>/<uuid>".
     */
    private static final String ENDPOINT_PREFIX = "arn:local:push:endpoint/";
    /**
     * Sent with every registration; it is not read from the installed package.
     */
    private static final String APP_VERSION = "1.0.0";

    private static PushManager instance;
    private Context context;

    private PushManager() {
    }

    public static synchronized PushManager shared() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Keeps the application context for enablePush and makes sure the device has its push
     * registration.
     */
    public void takeOff(Context context) {
        // The application context is kept so the singleton never holds an activity.
        this.context = context.getApplicationContext();
        // Creates and stores the registration id now, so every later call reads the same one.
        getRegistrationId(this.context);
    }

    /**
     * Registers the device's endpoint with the guide service. Once it succeeds the first-launch
     * flag is cleared, so later launches do not register again. Needs takeOff first.
     */
    public static void enablePush() {
        // Null before takeOff, and then nothing is sent.
        final Context context = shared().context;
        if (context == null) {
            return;
        }
        PushWS.registerPostDevice(context, getRegistrationId(context), getAmazonArnPoint(context), APP_VERSION,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The flag lives in this push preferences file, under the key that the
                        // first_launch string resource gives.
                        getPreferences(context).edit().putBoolean(context.getString(R.string.first_launch), false).apply();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed registration is only logged; the first-launch flag is left as
                        // it was.
                        error.printStackTrace();
                    }
                });
    }

    /**
     * The push endpoint of this device, which the guide service keys its notifications on.
     */
    public static String getAmazonArnPoint(Context context) {
        return ENDPOINT_PREFIX + context.getPackageName() + "/" + getRegistrationId(context);
    }

    public static String getUdid(Context context) {
        // The system's ANDROID_ID; this class does not store it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Created once per installation and then read back.
     */
    private static String getRegistrationId(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String registrationId = preferences.getString(REGISTRATION_ID, null);
        // First call on this installation: a random UUID, 36 characters with dashes.
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before any registration uses it.
            preferences.edit().putString(REGISTRATION_ID, registrationId).commit();
        }
        return registrationId;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }
}
