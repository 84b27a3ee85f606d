package com.daldetor.letitguide.model.private_content;

/**
 * The account that opened the guide's private content, and the token it was given. Kept in
 * Preferences; the token is sent when there is no login token.
 */
public class PrivateContentAccess {

    private String user;
    /**
     * Has no get method here; only the token can be read back from this class.
     */
    private String password;
    private String token;

    public PrivateContentAccess(String user, String password, String token) {
        this.user = user;
        this.password = password;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
