package com.zalnevex.autobundle;

import android.content.Intent;
import android.os.Bundle;

/**
 * Moves values between targets and Bundle or Intent extras; implementations may ignore target
 * types they do not know.
 */
public interface AutoBundleBinder {

    /**
     * Bind extras to an Activity
     * @param target Activity instance
     */
    void bind(Object target);
    /**
     * Bind extras to target
     * @param target e.g. Activity,Fragment instance
     * @param intent Extras are obtained from this object
     */
    void bind(Object target, Intent intent);
    /**
     * Bind extras to target
     * @param target e.g. Activity,Fragment instance
     * @param args Extras are obtained from this object
     */
    void bind(Object target, Bundle args);
    /**
     * Pack fields of object into destination
     * @param object Fields are read from this object
     * @param destination Bundle that receives the values
     */
    void pack(Object object, Bundle destination);
}
