/*
 * Sends this device's push registration to a backend service. A JSON body is built from the
 * registration id, Amazon ARN and app version, then a Volley POST to the base URL plus "Devices"
 * is queued on the app-wide request queue. Headers are computed when Volley asks for them, from
 * the method, URL, JSON content type and the serialized body, so they describe the same body that
 * is sent. The outcome reaches only the caller's success and error listeners.
 */
package com.daldetor.letitguide.amazonsns;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daldetor.letitguide.views.AppController;
import com.daldetor.letitguide.ws.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushWS {

    private static final String AMAZON_ARN_FIELD = "amazonArn";
    private static final String APP_VERSION_FIELD = "appVersion";
    private static final String PLATFORM_FIELD = "platform";
    private static final String PLATFORM_ANDROID = "android";
    private static final String REGISTRATION_ID_FIELD = "registrationId";
    private static final String PATH_DEVICES = "Devices";
    /**
     * Evaluated once, when the class is initialized, so a URL that Request returns later is not
     * picked up here.
     */
    private static final String BASE_URL = Request.getUrlForPushService();

    /**
    *
    * Private method to get register post device JSON
    *
    **/
    private static JSONObject createPostDeviceJSON(String amazonArn, String registrationId, String appVersion){
        // Each optional field is left out of the object when null, rather than sent as a JSON
        // null, while "platform" is always "android".
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject();
            if (registrationId != null) {
                jsonObject.put(REGISTRATION_ID_FIELD, registrationId);
            }
            if (amazonArn != null) {
                jsonObject.put(AMAZON_ARN_FIELD, amazonArn);
            }
            if (appVersion != null) {
                jsonObject.put(APP_VERSION_FIELD, appVersion);
            }
            jsonObject.put(PLATFORM_FIELD, PLATFORM_ANDROID);

        } catch (JSONException e) {
            e.printStackTrace();
            // Returning null means the POST is sent with no body, and the header call below then
            // receives a null body string.
            jsonObject = null;
        }

        return jsonObject;
    }



    /**
     *
     * Method to register push device in push notification server
     *
     **/
    public static final void registerPostDevice(final Context context, final String registrationId, final String amazonArn, final String appVersion, Response.Listener<JSONObject> success, Response.ErrorListener failed){

        final String url = BASE_URL + PATH_DEVICES;
        // The helper takes the ARN before the registration id, the reverse of this method's
        // parameters, so the arguments are reordered here.
        final JSONObject params = createPostDeviceJSON(amazonArn, registrationId, appVersion);

        JsonObjectRequest req = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, params, success, failed) {
            /** Passing some request headers * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                // Headers go into the map passed in; the body string given here must match what
                // the request sends.
                Request.getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.APPLICATION_JSON, (params != null) ? params.toString() : null, null, null);

                return headers;
            }

            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }
        };
        // Queuing returns at once, and success or failed is called later by Volley.
        AppController.getInstance().addToRequestQueue(req);
    }

}
