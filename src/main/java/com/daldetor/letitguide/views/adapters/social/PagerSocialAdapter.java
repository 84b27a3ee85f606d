/*
 * Supplies a ViewPager with up to four social tab pages (profile, activity, mentions, wall) built
 * for one user id. It records each page the pager creates, keyed by position, so callers can reach
 * the live fragment through getRegisteredFragment. The tab count starts at 4 and can be changed at
 * runtime. getProfile reads the stored user profile through the supplied context.
 */
package com.daldetor.letitguide.views.adapters.social;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.daldetor.letitguide.model.Profile;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.views.fragments.social.ActivityFragment;
import com.daldetor.letitguide.views.fragments.social.MentionsFragment;
import com.daldetor.letitguide.views.fragments.social.ProfileFragment;
import com.daldetor.letitguide.views.fragments.social.WallFragment;

public class PagerSocialAdapter extends FragmentStatePagerAdapter {

    //SparseArray allows you to save the fragments without duplication
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    /**
     * These three values are passed unchanged to every page's newInstance, so all tabs describe
     * the same user.
     */
    private boolean isUserProfile;
    private int userId;
    private boolean creditCardRequired;
    //Number of tabs to show
    private int tabs = 4;
    /**
     * May be null, in which case getProfile returns null instead of reading preferences.
     */
    private Context context;


    public PagerSocialAdapter(FragmentManager fm, boolean isUserProfile, int userId, boolean creditCardRequired, Context context) {
        super(fm);
        this.isUserProfile = isUserProfile;
        this.userId = userId;
        this.creditCardRequired = creditCardRequired;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;
        switch (position) {
            case 0:
                f = ProfileFragment.newInstance(isUserProfile, userId, creditCardRequired);
                break;
            case 1:
                f = ActivityFragment.newInstance(isUserProfile, userId);
                break;
            case 2:
                f = MentionsFragment.newInstance(isUserProfile, userId);
                break;
            case 3:
                f = WallFragment.newInstance(isUserProfile, userId);
                break;
            default:
                f = ActivityFragment.newInstance(isUserProfile, userId);
                break;
        }

        return f;
    }

    @Override
    public int getCount() {
        return tabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    // Save the Fragment avoiding duplication
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The parent returns either a restored fragment or one made by getItem; both are recorded,
        // so the map matches what is on screen.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A page the pager destroys leaves the map, so it is never handed back.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    // To get a Fragment
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    public Profile getProfile() {
        return context == null ? null : Preferences.getInstance(context).getProfileUser();
    }

    /**
     * notifyDataSetChanged makes the pager read getCount again, so setting 2 drops the mentions
     * and wall tabs.
     */
    public void setNewTabsValue(int tabs) {
        this.tabs = tabs;
        notifyDataSetChanged();
    }

}
