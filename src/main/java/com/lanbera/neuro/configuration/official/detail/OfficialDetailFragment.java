/*
 * Shows one official configuration passed in through the fragment arguments: its localized name
 * and title, a horizontal strip of video and image previews, and a play button. Pressing play in
 * brain-debug mode goes straight to startOfficialConfigurationMatchFragment. Otherwise, when the
 * configuration's app zip exists on disk and its extracted folder does not, the zip is unpacked on
 * a background thread first, and checkBrainState then runs its gate checks before calling the same
 * method. State shared with other screens (isOfficialPro, isFree, brainVersionCode and others)
 * lives on the AppDataManager singleton, which the presenter exposes.
 */
package com.lanbera.neuro.configuration.official.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseConnectBrainFragment;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.base.UnityLowerFragment;
import com.lanbera.neuro.configuration.bean.OfficialConfigurationInfo;
import com.lanbera.neuro.configuration.official.home.FullBannerViewFragment;
import com.lanbera.neuro.configuration.official.home.VideoViewPlayFragment;
import com.lanbera.neuro.configuration.official.home.bean.HeaderDataList;
import com.lanbera.neuro.configuration.official.match.OfficialConfigurationMatchFragment;
import com.lanbera.neuro.configuration.official.match.OfficialMatchUtils;
import com.lanbera.neuro.configuration.program.bean.BrainVersionJsonData;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.AppUtils;
import com.lanbera.neuro.utils.DialogManager;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.utils.ZipUtils;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

@RequiresPresenter(OfficialDetailPresenter.class)
public class OfficialDetailFragment extends BaseConnectBrainFragment<OfficialDetailPresenter> implements OfficialDetailView {

    @BindPresenter
    OfficialDetailPresenter mPresenter;

    @BindView(R.id.bottom_modleName)
    TextView bottomModleName;
    @BindView(R.id.bottom_modle_title)
    TextView bottomModleTitle;
    @BindView(R.id.enter_control)
    TextView enterControl;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.bottom_header_recycler)
    RecyclerView bottomHeaderRecycler;
    /**
     * Read in initArguments. Views that need it are only set up when it is non-null, and the click
     * handlers are created inside initBottomRecycler, which runs only in that case.
     */
    OfficialConfiguration2 officialConfiguration;
    /**
     * The "app_zip" folder next to the configuration's zip. It is reassigned on each play press
     * and read by the unzip error handler.
     */
    File unZipFile = null;

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_official_detail;
    }

    @Override
    protected void swichLanguage() {
        enterControl.setText(LanguageUtils.getLanguageString(R.string.cr_gf_play));
    }

    @Override
    public void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        // getParcelable returns null when the key is absent. The key must match the one written in
        // startOfficialDetailFragment.
        officialConfiguration = bundle.getParcelable("officialConfiguration");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isOnViewCreated = false;
        if (officialConfiguration != null) {
            initBottomRecycler();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        challangeBack.setImageResource(R.drawable.icon_circle_back);
        title.setText(LanguageUtils.getLanguageString(R.string.cr_home_playground));
        if (officialConfiguration != null) {
            bottomModleName.setText(StringUtils.isEmpty(LanguageUtils.castLanguage(officialConfiguration.model_name, "model_name_")));
            bottomModleTitle.setText(StringUtils.isEmpty(LanguageUtils.castLanguage(officialConfiguration.model_title, "model_title_")));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets this shared counter to 0 each time the screen becomes visible again, including
        // after returning from the screens opened here.
        mPresenter.getDataManager().lastFaceTurnIndex = 0;
    }

    private void initBottomRecycler() {
        // The same getMargin value is used as the name's left margin, the strip's left padding and
        // the button's right margin, so all three share one inset.
        ViewLayoutUtils.setLeftMargen(bottomModleName, ViewLayoutUtils.getMargin(mActivity));
        bottomHeaderRecycler.setPadding(ViewLayoutUtils.getMargin(mActivity), 0, 0, 0);
        ViewLayoutUtils.setRightMargen(enterControl, ViewLayoutUtils.getMargin(mActivity));
        bottomHeaderRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ViewClickUtils.setClick(enterControl, view -> {
            // The debug path skips unzipping and every check in checkBrainState. It sets
            // isOfficialPro to pro_num first, so the first branch of
            // startOfficialConfigurationMatchFragment is taken whenever pro_num > 0 and isFree is
            // 1.
            if (mPresenter.getDataManager().isBrainDebug) {
                mPresenter.getDataManager().isOfficialPro = officialConfiguration.pro_num;
                startOfficialConfigurationMatchFragment();
            } else {
                // app_zip is a path relative to the official directory. If it is empty, the
                // configuration has no package and goes straight to the checks.
                if (!TextUtils.isEmpty(officialConfiguration.app_zip)) {
                    if (new File(Constant.getOfficialPath("") + officialConfiguration.app_zip).exists()) {
                        // The destination is the official directory plus the zip's parent folder.
                        // For example, app_zip "a/b.zip" unpacks into getOfficialPath("a"). The
                        // existence of the app_zip subfolder there is the only sign that the
                        // package was already extracted.
                        String destinationPath = Constant.getOfficialPath(new File(officialConfiguration.app_zip).getParent());
                        unZipFile = new File(destinationPath + File.separator + "app_zip");
                        Timber.i("officialUnzip threadName== %s   unZipFile.exists()==%b    path==%s", Thread.currentThread().getName(), unZipFile.exists(), unZipFile.getPath());
                        // Unzip the app package in the background before checking the brain state
                        if (!unZipFile.exists()) {
                            // Extraction runs on the io scheduler and the result is delivered on
                            // the main thread, because checkBrainState shows toasts and dialogs.
                            // The disposable is handed to the base fragment through add.
                            add(Observable.create((ObservableOnSubscribe<String>) e -> {
                                Timber.i("officialUnzip threadName== %s", Thread.currentThread().getName());
                                ZipUtils.unzipFile(Constant.getOfficialPath("") + officialConfiguration.app_zip, destinationPath);
                                // The single value is emitted only after unzipFile returns. An
                                // exception from it goes to the error handler instead.
                                e.onNext("解压成功");
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(s -> {
                                        Timber.i("officialUnzip Success threadName== %s", Thread.currentThread().getName());
                                        checkBrainState();
                                    }, t -> {
                                        // Besides the toast, it tries to remove the app_zip
                                        // folder, because the folder's existence is what skips
                                        // extraction on the next press.
                                        showCommonExceptionToast(t);
                                        Timber.e(t);
                                        if (null != unZipFile && unZipFile.exists()) {
                                            unZipFile.delete();
                                        }
                                    }), 2);
                        } else {
                            checkBrainState();
                        }
                    } else {
                        // The zip file is not on disk, so there is nothing to extract and only the
                        // checks run.
                        checkBrainState();
                    }
                } else {
                    checkBrainState();
                }
            }
        });
        OfficialDetailAdapter mAdapter = new OfficialDetailAdapter(officialConfiguration.video_path_list);
        bottomHeaderRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickLisener((position, datas) -> {
            // Guards against a null list or a position past its end before reading the clicked
            // item.
            if (null != datas && datas.size() > position) {
                HeaderDataList headerDataList = datas.get(position);
                if (null != headerDataList) {
                    // Type 1 plays a single video with its cover. Both paths are stored relative
                    // to the app file directory and are prefixed here.
                    if (headerDataList.type == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("videoURL", FileManager.getAppFileDir(mContext, "") + headerDataList.video_path);
                        bundle.putString("coverPath", FileManager.getAppFileDir(mContext, "") + headerDataList.video_pic);
                        VideoViewPlayFragment.startVideoViewPlayFragment(bottomHeaderRecycler, bundle);
                    } else {
                        ArrayList<String> imageUrlList = new ArrayList<>();
                        int currentPosition = 0;
                        // Builds the gallery from type 2 items only and maps the clicked index in
                        // the full list to its index in the filtered list. With types [1,2,1,2,2]
                        // and a click at position 3, the gallery holds positions 1, 3 and 4, and
                        // currentPosition is 1. A clicked item whose type is neither 1 nor 2 opens
                        // the gallery at 0.
                        for (int i = 0; i < datas.size(); i++) {
                            HeaderDataList mHeaderDataList = datas.get(i);
                            if (null != mHeaderDataList && mHeaderDataList.type == 2) {
                                imageUrlList.add(FileManager.getAppFileDir(mContext, "") + mHeaderDataList.video_pic);
                                if (i == position) {
                                    currentPosition = imageUrlList.size() - 1;
                                }
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imageUrl", imageUrlList);
                        bundle.putInt("currentPosition", currentPosition);
                        FullBannerViewFragment.startFullBannerViewFragment(bottomHeaderRecycler, bundle);
                    }
                }
            }

        });
    }

    /**
     * Runs after the checks, or directly in debug mode. It tells Unity where the configuration
     * files are, then either reopens the already-running pro configuration or switches the brain
     * to this one and opens the match screen.
     */
    private void startOfficialConfigurationMatchFragment() {
        BrainVersionJsonData brainVersionJsonData = mPresenter.getDataManager().brainVersionJsonData;
        String supportProBrainVersion;
        // The minimum firmware for pro configurations depends on version_type: 1.7.7 for type 2
        // and 1.6.0 for any other type or when no version data is loaded.
        if (null != brainVersionJsonData && brainVersionJsonData.getVersion_type() == 2) {
            supportProBrainVersion = "1.7.7";
        } else {
            supportProBrainVersion = "1.6.0";
        }
        Timber.i("startOfficialConfigurationMatchFragment   supportProBrainVersion==" + supportProBrainVersion + "   mPresenter.getDataManager().brainVersionCode==" + mPresenter.getDataManager().brainVersionCode);
        // Only pro configurations (pro_num > 0) are version-checked. On firmware that is too old,
        // this shows the dialog and stops.
        if (officialConfiguration.pro_num > 0 && !AppUtils.checkBrainIsSupportVersion(supportProBrainVersion, mPresenter.getDataManager().brainVersionCode)) {
            showBrainVersionDialog();
        } else {
            // Unity receives JSON with "filePath" set to the model XML and, for pro configurations
            // only, "appZipDir" set to the extracted package folder.
            String path = Constant.getOfficialPath("") + officialConfiguration.model_xml_path;
            Map<String, String> map = new HashMap<>();
            map.put("filePath", path);
            if (officialConfiguration.pro_num > 0) {
                String parentPath = Constant.getOfficialPath(new File(officialConfiguration.app_zip).getParent()) + "app_zip" + File.separator;
                map.put("appZipDir", parentPath);
            }
            String pathJson = JsonTricks.getSimpleString(map);
            UnityInterface.tellUnityReceiveFileInfo(pathJson);
            // A missing XML file is only logged, and the flow continues.
            if (!new File(path).exists()) {
                Timber.e("自定义本地文件不存在  path==" + pathJson);
            }
            // This is taken when isOfficialPro already equals this configuration's positive
            // pro_num and isFree is 1. In that case the brain is not reset and no match step runs.
            if (mPresenter.getDataManager().isOfficialPro > 0 && mPresenter.getDataManager().isOfficialPro == officialConfiguration.pro_num && mPresenter.getDataManager().isFree == 1) {
                // For pro_num 4 without officialProCheckMatch, it turns on struct and angle
                // monitoring (only when hosted by MainActivity). It then loads the configuration
                // by model_id and sends the open-brain change once loading finishes.
                if (officialConfiguration.pro_num == 4 && !mPresenter.getDataManager().officialProCheckMatch) {
                    if (mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).monitorStructChange(true, true);
                        ((MainActivity) mActivity).monitorAngleChange(true, true);
                    }
                    OfficialMatchUtils.loadOfficialConfiguration(officialConfiguration.model_id, mPresenter, new Runnable() {
                        @Override
                        public void run() {
                            MatchUtils.sendOpenBrainChange(mPresenter.getDataManager());
                        }
                    });
                } else {
                    // Otherwise it sends command (2, current pro, 2), records the model id and
                    // opens the Unity view with proNumber.
                    mPresenter.getDataManager().commExecuteOfficialBrain(2, mPresenter.getDataManager().isOfficialPro, 2);
                    Bundle bundle = new Bundle();
                    bundle.putInt("proNumber", officialConfiguration.pro_num);
                    mPresenter.getDataManager().OfficialModelId = officialConfiguration.model_id;
                    UnityLowerFragment.startUnityLowerFragment(challangeBack, bundle);
                }
            } else {
                if (mPresenter.getDataManager().isFree == 1) {
                    mPresenter.getDataManager().commExecuteOfficialBrain(1, mPresenter.getDataManager().isOfficialPro, 3);
                    mPresenter.getDataManager().commExecuteOfficialBrain(2, mPresenter.getDataManager().isOfficialPro, 2);
                }
                mPresenter.getDataManager().isOfficialPro = officialConfiguration.pro_num;
                // Command (1, new pro, 1) is sent only for pro configurations. After it, the brain
                // state changes to 1 and the match screen opens with local_id.
                if (mPresenter.getDataManager().isOfficialPro > 0) {
                    mPresenter.getDataManager().commExecuteOfficialBrain(1, mPresenter.getDataManager().isOfficialPro, 1);
                }
                mPresenter.getDataManager().commChangeBrainState((short) 1);
                Bundle bundle = new Bundle();
                bundle.putInt("local_id", officialConfiguration.model_id);
                OfficialConfigurationMatchFragment.startOfficialConfigurationMatchFragment(enterControl, bundle);
            }
        }
    }

    /**
     * Runs its checks in a fixed order, and the first one that fails shows a message and stops.
     * The checks are: connection, a pending firmware update flag, brain state 2 (which shows the
     * state-change dialog), a null configuration, an unreadable local XML, and a NAME missing from
     * the official list.
     */
    private void checkBrainState() {
        if (mPresenter.getDataManager().isBrainConnect()) {
            if (mPresenter.getDataManager().guideCheckFirmwareUpdata == 1) {
                showPositiveToast(R.string.cr_tcp_firmware_update2, "");
            } else {
                if (mPresenter.getDataManager().getBrainState() == 2) {
                    DialogManager.showOfficialBrainStateChangeDialog(this, mPresenter.getDataManager());
                } else {
                    if (null == officialConfiguration) {
                        showNegativeToast(R.string.cr_app_debug, "");
                    } else {
                        String localFile = Constant.getOfficialPath("") + officialConfiguration.model_xml_path;
                        OfficialConfigurationInfo officialConfigurationInfo = AppDataManager.getOfficialConfigurationInfoFromLocal(localFile);
                        if (null == officialConfigurationInfo) {
                            showNegativeToast(R.string.cr_app_debug, "");
                        } else {
                            boolean isOfficialName = false;
                            // Linear search for an exact, case-sensitive match of the XML's NAME
                            // against OFFICIAL_CONFIGURATION_NAME. It stops at the first hit.
                            for (int i = 0; i < Constant.OFFICIAL_CONFIGURATION_NAME.length; i++) {
                                if (Constant.OFFICIAL_CONFIGURATION_NAME[i].equals((officialConfigurationInfo.NAME))) {
                                    isOfficialName = true;
                                    break;
                                }
                            }
                            if (!isOfficialName) {
                                showNegativeToast(R.string.cr_app_debug, "");
                            } else {
                                startOfficialConfigurationMatchFragment();
                            }
                        }
                    }
                }
            }
        } else {
            DialogManager.showCommentBrainConnectDialog();
        }
    }

    /**
     * The tag "check_lucky_brain_version_dialog" is used both to show the dialog and, in the
     * confirm callback, to hide it, so both strings must stay equal.
     */
    private void showBrainVersionDialog() {
        BaseTitleDialogFragment2 checkBrainVersionDialog = BaseDialogFactory.createTitleSingConfirm(mContext, R.string.cr_i_know, view ->
                        hideDialog(null, "check_lucky_brain_version_dialog")
                , LanguageUtils.getLanguageString(R.string.brain_version_hint), LanguageUtils.getLanguageString(R.string.brain_version_message));
        checkBrainVersionDialog.setTvBottomText(LanguageUtils.getLanguageString(R.string.brain_version_bottom_message));
        checkBrainVersionDialog.setMessageColor(ViewColorUtils.getColor(R.color.black));
        checkBrainVersionDialog.setTvBottomLeftDrawable(R.drawable.icon_wenti_playground);
        showDialog(checkBrainVersionDialog, "check_lucky_brain_version_dialog");
    }

    /**
     * The bundle key must match the one initArguments reads. The nav controller is looked up from
     * the given view and navigates to fragment_official_detail.
     */
    public static void startOfficialDetailFragment(View view, OfficialConfiguration2 officialConfiguration) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("officialConfiguration", officialConfiguration);
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_official_detail, bundle);
    }
}
