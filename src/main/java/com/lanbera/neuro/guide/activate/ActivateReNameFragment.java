/*
 * Lets the user name the device during activation, with a looping video behind the form. Both skip
 * and a completed rename end on the volume dialog before the story video page. The confirm handler
 * checks debug mode, connection, firmware update and name length in that order, then sends the
 * name as JSON and arms a 5-second fallback. monitorBrainSendData is subscribed on every resume.
 * It receives the device's reply, cancels that fallback and, on success, copies the name into the
 * shared AppDataManager records. Setting guideOrActivate to 2 makes the activation page forward
 * here whenever it resumes.
 */
package com.lanbera.neuro.guide.activate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.configuration.program.bean.BrainVersionJsonData;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.guide.StoryVideoFragment;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.utils.DialogManager;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.Utils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.widget.player.StoryVideoView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.exo.Exo2PlayerManager2;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 激活时的重命名页面(可跳过)
 */
public class ActivateReNameFragment extends BaseFragment {

    @BindView(R.id.Skip)
    TextView skip;
    @BindView(R.id.rename_editText)
    EditText renameEditText;
    @BindView(R.id.confirm_button)
    TextView confirmButton;
    @BindView(R.id.reNameVideo)
    StoryVideoView reNameVideo;
    AppDataManager mDataManager = AppDataManager.getInstance();
    /**
     * Name read from the stored version data in initData; it stays null when no version data
     * exists.
     */
    String oldName;
    Disposable brainSendDataDisposable;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Prefills the edit box from the stored version data only when that data exists; without
        // it the box keeps its layout default.
        BrainVersionJsonData brainVersionJsonData = mDataManager.brainVersionJsonData;
        if (brainVersionJsonData != null) {
            oldName = StringUtils.isEmpty(brainVersionJsonData.getName());
            renameEditText.setText(oldName);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        isOnViewCreated = false;
        // Marks the guide as past activation; ActivateFragment checks for 2 in onResume and
        // forwards here.
        AppDataManager.getInstance().guideOrActivate = 2;
        onClickView();
        initViewLayout();
        initVideo();
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_activate_re_name;
    }

    private void initVideo() {
        // The player manager and raw playback are set before setUp, which receives the raw
        // resource URI built from brain_rename_video.
        PlayerFactory.setPlayManager(Exo2PlayerManager2.class);
        String imageUrl2 = RawResourceDataSource.buildRawResourceUri(R.raw.brain_rename_video).toString();
        GSYVideoManager.instance().enableRawPlay(mContext);
        reNameVideo.setUp(imageUrl2, false, "");
        reNameVideo.setLooping(true);
        reNameVideo.setCoverImage(R.raw.brain_rename_video);
        GSYVideoType.setShowType(4);

        // Playback starts 200 ms later; the null check covers the view being unbound by the time
        // the post runs.
        reNameVideo.postDelayed(() -> {
            if (reNameVideo != null) {
                reNameVideo.startPlayLogic();

            }
        }, 200);

    }

    private void initViewLayout() {
        ViewColorUtils.setColor(renameEditText, ContextCompat.getColor(mContext, R.color.color_f2f2f2));
    }

    private void onClickView() {
        // Skip goes straight to the volume dialog without sending anything to the device.
        ViewClickUtils.setClick(skip, v -> showVolumeDialog());
        ViewClickUtils.setClick(confirmButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In debug mode the name is neither checked nor sent.
                if (mDataManager.isBrainDebug) {
                    showVolumeDialog();
                    return;
                }
                if (!mDataManager.isBrainConnect()) {
                    // The checks run in order and each returns early, so a disconnected device or
                    // a running firmware update never gets a name sent.
                    DialogManager.showBrainConnectDialog(getString(R.string.cr_gd_go_connect), getString(R.string.cr_gd_end), confirmButton, R.id.fragment_activaterename);
                    return;
                }
                if (mDataManager.guideCheckFirmwareUpdata == 1) {
                    //处于固件更新时给出提示
                    showNegativeToast(R.string.cr_tcp_firmware_update2, "");
                    return;

                }
                // The name is trimmed before the checks, so blanks alone count as empty. Example:
                // " BrainRenameTest1 " trims to 16 characters, which is over 12, so the too-long
                // toast is formatted with 1 and 12.
                String name = renameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showNegativeToast(R.string.cr_empty_input, "");
                } else if (name.length() > 12) {
                    showNegativeToast(String.format(getString(R.string.cr_app_input_toolong), 1, 12), "");
                } else {
                    // Builds a message such as {"jsonType":3,"name":"Neo"}; the JSONException
                    // branch only prints the trace, and the send still goes ahead.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("jsonType", 3);
                        object.put("name", name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String data = object.toString();

                    showLoading("");

                    // The fallback is stored in renameRun and scheduled before sending, so a reply
                    // that arrives at once can still find and cancel it. If no reply comes within
                    // 5 seconds, it hides the loading view and continues to the volume dialog.
                    renameRun = new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showVolumeDialog();
                        }
                    };

                    Utils.runOnUiThreadDelayed(renameRun, 5 * 1000);

                    mDataManager.commSendJsonData(data,false);

                }

            }
        });
    }

    private void showVolumeDialog() {
        // Only a MainActivity host shows the volume dialog; under any other activity this does
        // nothing and the page stays where it is.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).showVolumeDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置完音量后
                    GSYVideoManager.releaseAllVideos();
                    // All videos are released first, so the looping rename video does not keep
                    // playing after leaving for the story video page.
                    StoryVideoFragment.startStoryVideoFragmentFinshCurrent(confirmButton, MainActivity.getPageId());
                }
            });
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        //注册事件
        monitorBrainSendData();
        // Video resume and pause follow the fragment lifecycle, so the video stops while the page
        // is hidden; onDestroy releases it.
        if (reNameVideo != null) {
            reNameVideo.onVideoResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reNameVideo != null) {
            reNameVideo.onVideoPause();
        }
    }

    /**
     * Pending 5-second fallback from the last confirm; the reply handler clears it so the volume
     * dialog is not shown a second time.
     */
    Runnable renameRun;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reNameVideo != null) {
            reNameVideo.release();
        }
    }

    @Override
    public boolean onBackPressed() {
        return !AppDataManager.getInstance().isBrainDebug;
    }


    public void monitorBrainSendData() {
        // Subscribes only when there is no live subscription, so repeated resumes do not stack
        // handlers.
        if (brainSendDataDisposable == null || brainSendDataDisposable.isDisposed()) {
            brainSendDataDisposable = mDataManager.getBrainSendData()
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            // Re-emitting through Observable.just with subscribeOn the main thread
                            // makes the handler run on the UI thread, where the views and the
                            // delayed runnable are used.
                            Observable.just(integer)
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer integer) throws Exception {
                                            hideLoading();
                                            if (renameRun != null) {
                                                Utils.clearDelayUIThread(renameRun);
                                            }
                                            // Only a reply of 1 stores the name, read again from
                                            // the edit box, in whichever shared records exist. Any
                                            // other reply skips that step but still moves on to
                                            // the volume dialog.
                                            if (integer == 1) {
                                                String name = renameEditText.getText().toString().trim();
                                                if (mDataManager.mDeviceInfo != null) {
                                                    mDataManager.mDeviceInfo.name = name;
                                                }
                                                if (mDataManager.brainVersionJsonData != null) {
                                                    mDataManager.brainVersionJsonData.setName(name);
                                                }
                                            }
                                            showVolumeDialog();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Timber.e(throwable);
                                        }
                                    });
                        }
                    });

            add(brainSendDataDisposable, 2);
        }
    }

    public static void startActivateReNameFinshCurrent(View view, int popId) {
        Timber.i("startActivateReNameFinshCurrent");
        // popUpTo with inclusive true removes popId from the back stack, so back does not return
        // to the calling page.
        NavOptions options = new NavOptions.Builder().setPopUpTo(popId, true).build();
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_activaterename, null, options);
    }
}
