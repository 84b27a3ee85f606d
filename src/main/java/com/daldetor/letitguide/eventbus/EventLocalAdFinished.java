/*
 * Immutable event holding two dialog-closing flags, exposed through getters. The one-argument
 * constructor fixes forceCloseDialog to false, so only the two-argument form can set it to true.
 */
package com.daldetor.letitguide.eventbus;

public class EventLocalAdFinished {

    private boolean allowClosedDialog;
    private boolean forceCloseDialog;

    public EventLocalAdFinished(boolean allowClosedDialog, boolean forceCloseDialog) {
        this.allowClosedDialog = allowClosedDialog;
        this.forceCloseDialog = forceCloseDialog;
    }

    /** Force close dialog will be false */
    public EventLocalAdFinished(boolean allowClosedDialog) {
        this.allowClosedDialog = allowClosedDialog;
        this.forceCloseDialog = false;
    }

    public boolean isAllowClosedDialog() {
        return allowClosedDialog;
    }

    public boolean isForceCloseDialog() {
        return forceCloseDialog;
    }
}
