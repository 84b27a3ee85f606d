// Stand-in for QuickBlox Android SDK: QBEntityCallback (not served by any registry reachable here).
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

public interface QBEntityCallback<T> {

    void onSuccess(T result, Bundle bundle);

    void onError(QBResponseException e);
}
