/*
 * Builds request signatures: calculateSignatureRequest joins the HTTP verb, content MD5, content
 * type, date and resource into one newline-separated string, then signs it with HMAC-SHA1 under
 * the literal key string it passes and Base64-encodes the result. Any failure along that path is
 * printed and becomes a null return, so callers must check for null. md5 separately gives the
 * lowercase hex MD5 of raw bytes, a value that can fill the contentMD5 part.
 */
package com.daldetor.letitguide.ws;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Authentication
{
	public static final String calculateSignatureRequest(String HTTPVerb, String contentMD5, String contentType, String date, String resource)
	{
		String calculatedSignature = null;
		try
		{
			String stringToSign = stringToSign(HTTPVerb, contentMD5, contentType, date, resource);
			calculatedSignature = sign("YOUR_API_SECRET", stringToSign);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} catch (GeneralSecurityException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return calculatedSignature;
	}

	private static String sign(final String accessSecret, final String stringToSign) throws Exception
	{
		// Key and text bytes use the platform default charset, so non-ASCII secrets or resources
		// can sign differently under different default encodings.
		byte[] keyBytes = accessSecret.getBytes();
		SecretKey signingKey = new SecretKeySpec(keyBytes,"HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		byte[] text = stringToSign.getBytes();
		// NO_WRAP keeps the Base64 output on one line with no trailing newline.
		return new String(android.util.Base64.encode(mac.doFinal(text),android.util.Base64.NO_WRAP), "UTF-8");
	}

	private final static String stringToSign(final String HTTPVerb, 
			final String contentMD5, final String contentType, final String date,final String resource)
	{
		// Order and separators are part of the signature: a null argument is concatenated as the
		// text "null", and an empty one leaves an empty line between two newlines.
		String stringToSign = HTTPVerb+"\n"+contentMD5+"\n"+contentType+"\n"+date+"\n"+resource;
    	return stringToSign;
	}
	
	public static String md5(byte[] bytesOfMessage) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] thedigest = md.digest(bytesOfMessage);
		StringBuilder contentMD5 = new StringBuilder();
	    for (int i=0; i<thedigest.length; i++)
		{
	    	// OR-ing with 0x100 forces three hex digits so substring(1,3) keeps a leading zero:
	    	// byte 0x0A gives "10a", then "0a"; the 16-byte digest yields 32 characters.
	    	contentMD5.append(Integer.toHexString(0X100 | (thedigest[i] & 0xFF)).substring(1,3));
	    }
	    return contentMD5.toString();
	}
}
