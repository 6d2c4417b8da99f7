/*
 * Walks the user through a four-step guided setup in which each step shows a pager of videos with
 * timed subtitles and exchanges numbered commands with the device through AppDataManager. initView
 * builds every step's pages once, then nextStep raises stepPosition to 1 and step() sets that
 * step's title, buttons and pager and sends its opening command. The next button, or the retry
 * button of the error dialog, sends a check command with a spinner and a 3-second timeout. Replies
 * reach the subscription made in onResume, which clears the timeout and then advances, steps back
 * or shows an error dialog. Every player start first releases all videos.
 */
package com.lanbera.neuro.guide.bac;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.aliya.view.banner.BannerIndicatorLayout;
import com.aliya.view.banner.BannerPagerAdapter;
import com.aliya.view.banner.BannerView;
import com.aliya.view.banner.view.BannerViewPager;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.utils.DialogManager;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.Utils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.widget.player.StoryVideoView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.exo.Exo2PlayerManager2;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 脑出生-引导 step
 */
public class BacGuideStepFragment extends BaseFragment {

    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.title_left)
    TextView titleLeft;
    @BindView(R.id.step_bac_guide_hit)
    TextView stepBacGuideHit;
    @BindView(R.id.next_button)
    TextView nextButton;
    @BindView(R.id.help)
    TextView help;


    /**
     * Shared singleton used for the device checks (connection, debug flag, firmware flag) and for
     * sending each step's commands.
     */
    AppDataManager mDataManager = AppDataManager.getInstance();

    /**
     * 当前引导步骤（从 1 开始）
     */
    int stepPosition = 0;
    @BindView(R.id.step_banner_view)
    BannerView stepBannerView;
    @BindView(R.id.zhanwei)
    TextView zhanwei;
    @BindView(R.id.step_last_image)
    ImageView stepLastImage;
    @BindView(R.id.step_next_image)
    ImageView stepNextImage;
    /**
     * Adapter for the main step pager; a new one is built in initStepBannerView each time the step
     * changes.
     */
    BannerPagerAdapter stepAdapter;
    /**
     * Adapter for the error-picture pager inside the dialog; created on first use in
     * initDialogBannerView and kept afterwards.
     */
    BannerPagerAdapter dialogAdapter;

    /**
     * Pages of the step now shown; points at one of step1List to step4List, set by
     * initStepBannerView and read lazily by stepAdapter, the page listener and the demo-dialog
     * close handler.
     */
    List<View> stepList;
    /**
     * Player most recently started by startPlayVideo; onPause and onResume act on this one when
     * the demo dialog video is not showing.
     */
    StoryVideoView guideStoryVideoView;

    /**
     * Raw video ids of the current step, index-aligned with stepList and stepStrRes.
     */
    int[] stepRes;
    /**
     * Subtitle raw ids of the current step; an entry of 0 means the page has no subtitles, as for
     * the third page of step 1.
     */
    int[] stepStrRes;
    /**
     * The per-step arrays and lists below are filled once in initStepBannerData; each step's view
     * list is built by looping over its video array, so video array, subtitle array and view list
     * have equal length.
     */
    int[] step1VideoListRes;
    int[] step2VideoListRes;
    int[] step3VideoListRes;
    int[] step4VideoListRes;
    int[] step1StrRes;
    int[] step2StrRes;
    int[] step3StrRes;
    int[] step4StrRes;
    List<View> step1List;
    List<View> step2List;
    List<View> step3List;
    List<View> step4List;
    /**
     * Three error pictures shown in the dialog pager after a command 9 reply; the reply parameter
     * picks the page (1 to index 0, 2 to index 1, 3 to index 2).
     */
    int[] step4ErrRes;

    @BindView(R.id.step_banner_indicator)
    BannerIndicatorLayout bannerIndicator;
    @BindView(R.id.bac_dialog_banner_indicator)
    BannerIndicatorLayout bacDialogBannerIndicator;
    @BindView(R.id.bac_dialog_banner_view)
    BannerView bacDialogBannerView;

    @BindView(R.id.bac_show_video_dialog)
    TextView bacShowVideoDialog;
    @BindView(R.id.bac_guide_dialog)
    LinearLayout bacGuideDialog;
    @BindView(R.id.bac_dialog_finish)
    ImageView bacDialogFinish;
    @BindView(R.id.bac_dialog_last_image)
    ImageView bacDialogLastImage;
    @BindView(R.id.bac_dialog_next_image)
    ImageView bacDialogNextImage;
    @BindView(R.id.bac_issue)
    TextView bacIssue;
    @BindView(R.id.bac_dialog_image)
    ImageView bacDialogImage;
    @BindView(R.id.bac_dialog_image_button)
    TextView bacDialogImageButton;
    @BindView(R.id.bac_guide_dialog_constraintLayout)
    ConstraintLayout bacGuideDialogConstraintLayout;
    @BindView(R.id.dialog_video_play)
    StoryVideoView dialogVideoPlay;
    @BindView(R.id.bac_video_play_dialog_finish)
    ImageView bacVideoPlayDialogFinish;
    @BindView(R.id.bac_dialog_hit)
    TextView bacDialogHit;
    @BindView(R.id.video_dialog_group)
    Group videoDialogGroup;

    /**
     * Spinner drawable started on the next button or the dialog retry button in steps 2 and 3;
     * stopAnimate reads this field to end it.
     */
    Animatable animatable;

    /**
     * Reply subscription; kept so onResume subscribes again only when there is none or it has been
     * disposed.
     */
    private Disposable disposableBrainActivateGuideData;
    /**
     * Timer armed by the latest check command; cleared when a command 7 or 8 reply arrives,
     * otherwise it fires after 3 seconds.
     */
    Runnable timeOutRunnable;
    /**
     * Must equal the literal tag set on the third page of step 1; startPlayVideo and the replay
     * handler compare against it to keep that page's still picture visible.
     */
    final String IMAGETAG = "IMAGE";

    @Override
    public int setContentView() {
        return R.layout.fragment_bac_guide_step;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        isOnViewCreated = false;
        AppDataManager.getInstance().guideOrActivate = 5;
        // Builds all pages and enters step 1, which already sends the first command, before any
        // click handler is attached.
        initViewLayout();
        initOnClick();
    }

    private void initViewLayout() {
        // Chooses the ExoPlayer-based manager for the GSY players before any StoryVideoView is set
        // up.
        PlayerFactory.setPlayManager(Exo2PlayerManager2.class);
        ViewColorUtils.setColor(bacGuideDialogConstraintLayout, ContextCompat.getColor(mContext, R.color.white));
        // Page data has to exist before nextStep, because step() hands step1List and its arrays to
        // initStepBannerView.
        initStepBannerData();
        nextStep();
    }

    private void initStepBannerData() {
        // Language code appended to each subtitle resource name; getRaw yields 0 when no raw
        // resource carries the built name.
        String language = LanguageUtils.getLanguage();

        step1List = new ArrayList<>();
        step1VideoListRes = new int[]{
                R.raw.cr_gd_bac_1_1_video,
                R.raw.cr_gd_bac_1_2_video,
                R.raw.cr_gd_bac_1_3_audio,
                R.raw.cr_gd_bac_1_4_video
        };
        // Index 2 is 0 because that page plays an audio track over a still picture and has no
        // subtitles.
        step1StrRes = new int[]{
                getRaw("cr_gd_bac_1_1_" + language),
                getRaw("cr_gd_bac_1_2_" + language),
                0,
                getRaw("cr_gd_bac_1_4_" + language)
        };

        // Each page is a full-size StoryVideoView created now but empty; its media is loaded only
        // when startPlayVideo runs for it.
        for (int i = 0; i < step1VideoListRes.length; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            StoryVideoView videoView = new StoryVideoView(mContext);
            // The third page (index 2) is tagged and given a fixed cover picture, so during
            // playback it shows that picture instead of video frames.
            if (i == 2) {
                videoView.setTag("IMAGE");
                videoView.videoCover.setVisibility(View.VISIBLE);
                videoView.videoCover.setImageResource(R.drawable.cr_gd_bac_err_1_3);
            }
            videoView.setLayoutParams(layoutParams);
            step1List.add(videoView);
        }

        // Pages of steps 2 to 4 carry no tag, so on play their cover is hidden and their subtitles
        // are parsed.
        step2List = new ArrayList<>();
        step2VideoListRes = new int[]{
                R.raw.cr_gd_bac_2_1_video,
                R.raw.cr_gd_bac_2_2_video
        };
        step2StrRes = new int[]{
                getRaw("cr_gd_bac_2_1_" + language),
                getRaw("cr_gd_bac_2_2_" + language)
        };
        for (int i = 0; i < step2VideoListRes.length; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            StoryVideoView videoView = new StoryVideoView(mContext);
            videoView.setLayoutParams(layoutParams);
            step2List.add(videoView);
        }

        step3List = new ArrayList<>();
        step3VideoListRes = new int[]{
                R.raw.cr_gd_bac_3_1_video
        };
        step3StrRes = new int[]{
                getRaw("cr_gd_bac_3_1_" + language)
        };
        for (int i = 0; i < step3VideoListRes.length; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            StoryVideoView videoView = new StoryVideoView(mContext);
            videoView.setLayoutParams(layoutParams);
            step3List.add(videoView);
        }

        step4List = new ArrayList<>();
        step4VideoListRes = new int[]{
                R.raw.cr_gd_bac_4_1_video
        };
        step4StrRes = new int[]{
                getRaw("cr_gd_bac_4_1_" + language)
        };
        step4ErrRes = new int[]{
                R.drawable.cr_gd_bac_err_4_1,
                R.drawable.cr_gd_bac_err_4_2,
                R.drawable.cr_gd_bac_err_4_3
        };

        for (int i = 0; i < step4VideoListRes.length; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            StoryVideoView videoView = new StoryVideoView(mContext);
            videoView.setLayoutParams(layoutParams);
            step4List.add(videoView);
        }
    }

    private void initOnClick() {
        // In step 1 this advances directly; in steps 2 and 3 it sends a check command and waits
        // for the reply.
        ViewClickUtils.setClick(nextButton, view -> {
                    sendCommExecuteActivateBrain(false);
                }
        );

        //弹框播放视频
        ViewClickUtils.setClick(bacShowVideoDialog, view -> {
            // Opens the looping demo video over the step; releasing all players first stops the
            // page video that was running.
            videoDialogGroup.setVisibility(View.VISIBLE);
            GSYVideoManager.releaseAllVideos();
            String url = RawResourceDataSource.buildRawResourceUri(R.raw.bac_chaijiaozuo).toString();
            GSYVideoManager.instance().enableRawPlay(mContext);
            dialogVideoPlay.setUp(url, true, "");
            dialogVideoPlay.setLooping(true);
            // Playback starts 200 ms after setup, and only if the view field is still set.
            dialogVideoPlay.postDelayed(() -> {
                if (dialogVideoPlay != null)
                    dialogVideoPlay.startPlayLogic();
            }, 200);

            dialogVideoPlay.setVideoAllCallBack(new VideoAllCallBack() {
                @Override
                public void onStartPrepared(String url, Object... objects) {
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {
                }

                @Override
                public void onClickStartError(String s, Object... objects) {
                }

                @Override
                public void onClickStop(String url, Object... objects) {

                }

                @Override
                public void onClickStopFullscreen(String url, Object... objects) {

                }

                @Override
                public void onClickResume(String url, Object... objects) {
                }

                @Override
                public void onClickResumeFullscreen(String url, Object... objects) {
                }

                @Override
                public void onClickSeekbar(String url, Object... objects) {
                }

                @Override
                public void onClickSeekbarFullscreen(String url, Object... objects) {
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                }

                @Override
                public void onQuitSmallWidget(String url, Object... objects) {
                }

                @Override
                public void onEnterSmallWidget(String url, Object... objects) {
                }

                @Override
                public void onTouchScreenSeekVolume(String url, Object... objects) {
                }

                @Override
                public void onTouchScreenSeekPosition(String url, Object... objects) {
                }

                @Override
                public void onTouchScreenSeekLight(String url, Object... objects) {
                }

                // Any play error restarts playback, with no retry limit.
                @Override
                public void onPlayError(String s, Object... objects) {
                    if (dialogVideoPlay != null)
                        dialogVideoPlay.startPlayLogic();
                }

                @Override
                public void onClickStartThumb(String url, Object... objects) {

                }

                @Override
                public void onClickBlank(String url, Object... objects) {

                }

                @Override
                public void onClickBlankFullscreen(String url, Object... objects) {

                }
            });

        });

        //弹框关闭
        ViewClickUtils.setClick(bacVideoPlayDialogFinish, view -> {
            // Closing the demo restarts the pager's current page, which the demo had released.
            // playPosition holds the index last reported by onPageSelected (0 until then), and the
            // size check guards against an index left from a longer earlier step.
            videoDialogGroup.setVisibility(View.GONE);
            if (stepList != null && stepList.size() > playPosition) {
                View view1 = stepList.get(playPosition);
                if (view1 instanceof StoryVideoView) {
                    StoryVideoView storyVideoView = (StoryVideoView) view1;
                    startPlayVideo(storyVideoView, stepRes[playPosition], stepStrRes[playPosition]);
                }
            }
        });

        //上一个 下一个
        ViewClickUtils.setClick(stepLastImage, view -> {
            // Moves the pager one page with animation; onPageSelected then starts that page's
            // video and updates the arrows and next button.
            int currentItem = stepBannerView.getCurrentItem();
            stepBannerView.getViewPager().setCurrentItem(currentItem - 1, true);
        });

        ViewClickUtils.setClick(stepNextImage, view -> {
            int currentItem = stepBannerView.getCurrentItem();
            stepBannerView.getViewPager().setCurrentItem(currentItem + 1, true);
        });

        //关闭Dialog
        ViewClickUtils.setClick(bacDialogFinish, view -> {
            bacGuideDialog.setVisibility(View.GONE);
        });

        // Help shows a fixed picture and text without the retry button; in steps 1 and 4 help is
        // invisible and a click here does nothing.
        ViewClickUtils.setClick(help, view -> {
            if (stepPosition == 2) {
                showbacGuideDialog(R.drawable.cr_gd_bac_err_2_4, getString(R.string.cr_gd_bac_step2_help), false);
            } else if (stepPosition == 3) {
                showbacGuideDialog(R.drawable.cr_gd_bac_err_3_4, getString(R.string.cr_gd_bac_step3_help), false);
            }
        });
        //图片上一页
        ViewClickUtils.setClick(bacDialogLastImage, view -> {
            bacDialogBannerView.setCurrentItem(bacDialogBannerView.getCurrentItem() - 1, true);
        });
        //图片下一页
        ViewClickUtils.setClick(bacDialogNextImage, view -> {
            bacDialogBannerView.setCurrentItem(bacDialogBannerView.getCurrentItem() + 1, true);
        });
        // Switches the dialog to pager mode to show the command 9 error pictures, hiding the
        // single picture and retry button used by showbacGuideDialog.
        ViewClickUtils.setClick(bacIssue, view -> {
            bacGuideDialog.setVisibility(View.VISIBLE);
            bacDialogImage.setVisibility(View.GONE);
            bacDialogBannerIndicator.setVisibility(View.VISIBLE);
            bacDialogBannerView.setVisibility(View.VISIBLE);
            bacDialogLastImage.setVisibility(View.VISIBLE);
            bacDialogNextImage.setVisibility(View.VISIBLE);
            bacDialogImageButton.setVisibility(View.GONE);
        });
        // Retry from the error dialog; passing true puts the spinner on this button instead of on
        // the next button.
        ViewClickUtils.setClick(bacDialogImageButton, view -> {
            sendCommExecuteActivateBrain(true);
        });

    }

    /**
     * In debug mode device checks are skipped: each press advances one step, and the press at
     * stepPosition 5 (reached after step 4) opens the next screen. Otherwise steps 2 to 4 first
     * need a connected device and no pending firmware update. Step 1 then just advances, steps 2
     * and 3 send a check, and step 4 sends nothing, so leaving step 4 depends on a command 10
     * reply.
     */
    private void sendCommExecuteActivateBrain(boolean isBacDialogImageButton) {
        if (mDataManager.isBrainDebug) {
            if (stepPosition == 5) {
                GSYVideoManager.releaseAllVideos();
                startBacBrainBornFragment();
            } else {
                nextStep();
            }
            return;
        }
        if (stepPosition != 1) {//第一步不管状态，点下一步直接出了第二步
            if (!mDataManager.isBrainConnect()) {
                DialogManager.showBrainConnectDialog(getString(R.string.cr_gd_go_connect), getString(R.string.cr_gd_end), nextButton, R.id.fragment_bacguidestep);
                return;
            }

            if (mDataManager.guideCheckFirmwareUpdata == 1) {//绑定时是否升级固件
                showNegativeToast(R.string.cr_tcp_firmware_update2, "");
                return;
            }

        }

        // The spinner doubles as a busy flag: while it runs, a second press returns before another
        // command and timer are sent.
        if (stepPosition == 2 || stepPosition == 3) {
            if (isBacDialogImageButton) {
                ViewLayoutUtils.setDrawableRight(bacDialogImageButton, R.drawable.bac_guide_step_sendbrain_animated_rotate);
                // Index 2 of getCompoundDrawables is the right-hand drawable, which
                // setDrawableRight has just replaced with the rotating spinner.
                animatable = (Animatable) bacDialogImageButton.getCompoundDrawables()[2];
            } else {
                ViewLayoutUtils.setDrawableRight(nextButton, R.drawable.bac_guide_step_sendbrain_animated_rotate);
                animatable = (Animatable) nextButton.getCompoundDrawables()[2];
            }

            if (animatable != null) {
                if (animatable.isRunning()) {
                    return;
                } else {
                    animatable.start();
                }
            }
        }

        if (stepPosition == 1) {
            nextStep();
        } else if (stepPosition == 2) {
            // Step 2 sends command 7 and step 3 command 8, both with parameter 1; replies with the
            // same command number are handled in monitorBrainActivateGuideData.
            sendMessageTimeOut();
            mDataManager.commExecuteActivateBrain(7, 1, false);
        } else if (stepPosition == 3) {
            sendMessageTimeOut();
            mDataManager.commExecuteActivateBrain(8, 1, false);
        }
    }

    /**
     * On firing, the timer stops the spinner and shows the timeout toast; each call replaces the
     * field, so only the newest timer can be cleared by a reply.
     */
    private void sendMessageTimeOut() {
        timeOutRunnable = () -> {
            stopAnimate();
            Timber.i("stepPosition ==" + stepPosition);
            showNegativeToast(R.string.cr_tcp_morethan_time, "");
        };
        Utils.runOnUiThreadDelayed(timeOutRunnable, 3000);
    }

    /**
     * Moves one step forward and rebuilds the screen; values outside 1 to 4 match no branch in
     * step() and only hide the dialog, spinner and demo link.
     */
    private void nextStep() {
        stepPosition++;
        step();
    }

    /**
     * Moves one step back; called only for a command 8 reply with parameter 100.
     */
    private void lastStep() {
        stepPosition--;
        step();
    }

    /**
     * Shared UI (dialog, spinner, demo link) is reset first, then the step's texts, help and pager
     * are applied. Step N sends command N+5 with parameter 0, from 6 for step 1 to 9 for step 4,
     * while the check commands use parameter 1.
     */
    private void step() {
        bacGuideDialog.setVisibility(View.GONE);
        stopAnimate();
        bacShowVideoDialog.setVisibility(View.GONE);
        if (stepPosition == 1) {
            help.setVisibility(View.INVISIBLE);
            setTitleText(getString(R.string.cr_gd_bac_step1), "1");
            nextButton.setText(R.string.cr_gd_bac_step1_ok);
            zhanwei.setText(R.string.cr_gd_bac_step1_ok);
            ViewLayoutUtils.setDrawableRight(bacDialogImageButton, R.drawable.icon_bac_guide_right);
            bacShowVideoDialog.setVisibility(View.VISIBLE);
            initStepBannerView(step1List, step1VideoListRes, step1StrRes);
            mDataManager.commExecuteActivateBrain(6, 0, false);
        } else if (stepPosition == 2) {
            help.setVisibility(View.VISIBLE);
            help.setText(R.string.cr_gd_bac_step2_help);
            setTitleText(getString(R.string.cr_gd_bac_step2), "2");
            nextButton.setText(R.string.cr_gd_bac_step2_ok);
            zhanwei.setText(R.string.cr_gd_bac_step2_ok);
            ViewLayoutUtils.setDrawableRight(bacDialogImageButton, R.drawable.icon_bac_guide_right);
            mDataManager.commExecuteActivateBrain(7, 0, false);
            initStepBannerView(step2List, step2VideoListRes, step2StrRes);
        } else if (stepPosition == 3) {
            help.setVisibility(View.VISIBLE);
            help.setText(R.string.cr_gd_bac_step3_help);
            setTitleText(getString(R.string.cr_gd_bac_step3), "3");
            nextButton.setText(R.string.cr_gd_bac_step2_ok);
            zhanwei.setText(R.string.cr_gd_bac_step2_ok);
            ViewLayoutUtils.setDrawableRight(bacDialogImageButton, R.drawable.icon_bac_guide_right);
            mDataManager.commExecuteActivateBrain(8, 0, false);
            initStepBannerView(step3List, step3VideoListRes, step3StrRes);
        } else if (stepPosition == 4) {
            help.setVisibility(View.INVISIBLE);
            setTitleText(getString(R.string.cr_gd_bac_step4), "4");
            nextButton.setText(R.string.cr_gd_bac_step4_oking);
            zhanwei.setText(R.string.cr_gd_bac_step4_oking);
            mDataManager.commExecuteActivateBrain(9, 0, false);
            initStepBannerView(step4List, step4VideoListRes, step4StrRes);
            // Step 4 shows the spinner on the next button as soon as it opens; this drawable is
            // held in a local, so stopAnimate, which reads the field, does not touch it.
            ViewLayoutUtils.setDrawableRight(nextButton, R.drawable.bac_guide_step_sendbrain_animated_rotate);
            Animatable animatable = (Animatable) nextButton.getCompoundDrawables()[2];
            if (animatable.isRunning()) {
                return;
            } else {
                animatable.start();
            }
        }
    }


    /**
     * Acts only while a spinner is running: stops it, puts the arrow back on the next button and
     * clears the dialog button's right drawable (resource 0).
     */
    private void stopAnimate() {
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
            ViewLayoutUtils.setDrawableRight(nextButton, R.drawable.icon_bac_guide_right);
            ViewLayoutUtils.setDrawableRight(bacDialogImageButton, 0);
        }
    }

    /**
     * Resolves a raw resource id by name in this app's package; the progress listener in
     * startPlayVideo shows subtitles only for a non-zero id.
     */
    public int getRaw(String str) {
        Timber.i("resName==" + str);
        return mContext.getResources().getIdentifier(str, "raw", mContext.getPackageName());
    }

    /**
     * The right title gets the step name; the left gets "Step" plus the number. For leftStr "3"
     * the text is "Step3" and indexOf returns 4, so "Step" (0 to 4) gets the vertical-align span
     * and "3" (4 to 5) the dp_40 size; only one character after "Step" is enlarged.
     */
    private void setTitleText(String rightStr, String leftStr) {
        titleRight.setText(rightStr);
        String step = "Step" + leftStr;
        int i = step.indexOf(leftStr);

        SpannableString spannableString = new SpannableString(step);
        VerticalAlignTextSpan span1 = new VerticalAlignTextSpan(ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_20));
        spannableString.setSpan(span1, 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_40));
        spannableString.setSpan(absoluteSizeSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleLeft.setText(spannableString);
    }

    /**
     * Makes the given step current by storing its arrays in the fields, builds a fresh adapter and
     * starts page 0. The page listener and indicator are attached only when stepPosition is 1;
     * they read the fields rather than captured arrays, so they follow whichever step is current.
     */
    private void initStepBannerView(List<View> list, int[] resStep, int[] resStrStep) {
        stepRes = resStep;
        stepList = list;
        stepStrRes = resStrStep;
        stepAdapter = new BannerPagerAdapter(false) {
            @Override
            public int getTruthCount() {
                // Reads the field rather than the parameter, so the count follows stepList.
                return stepList.size();
            }

            @Override
            protected View getItem(ViewGroup container, int position) {
                return stepList.get(position);
            }
        };
        stepBannerView.setAdapter(stepAdapter);
        if (stepPosition == 1) {
            stepBannerView.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
            stepBannerView.addOnPageChangeListener(new BannerViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Kept so that closing the demo dialog can restart this page.
                    playPosition = position;
                    View view = stepList.get(position);

                    if (view instanceof StoryVideoView) {
                        StoryVideoView storyVideoView = (StoryVideoView) view;
                        startPlayVideo(storyVideoView, stepRes[position], stepStrRes[position]);
                    }
                    // The next button appears only on the last page: step 1 has 4 pages, so pages
                    // 0 to 2 hide it and page 3 shows it with the step 1 label.
                    if (position == stepRes.length - 1) {
                        if (stepPosition == 4) {
                            nextButton.setText(R.string.cr_gd_bac_step4_oking);
                            zhanwei.setText(R.string.cr_gd_bac_step4_oking);
                        } else if (stepPosition == 1) {
                            nextButton.setText(R.string.cr_gd_bac_step1_ok);
                            zhanwei.setText(R.string.cr_gd_bac_step1_ok);
                        } else {
                            nextButton.setText(R.string.cr_gd_bac_step2_ok);
                            zhanwei.setText(R.string.cr_gd_bac_step2_ok);
                        }
                        nextButton.setVisibility(View.VISIBLE);
                        zhanwei.setVisibility(View.INVISIBLE);
                    } else {
                        nextButton.setText("");
                        nextButton.setVisibility(View.INVISIBLE);
                        zhanwei.setVisibility(View.INVISIBLE);
                        zhanwei.setText("");
                    }
                    // Arrows: none for a single page, back only on the last page, forward only on
                    // the first, both in between.
                    if (stepRes.length <= 1) {
                        stepLastImage.setVisibility(View.GONE);
                        stepNextImage.setVisibility(View.GONE);
                    } else if (position == stepRes.length - 1) {
                        stepLastImage.setVisibility(View.VISIBLE);
                        stepNextImage.setVisibility(View.GONE);
                    } else if (position == 0) {
                        stepLastImage.setVisibility(View.GONE);
                        stepNextImage.setVisibility(View.VISIBLE);
                    } else {
                        stepLastImage.setVisibility(View.VISIBLE);
                        stepNextImage.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            bannerIndicator.setAdapter(new BannerIndicatorLayout.IndicatorAdapter() {
                @Override
                public View getView(int index, View convertView, ViewGroup parent) {
                    // A 5dp dot is created once per indicator slot; later calls reuse convertView.
                    if (convertView == null) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                ((ViewGroup.LayoutParams.MATCH_PARENT), (ViewGroup.LayoutParams.MATCH_PARENT));
                        convertView = new View(mContext);
                        layoutParams.width = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_5);
                        layoutParams.height = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_5);
                        convertView.setLayoutParams(layoutParams);
                        convertView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.banner_indicator_dot));
                    }
                    return convertView;
                }

                @Override
                public void onPagerScrolled(int curIndex, View curView, float curRatio, int nextIndex, View nextView, float nextRatio) {

                }
            });
            bannerIndicator.setupWithBanner(stepBannerView);
        }

        // State before any swipe: a single-page step shows the next button at once, a multi-page
        // step hides it and shows only the forward arrow.
        if (stepRes.length <= 1) {
            stepLastImage.setVisibility(View.GONE);
            stepNextImage.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            zhanwei.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setText("");
            nextButton.setVisibility(View.INVISIBLE);
            zhanwei.setVisibility(View.INVISIBLE);
            zhanwei.setText("");
            stepLastImage.setVisibility(View.GONE);
            stepNextImage.setVisibility(View.VISIBLE);
        }
        // Starts the first page directly; resStrStep[0] equals stepStrRes[0], which was just
        // assigned.
        View view = stepList.get(0);
        if (view instanceof StoryVideoView) {
            StoryVideoView storyVideoView = (StoryVideoView) view;
            startPlayVideo(storyVideoView, stepRes[0], resStrStep[0]);
        }
    }

    /**
     * Highest playback position in ms for which a subtitle was shown; reset to 500 at each start
     * and replay, so progress below 500 ms never updates a subtitle.
     */
    int time = 500;
    /**
     * Page index last selected in the step pager.
     */
    int playPosition;


    /**
     * Records the page as the active player, clears the subtitle line, releases every player,
     * loads the raw resource and starts 200 ms later. A tagged page shows a fixed tip and keeps
     * its cover; any other page hides the cover and loads its subtitle file into SrtParser for the
     * progress listener.
     */
    private void startPlayVideo(StoryVideoView storyVideoView, int resStep, int resStrStep) {
        guideStoryVideoView = storyVideoView;
        time = 500;
        stepBacGuideHit.setText("");
        GSYVideoManager.releaseAllVideos();
        String url = RawResourceDataSource.buildRawResourceUri(resStep).toString();
        GSYVideoManager.instance().enableRawPlay(mContext);
        storyVideoView.setUp(url, true, "");
        if (storyVideoView.getTag() != null && TextUtils.equals(storyVideoView.getTag().toString(), IMAGETAG)) {
            stepBacGuideHit.setVisibility(View.VISIBLE);
            stepBacGuideHit.setText(R.string.cr_gd_bac_step3_tip);
        } else {
            storyVideoView.videoCover.setVisibility(View.GONE);
            SrtParser.parseSrt(mContext, resStrStep);
        }
        storyVideoView.postDelayed(() -> {
            if (storyVideoView != null)
                storyVideoView.startPlayLogic();
        }, 200);

        storyVideoView.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
            }

            @Override
            public void onPrepared(String url, Object... objects) {
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
            }

            @Override
            public void onClickStartError(String s, Object... objects) {
            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
            }

            // Any play error restarts this page's playback.
            @Override
            public void onPlayError(String s, Object... objects) {
                if (storyVideoView != null)
                    storyVideoView.startPlayLogic();
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        });
        // Replay is hidden while playing and offered again when playback reaches the end.
        storyVideoView.rePlay.setVisibility(View.GONE);
        Timber.i("strRes==" + resStrStep);
        // With time at 500, a callback at 300 ms does nothing; one at 800 ms sets time to 800 and
        // shows the matching subtitle, and a repeat at 800 is skipped. Pages with subtitle id 0
        // never show subtitles.
        storyVideoView.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            if (resStrStep != 0 && currentPosition > time) {
                time = currentPosition;
                SrtParser.showSRT(currentPosition, stepBacGuideHit);
            }

            // The end is detected only when currentPosition equals duration; the subtitle is then
            // cleared, replay offered, and untagged pages freeze the last frame as their cover.
            if (currentPosition == duration) {
                stepBacGuideHit.setText("");
                storyVideoView.rePlay.setVisibility(View.VISIBLE);
                storyVideoView.rePlay.setOnClickListener(v -> {
                    storyVideoView.rePlay.setVisibility(View.GONE);
                    if (storyVideoView.getTag() == null || !TextUtils.equals(storyVideoView.getTag().toString(), IMAGETAG)) {
                        storyVideoView.videoCover.setVisibility(View.GONE);
                    }
                    // Reset so subtitles show again from the start of the replay.
                    time = 500;
                    storyVideoView.startPlayLogic();
                });
                if (storyVideoView.getTag() == null || !TextUtils.equals(storyVideoView.getTag().toString(), IMAGETAG)) {
                    Bitmap coverBitmap = storyVideoView.getCover();
                    if (null != coverBitmap) {
                        storyVideoView.videoCover.setVisibility(View.VISIBLE);
                        storyVideoView.videoCover.setImageBitmap(coverBitmap);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The demo video takes priority when it is visible and playing; otherwise the page video
        // is paused.
        if (dialogVideoPlay != null && dialogVideoPlay.getVisibility() == View.VISIBLE
                && dialogVideoPlay.isInPlayingState()) {
            dialogVideoPlay.onVideoPause();
        } else if (guideStoryVideoView != null && guideStoryVideoView.isInPlayingState()) {
            guideStoryVideoView.onVideoPause();
        }
    }

    /**
     * Builds the error-picture pager on the first call only; later calls just stop the spinner,
     * because adapter and listener keep the array from that first call (the only caller passes
     * step4ErrRes).
     */
    private void initDialogBannerView(int[] guideRes) {
        stopAnimate();
        if (dialogAdapter == null) {
            dialogAdapter = new BannerPagerAdapter(false) {
                @Override
                public int getTruthCount() {
                    return guideRes.length;
                }

                @Override
                protected View getItem(ViewGroup container, int position) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ImageView imageView = new ImageView(mContext);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageResource(guideRes[position]);
                    return imageView;
                }
            };
            bacDialogBannerView.setAdapter(dialogAdapter);
            bacDialogBannerView.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
            bacDialogBannerView.addOnPageChangeListener(new BannerViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // With three pictures, index 2 shows only the back arrow, index 0 only the
                    // forward arrow, index 1 both.
                    if (position == guideRes.length - 1) {
                        bacDialogNextImage.setVisibility(View.GONE);
                        bacDialogLastImage.setVisibility(View.VISIBLE);
                    } else if (position == 0) {
                        bacDialogLastImage.setVisibility(View.GONE);
                        bacDialogNextImage.setVisibility(View.VISIBLE);
                    } else {
                        bacDialogLastImage.setVisibility(View.VISIBLE);
                        bacDialogNextImage.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            bacDialogBannerIndicator.setAdapter(new BannerIndicatorLayout.IndicatorAdapter() {
                @Override
                public View getView(int index, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                ((ViewGroup.LayoutParams.MATCH_PARENT), (ViewGroup.LayoutParams.MATCH_PARENT));
                        convertView = new View(mContext);
                        layoutParams.width = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_5);
                        layoutParams.height = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_5);
                        convertView.setLayoutParams(layoutParams);
                        convertView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.banner_indicator_dot));
                    }
                    return convertView;
                }

                @Override
                public void onPagerScrolled(int curIndex, View curView, float curRatio, int nextIndex, View nextView, float nextRatio) {

                }
            });
            bacDialogBannerIndicator.setupWithBanner(bacDialogBannerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing here, not in initView, re-creates the reply subscription after it has been
        // disposed.
        monitorBrainActivateGuideData();
        Timber.i("dialogVideoPlay.getVisibility()==" + dialogVideoPlay.getVisibility() + "   videoDialogGroup.getVisibility()==" + videoDialogGroup.getVisibility());
        // Resumes, 500 ms later, whichever video was showing: the demo while its group is visible,
        // else the page video.
        if (dialogVideoPlay != null && videoDialogGroup.getVisibility() == View.VISIBLE) {
            dialogVideoPlay.postDelayed(() -> {
                if (dialogVideoPlay != null)
                    dialogVideoPlay.onVideoResume();
            }, 500);
        } else if (guideStoryVideoView != null) {
            guideStoryVideoView.postDelayed(() -> {
                if (guideStoryVideoView != null)
                    guideStoryVideoView.onVideoResume();
            }, 500);
        }
        // Keeps the screen on while this screen is in front.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void startBacBrainBornFragment() {
        BacBrainBornFragment.startBacBrainBornFragment(nextButton, MainActivity.getPageId());
    }


    /**
     * Replies are handled on the main thread. Commands 7 and 8 answer the step 2 and step 3
     * checks: parameter 0 advances, 1 to 3 show an error picture with the retry button, 4 shows a
     * toast. For command 8, parameter 100 steps back one.
     */
    private void monitorBrainActivateGuideData() {
        if (disposableBrainActivateGuideData == null
                || disposableBrainActivateGuideData.isDisposed()) {
            disposableBrainActivateGuideData = AppDataManager.getBrainActivateGuideData()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        int command = data.getCommand();
                        int parameter = data.getParameter();
                        Timber.i("monitorBrainActivateGuideData  command==%d  parameter==%d  getName==%s", command, parameter, Thread.currentThread().getName());
                        if (command == 7) {
                            if (timeOutRunnable != null) {
                                Utils.clearDelayUIThread(timeOutRunnable);
                            }

                            stopAnimate();

                            switch (parameter) {
                                case 0:
                                    nextStep();
                                    break;
                                case 1:
                                    showbacGuideDialog(R.drawable.cr_gd_bac_err_2_1, getString(R.string.cr_gd_bac_error0));
                                    break;
                                case 2:
                                    showbacGuideDialog(R.drawable.cr_gd_bac_err_2_2, getString(R.string.cr_gd_bac_error2));
                                    break;
                                case 3:
                                    showbacGuideDialog(R.drawable.cr_gd_bac_err_2_3, getString(R.string.cr_gd_bac_error5));
                                    break;
                                case 4:
                                    showNegativeToast(getString(R.string.cr_gd_bac_remove_error), "");
                                    break;
                            }
                        } else if (command == 8) {
                            Timber.i("command == 8");
                            stopAnimate();
                            if (timeOutRunnable != null) {
                                Utils.clearDelayUIThread(timeOutRunnable);
                            }
                            switch (parameter) {
                                case 0:
                                    nextStep();
                                    break;
                                case 1:
                                    showbacGuideDialog(R.drawable.cr_gd_bac_err_3_1, getString(R.string.cr_gd_bac_error0));
                                    break;
                                case 2:
                                    showbacGuideDialog(R.drawable.cr_gd_bac_err_3_2, getString(R.string.cr_gd_bac_error3));
                                    break;
                                case 3:
                                    showbacGuideDialog(R.drawable.cr_gd_bac_err_3_3, getString(R.string.cr_gd_bac_error5));
                                    break;
                                case 4:
                                    stopAnimate();
                                    showNegativeToast(getString(R.string.cr_gd_bac_remove_error), "");
                                    break;
                                case 100:
                                    lastStep();
                                    break;
                            }
                        } else if (command == 9) {


                            // Command 9 reveals the issue link and loads the three error pictures;
                            // parameter 1, 2 or 3 sets the hint and selects page 0, 1 or 2, while
                            // 0 changes neither. The dialog itself opens only when the user taps
                            // bacIssue.
                            bacIssue.setVisibility(View.VISIBLE);
                            initDialogBannerView(step4ErrRes);
                            switch (parameter) {
                                case 2:
                                    bacDialogHit.setText(getString(R.string.cr_gd_bac_error4));
                                    bacDialogBannerView.getViewPager().setCurrentItem(1, true);
                                    break;
                                case 1:
                                    bacDialogHit.setText(getString(R.string.cr_gd_bac_error1));
                                    bacDialogBannerView.getViewPager().setCurrentItem(0, true);
                                    break;
                                case 0:
                                    break;
                                case 3:
                                    bacDialogHit.setText(getString(R.string.cr_gd_bac_error5));
                                    bacDialogBannerView.getViewPager().setCurrentItem(2, true);
                                    break;
                            }

                        } else if (command == 10) {

                            // Command 10 with parameter 0 ends the guide; all players are released
                            // before the next screen opens.
                            if (parameter == 0) {
                                GSYVideoManager.releaseAllVideos();
                                startBacBrainBornFragment();
                            }
                        }
                    }, e -> Timber.e(e));
            add(disposableBrainActivateGuideData, 2);
        }
    }

    /**
     * Error variant of the dialog with the retry button shown.
     */
    private void showbacGuideDialog(int resImage, String strRes) {
        showbacGuideDialog(resImage, strRes, true);
    }

    /**
     * Single-picture mode: shows one picture and text and hides the pager, its indicator and
     * arrows; isShowButton decides whether the retry button is shown.
     */
    private void showbacGuideDialog(int resImage, String strRes, boolean isShowButton) {
        bacGuideDialog.setVisibility(View.VISIBLE);
        bacDialogImage.setVisibility(View.VISIBLE);
        bacDialogImage.setImageResource(resImage);
        bacDialogHit.setText(strRes);
        bacDialogBannerIndicator.setVisibility(View.GONE);
        bacDialogBannerView.setVisibility(View.GONE);
        bacDialogLastImage.setVisibility(View.GONE);
        bacDialogNextImage.setVisibility(View.GONE);
        bacDialogImageButton.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the inverse of the debug flag, so outside debug mode this returns true.
     */
    @Override
    public boolean onBackPressed() {
        return !AppDataManager.getInstance().isBrainDebug;
    }

    /**
     * Navigates to this screen through the navigation controller found from the given view.
     */
    public static void startBacGuideStepFragment(View view) {
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_bacguidestep);
    }

    /**
     * Navigates here after popping the back stack up to and including fragmentId, so that screen
     * is removed.
     */
    public static void startBacGuideStepFragmentFinshCurrent(View view, int fragmentId) {
        NavOptions navOptions = new NavOptions.Builder()
                .setPopUpTo(fragmentId, true)
                .build();
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_bacguidestep, null, navOptions);
    }
}
