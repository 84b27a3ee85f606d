/*
 * Parameterless callback; the implementer receives the event alone, with no data attached.
 */
package com.daldetor.letitguide.listeners;

public interface CommentsRowListener {
    void onCommentsRowListener();
}
