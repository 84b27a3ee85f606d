package com.daldetor.letitguide.model.social_networks;

/**
 * The e-mail and token of a Google sign-in, handed on to the guide's login.
 */
public class GoogleUser {

    /**
     * Filled through the setters; the empty constructor leaves both fields null.
     */
    private String email;
    private String token;

    public GoogleUser() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
