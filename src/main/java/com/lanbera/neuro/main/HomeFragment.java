/*
 * Home screen hosting two tabbed pages in a pager: an official home page and a user configuration
 * page. initView builds both page fragments, their localized titles and the adapter, and a page
 * change listener keeps each page's isCurrentPage flag in step with the selection, replaying the
 * official page's video when the user returns to it. onResume and onPause set a shared flag on
 * AppDataManager marking home as in front. Static start methods navigate to this screen with
 * different back stack handling.
 */
package com.lanbera.neuro.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.navigation.NavOptions;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseConnectBrainFragment;
import com.lanbera.neuro.configuration.custom.UserConfigurationFragment;
import com.lanbera.neuro.configuration.official.home.OfficialHomeFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.setting.SettingFragment;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.widget.CustomViewPager;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@RequiresPresenter(HomePresenter.class)
public class HomeFragment extends BaseConnectBrainFragment<HomePresenter> implements HomeView {


    @BindView(R.id.setting)
    ImageView setting;
    @BindPresenter
    private HomePresenter mHomePresenter;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;

    /**
     * mTitles and mFragmentList are parallel lists: the adapter pairs entry i of each as page i,
     * so they must be filled in the same order.
     */
    List<String> mTitles = new ArrayList<>();
    List<Fragment> mFragmentList = new ArrayList<>();
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    /**
     * Becomes true the first time onPageSelected takes its else branch and then stays true; until
     * then, selecting page 0 does not replay the video.
     */
    boolean isSwitchUser;
    OfficialHomeFragment officialHomeFragment;
    UserConfigurationFragment configurationFragment;

    @Override
    public int setContentView() {
        return R.layout.fragment_home;

    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Timber.i("HomeFragment initView");
        isOnViewCreated = false;
        mViewPager.setScrollAble(false);
        // 官方首页
        officialHomeFragment = new OfficialHomeFragment();

        // 自定义首页
        configurationFragment = new UserConfigurationFragment();

        mFragmentList.add(officialHomeFragment);
        mFragmentList.add(configurationFragment);
        mTitles.add(LanguageUtils.getLanguageString(R.string.cr_home_playground));
        mTitles.add(LanguageUtils.getLanguageString(R.string.cr_home_gocreate));

        mViewPager.setCurrentItem(0);
        // Behavior 0 is FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, which keeps the older
        // setUserVisibleHint callbacks; setupWithViewPager then creates one tab per page from
        // getPageTitle.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), 0));
        mTabLayout.setupWithViewPager(mViewPager);
        ViewClickUtils.setClick(setting, v -> {
            SettingFragment.startSettingFragment(v);
        });

        //根据设备样式修改 setting左边距
        ViewLayoutUtils.setCommLeftMargen(setting);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Trace: starting on page 0 with isSwitchUser false, selecting page 1 takes the
                // else branch, marks the configuration page current and sets isSwitchUser;
                // selecting page 0 afterwards takes this branch, marks the official page current
                // and replays its video with its view and configuration.
                if (position == 0 && isSwitchUser) {
                    officialHomeFragment.isCurrentPage = true;
                    configurationFragment.isCurrentPage = false;
                    officialHomeFragment.playVideo(officialHomeFragment.officialVideoView, officialHomeFragment.officialConfiguration);
                } else {
                    officialHomeFragment.isCurrentPage = false;
                    configurationFragment.isCurrentPage = true;
                    isSwitchUser = true;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (User_SP.isFirstOpenAppHome()) {
            User_SP.setFirstOpenAppHome();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // isHomeActivity is 1 while this fragment is resumed and 0 once it pauses, for any code
        // reading the shared manager.
        mHomePresenter.getAppDataManager().isHomeActivity = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        mHomePresenter.getAppDataManager().isHomeActivity = 0;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unhandled by this fragment.
        return false;
    }


    /**
     * Pops the back stack up to and including currentId, unless MainActivity.getPageId() returns a
     * nonzero id, which replaces it. Example: with getPageId() returning 0, the caller's currentId
     * is popped. guideOrActivate is reset to 0 after navigating, and the log records the values
     * used.
     */
    public static void startHomeFragment(View view, int currentId) {
        int guideOrActivateFirstEnterPageId = MainActivity.getPageId();
        boolean isFirstOpenAppHome = User_SP.isFirstOpenAppHome();
        Timber.i("startHomeFragment   guideOrActivateFirstEnterPageId==%d  currentId==%d   guideOrActivate==%d   isFirstOpenAppHome==%b"
                , guideOrActivateFirstEnterPageId
                , currentId
                , AppDataManager.getInstance().guideOrActivate
                , isFirstOpenAppHome);

        if (guideOrActivateFirstEnterPageId != 0) {
            currentId = guideOrActivateFirstEnterPageId;
        }

        NavOptions options = new NavOptions.Builder()
                .setPopUpTo(currentId, true)
                .build();
        AppDataManager.getInstance().getNavigation(view).navigate(0, null, options);
        AppDataManager.getInstance().guideOrActivate = 0;
    }

    /**
     * Uses the global pop-up-to-home action, so the pop behavior comes from how the graph defines
     * that action.
     */
    public static void startHomeFinishAllFragment(View view) {
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.action_global_pop_up_to_home);
    }


    /**
     * Removes currentId and everything above it from the back stack, then opens fragment_home, so
     * back from home does not return to the calling page.
     */
    public static void startHomeFragmentFinishCurrent(View view, int currentId) {

        NavOptions options = new NavOptions.Builder()
                .setPopUpTo(currentId, true)
                .build();
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_home, null, options);
    }

    /**
     * Plain navigation to fragment_home that leaves the back stack as it is, so back returns to
     * the calling page.
     */
    public static void startHomeFragment(View view) {
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_home);
    }


    @Override
    protected void swichLanguage() {

    }

    /**
     * Serves pages straight from the outer fragment's lists; getItem returns the instances created
     * in initView rather than building new ones.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}
