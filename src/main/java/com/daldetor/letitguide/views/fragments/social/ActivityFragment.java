/*
 * Social list that loads a user's activity through GenericSocialFragment's paging flow.
 * newInstance stores the profile flag and user id as arguments, putting -1 when no id is given.
 */
package com.daldetor.letitguide.views.fragments.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.daldetor.letitguide.ws.Request;

public class ActivityFragment extends GenericSocialFragment {

	public static Fragment newInstance(boolean isUserProfile, Integer userId) {
		Fragment f = new ActivityFragment();
		Bundle b =  new Bundle();
		b.putBoolean("userProfile", isUserProfile);
		b.putInt("userId", (null != userId? userId : -1));
		f.setArguments(b);
		return f;
	}

	@Override
	protected void getDataFromWS(final int paginationPage) {
		showBackgroundProgressBar(paginationPage);
		try {

			// On the user's own profile null is sent instead of an id; otherwise the stored id,
			// possibly -1, goes into the request.
			request = Request.getRequestUserActivity(getActivity(),(isUserProfile ? null : userId) , paginationPage, this, this);
		} catch (Exception e) {
			e.printStackTrace();
			hideBackgroundProgressBar();
		}
	}

}
