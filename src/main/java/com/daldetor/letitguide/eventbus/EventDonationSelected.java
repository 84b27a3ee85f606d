/*
 * Payload-free marker event; its type alone carries the signal.
 */
package com.daldetor.letitguide.eventbus;

public class EventDonationSelected {

    public EventDonationSelected() {
    }

}
