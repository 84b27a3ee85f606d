/*
 * Social list that loads mentions through GenericSocialFragment's paging flow. getDataFromWS shows
 * the progress indicator for the page, then builds the request and keeps it in request, whose
 * answer arrives in onResponse or onErrorResponse.
 */
package com.daldetor.letitguide.views.fragments.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.daldetor.letitguide.ws.Request;

public class MentionsFragment extends GenericSocialFragment {

	public static Fragment newInstance(boolean isUserProfile, Integer userId) {
		Fragment f = new MentionsFragment();
		Bundle b =  new Bundle();
		b.putBoolean("userProfile", isUserProfile);
		b.putInt("userId", (null != userId? userId : -1));
		f.setArguments(b);
		return f;

	}

	@Override
	protected void getDataFromWS(int paginationPage) {
		showBackgroundProgressBar(paginationPage);
		try {

			// Unlike the activity list, this request takes only the page number.
			request = Request.getRequestUserMentions(getActivity(), paginationPage, this, this);
		} catch (Exception e) {
			e.printStackTrace();
			// When building the request throws, no answer will come, so the indicator is hidden
			// here.
			hideBackgroundProgressBar();
		}
	}

}
