package com.zalnevex.autobundle;

/**
 * Turns a field's value into the value stored in the Bundle (convert) and back (original).
 * AutoBundleField.converter names the converter a field uses.
 */
public interface AutoBundleConverter<T, U> {

    /**
     * original must undo convert, so the value read back from the Bundle equals the field's value.
     */
    U convert(T o);

    T original(U o);
}
