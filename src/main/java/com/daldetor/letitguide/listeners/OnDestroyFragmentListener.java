/*
 * Parameterless callback; the implementer reacts to onDestroyFragment, and no data is passed.
 */
package com.daldetor.letitguide.listeners;

public interface OnDestroyFragmentListener {
    void onDestroyFragment();
}
