package com.daldetor.letitguide.views;

import android.app.Application;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.daldetor.quickguide.QuickGuide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.nio.charset.Charset;

/**
 * The application: owns the Volley request queue (and its disk cache, which CacheRequest replays
 * when the network fails), and sets up the image loader and the quick guide at start.
 */
public class AppController extends Application {

    /*-----------------------------------------------------------*
    *
    *							Members
    *
    *-----------------------------------------------------------*/
    public static final String TAG = AppController.class.getSimpleName();

    private static AppController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initImageLoader();
        QuickGuide.getInstance().init(this);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    /**
     * The body last cached for a request key ("0:" + url for a GET), or null when there is none.
     */
    public String getCacheData(String key) {
        Cache.Entry entry = getRequestQueue().getCache().get(key);
        if (entry == null || entry.data == null) {
            return null;
        }
        return new String(entry.data, Charset.forName("UTF-8"));
    }
}
