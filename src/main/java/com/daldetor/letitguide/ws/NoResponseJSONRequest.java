/*
 * Volley JSON request that accepts an empty response body: an empty payload is delivered as a
 * successful null JSONObject with its cache headers parsed, while any other body goes through the
 * normal JsonObjectRequest parsing.
 */
package com.daldetor.letitguide.ws;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class NoResponseJSONRequest extends JsonObjectRequest
{
	/**
	 * Kept here so deliverResponse can hand results, including null, to the caller's listener.
	 */
	private Response.Listener<JSONObject> listener;

	public NoResponseJSONRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		super(method, url, requestBody, listener, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
	{

		Response<JSONObject> parsed;
		try
		{
			String jsonString = new String(response.data, "UTF-8");
			// Without this branch an empty body would reach JSON parsing and come back as a
			// ParseError.
			if (jsonString.length() == 0)
				parsed = Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
			else
				parsed = super.parseNetworkResponse(response);
		}
		catch (UnsupportedEncodingException e)
		{
			parsed = Response.error(new ParseError(e));
		}

		return parsed;
	}

	@Override
	protected void deliverResponse(JSONObject response)
	{
		// With a null listener, results are dropped without notice.
		if (listener != null)
		{
			listener.onResponse(response);
		}
	}

}
