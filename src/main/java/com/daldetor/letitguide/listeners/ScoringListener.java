/*
 * Callback that delivers a changed score as a single integer.
 */
package com.daldetor.letitguide.listeners;

public interface ScoringListener {
    void onScoringChanged(int score);
}
