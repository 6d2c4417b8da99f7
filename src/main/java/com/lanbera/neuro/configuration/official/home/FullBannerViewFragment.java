/*
 * Shows a list of image URLs as a full-screen pager that only moves when swiped and opens at a
 * chosen page. A caller navigates here with a bundle holding an "imageUrl" string list and a
 * "currentPosition" index. initView reads both and builds one fit-centred ImageView per URL
 * through an inline adapter. It then wires a dot indicator to the banner and jumps to the start
 * index. If the list is absent, no adapter is set and the screen stays empty.
 */
package com.lanbera.neuro.configuration.official.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.aliya.view.banner.BannerIndicatorLayout;
import com.aliya.view.banner.BannerPagerAdapter;
import com.aliya.view.banner.BannerView;
import com.aliya.view.banner.view.BannerViewPager;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.utils.glideutil.GlideUtils;

import java.util.List;

public class FullBannerViewFragment extends BaseTitleFragment {

    @BindView(R.id.banner_view)
    BannerView bannerView;
    @BindView(R.id.banner_indicator)
    BannerIndicatorLayout bannerIndicator;

    /**
     * Read from the "imageUrl" argument; while it is null, initView returns before any adapter or
     * indicator is attached.
     */
    List<String> imageUrl;

    /**
     * Page to open on. Bundle.getInt gives 0 when the key is absent, so a missing argument opens
     * the first image.
     */
    int currentPosition;

    @Override
    public int setContentView() {
        return R.layout.fragment_full_banner_view;
    }

    /**
     * Navigates to the fragment_fullBannerView destination; the bundle should carry the "imageUrl"
     * list and "currentPosition" int that initView reads.
     */
    public static void startFullBannerViewFragment(View view, Bundle bundle) {
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_fullBannerView, bundle);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageUrl = bundle.getStringArrayList("imageUrl");
            currentPosition = bundle.getInt("currentPosition");
        }
        if (imageUrl == null) {
            return;
        }

        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter() {

            @Override
            public int getTruthCount() {
                // The real page count equals the URL count, so an empty list produces no pages.
                return imageUrl.size();
            }

            @Override
            protected View getItem(ViewGroup container, int position) {

                // A new view is built on each call rather than reused; it fills the page, and
                // FIT_CENTER scales the whole image to fit inside it.
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The bounds check keeps a position at or past the list size from throwing; such a
                // page is returned blank.
                if (position < imageUrl.size()) {
                    GlideUtils.setImageUrl(imageUrl.get(position), imageView);
                }

                return imageView;
            }
        };

        bannerView.setAdapter(bannerPagerAdapter);
        // Auto-scroll is off, so pages change only when the user swipes.
        bannerView.setAuto(false);
        BannerViewPager bannerViewPager = bannerView.getViewPager();
        bannerViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bannerIndicator.setAdapter(new BannerIndicatorLayout.IndicatorAdapter() {
            @Override
            public void onPagerScrolled(int position, View positionOffset, float lastPosition, int selectedPosition,
                                        View positionOffsetPixels, float lastPositionOffset) {

            }

            @Override
            public View getView(int position, View lastPositionOffset, ViewGroup indicatorLayout) {
                // A view passed in is returned unchanged; only when none is given is a new 5dp dot
                // with the banner_indicator_dot background built.
                if (lastPositionOffset == null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lastPositionOffset = new View(mContext);
                    layoutParams.width = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_5);
                    layoutParams.height = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_5);
                    lastPositionOffset.setLayoutParams(layoutParams);
                    lastPositionOffset.setBackground(ContextCompat.getDrawable(mContext, R.drawable.banner_indicator_dot));
                }
                return lastPositionOffset;
            }
        });
        bannerIndicator.setupWithBanner(bannerView);

        // The jump happens after the adapter and indicator are wired, so the pager already has its
        // pages. Passing false skips the scroll animation.
        BannerViewPager viewPager = bannerView.getViewPager();
        if (viewPager != null) {
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Returns true unconditionally, whatever page is showing.
     */
    public boolean onBackPressed() {
        return true;
    }

}
