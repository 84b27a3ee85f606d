/*
 * Builds a Volley request whose body is a multipart form, made once in the constructor: first the
 * file part, then the optional JSON part, then one text part for each parameter.
 * getBodyContentType and getBody both read that single entity, so the boundary in the header
 * matches the one in the body. The answer is decoded in the response's charset, parsed as a JSON
 * object and passed to the listener.
 */
package com.daldetor.letitguide.ws;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends a file as multipart/form-data: the file in the "file" part, an optional JSON text in the
 * "json" part and optional plain text parts. The response is a JSON object.
 */
public class MultipartRequest extends com.android.volley.Request<JSONObject> {

    private static final String FILE_PART = "file";
    private static final String JSON_PART = "json";

    private final Response.Listener<JSONObject> listener;
    /**
     * Built once, so every getBody() call (the signed Content-MD5 and the sent body) gives the
     * same bytes and boundary.
     */
    private final HttpEntity entity;

    public MultipartRequest(int method, String url, Response.ErrorListener errorListener,
                            Response.Listener<JSONObject> listener, File file, String json,
                            Map<String, String> params) {
        super(method, url, errorListener);
        this.listener = listener;

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // file must not be null, because its name is read here; a null file fails while the
        // request is being built.
        builder.addBinaryBody(FILE_PART, file, ContentType.DEFAULT_BINARY, file.getName());
        if (json != null) {
            builder.addTextBody(JSON_PART, json, ContentType.APPLICATION_JSON);
        }
        if (params != null) {
            // The parts follow the map's iteration order, and a null map adds none.
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addTextBody(param.getKey(), param.getValue(), ContentType.TEXT_PLAIN);
            }
        }
        entity = builder.build();
    }

    @Override
    public String getBodyContentType() {
        // Carries the boundary, e.g. "multipart/form-data; boundary=...".
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // If writing fails, the error is logged and the bytes written so far are returned,
            // which may be an empty body.
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing the multipart body: %s", e.getMessage());
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none; a bad charset or bad JSON becomes a ParseError for the error listener.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
