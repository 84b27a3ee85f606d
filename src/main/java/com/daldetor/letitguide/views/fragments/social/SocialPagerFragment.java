/*
 * Hosts a four-page social screen: a ViewPager of child fragments built by PagerSocialAdapter,
 * with a custom tab strip whose indicators follow the selected page. The factory methods store the
 * profile flag, user id and card flag as arguments, and onCreate copies them into fields before
 * onCreateView builds the pager and then the tabs. Tab clicks only call setCurrentItem, and the
 * page listener lights the matching indicator, so the pager's position decides which tab looks
 * selected. Tabs three and four get titles and click handlers only when isUserProfile is true.
 * Activity results arriving here are passed on to the pager's child fragments.
 */
package com.daldetor.letitguide.views.fragments.social;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomTabsView;
import com.daldetor.letitguide.listeners.LogInListener;
import com.daldetor.letitguide.model.literals.ProfileModule;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.adapters.social.PagerSocialAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;

import java.util.List;

public class SocialPagerFragment extends BaseFragment implements LogInListener {

    /**
     * Page positions in the pager, 0 to 3; they are used both for setCurrentItem calls and as the
     * switch cases that choose which tab indicator to show.
     */
    public static final int TAB_PROFILE = 0;
    public static final int TAB_ACTIVITY = 1;
    public static final int TAB_MENTIONS = 2;
    public static final int TAB_WALL = 3;

    private boolean isUserProfile;
    private int userId;
    private boolean creditCardRequired;
    private CustomTabsView customTabs;
    private int backgroundColorId;
    private ViewPager viewPager;
    private PagerSocialAdapter adapter;

    /**
     * No "userId" key is written here, so onCreate's getInt returns the Bundle default of 0 for
     * the user id.
     */
    public static Fragment newInstance(boolean userProfile) {
        return newInstance(userProfile, false);
    }

    /**
     * creditCardRequired is only carried through to the adapter in initViewPager.
     */
    public static Fragment newInstance(boolean userProfile, boolean creditCardRequired) {
        Fragment f = new SocialPagerFragment();

        Bundle b = new Bundle();
        b.putBoolean("userProfile", userProfile);
        b.putBoolean("creditCardRequired", creditCardRequired);
        f.setArguments(b);

        return f;
    }

    public static Fragment newInstance(boolean userProfile, int userId) {
        return newInstance(userProfile, userId, false);
    }

    public static Fragment newInstance(boolean userProfile, int userId, boolean creditCardRequired) {
        Fragment f = new SocialPagerFragment();

        Bundle b = new Bundle();
        b.putBoolean("userProfile", userProfile);
        b.putInt("userId", userId);
        b.putBoolean("creditCardRequired", creditCardRequired);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their Java defaults: false, 0 and false.
        if (getArguments() != null) {
            this.isUserProfile = getArguments().getBoolean("userProfile");
            this.userId = getArguments().getInt("userId");
            this.creditCardRequired = getArguments().getBoolean("creditCardRequired");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar is set up here, once the host activity exists, because initActionBar
        // passes getActivity() into it.
        initActionBar();
    }

    @TargetApi(16)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // rootView is kept by the base class across onCreateView calls, so the layout, adapter and
        // tab listeners are built only on the first call and reused afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pager_social, container, false);

            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

            setUpScreen();

            // The page listener added in initViewPager uses customTabs, which is only assigned in
            // initTabs, so both must run before any page change is delivered.
            initViewPager();
            initTabs();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViewPager() {
        // Four pages plus a limit of 3 keeps every page alive, so switching tabs never destroys a
        // child fragment or its loaded state.
        viewPager.setOffscreenPageLimit(3);

        // Pages are created through the child fragment manager, which makes them children of this
        // fragment; onActivityResult walks that same manager.
        adapter = new PagerSocialAdapter(getChildFragmentManager(), isUserProfile, userId, creditCardRequired, getContext());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(TAB_PROFILE);

        // setOnPageChangeListener replaces any earlier listener rather than adding one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one indicator is shown per selection; for example, swiping to position 2
                // shows tab 3 and hides tabs 1, 2 and 4. A position outside 0 to 3 matches no case
                // and leaves the indicators unchanged.
                switch (position) {
                    case TAB_PROFILE:
                        customTabs.getTab1().showIndicator();
                        customTabs.getTab2().hideIndicator();
                        customTabs.getTab3().hideIndicator();
                        customTabs.getTab4().hideIndicator();
                        break;
                    case TAB_ACTIVITY:
                        customTabs.getTab1().hideIndicator();
                        customTabs.getTab2().showIndicator();
                        customTabs.getTab3().hideIndicator();
                        customTabs.getTab4().hideIndicator();
                        break;
                    case TAB_MENTIONS:
                        customTabs.getTab1().hideIndicator();
                        customTabs.getTab2().hideIndicator();
                        customTabs.getTab3().showIndicator();
                        customTabs.getTab4().hideIndicator();
                        break;
                    case TAB_WALL:
                        customTabs.getTab1().hideIndicator();
                        customTabs.getTab2().hideIndicator();
                        customTabs.getTab3().hideIndicator();
                        customTabs.getTab4().showIndicator();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabs() {
        // This local shadows the field of the same name; the primary colour is used for tab text
        // and indicators, while the strip's background uses the secondary colour with alpha.
        int backgroundColorId = Utils.getPrimaryColorID(getActivity());

        customTabs = (CustomTabsView) rootView.findViewById(R.id.custom_tabs);
        customTabs.setBackgroundColor(Utils.getSecondaryColorAlphaID(getActivity()));
        customTabs.setUpTabsForSocialMode(isUserProfile);
        // Indicators start on tab 1 to match setCurrentItem(TAB_PROFILE). onPageSelected is not
        // fired for that initial position.
        customTabs.getTab1().showIndicator();
        customTabs.getTab2().hideIndicator();
        customTabs.getTab3().hideIndicator();
        customTabs.getTab4().hideIndicator();

        // Tab titles come from the stored profile literals rather than fixed strings.
        ProfileModule literalsProfile = Preferences.getInstance(getActivity()).getLiteralsProfile();

        customTabs.getTab1().setTitle(literalsProfile.getProfileTitle());
        customTabs.getTab1().setTextColor(backgroundColorId);
        customTabs.getTab1().setIndicatorColor(backgroundColorId);
        customTabs.getTab1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(TAB_PROFILE);
            }
        });

        customTabs.getTab2().setTitle(literalsProfile.getActivityTitle());
        customTabs.getTab2().setTextColor(backgroundColorId);
        customTabs.getTab2().setIndicatorColor(backgroundColorId);
        customTabs.getTab2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(TAB_ACTIVITY);
            }
        });

        // When viewing another user, tabs 3 and 4 get no title, colour or click handler here and
        // stay as setUpTabsForSocialMode left them.
        if (isUserProfile) {
            customTabs.getTab3().setTitle(literalsProfile.getMentionsTitle());
            customTabs.getTab3().setTextColor(backgroundColorId);
            customTabs.getTab3().setIndicatorColor(backgroundColorId);
            customTabs.getTab3().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(TAB_MENTIONS);
                }
            });

            customTabs.getTab4().setTitle(literalsProfile.getWallTitle());
            customTabs.getTab4().setTextColor(backgroundColorId);
            customTabs.getTab4().setIndicatorColor(backgroundColorId);
            customTabs.getTab4().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(TAB_WALL);
                }
            });
        }
    }


    @Override
    public void initActionBar() {
        // The centre title is the fixed text "Profile" for every user, and the right-hand icons
        // are cleared.
        actionBar.setBackIconText(getActivity());
        actionBar.setCenterText("Profile");
        actionBar.hideAllRightIcons();
    }

    @Override
    public void onLogIn() {

    }

    @Override
    public void onLogIn(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result to the child fragments of the pager
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // The support library's getFragments can return null and can hold null slots for removed
        // fragments, so both are checked before forwarding.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
