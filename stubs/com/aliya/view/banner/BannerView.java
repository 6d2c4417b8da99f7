package com.aliya.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.aliya.view.banner.view.BannerViewPager;

/**
 * Stand-in for the aliya banner library's {@code BannerView}: a {@link BannerViewPager} showing a
 * {@link BannerPagerAdapter}. Positions given to and by this view are those of the distinct pages.
 * A looping adapter with more than one page turns on its own every few seconds unless
 * {@link #setAuto(boolean)} turned that off.
 */
public class BannerView extends FrameLayout {

    private static final long AUTO_INTERVAL_MS = 3000;

    private final BannerViewPager viewPager;
    private BannerPagerAdapter adapter;
    private boolean auto = true;

    private final Runnable autoNext = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            postDelayed(this, AUTO_INTERVAL_MS);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    removeCallbacks(autoNext);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    restartAuto();
                }
            }
        });
    }

    public BannerViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(BannerPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        if (adapter.isLoop() && adapter.getTruthCount() > 1) {
            // Starts in the middle, on distinct page 0, so that both directions can be swiped.
            viewPager.setCurrentItem(adapter.getCount() / 2 / adapter.getTruthCount() * adapter.getTruthCount(), false);
        }
        restartAuto();
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
        restartAuto();
    }

    public int getCurrentItem() {
        int truthCount = adapter == null ? 0 : adapter.getTruthCount();
        return truthCount == 0 ? viewPager.getCurrentItem() : viewPager.getCurrentItem() % truthCount;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - getCurrentItem() + item, smoothScroll);
    }

    /**
     * The listener is told positions of distinct pages.
     */
    public void addOnPageChangeListener(final BannerViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(truthPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(truthPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    int truthPosition(int position) {
        int truthCount = adapter == null ? 0 : adapter.getTruthCount();
        return truthCount == 0 ? position : position % truthCount;
    }

    BannerPagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAuto();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoNext);
        super.onDetachedFromWindow();
    }

    private void restartAuto() {
        removeCallbacks(autoNext);
        if (auto && adapter != null && adapter.isLoop() && adapter.getTruthCount() > 1 && isAttachedToWindow()) {
            postDelayed(autoNext, AUTO_INTERVAL_MS);
        }
    }
}
