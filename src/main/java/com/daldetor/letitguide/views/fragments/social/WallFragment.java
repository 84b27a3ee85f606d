/*
 * Shows a wall feed on top of GenericSocialFragment: the factories store the profile flag, the
 * user id and an optional action bar title, initActionBar reads that title back, and getDataFromWS
 * starts the request for one page while the base class shows and hides the progress bar.
 */
package com.daldetor.letitguide.views.fragments.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.daldetor.letitguide.ws.Request;

public class WallFragment extends GenericSocialFragment {

    private String actionBarName;

    public static Fragment newInstance(boolean isUserProfile, Integer userId) {
        Fragment f = new WallFragment();
        Bundle b = new Bundle();

        b.putBoolean("userProfile", isUserProfile);
        // A Bundle int cannot hold null, so a missing user id is stored as -1.
        b.putInt("userId", userId!=null ? userId : -1);
        f.setArguments(b);

        return f;
    }

    public static Fragment newInstance(boolean isUserProfile, Integer userId, String name) {
        Fragment f = new WallFragment();
        Bundle b = new Bundle();

        b.putBoolean("userProfile", isUserProfile);
        b.putInt("userId", userId!=null ? userId : -1);
        b.putString("actionBarName", name);
        f.setArguments(b);

        return f;
    }


    @Override
    public void initActionBar() {
        if (getArguments() != null) {
            // The title is null when the first factory was used, since it writes no
            // "actionBarName" key.
            actionBarName = getArguments().getString("actionBarName");
        }
        actionBar.setOpenSlideMenuIconText(getActivity(), actionBarName);
    }

    @Override
    protected void getDataFromWS(int paginationPage) {
        showBackgroundProgressBar(paginationPage);
        try {
            // The returned request is kept in the field so the base class can manage it.
            // Exceptions thrown while building it are logged and the progress bar is hidden.
            request = Request.getRequestUserWall(getActivity(), paginationPage, this, this);
        } catch (Exception e) {
            e.printStackTrace();
            hideBackgroundProgressBar();
        }
    }
}
