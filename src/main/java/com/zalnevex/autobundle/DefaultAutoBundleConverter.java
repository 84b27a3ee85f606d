package com.zalnevex.autobundle;

/**
 * The converter of fields that name none: the value is stored as it is.
 */
public class DefaultAutoBundleConverter implements AutoBundleConverter<Object, Object> {

    @Override
    public Object convert(Object o) {
        // Identity both ways: original(convert(o)) is o itself.
        return o;
    }

    @Override
    public Object original(Object o) {
        return o;
    }
}
