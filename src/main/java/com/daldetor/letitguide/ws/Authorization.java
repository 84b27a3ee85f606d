/*
 * Computes lowercase hex MD5 digests of request bodies, either a string encoded as UTF-8 or a
 * multipart entity written out in full to memory, using the same zero-padded hex loop as
 * Authentication.md5.
 */
package com.daldetor.letitguide.ws;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.entity.mime.MultipartEntity;

public class Authorization
{
	public static String sign(final String accessSecret, final String stringToSign) throws GeneralSecurityException, UnsupportedEncodingException
	{
		return null;
	}



	public static String md5(String requestBody) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		
		// Encoding explicitly as UTF-8 makes the digest independent of the device's default
		// charset.
		byte[] bytesOfMessage = requestBody.getBytes("UTF-8");
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] thedigest = md.digest(bytesOfMessage);
		StringBuilder contentMD5 = new StringBuilder();
	    for (int i=0; i<thedigest.length; i++)
		{
	    	// 0x100 | b keeps two digits per byte, e.g. 0x05 becomes "105" and then "05".
	    	contentMD5.append(Integer.toHexString(0X100 | (thedigest[i] & 0xFF)).substring(1,3));
	    }
	    return contentMD5.toString();
	}



	public static String md5(MultipartEntity multi)
	{
		String md5 = null;
		try
		{
			// The content length only sizes the initial buffer; an unknown length (-1) starts it
			// empty. The stream still grows if more bytes are written.
			ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max((int)multi.getContentLength(), 0));
		    // The whole entity is buffered, so memory use grows with the body size, and the digest
		    // covers exactly the bytes writeTo emits.
		    multi.writeTo(out);
		    MessageDigest md = MessageDigest.getInstance("MD5");
		    byte[] thedigest = md.digest(out.toByteArray());
		    StringBuilder contentMD5 = new StringBuilder();
		    for (int i=0; i<thedigest.length; i++)
			{
		    	contentMD5.append(Integer.toHexString(0X100 | (thedigest[i] & 0xFF)).substring(1,3));
		    }
		    md5 = contentMD5.toString();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		// Null when writing the entity or getting the MD5 digest failed; those exceptions are only
		// printed.
		return md5;
	}
}
