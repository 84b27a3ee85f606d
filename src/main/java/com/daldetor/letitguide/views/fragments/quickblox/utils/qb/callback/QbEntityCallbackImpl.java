/*
 * QuickBlox entity callback whose success and error handlers both do nothing, so callers can pass
 * it when they ignore the result or override only one handler.
 */
package com.daldetor.letitguide.views.fragments.quickblox.utils.qb.callback;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class QbEntityCallbackImpl<T> implements QBEntityCallback<T> {
    @Override
    public void onSuccess(T o, Bundle bundle) {
        //intensional
    }

    @Override
    public void onError(QBResponseException e) {
        //intensional
    }
}
