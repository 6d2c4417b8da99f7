/*
 * Runs a carousel of official models in which each page shows a looping preview video over a cover
 * image. initData asks the presenter to unzip the official content and builds a banner that starts
 * empty. getOfficialConfigurationsSuccess drops entries whose image or XML file is missing,
 * inflates one page view per remaining entry and rebuilds the banner. Selecting a page resets
 * every cover and lets only that page open the detail screen. It then sets up the page's video on
 * the shared GSY player, and a main-thread handler triggers the actual start shortly afterwards.
 * Lifecycle callbacks pause, replay or release that playback.
 */
package com.lanbera.neuro.configuration.official.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.aliya.view.banner.BannerIndicatorLayout;
import com.aliya.view.banner.BannerPagerAdapter;
import com.aliya.view.banner.magic.GalleryPageTransformer;
import com.aliya.view.banner.view.BannerViewPager;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseConnectBrainFragment;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.official.detail.OfficialDetailFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.utils.DensityUtils;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.widget.banner.BannerView2;
import com.lanbera.neuro.widget.player.OfficialVideoView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.xuhao.didi.socket.common.interfaces.utils.TextUtils;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

@RequiresPresenter(OfficialHomePresenter.class)
public class OfficialHomeFragment extends
        BaseConnectBrainFragment<OfficialHomePresenter>
        implements OfficialHomeView {

    @BindPresenter OfficialHomePresenter mPresenter;

    @BindView(R.id.banner_view)
    BannerView2 bannerView;

    @BindView(R.id.banner_indicator)
    BannerIndicatorLayout bannerIndicator;
    /**
     * Entries shown in the banner. configurationView holds their page views at the same indexes,
     * and the adapter and setCoverImage read one list by the other's index, so both must keep
     * equal size and order.
     */
    private final List<OfficialConfiguration2> configurationList = new ArrayList<>();
    private final List<View> configurationView = new ArrayList<>();
    BannerPagerAdapter bannerPagerAdapter;
    public boolean isCurrentPage = true; // 当前是不是属于 OfficialHomeFragment

    public OfficialConfiguration2 officialConfiguration; // 当前正在播放的官方model
    public OfficialVideoView officialVideoView; // 当前播放视频的控件

    @Override
    public int setContentView() {
        // Shows the loading indicator as the layout is supplied; onDestroyView hides it.
        this.showLoading("");
        return R.layout.fragment_official_home;
    }

    @Override
    protected void swichLanguage() {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isOnViewCreated = false;
        isRemoveAlreadyChild = true;
        // Pads each side by a quarter of ViewLayoutUtils.getWidth(), leaving the middle half for
        // the current page. For example, a width of 1080 gives 270 px per side and a 540 px centre
        // page, with the neighbouring pages showing at the edges.
        bannerView.setPagerPaddingLeft(ViewLayoutUtils.getWidth() * 0.25f);
        bannerView.setPagerPaddingRight(ViewLayoutUtils.getWidth() * 0.25f);
        bannerView.setViewPagerPadding();
        swichLanguage();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both lists are still empty here, so this first initBanner builds an empty banner and its
        // startPlayVideo(0) returns at once. The banner is built again when
        // getOfficialConfigurationsSuccess fills the lists.
        mPresenter.unZipOfficial(mContext);
        initBanner();
        addBannerListener();
    }

    private void initBanner() {
        // Each call creates a new adapter and sets up the indicator again, so every list refresh
        // replaces the previous setup.
        bannerPagerAdapter = new BannerPagerAdapter(false) {

            @Override
            public int getTruthCount() {
                return configurationList.size();
            }

            @Override
            protected View getItem(ViewGroup container, int position) {
                // Returns the page view inflated earlier instead of creating one, so the label and
                // video view that startPlayVideo sets on it are the ones on screen.
                return configurationView.get(position);
            }

        };

        BannerViewPager bannerViewPager = bannerView.getViewPager();
        bannerViewPager.setPageTransformer(true, new GalleryPageTransformer(bannerViewPager, DensityUtils.dip2px(mContext, 35), 1.0f, 0.86f));
        bannerIndicator.setAdapter(new BannerIndicatorLayout.IndicatorAdapter() {
            @Override
            public void onPagerScrolled(int position, View positionOffset, float lastPosition, int selectedPosition,
                                        View positionOffsetPixels, float lastPositionOffset) {

            }

            @Override
            public View getView(int position, View lastPositionOffset, ViewGroup indicatorLayout) {
                // Reuses an indicator view it is given; otherwise it creates a 6dp dot with the
                // banner_indicator_dot background.
                if (lastPositionOffset == null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lastPositionOffset = new View(mContext);
                    layoutParams.width = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_6);
                    layoutParams.height = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_6);
                    lastPositionOffset.setLayoutParams(layoutParams);
                    lastPositionOffset.setBackground(ContextCompat.getDrawable(mContext, R.drawable.banner_indicator_dot));
                }
                return lastPositionOffset;
            }
        });
        bannerIndicator.setupWithBanner(bannerView);
        bannerView.setAdapter(bannerPagerAdapter);
        bannerViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER); // 移除滑动图层

        // Starts page 0 directly; this does nothing while the list is empty.
        startPlayVideo(0);
    }

    private void addBannerListener() {
        bannerView.addOnPageChangeListener(new BannerViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each selection moves the covers, click handler and playback to the newly centred
                // page.
                startPlayVideo(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void startPlayVideo(int position) {
        // Rejects an empty list or any position at or beyond its size.
        if (configurationList == null || configurationList.isEmpty() || configurationList.size() <= position) {
            return;
        }
        // Stored in the field so that onResume and the detail click use the same entry.
        officialConfiguration = configurationList.get(position);
        if (officialConfiguration == null) {
            return;
        }
        View notConnectBrainView = configurationView.get(position);
        // setCoverImage must run before playVideo because it points officialVideoView at this
        // page's player. In the other order, the previous page's view would be the one set up.
        setCoverImage(position);

        TextView premiumTextView = notConnectBrainView.findViewById(R.id.rover);
        premiumTextView.setText(StringUtils.isEmpty(LanguageUtils.castLanguage(officialConfiguration.model_name, "model_name_")));

        playVideo(officialVideoView, officialConfiguration);
    }

    private void setCoverImage(int currentPosition) {

        // The first pass resets every page: it clears the click handler, reloads the cover from
        // the official content path and shows the cover. Afterwards only the current page gets a
        // click handler.
        for (int i = 0; i < configurationList.size(); i++) {
            View notConnectBrainView = configurationView.get(i);
            View touchView = notConnectBrainView.findViewById(R.id.touch_view);
            touchView.setOnClickListener(null);
            OfficialVideoView officialVideoView = notConnectBrainView.findViewById(R.id.officialVideoView);
            OfficialConfiguration2 officialConfiguration = configurationList.get(i);
            if (officialVideoView != null) {
                if (officialConfiguration != null) {
                    // The cover path is the official base path followed by model_pic_path, and
                    // icon_portrait_default is passed as the default drawable.
                    String coverPath = Constant.getOfficialPath("") + officialConfiguration.model_pic_path;
                    Timber.i("coverPath : %s", coverPath);
                    officialVideoView.loadCoverImage(coverPath, R.drawable.icon_portrait_default);
                }
                officialVideoView.setCoverVisible(View.VISIBLE);
            }
        }

        // Only the current page gets the detail click handler and becomes the officialVideoView
        // that playVideo and the handler use.
        if (configurationView.size() > currentPosition) {
            View notConnectBrainView = configurationView.get(currentPosition);
            View touchView = notConnectBrainView.findViewById(R.id.touch_view);
            officialVideoView = notConnectBrainView.findViewById(R.id.officialVideoView);
            touchView.setOnClickListener(this::startOfficialDetailFragment);
        }

    }

    public void playVideo(OfficialVideoView officialVideoView, OfficialConfiguration2 officialConfiguration) {
        // Clearing queued messages first stops a start queued by an earlier call from firing
        // before this call has set up the view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (officialConfiguration == null || officialVideoView == null) {
            return;
        }
        // Releases every GSY player, so a video from a previously selected page stops before this
        // one is set up.
        GSYVideoManager.releaseAllVideos();

        String model_video_local_path = Constant.getOfficialPath("") + officialConfiguration.model_video_path;
        // If the file is not on disk, nothing is set up and nothing starts, because the queue was
        // already cleared above.
        if (TextUtils.isEmpty(model_video_local_path) || !(new File(model_video_local_path)).exists()) {
            return;
        }

        Timber.i("model_video_local_path = %s   ", model_video_local_path);

        // The player factory and the show type are global GSY settings, applied again on every
        // call before setUp.
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        GSYVideoType.setShowType(4);
        officialVideoView.setUp(model_video_local_path, true, "");

        officialVideoView.setLooping(true);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // The start comes from the handler 500 ms later, not from here; message 1 then calls
            // startPlayLogic if the view is not yet playing.
            handler.sendEmptyMessageDelayed(1, 500);
        }

        // 视频开始播放后隐藏封面
        officialVideoView.setGSYVideoProgressListener((progress, secondaryProgress, playPosition, duration) -> {
            // Only the first progress tick hides the cover; later ticks find it already gone.
            if (officialVideoView.getCoverVisible() == View.VISIBLE) {
                officialVideoView.setCoverVisible(View.GONE);
            }
        });
        officialVideoView.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onStartPrepared");
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onPrepared");
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onClickStartIcon");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onClickStartError");
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onClickStop");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onClickStopFullscreen");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onClickResumeFullscreen");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onClickSeekbar");
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onClickSeekbarFullscreen");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onAutoComplete");
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onEnterFullscreen");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onQuitFullscreen");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onQuitSmallWidget");
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onEnterSmallWidget");
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onTouchScreenSeekVolume");
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onTouchScreenSeekPosition");
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onTouchScreenSeekLight");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onPlayError    url%s", url);
                // Restarts playback on the view passed to playVideo. That parameter shadows the
                // field, so the restart stays on this page's view even if the field has moved on.
                if (officialVideoView != null) {
                    officialVideoView.startPlayLogic();
                }
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onClickStartThumb");
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onClickBlank");
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                Timber.i("OfficialHomeFragment onClickBlankFullscreen");
            }
        });
    }

    /**
     * 获取官方构型成功回调
     */
    @Override
    public void getOfficialConfigurationsSuccess(List<OfficialConfiguration2> officialConfigurationList) {
        Timber.i("getOfficialConfigurationsSuccess  size ： %d", officialConfigurationList == null ? 0 : officialConfigurationList.size());
        // Both lists are cleared together so they stay aligned by index.
        configurationList.clear();
        configurationView.clear();

        if (officialConfigurationList != null && !officialConfigurationList.isEmpty()) {
            // Removal goes through the iterator, so the list passed in is itself left holding only
            // the kept entries.
            for (Iterator<OfficialConfiguration2> iterator = officialConfigurationList.iterator(); iterator.hasNext(); ) {
                OfficialConfiguration2 officialConfiguration = iterator.next();
                // Null entries are skipped without being removed, so they reach configurationList.
                // startPlayVideo and setCoverImage check for null entries.
                if (officialConfiguration == null) {
                    continue;
                }
                String imgFilePath = Constant.getOfficialPath("") + officialConfiguration.model_pic_path; // 文件资源路径
                String xmlFilePath = Constant.getOfficialPath("") + officialConfiguration.model_xml_path;  // 文件资源路径
                boolean imgFileExist = new File(imgFilePath).exists(); // 对应文件资源是否存在
                boolean xmlFileExist = new File(xmlFilePath).exists();  // 对应文件资源是否存在
                // An entry is kept only when both its image file and its XML file exist; if either
                // is missing, it is dropped.
                if (imgFileExist && xmlFileExist) {
                    continue;
                }
                Timber.i("文件缺失：model_id : %d model_name :%s \n imgFileExist : %b imgFilePath : %s \n xmlFileExist : %b xmlFilePath : %s",
                        officialConfiguration.model_id, officialConfiguration.model_name, imgFileExist, imgFilePath, xmlFileExist, xmlFilePath);
                // The database delete runs on an io thread, while the entry is removed from the
                // list at once on the calling thread.
                Observable.just(officialConfiguration).observeOn(Schedulers.io()).subscribe(officialConfiguration1 -> {
                    Timber.i("删除官方构型：model_id : %d model_name :%s", officialConfiguration1.model_id, officialConfiguration1.model_name);
                    AppDataManager.getInstance().deleteOfficialConfigurationsOfDataBase(officialConfiguration1);
                });
                iterator.remove();
            }
            configurationList.addAll(officialConfigurationList);
        }

        // Inflates one page view per entry in configurationList, null ones included, so
        // configurationView has the same length.
        for (int i = 0; i < configurationList.size(); i++) {
            View notConnectBrainView = LayoutInflater.from(mContext).inflate(R.layout.officialhome_item, null);
            configurationView.add(notConnectBrainView);
        }
        // Rebuilding the banner also starts playback of page 0.
        initBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while isCurrentPage is true. It resets lastFaceTurnIndex to 0 and replays the
        // stored entry; playVideo returns early if no entry or view has been set yet.
        if (isCurrentPage) {
            mPresenter.mDataManager.lastFaceTurnIndex = 0;
            playVideo(officialVideoView, officialConfiguration);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The poller stops while the page is not showing, so it never takes the shared player from another page.
        if (handler != null) handler.removeMessages(1);
        // Pauses the shared GSY playback; onResume sets it up again through playVideo.
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is set to null after its queue is cleared. playVideo checks it for null, so
        // later calls cannot queue messages.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        GSYVideoManager.releaseAllVideos();
    }

    // 视频未在播放时启动播放，否则每秒重新检查
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // An exception thrown while checking or starting playback is printed and swallowed,
            // and in that case no retry is queued.
            try {
                int what = msg.what;
                Timber.i("what==" + what + "   officialVideoView.isInPlayingState()==" + (officialVideoView != null ? officialVideoView.isInPlayingState() : "null"));
                // Only message 1 is handled. Once playback starts, polling stops. While the view
                // is null or already playing, polling repeats every second until playVideo, onPause
                // or onDestroy clears the queue.
                if (what == 1) {
                    if (officialVideoView != null && !officialVideoView.isInPlayingState()) {
                        officialVideoView.startPlayLogic();
                    } else {
                        sendEmptyMessageDelayed(1, 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the detail screen for officialConfiguration, the entry last set by startPlayVideo.
     * Only the current page's touch view is wired to it.
     */
    public void startOfficialDetailFragment(View view) {
        OfficialDetailFragment.startOfficialDetailFragment(view, officialConfiguration);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
