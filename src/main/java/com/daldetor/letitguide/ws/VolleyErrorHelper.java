package com.daldetor.letitguide.ws;

import android.content.Context;
import android.content.res.Resources;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.model.customized_errors.CustomizedError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class VolleyErrorHelper {
	public static final String PAGE_OUT_OF_BOUNDS = "1033";

	/**
	 * Returns appropriate message which is to be displayed to the user against
	 * the specified error object.
	 */
	public static String getMessage(Object error, Context context) {
		// Without a context no message is produced.
		if (context == null)
			return null;

		try {
			// A null error or any type not matched below falls through to the default text.
			if (error instanceof TimeoutError) {
				return "Timeout";
			} 
			else if (isServerProblem(error)) {
				return handleServerError(error, context);
			} 
			else if (isNetworkProblem(error)) {
				return "Network Error";
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return "Default Server Error";
	}

	/**
	 * Determines whether the error is related to network
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 */
	private static boolean isServerProblem(Object error) {
		// AuthFailureError is grouped with server errors, so its response body is shown as well.
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	/**
	 * Handles the server error, tries to determine whether to show a stock
	 * message or to show a message retrieved from the server.
	 */
	private static String handleServerError(Object err, Context context) {
		if (err == null)
			return null;

		// This is reached only after isServerProblem, so err is a ServerError or AuthFailureError.
		VolleyError error = (VolleyError) err;

		String result;
		NetworkResponse response = error.networkResponse;

		// Without a response body the stock text is returned.
		if ((error.networkResponse != null) && (error.networkResponse.data != null)) {
			// Every status returns the raw body, decoded with the platform default charset. The
			// listed codes only add a fallback to the error message if decoding throws.
			switch (response.statusCode) {
				case 404:
				case 422:
				case 401:
				case 400:
					try {
						result = response.data != null ? new String(response.data)
								: "Default Server Error";
					} catch (Exception e) {
						e.printStackTrace();
						result = error.getMessage();
					}
					break;
				default:
					result = new String(response.data);
			}
		} else
			result = "Default Server Error";

		return result;
	}

	/**
	 * Parses a JSON error body into CustomizedError. Returns null when parsing fails or the input
	 * is null.
	 */
	public static final CustomizedError convertStringToCustomizedErrorObj(String response) {
		CustomizedError err = null;
		try {
			Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
			err = gson.fromJson(response, CustomizedError.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return err;
	}
}
