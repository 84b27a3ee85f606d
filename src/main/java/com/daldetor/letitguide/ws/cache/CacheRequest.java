package com.daldetor.letitguide.ws.cache;

import com.daldetor.letitguide.views.AppController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * Identifies the cache data for a specified request
 * 
 * @category Caching WS requests
 * 
 */
public class CacheRequest
{
	/**
	 * Reads and invalidations both use prefix plus URL, so the list stores bare URLs only.
	 */
	public static final String CACHE_KEY_PREFIX = "0:";

	public List<String> cacheRequestKeys;

	/**
	 * Gets cache data for a specified request url
	 */
	public JSONObject getCacheDataFromRequestUrl(String requestUrl)
	{
		JSONObject response = null;
		try
		{
			// If there is no cache entry or its text is not a JSON object, the exception is
			// printed and null is returned.
			String cacheData = AppController.getInstance().getCacheData(CACHE_KEY_PREFIX + requestUrl);
			response = new JSONObject(cacheData);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Invalidates cached data for requests made
	 */
	public void invalidateCacheRequestData()
	{
		// Does nothing until initCacheRequestKeys has been called. Afterwards the list is emptied,
		// so the same keys are not invalidated again.
		if (this.cacheRequestKeys != null)
		{
			for (String url : cacheRequestKeys)
			{
				// With fullExpire set to true, the entry is fully expired rather than only marked
				// for refresh.
				AppController
						.getInstance().getRequestQueue().getCache().invalidate(CACHE_KEY_PREFIX + url, true);
			}
			this.initCacheRequestKeys();
		}
	}

	/**
	 * Inits cache request keys
	 */
	public void initCacheRequestKeys()
	{
		this.cacheRequestKeys = new ArrayList<String>();
	}

	/**
	 * Adds request to cache.
	 * 
	 * @param url
	 *            - the request url to be cached
	 */
	public void addUrlToCache(String url)
	{
		// Requires initCacheRequestKeys first. Duplicate URLs are kept.
		this.cacheRequestKeys.add(url);
	}
}
