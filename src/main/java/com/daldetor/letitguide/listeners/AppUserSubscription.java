/*
 * Callback contract that hands a receiver the Profile of a user who has logged in.
 */
package com.daldetor.letitguide.listeners;

import com.daldetor.letitguide.model.Profile;

public interface AppUserSubscription {
    void onAppUserLogged(Profile appUser);
}
