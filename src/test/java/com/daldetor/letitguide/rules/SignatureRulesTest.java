/*
 * Recomputes the Authorization header that ws.Request attaches and compares it with the headers of
 * requests that are built but never sent. The header is an HMAC-SHA1 over the method, the body
 * MD5, the content type, the Date header and the URL path. The tests also check that Login-Token
 * comes from the stored user token, or else from the private-content access. They also check that
 * Content-MD5 is sent only when there is a body.
 */
package com.daldetor.letitguide.rules;

import com.android.volley.toolbox.JsonObjectRequest;
import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.model.private_content.PrivateContentAccess;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.ws.Request;

import org.junit.Test;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The signature every ws.Request carries in its headers (ws.Authentication), checked independently. */
public class SignatureRulesTest extends GuideTest {

    /**
     * Joins method, body MD5 (empty for GET), the fixed "application/json", the request's own Date
     * and the URI path with newlines, then returns the base64 HMAC after the LIG scheme and access
     * key.
     */
    private static String authorization(String method, String md5, String date, String url) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("YOUR_API_SECRET".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // getPath drops the query, so paging parameters cannot change the signature.
        String signed = method + "\n" + md5 + "\napplication/json\n" + date + "\n" + new URI(url).getPath();
        return "LIG YOUR_ACCESS_KEY:" + Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void getIsSignedOverPathWithoutQueryAndEmptyBodyHash() throws Exception {
        Preferences.getInstance(context).setToken("token-1");
        JsonObjectRequest get = Request.getRequestAttractionsFeatured(context, 1, 2, r -> { }, e -> { });
        Map<String, String> headers = get.getHeaders();

        // Date is taken from the request's own headers because it is part of the signed string; a
        // fresh date would not match.
        assertEquals(authorization("GET", "", headers.get("Date"), get.getUrl()), headers.get("Authorization"));
        // The signature also matches with page=9, which proves the query is not signed.
        assertEquals(authorization("GET", "", headers.get("Date"), get.getUrl().replace("page=1", "page=9")),
                headers.get("Authorization"));
        assertEquals("token-1", headers.get("Login-Token"));
        // A GET has no body, so no Content-MD5 header is sent.
        assertNull(headers.get("Content-MD5"));
    }

    @Test
    public void postIsSignedOverMd5OfItsBodyAndSendsIt() throws Exception {
        JsonObjectRequest post = Request.postRequestUser(context, "ana@guide.example", "x", r -> { }, e -> { });
        Map<String, String> headers = post.getHeaders();
        StringBuilder md5 = new StringBuilder();
        // Two lower-case hex digits per byte (byte 0x0a gives "0a"), the same format the header
        // uses.
        for (byte b : MessageDigest.getInstance("MD5").digest(post.getBody())) md5.append(String.format("%02x", b));

        assertEquals(md5.toString(), headers.get("Content-MD5"));
        assertEquals(authorization("POST", md5.toString(), headers.get("Date"), post.getUrl()), headers.get("Authorization"));
    }

    @Test
    public void withoutLoginTheTokenSentIsThePrivateContentOne() throws Exception {
        // Only the private-content access is set here, and its token is the one sent as
        // Login-Token.
        Preferences.getInstance(context).setPrivateContentAccess(new PrivateContentAccess("ana@guide.example", "md5", "private-1"));
        assertEquals("private-1", Request.getRequestInfos(context, r -> { }, e -> { }).getHeaders().get("Login-Token"));
    }
}
