/*
 * Shows the user's saved configurations in a four-column grid and passes item actions (open,
 * delete, copy, rename, reset cover) to the presenter, which owns the list and binds the
 * RecyclerView adapter. Setup happens in two steps: initView wires the click handlers and grid
 * layout, then initData switches off activity monitoring, binds the presenter and either applies
 * already-selected media as a cover or loads the configurations. The presenter answers through
 * UserConfigurationView callbacks. onGetUserConfigurationCount toggles between the list and the
 * empty-state group and stores the count that navToCreate checks against its limit. Cover changes
 * go through the swich_cover_linear panel: onItemResetClick records the position, then the panel's
 * buttons either reset that item or open the gallery picker once permissions are granted.
 */
package com.lanbera.neuro.configuration.custom;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aliya.adapter.divider.GridBuilder;
import com.aliya.permission.PermissionCallback;
import com.aliya.permission.PermissionManager;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.module.media_selector.GlideCacheEngine;
import com.lanbera.neuro.module.media_selector.GlideEngine;
import com.lanbera.neuro.utils.AppUtils;
import com.lanbera.neuro.utils.DialogManager;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import java.util.List;

import timber.log.Timber;

@RequiresPresenter(UserConfigurationPresenter.class)
public class UserConfigurationFragment extends BaseFragment<UserConfigurationPresenter> implements UserConfigurationView {

    @BindView(R.id.add_configuration)
    ImageView addConfiguration;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.cover_delete)
    ImageView coverDelete;

    @BindView(R.id.optimize_cover)
    ImageView optimizeCover;

    @BindView(R.id.photo_cover)
    ImageView photoCover;

    @BindView(R.id.swich_cover_linear)
    ConstraintLayout swichCoverLinear;

    @BindView(R.id.view_bg)
    View view_bg;

    @BindView(R.id.configuration_empty_group)
    Group configurationEmptyGroup;

    @BindView(R.id.create_configuration)
    AppCompatImageView createConfiguration;

    @BindView(R.id.download_clicbot)
    AppCompatImageView downloadClicbot;

    @BindPresenter
    UserConfigurationPresenter mPresenter;
    /**
     * Set to true after openAlbum's permission grant has configured the picker, just before
     * navigating to the portrait-selection screen.
     */
    boolean openAlbum;
    /**
     * Item position recorded by onItemResetClick and later handed to goToResetConfiguration by the
     * optimize-cover button, so the panel acts on the item that opened it.
     */
    int selectCoverPosition;
    /**
     * Set at the end of initView so that setUserVisibleHint, which can run before the views exist,
     * only reacts once setup has finished.
     */
    boolean isCreateViewDone;
    /**
     * Last count reported by the presenter; it stays 0 until the first report, so navToCreate lets
     * creation through before the list has loaded.
     */
    private int userConfigurationCount = 0;
    /**
     * Set from outside this class; onResume resets the user configuration in the data manager only
     * while this flag is true.
     */
    public boolean isCurrentPage = false;

    @Override
    public void initArguments(Bundle bundle) {
        // Asks the presenter to restore the most recently used model id before the view is built.
        mPresenter.getRecentUserModelId();
    }

    @Override
    public void saveArguments(Bundle bundle) {
        Timber.i("saveArguments");
        // The id is stored both here and in onDestroyView, so it is kept whether the fragment is
        // torn down with or without state saving.
        mPresenter.setRecentUserModelId();
    }

    @Override
    public void onDestroyView() {
        Timber.i("onDestroyView");
        mPresenter.setRecentUserModelId();
        super.onDestroyView();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Timber.i("UserConfigurationFragment initView");

        onViewClick();

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The horizontal padding uses the shared layout margin and the top padding uses dp_16, so
        // the grid's outer gap comes from padding rather than from the item decoration.
        int margin = ViewLayoutUtils.getMargin();
        int padding = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_16);
        recyclerView.setPadding(margin, padding, margin, 0);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        // Puts 20 units of spacing between cells only; with setIncludeEdge(false) the outer edges
        // get no extra space beyond the RecyclerView padding.
        recyclerView.addItemDecoration(new GridBuilder(mContext).setSpace(20).setIncludeEdge(false).build());
        recyclerView.setLayoutManager(manager);

        ViewColorUtils.setColor(view_bg, ContextCompat.getColor(mContext, R.color.white));

        // Must stay the last step, because setUserVisibleHint checks this flag before touching
        // video playback.
        isCreateViewDone = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible after setup, any video playing through GSYVideoManager is
        // paused.
        if (isVisibleToUser && isCreateViewDone) {
            Timber.i("setUserVisibleHint");
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only a MainActivity host has these monitors. Structure and angle monitoring are switched
        // off unless isFree equals 1, and servo spline monitoring is always switched off.
        if (mActivity instanceof MainActivity) {
            if (mPresenter.mDataManager.isFree != 1) {
                ((MainActivity) mActivity).monitorStructChange(false, false);
                ((MainActivity) mActivity).monitorAngleChange(false, false);
            }
            ((MainActivity) mActivity).monitorServoSplineData(false);
        }
        mPresenter.bindView(recyclerView);
        // If media is already selected in the shared data manager, the presenter applies it as a
        // cover instead of reloading the list. Otherwise the configurations are fetched, which
        // later produces onGetUserConfigurationCount.
        if (!AppDataManager.getInstance().getSelectedMedias().isEmpty()) {
            mPresenter.swichCover(AppDataManager.getInstance().getSelectedMedias());
        } else {
            mPresenter.getUserConfiguration();
        }

        // Always resets the tab to index 0, after either branch above has run.
        mPresenter.changeTabTo(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets only while this is the current page, so an off-screen instance does not clear the
        // shared configuration when it resumes.
        if (isCurrentPage) {
            mPresenter.mDataManager.resetUserConfiguration();
        }
    }

    public void onViewClick() {
        // The add button and the empty-state create button both lead to goToCreateConfiguration,
        // and the create path ends in navToCreate's limit check.
        ViewClickUtils.setClick(addConfiguration, view -> {
            mPresenter.goToCreateConfiguration();
        });

        // Closes the cover panel without doing anything else.
        ViewClickUtils.setClick(coverDelete, view -> {
            swichCoverLinear.setVisibility(View.GONE);
        });

        // Hides the panel, then resets the item recorded in selectCoverPosition.
        ViewClickUtils.setClick(optimizeCover, (view) -> {
            swichCoverLinear.setVisibility(View.GONE);
            mPresenter.goToResetConfiguration(selectCoverPosition);
        });

        // Hides the panel before the permission request, so it is already closed whether
        // permission is granted or denied.
        ViewClickUtils.setClick(photoCover, (view) -> {
            swichCoverLinear.setVisibility(View.GONE);
            openAlbum();
        });

        ViewClickUtils.setClick(downloadClicbot, (view) -> {
            startMarket();
        });

        ViewClickUtils.setClick(createConfiguration, (view) -> {
            mPresenter.goToCreateConfiguration();
        });
    }

    private void openAlbum() {
        // Asks for storage, camera and audio permissions together. On grant it configures an
        // image-only, single-selection picker, sets openAlbum and navigates to the portrait
        // screen. On denial it only shows a toast.
        PermissionManager.request(mContext, new PermissionCallback() {
            @Override
            public void onGranted(boolean isAlready) {
                int chooseMode = PictureMimeType.ofImage();// 全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                int count = 1;
                selectFromGallery(chooseMode, count);
                openAlbum = true;
                AppDataManager.getInstance().getNavigation(addConfiguration).navigate(R.id.action_global_to_select_portrait);
            }

            @Override
            public void onDenied(List<String> deniedPermissions, List<String> neverAskPermissions) {
                showNegativeToast(LanguageUtils.getLanguageString(R.string.denied_permission_hint), "");
            }

        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private PictureCropParameterStyle mCropParameterStyle;
    private PictureParameterStyle mPictureParameterStyle;

    /**
     * Calls getDefaultStyle first because the chain below passes mPictureParameterStyle and
     * mCropParameterStyle, and both are null until that call. maxSelectNum comes from the caller,
     * which is 1 from openAlbum.
     */
    private void selectFromGallery(int chooseMode, int maxSelectNum) {
        getDefaultStyle();
        PictureSelector.create(this)
                .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.picture_neuro_style)
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isUseCustomCamera(true)// 是否使用自定义相机
                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                .isWithVideoImage(false)
                .maxSelectNum(maxSelectNum)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(true)// 未选择数据时按返回键是否返回
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                .selectionMode(2)// 单选 or 多选
                .isSingleDirectReturn(false)// 如果选择模式为single,选择单张图片时直接返回
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false)// 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .setButtonFeatures(259)// 可以长按拍摄视频
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressQuality(80)//图片压缩后输出质量 0~ 100
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .videoMaxSecond(60)
                .videoQuality(0)
                .minimumCompressSize(100);// 小于多少kb的图片不压缩
    }

    /**
     * Builds new style objects on every call, and each color lookup uses getContext(), so the
     * fragment must be attached. The crop style reuses isChangeStatusBarFontColor, so the status
     * bar handling matches the gallery's.
     */
    private void getDefaultStyle() {
        // 相册公共主题样式(使用默认样式)
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = true;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        // 相册文件夹列表选中图标样式
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.bg_oval_gradual_purple_green;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(getContext(), R.color.text_purple);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(getContext(), R.color.text_purple);
        // 图片列表勾选样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.selector_media_check;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(getContext(), R.color.picture_color_grey);
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.bg_oval_gradual_purple_green;
        // 相册列表底下预览文字色值(预览按钮可点击时的色值)
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(getContext(), R.color.text_purple);
        // 相册列表底下不可预览文字色值(预览按钮不可点击时的色值)
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(getContext(), R.color.text_gray);
        // 相册列表底下完成文字色值(按钮可点击时的色值)
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(getContext(), R.color.text_purple);
        // 相册列表底下不可完成文字色值(按钮不可点击时的色值)
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(getContext(), R.color.text_gray);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(getContext(), R.color.picture_color_grey);
        // 外部预览删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;

        // 原图按钮勾选样式  需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色 需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(getContext(), R.color.white);

        // 外部预览界面删除按钮是否显示
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");

        // 裁剪主题
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(getContext(), R.color.purple),
                ContextCompat.getColor(getContext(), R.color.white),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(getContext(), R.color.white),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    @Override
    public void navToCreate() {
        // The limit is inclusive: with 80 stored configurations a toast is shown and nothing
        // happens, while with 79 it navigates to the create screen.
        if (userConfigurationCount >= 80) {
            showNegativeToast(R.string.cr_custom_robot_more_count, "");
            return;
        }
        AppDataManager.getInstance().getNavigation(addConfiguration).navigate(R.id.user_configuration_create_fragment);
    }

    @Override
    public void onGetUserConfigurationCount(int count) {
        this.userConfigurationCount = count;
        // A count of 0 hides the list and the add button and shows the empty-state group, which
        // has its own create and download buttons. Any other count does the reverse.
        if (count == 0) {
            recyclerView.setVisibility(View.GONE);
            addConfiguration.setVisibility(View.GONE);
            configurationEmptyGroup.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            addConfiguration.setVisibility(View.VISIBLE);
            configurationEmptyGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemDeleteClick(int position) {
        // Deleting always goes through the confirmation dialog, and the presenter is called only
        // from its confirm button.
        showDeleteConfirmDialog(position);
    }

    @Override
    public void onItemCopyClick(int position) {
        mPresenter.copyUserConfiguration(position);
    }

    @Override
    public void onItemResetClick(int position) {
        // The position is stored and the presenter's temporary configuration is set before the
        // panel appears, so whichever panel button is pressed next acts on this item.
        selectCoverPosition = position;
        mPresenter.setTempConfiguration(position);
        swichCoverLinear.setVisibility(View.VISIBLE);
    }


    @Override
    public void onItemRenameClick(int position) {
        mPresenter.renameUserConfiguration(position);
    }


    @Override
    public void onItemClick(List<UserConfiguration> configurationList, int position) {
        // A position outside the list is only logged. A null entry at a valid position opens the
        // app store instead of the item menu.
        if (configurationList.size() > position) {
            UserConfiguration userConfiguration = configurationList.get(position);
            if (userConfiguration == null) {
                startMarket();
            } else {
                mPresenter.goToUserConfigurationMenuFragment(position);
            }
        } else {
            Timber.e("数组越界");
        }
    }

    @Override
    public void showBrainConnectDialog() {
        DialogManager.showCommentBrainConnectDialog();
    }

    public void showDeleteConfirmDialog(int position) {
        // Both buttons close the dialog by the same tag used in showDialog. A touch outside does
        // not close it.
        BaseTitleDialogFragment2 dialog = new BaseTitleDialogFragment2();
        dialog.setTitle(R.string.cr_custom_robot_delete);
        dialog.setMessage(R.string.cr_custom_robot_delete_tip);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelClickListener(R.string.cr_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog(null, "DeleteConfigurationConfirmDialog");
            }
        });
        dialog.setConfirmClickListener(R.string.cr_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the presenter deletes the item at the position
                // captured when the dialog was built.
                hideDialog(null, "DeleteConfigurationConfirmDialog");
                mPresenter.deleteUserConfiguration(position);
            }
        });
        showDialog(dialog, "DeleteConfigurationConfirmDialog", false);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_user_configuration;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press; what that does is decided by the base class.
        return true;
    }

    /**
     * First tries AppUtils.toMarket with the app's package and stops if that returns true.
     * Otherwise it opens a chooser for a web store page for the same package. Any exception, such
     * as no activity able to handle the intent, ends in a toast telling the user where to download
     * the latest version.
     */
    private void startMarket() {
        try {
            String value = "com.lanbera.neuro";
            boolean toMarket = AppUtils.toMarket(getContext(), value);
            if (toMarket) {
                return;
            }
            Uri uri = Uri.parse("https://app.mi.com/details?id=" + value);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(Intent.createChooser(intent, ""));
            Timber.i("版本更新弹窗 浏览器 ");
        } catch (Exception ex) {
            Timber.i("GoogleMarket Intent not found");
            String miStore = "小米应用商店";
            showNegativeToast(String.format("请去%s下载最新版本", miStore), "");
        }
    }
}
