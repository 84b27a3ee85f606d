/*
 * Single query contract: the implementer reports whether its current state is valid.
 */
package com.daldetor.letitguide.listeners;

public interface BasePromotionFragmentListener {
    boolean isValid();
}
