package com.daldetor.letitguide.listeners;

/**
 * These are callbacks for profile edits. For location, the receiver gets whether this is the first
 * edit and which location type is being edited.
 */
public interface OnProfileEditListener {
	void onBirthDateEditPressed();
	void onGenderEditPressed();
	void onLocationEditPressed(boolean isFirstLocationEdit, String locationType);
	void onDetectLocationPressed();
	void onFollowStateChanged(boolean enabledTracking);
	void onCreditCardPressed();
	void onCreditCardDeleted();
	void onTwitterShareChanged(boolean enabledTwitterShare);
	void onLogoutPressed();
}
