/*
 * Two login callbacks: one carries no data, the other a request code, a result code and an Intent.
 */
package com.daldetor.letitguide.listeners;

import android.content.Intent;

public interface LogInListener {
	void onLogIn();
	void onLogIn(int request, int result, Intent data);
}
