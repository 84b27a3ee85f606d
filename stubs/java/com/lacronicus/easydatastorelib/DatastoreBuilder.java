// Stand-in for EasyDatastore (lacronicus): DatastoreBuilder (not served by any registry reachable here).
package com.lacronicus.easydatastorelib;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Implements a datastore interface over SharedPreferences: each method annotated
 * {@code @Preference("key")} answers a StringEntry or BooleanEntry bound to that key.
 */
public class DatastoreBuilder {

    private final SharedPreferences preferences;

    public DatastoreBuilder(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public <T> T create(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Preference preference = method.getAnnotation(Preference.class);
                        if (preference == null) {
                            throw new UnsupportedOperationException(method.getName() + " has no @Preference key");
                        }
                        if (method.getReturnType() == BooleanEntry.class) {
                            return new BooleanEntry(preferences, preference.value());
                        }
                        return new StringEntry(preferences, preference.value());
                    }
                }));
    }
}
