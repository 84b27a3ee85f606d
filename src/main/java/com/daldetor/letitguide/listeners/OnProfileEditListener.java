package com.daldetor.letitguide.listeners;

/**
 * These are callbacks for profile edits. For location, the receiver gets whether the location was
 * being edited and the location text.
 */
public interface OnProfileEditListener {
	void onBirthDateEditPressed();
	void onGenderEditPressed();
	void onLocationEditPressed(boolean isEditing, String location);
	void onDetectLocationPressed();
	void onFollowStateChanged(boolean isFollowing);
	void onCreditCardPressed();
	void onCreditCardDeleted();
	void onTwitterShareChanged(boolean enabledTwitterShare);
	void onLogoutPressed();
}
