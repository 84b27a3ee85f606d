package com.daldetor.letitguide.views.fragments.quickblox.utils.chat;

/**
 * Entry point of the chat session of the logged-in user.
 */
public class ChatHelper {

    /**
     * One per process, made on first use.
     */
    private static ChatHelper instance;

    private ChatHelper() {
    }

    /**
     * Synchronized, so threads calling at the same time get the same instance.
     */
    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    /**
     * Ends the chat session when the user logs out of the app. The app has no chat screens, so no
     * session is ever opened and there is nothing to close; the push side of the chat is turned
     * off by the caller (QBSettings, SubscribeService).
     */
    public void logout() {
    }
}
