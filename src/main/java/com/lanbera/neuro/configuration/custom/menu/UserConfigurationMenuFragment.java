/*
 * Shows a model's custom program menu: a header with shortcut tiles and tab titles above a grid
 * that lists motion actions, steering actions or graphical programs. initView builds the grid,
 * header and steering wheel, then calls presenter init. onInitSuccess fills the header and splits
 * the presenter's action list into a motion list and a steering list, and onTabChanged loads the
 * list for currentTab. Tapping an item posts a floating edit view over it, whose buttons edit,
 * play, stop or delete. When checkBrainState is false, an action that needs the brain stores an
 * editClickType and the current selection, and sendAllSplineDataSuccess replays it.
 */
package com.lanbera.neuro.configuration.custom.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliya.adapter.DecorAdapter;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseConnectBrainFragment;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.BaseConfigurationInfo;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.custom.action.newsteering.SteeringActionHomeFragment;
import com.lanbera.neuro.configuration.custom.action.rotate.RotateActionEditFragment;
import com.lanbera.neuro.configuration.custom.action.servo.ServoActionEditFragment;
import com.lanbera.neuro.configuration.custom.action.type.ActionTypeChooseFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.GraphicalProgram;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.ScreenUtils;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.utils.glideutil.GlideUtils;
import com.lanbera.neuro.widget.ActionEditView2;
import com.lanbera.neuro.widget.GraphicalEditView2;
import com.lanbera.neuro.widget.SteeringWheelLayout;
import com.lanbera.neuro.widget.indicator.MagicIndicator;
import com.lanbera.neuro.widget.indicator.commonnavigator.CommonNavigator;
import com.lanbera.neuro.widget.indicator.commonnavigator.abs.CommonNavigatorAdapter;
import com.lanbera.neuro.widget.indicator.commonnavigator.abs.IPagerIndicator;
import com.lanbera.neuro.widget.indicator.commonnavigator.abs.IPagerTitleView;
import com.lanbera.neuro.widget.indicator.indicators.LinePagerIndicator;
import com.lanbera.neuro.widget.indicator.titles.ScaleTransitionPagerTitleView;
import com.lanbera.neuro.widget.rclayout.RCImageView;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Implements UserConfigurationMenuView, so the callbacks marked as overrides below (onInitSuccess,
 * onInitFailed, startPreviewAction, stopPreviewAction, onRematchSuccess,
 * onConfigurationStructChanged, sendAllSplineDataSuccess) are how list data and preview requests
 * reach this screen.
 */
@RequiresPresenter(UserConfigurationMenuPresenter.class)
public class UserConfigurationMenuFragment extends BaseConnectBrainFragment<UserConfigurationMenuPresenter> implements UserConfigurationMenuView {

    /**
     * Argument key read by initArguments to choose the starting tab.
     */
    private static final String TAB_KEY = "tab_id";
    @BindView(R.id.challenge_back)
    ImageView challengeBack;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.cl_steering_wheel_preview)
    ConstraintLayout clSteeringWheelPreview;
    @BindView(R.id.image_close)
    ImageView imageClose;
    @BindView(R.id.img_cancel_preview)
    ImageView imgCancelPreview;
    @BindView(R.id.img_full_stop)
    ImageView imgFullStop;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mode_name)
    TextView modeName;
    @BindView(R.id.v_steering_wheel)
    SteeringWheelLayout vSteeringWheel;
    /**
     * Holder for the grid header, created in initRecyclerView; the title indicator, header clicks
     * and onInitSuccess all use it, so they must run after it exists.
     */
    ViewHolder headerViewHolder;
    /**
     * CHANNELS and mDataList hold the same two tab titles, motion library first and graphic
     * library second, matching tab indices 0 and 1.
     */
    private String[] CHANNELS;
    private List<String> mDataList;
    private DecorAdapter mActionDecorAdapter;
    private ActionListAdapter mActionAdapter;

    /**
     * Actions whose actType is not 2, rebuilt by getRecyclerViewData and onRematchSuccess and
     * shown on tab 0.
     */
    private List<ActionInfo> mActionList;
    /**
     * Actions with actType 2, shown on tab 2; counted with mActionList against the shared cap of
     * 30.
     */
    private List<ActionInfo> mStreeActionList;
    /**
     * Graphical programs, shown on any tab other than 0 and 2; creating a new one is refused once
     * it holds 10.
     */
    private List<GraphicalProgram> mGraphicList;
    /**
     * 0 is the motion library, 1 graphics and 2 steering actions, as onTabChanged reads it; set
     * from the arguments and by changeTabTo.
     */
    private int currentTab = 0;
    int buildId;
    /**
     * Graphic count recorded only when the loaded configuration's com_from is 2.
     */
    int localGraphicalCount;

    @BindPresenter
    UserConfigurationMenuPresenter mPresenter;
    private ActionInfo selectedAction;
    /**
     * -1 means nothing is selected; otherwise it is an index into mActionList or mStreeActionList,
     * depending on which list produced the selection.
     */
    private int selectedActionPosition = -1;
    private GraphicalProgram selectedGraphical;
    private int selectedGraphicalPosition = -1;
    /**
     * Grid column count, recomputed from the screen width in initRecyclerView.
     */
    private int spanCount = 4;
    /**
     * The three floating edit views are created lazily, added to clRoot, and detached and nulled
     * in onDestroyView.
     */
    private ActionEditView2 actionEditView;
    private GraphicalEditView2 graphicalEditView;
    private GraphicalEditView2 proActionEditView;
    /**
     * Set by getRecyclerViewData; onTabChanged and onRematchSuccess read its com_from, so they
     * assume a successful init has already run.
     */
    UserConfiguration userConfiguration;
    /**
     * Header data cached from the last configuration whose com_from is not 3; a com_from 3 load
     * keeps these values.
     */
    int initSuccessCom_from;
    String initSuccessUrl, initSuccessModName;
    /**
     * Wheel and joint counts from the old configuration info; they gate the rotate, servo and
     * steering editors.
     */
    private int wheelNum = 0, jointNum = 0;

    @Override
    protected void swichLanguage() {

    }

    @Override
    public void initArguments(Bundle bundle) {
        // Without the key, currentTab keeps its default of 0.
        if (bundle != null) {
            if (bundle.containsKey(TAB_KEY)) {
                currentTab = bundle.getInt(TAB_KEY);
            }
            Timber.i("currentTab = %d", currentTab);
        }
    }

    /**
     * Spinner animation of the item being previewed; onStopClicked cancels it while it is still
     * running.
     */
    RotateAnimation actionRotateAnimation;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // pattern 1 marks this screen as active; onDestroyView resets it to 0 only if it is still
        // 1.
        mPresenter.mDataManager.pattern=1;
        // When isFree is 1, both brain commands read isOfficialPro before it is reset to 0, so the
        // reset has to stay after them.
        if (mPresenter.mDataManager.isFree == 1) {
            mPresenter.mDataManager.commExecuteOfficialBrain(1, mPresenter.mDataManager.isOfficialPro, 3);
            mPresenter.mDataManager.commExecuteOfficialBrain(2, mPresenter.mDataManager.isOfficialPro, 2);
            mPresenter.mDataManager.isOfficialPro=0;
        }
        UnityInterface.tellUnityShow3DModel(0);
        initRecyclerView();
        initTitle();
        swichLanguage();
        onViewClick();
        setSteeringWheel();
        // Runs last, so the header holder, adapter and steering wheel that onInitSuccess and the
        // other callbacks touch already exist.
        mPresenter.init();
    }

    private void initRecyclerView() {

        // Right and bottom padding reuse the corner size; left padding uses the common margin.
        int cornerSize = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_10);
        rvList.setPadding(ViewLayoutUtils.getMargin(), 0, cornerSize, cornerSize);//左边距
        //屏幕宽度
        int mScreenWidth = ScreenUtils.getRealScreenWidth(mContext);
        //边距
        int margin = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_52);

        //item宽度
        int item_width = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_90);

        // Columns are the usable width divided by the item width, truncated: a 2000 px screen with
        // 150 px margins and 270 px items gives (2000 - 300) / 270 = 6.
        spanCount = (mScreenWidth - 2 * margin) / ((item_width));
        Timber.i("mScreenWidth =  " + mScreenWidth + " , margin =  " + margin + " \n item_width =  " + item_width + " , spanCount =  " + spanCount);

        rvList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvList.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        // 设置header
        View headerView = getLayoutInflater().inflate(R.layout.configuration_menu_header, rvList, false);
        // The header is bound before it is added, so the tint calls below and the later click
        // setup can reach its views.
        headerViewHolder = new ViewHolder(headerView);//绑定
        ViewColorUtils.setColor(headerViewHolder.teachActionBg, ContextCompat.getColor(mContext, R.color.white));
        ViewColorUtils.setColor(headerViewHolder.graphicalProgramBg, ContextCompat.getColor(mContext, R.color.white));
        ViewColorUtils.setColor(headerViewHolder.steeringActionBg, ContextCompat.getColor(mContext, R.color.white));
        mActionAdapter = new ActionListAdapter();
        // DecorAdapter wraps the list adapter to add the header and the empty view; its header
        // count shifts item positions, which startPreviewAction accounts for.
        mActionDecorAdapter = new DecorAdapter(mActionAdapter);
        mActionDecorAdapter.addHeaderView(headerView);
        View emptyLayout = LayoutInflater.from(mContext).inflate(R.layout.action_list_empty, rvList, false);
        emptyTextView = emptyLayout.findViewById(R.id.empty_text_hint);
        emptyImageView = emptyLayout.findViewById(R.id.image);
        emptyImageView.setImageResource(R.drawable.img_motion_empty);
        emptyTextView.setText(LanguageUtils.getLanguageString(R.string.cr_custom_create_first_action));
        // Tapping the empty view starts a new graphic on tab 1. Otherwise currentTab is passed as
        // the type: 0 reaches the type-choose screen and 2 reaches the steering editor.
        emptyLayout.setOnClickListener(v -> {
            if (currentTab == 1) {//图形化
                goToProgram(-1, 0);
            } else {//动作
                gotoSelectActionType(currentTab);
            }
        });
        mActionDecorAdapter.setEmptyView(emptyLayout);
        // Add tile types 0 and 2 go through gotoSelectActionType; type 1 clears any selected
        // graphic and opens a new one.
        mActionAdapter.setOnItemClickListener(new ActionListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelect(int position, ActionItemViewHolder holder, int type, int com_from) {
                actionItemSelect(position, holder, type);
            }

            @Override
            public void onAddClick(int type) {
                if (type == 0) {
                    gotoSelectActionType(type);
                } else if (type == 2) {
                    gotoSelectActionType(type);
                } else if (type == 1) {
                    //跳转到图形化编程   创建新的图形化
                    selectedGraphical = null;
                    goToProgram(-1, 0);
                }
            }
        });


        rvList.setAdapter(mActionDecorAdapter);

        //初始化titleindicater
        initTitleIndicator();
        onHeaderClick();
        // The counts stay 0 without old configuration info, and then every editor entry ends in a
        // toast.
        BaseConfigurationInfo oldConfigurationInfo = AppDataManager.getInstance().getOperateHelper(0).getOldConfigurationInfo();
        if (null != oldConfigurationInfo) {
            wheelNum = oldConfigurationInfo.getWheelNum();
            jointNum = oldConfigurationInfo.getJointNum();
        }
    }

    /**
     * Types 0, 1 and 2 index mActionList, mGraphicList and mStreeActionList, and out-of-range
     * positions are ignored. The edit view appears after a 100 ms post, and the posted code reads
     * selectedAction when it runs, so a change to the selection within that delay changes what is
     * shown.
     */
    private void actionItemSelect(int position, ActionItemViewHolder holder, int type) {
        if (type == 0) {//动作库
            if (mActionList != null && mActionList.size() > position) {
                selectedActionPosition = position;
                selectedAction = mActionList.get(position);

                if (null != selectedAction) {
                    rvList.postDelayed(() -> {
                        Timber.i("showActionEditViewm  ActionList  ActionItemViewHolder = null? %b", holder == null);
                        if (holder != null) {
                            // actType 3 actions use the GraphicalEditView2 based pro view instead
                            // of ActionEditView2.
                            if (selectedAction.actType == 3) {//说明是示教编程的动作
                                showProActionOrGraphicalEditView(holder.imgAction, true);
                            } else {
                                showActionEditView(holder.imgAction);
                                // After showing the action edit view, Unity is asked for the model
                                // lock state.
                                getModelLockState();
                            }

                        }
                    }, 100);
                }
            }
        } else if (type == 1) {//图形库

            if (mGraphicList != null && mGraphicList.size() > position) {
                selectedGraphicalPosition = position;
                selectedGraphical = mGraphicList.get(position);

                if (null != selectedGraphical) {
                    rvList.postDelayed(() -> {
                        if (holder != null) {
                            showProActionOrGraphicalEditView(holder.imgAction, false);
                        }
                    }, 100);
                }
            }
        } else if (type == 2) {//舵机编程

            if (mStreeActionList != null && mStreeActionList.size() > position) {
                selectedActionPosition = position;
                selectedAction = mStreeActionList.get(position);

                if (null != selectedAction) {
                    rvList.postDelayed(() -> {
                        Timber.i("showActionEditView mStreeActionList ActionItemViewHolder = null? %b", holder == null);
                        if (holder != null) {
                            showActionEditView(holder.imgAction);
                            getModelLockState();
                        }
                    }, 100);
                }
            }
        }
    }


    /**
     * Stretches the title between the back button and connect_brain: width 0 with a constraint on
     * each side makes it fill that gap.
     */
    private void initTitle() {
        ViewLayoutUtils.setCommRightMargen(connectBrain, mActivity);
        challengeBack.setImageResource(R.drawable.icon_circle_back);
        ConstraintLayout.LayoutParams mParames = (ConstraintLayout.LayoutParams) title.getLayoutParams();
        mParames.width = 0;
        mParames.leftToRight = R.id.challenge_back;
        mParames.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        mParames.rightToLeft = R.id.connect_brain;
        title.setLayoutParams(mParames);


    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The MainActivity monitors turned on below are turned off again by cancleMonitor when
        // finish runs.
        mPresenter.monitorUnityAction();
        mPresenter.monitorConfigurationStruct();

        if (mActivity instanceof MainActivity) {//监听串口回传
            ((MainActivity) mActivity).monitorAngleChange(true, false);
            ((MainActivity) mActivity).monitorServoSplineData(true);
            ((MainActivity) mActivity).monitorStructChange(true, false);
        }

    }


    private void onHeaderClick() {
        // Without a connected brain the tap is stored as edit type 4, so sendAllSplineDataSuccess
        // can open the panel later.
        ViewClickUtils.setClick(headerViewHolder.control, v -> {
            if (mPresenter.checkBrainState()) startOperationPanel();
            else setEditType(4);
        });
        // -1 asks goToProgram for a new graphic, which is subject to the limit of 10.
        ViewClickUtils.setClick(headerViewHolder.graphicalProgramBg, v -> goToProgram(-1, 0));//去图形化
        ViewClickUtils.setClick(headerViewHolder.steeringActionBg, v -> gotoSelectActionType(2));//舵机编程
        ViewClickUtils.setClick(headerViewHolder.teachActionBg, v -> gotoSelectActionType(3));//示教编程
        ViewClickUtils.setClick(headerViewHolder.rotateActionBg, v -> gotoSelectActionType(4));//转向编程
    }

    /**
     * Checks the brain again because sendAllSplineDataSuccess also calls this; isAdded keeps a
     * detached fragment from navigating.
     */
    private void startOperationPanel() {
        if (mPresenter.checkBrainState()) {
            setEditType(0);
            if (isAdded()) {
                AppDataManager.getInstance().getNavigation(headerViewHolder.control).navigate(R.id.action_global_to_operation_panel);
            }
        }
    }

    /**
     * Type 0 clears any pending replay. Any other type snapshots the current selection, which
     * sendAllSplineDataSuccess restores before acting: 1 edit, 2 play, 4 operation panel, 6 teach,
     * 7 steering, 8 rotate.
     */
    private void setEditType(int type) {
        editClickType = type;
        if (editClickType == 0) {
            editClickAction = null;
            editActionPosition = -1;
        } else {
            editClickAction = selectedAction;
            editActionPosition = selectedActionPosition;
        }
    }

    public void initTitleIndicator() {

        // Only two titles exist, so the indicator offers tabs 0 and 1.
        mDataList = Arrays.asList(CHANNELS = new String[]{mContext.getResources().getString(R.string.cr_custom_motion_library), mContext.getResources().getString(R.string.cr_custom_graphic_library)});

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_30);

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView color = new ScaleTransitionPagerTitleView(context);

                // Only the titles after the first get a left gap.
                if (index != 0) color.setPadding(padding, 0, 0, 0);

                color.setSelectedColor(getResources().getColor(R.color.color_3287FE));
                color.setNormalColor(getResources().getColor(R.color.color_9ac4ff));
                color.setText(mDataList.get(index));
                color.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_button));
                color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no pager attached, the indicator is driven by hand: it selects and
                        // scrolls to the tapped index, and then the list is switched.
                        headerViewHolder.miTitleIndicator.onPageSelected(index);
                        headerViewHolder.miTitleIndicator.onPageScrolled(index, 0, 0);
                        changeTabTo(index);
                    }
                });
                return color;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.color_ff8225));
                return indicator;
            }

        });

        headerViewHolder.miTitleIndicator.setNavigator(commonNavigator);

        // Highlights the tab taken from the arguments at start.
        headerViewHolder.miTitleIndicator.onPageSelected(currentTab);
    }


    /**
     * Undoes the MainActivity monitors from initData and then sends a full stop.
     */
    private void cancleMonitor() {
        if (mActivity instanceof MainActivity) {//监听串口回传
            ((MainActivity) mActivity).monitorStructChange(false, false);
            ((MainActivity) mActivity).monitorAngleChange(false, false);
            ((MainActivity) mActivity).monitorServoSplineData(false);
        }

        mPresenter.sendFullStop();
    }

    /**
     * The order matters: stop the monitors and the motion, clear the Unity scene, leave this
     * screen, then reset the presenter state.
     */
    private void finish() {
        cancleMonitor();

        UnityInterface.tellUnityLoadScene("EmptyPage");

        AppDataManager.getInstance().getNavigation(challengeBack).popBackStack();
        mPresenter.resetUserConfigurationHome();
        mPresenter.clearOldOperateData();

    }

    public void onViewClick() {
        ViewClickUtils.setClick(challengeBack, v -> finish());
        // Closing the steering preview asks for the lock state and hides the wheel, which also
        // stops the presenter's steering preview.
        ViewClickUtils.setClick(imgCancelPreview, v -> {
            stopPreviewAction();
            hideSteeringWheel();
        });
        ViewClickUtils.setClick(imgFullStop, v -> mPresenter.sendFullStop());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen sends a full stop.
        mPresenter.sendFullStop();
    }

    @Override
    public void onPause() {
        // Stops any action preview before the base pause runs.
        mPresenter.stopActionPreviewOnPause();
        super.onPause();
    }

    /**
     * Binds the selected action to the wheel's center key before the presenter starts the preview;
     * with nothing selected, the wheel is shown without a bound action.
     */
    private void showSteeringWheel() {

        if (clSteeringWheelPreview != null) clSteeringWheelPreview.setVisibility(View.VISIBLE);

        if (vSteeringWheel != null) {
            if (null != selectedAction) vSteeringWheel.bindMotion2CenterKey(selectedAction);
        }

        mPresenter.startPreviewSteeringWheel();
    }

    private void hideSteeringWheel() {

        if (clSteeringWheelPreview != null) clSteeringWheelPreview.setVisibility(View.GONE);
        if (vSteeringWheel != null) {
            vSteeringWheel.clearMotionKeyView();
        }

        mPresenter.stopPreviewSteeringWheel();
    }

    private void setSteeringWheel() {
        // Mode 0 and state 1 are the wheel's starting settings; onConfigurationStructChanged sets
        // state 1 again.
        vSteeringWheel.setMode(0);
        vSteeringWheel.setState(1);
        vSteeringWheel.setOperationListener(new SteeringWheelLayout.OperationListener() {
            @Override
            public void onBoundKeyDragging(int pos, int action, double angle, ActionInfo actionInfo, HashMap<Integer, HashMap<Integer, ModelPostureInfo>> stepStructInfos) {
                // While a key is dragged, its position, action, angle and step structures are
                // streamed to the presenter.
                mPresenter.sendSteeringData(pos, action, angle, stepStructInfos);
            }

            @Override
            public void onStartOperate(int pos, int type, double angle, ActionInfo actionInfo, HashMap<Integer, HashMap<Integer, ModelPostureInfo>> stepStructInfos) {

            }

            @Override
            public void onStopOperate(int pos, int type, double angle, ActionInfo actionInfo) {
                // Releasing sends a full stop only when MatchUtils reports a usable brain.
                if (!MatchUtils.checkBrainState(mPresenter.mDataManager, UserConfigurationMenuFragment.this))
                    return;
                mPresenter.sendFullStop();
            }
        });


    }

    /**
     * Does nothing when the tab is unchanged; otherwise stops the robot before swapping lists.
     */
    public void changeTabTo(int tab) {
        if (currentTab != tab) {
            currentTab = tab;
            mPresenter.sendFullStop();
            onTabChanged(currentTab);
        }
    }

    /**
     * Hides all three edit views and clears both selections first, so a position from the old list
     * is never reused. Tab 0 loads mActionList, tab 2 loads mStreeActionList, and any other value
     * loads mGraphicList with adapter type 1. For an empty list, com_from 3 shows the common empty
     * picture and text, and other sources show a create-first prompt for that list.
     */
    public void onTabChanged(int tab) {
        hideActionEditViewAndClearSelectedAction();
        hideGraphicalEditViewAndClearSelectedGraphical();
        hideProActionEditViewAndClearSelectedAction();

        if (tab == 0) {//动作库
            mActionAdapter.setActionList(mActionList, 0, userConfiguration.com_from);
            if (mActionList == null || mActionList.isEmpty()) {
                if (userConfiguration.com_from == 3) {
                    emptyImageView.setImageResource(R.drawable.common_list_empty);
                    emptyTextView.setText(LanguageUtils.getLanguageString(R.string.cr_cm_list_null));
                } else {
                    emptyImageView.setImageResource(R.drawable.img_motion_empty);
                    emptyTextView.setText(LanguageUtils.getLanguageString(R.string.cr_custom_create_first_action));
                }
            }


        } else if (tab == 2) {//舵机编程库
            mActionAdapter.setActionList(mStreeActionList, 2, userConfiguration.com_from);
            if (mStreeActionList == null || mStreeActionList.isEmpty()) {
                if (userConfiguration.com_from == 3) {
                    emptyImageView.setImageResource(R.drawable.common_list_empty);
                    emptyTextView.setText(LanguageUtils.getLanguageString(R.string.cr_cm_list_null));
                } else {
                    emptyImageView.setImageResource(R.drawable.img_streeaction_empty);
                    emptyTextView.setText(LanguageUtils.getLanguageString(R.string.cr_gc_first_control));
                }
            }

        } else {//图形化
            mActionAdapter.setActionList(mGraphicList, 1, userConfiguration.com_from);
            if (mGraphicList == null || mGraphicList.isEmpty()) {
                if (userConfiguration.com_from == 3) {
                    emptyImageView.setImageResource(R.drawable.common_list_empty);
                    emptyTextView.setText(LanguageUtils.getLanguageString(R.string.cr_cm_list_null));
                } else {
                    emptyImageView.setImageResource(R.drawable.img_graphical_empty);
                    emptyTextView.setText(LanguageUtils.getLanguageString(R.string.cr_custom_create_first_graphic));
                }
            }

        }

    }

    /**
     * Creates the action edit view and adds it to clRoot; a null clRoot skips the add. The edit,
     * delete and play buttons reset the pending edit type first.
     */
    public void initActionEditView() {
        Timber.i("initActionMenuView: ");
        actionEditView = new ActionEditView2(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        actionEditView.setLayoutParams(layoutParams);
        actionEditView.setId(R.id.action_edit_view);
        ViewGroup parent = (ViewGroup) actionEditView.getParent();

        if (parent != null) parent.removeView(actionEditView);

        if (clRoot != null) {
            clRoot.addView(actionEditView);
        }
        actionEditView.setOnMenuClickListener(new ActionEditView2.OnMenuClickListener() {
            @Override
            public void onEditClicked() {
                setEditType(0);
                editClickedActionEditView();
            }

            @Override
            public void onDeleteClicked() {
                setEditType(0);
                if (selectedAction != null) {
                    // Steering actions (actType 2) are deleted from the steering list, and all
                    // others from mActionList.
                    if (selectedAction.actType == 2) {//舵机编程的动作
                        showDeleteDialog(2);
                    } else {
                        showDeleteDialog(0);
                    }
                }
            }

            @Override
            public void onPlayClicked() {
                setEditType(0);
                playActionEditView();
            }

            @Override
            public void onStopClicked() {
                // Setting the field directly leaves editClickAction and editActionPosition as they
                // were, unlike setEditType(0).
                editClickType = 0;
                Timber.d("onStopClicked  selectedAction");
                actionEditView.setViewClickable(true);

                if (selectedAction != null) {
                    if (selectedAction.actType == 2) {//舵机停止回传
                        stopPreviewAction();
                        hideSteeringWheel();
                    } else {
                        // While the spinner runs, it is cancelled, and for servo or rotate actions
                        // the posture of their first step is locked. Otherwise only the lock state
                        // is queried.
                        if (actionRotateAnimation != null && !actionRotateAnimation.hasEnded()) {
                            actionRotateAnimation.cancel();
                            if (selectedAction.actType == 1 || selectedAction.actType == 0) {
                                if (selectedAction.STEP != null && !selectedAction.STEP.isEmpty()) {
                                    StepInfo stepInfo = selectedAction.STEP.get(0);
                                    if (stepInfo != null) {
                                        AppDataManager.getInstance().commStopAndLockPosture(true, stepInfo.POSTURE);
                                    }
                                }
                            }

                        } else {
                            getModelLockState();
                        }
                    }

                }
                // Every stop ends with the edit view hidden and the selection cleared.
                hideActionEditViewAndClearSelectedAction();

            }
        });
    }

    /**
     * Hides the edit view and opens the editor by actType: 1 rotate, 0 servo, 2 steering; other
     * types open nothing. Without a brain, type 1 is stored for replay.
     */
    private void editClickedActionEditView() {
        Timber.i("editClickedActionEditView:   selectedActionPosition==" + selectedActionPosition + "    selectedAction==" + (selectedAction == null));
        if (selectedAction == null) return;
        if (actionEditView != null) actionEditView.setVisibility(View.GONE);
        if (mPresenter.checkBrainState()) {
            switch (selectedAction.actType) {
                case 1:
                    startToEditRotate(selectedAction);
                    break;
                case 0:
                    startToEditServo(selectedAction);
                    break;
                case 2:
                    startToEditSteer(selectedAction);
                    break;
            }
        } else {
            setEditType(1);
        }
    }

    /**
     * Steering actions (actType 2) preview through startPreviewAction and the wheel; others go
     * through presenter beforePreviewAction. onStopClicked makes the edit view clickable again.
     */
    private void playActionEditView() {
        Timber.i("onPlayClicked: ");
        if (selectedAction == null) {
            Timber.i("selectedAction==null");
            return;
        }
        if (mPresenter.checkBrainState()) {
            setEditType(0);
            if (actionEditView != null) actionEditView.setViewClickable(false);

            // The configuration is sent to the presenter before either preview starts.
            mPresenter.updataUserConfiguration(userConfiguration);
            if (selectedAction.actType == 2) {
                startPreviewAction();
                showSteeringWheel();
            } else {
                mPresenter.beforePreviewAction(selectedAction);
            }
        } else {
            setEditType(2);
        }
    }

    /**
     * Needs at least one joint. If the Unity model is not yet marked ready, this waits 500 ms,
     * opens the editor, then marks it ready; the rvList check skips this if the view is gone.
     */
    private void startToEditServo(ActionInfo selectedActionInfo) {
        if (jointNum <= 0) {
            showNegativeToast(R.string.cr_custom_ru_no_cell, "");
            return;
        }

        if (AppDataManager.getInstance().unityModleInitSuccess) {
            startToEditServo2(selectedActionInfo);
        } else {
            rvList.postDelayed(() -> {
                if (rvList != null) {
                    startToEditServo2(selectedActionInfo);
                    AppDataManager.getInstance().unityModleInitSuccess = true;
                }
            }, 500);
        }

    }

    private void startToEditServo2(ActionInfo selectedActionInfo) {
        if (null != selectedActionInfo) {
            setEditType(0);
            // An existing action is opened by actIndex; null opens the editor for a new servo
            // action.
            ServoActionEditFragment.startServoActionFragment(rvList, selectedActionInfo.actIndex);
        } else {
            ServoActionEditFragment.startServoActionFragment(rvList);
        }
    }

    /**
     * Rotate editing needs a wheel or a joint: wheelNum 0 with jointNum 2 passes, and both 0 shows
     * a toast.
     */
    private void startToEditRotate(ActionInfo selectedActionInfo) {
        if (wheelNum <= 0 && jointNum <= 0) {
            showNegativeToast(R.string.cr_custom_ru_no_roration, "");
            return;
        }
        if (AppDataManager.getInstance().unityModleInitSuccess) {
            startToEditRotate2(selectedActionInfo);
        } else {
            rvList.postDelayed(() -> {
                if (rvList != null) {
                    startToEditRotate2(selectedActionInfo);
                    AppDataManager.getInstance().unityModleInitSuccess = true;
                }
            }, 500);
        }

    }

    private void startToEditRotate2(ActionInfo selectedActionInfo) {
        setEditType(0);
        if (null != selectedActionInfo) {
            RotateActionEditFragment.startRoateActionFragment(rvList, selectedActionInfo.actIndex);
        } else {
            RotateActionEditFragment.startRoateActionFragment(rvList);
        }
    }

    /**
     * Steering needs both a wheel and a joint, checked in that order, so a model with neither gets
     * the no-wheel toast.
     */
    private void startToEditSteer(ActionInfo info) {
        if (wheelNum <= 0) {
            showNegativeToast(R.string.cr_custom_ru_no_wheel, "");
            return;
        }
        if (jointNum <= 0) {
            showNegativeToast(R.string.cr_custom_ru_no_cell, "");
            return;
        }

        if (AppDataManager.getInstance().unityModleInitSuccess) {
            startToEditSteer2(info);
        } else {
            rvList.postDelayed(() -> {
                if (rvList != null) {
                    startToEditSteer2(info);
                    AppDataManager.getInstance().unityModleInitSuccess = true;
                }
            }, 500);
        }


    }

    private void startToEditSteer2(ActionInfo info) {
        setEditType(0);
        if (null != info) {
            SteeringActionHomeFragment.startSteeringActionFragmet(rvList, info.actIndex);
        } else {
            SteeringActionHomeFragment.startSteeringActionFragmet(rvList);
        }
    }

    /**
     * Asks Unity for the model lock state; used after showing, stopping or finishing an action
     * preview.
     */
    private void getModelLockState() {
        UnityInterface.tellUnityGetModelLockState();
    }

    /**
     * Both kinds are GraphicalEditView2 instances; isProAction decides whether it is kept in
     * proActionEditView or graphicalEditView. Both get the same view id, and unlike
     * initActionEditView, this requires clRoot to be non-null.
     */
    public GraphicalEditView2 initGraphicalOrActionProEditView(boolean isProAction) {
        GraphicalEditView2 proActionOrGrahicalEditView = null;
        if (isProAction) {
            proActionOrGrahicalEditView = new GraphicalEditView2(mContext);
            proActionEditView = proActionOrGrahicalEditView;
        } else {
            proActionOrGrahicalEditView = new GraphicalEditView2(mContext);
            graphicalEditView = proActionOrGrahicalEditView;

        }


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        proActionOrGrahicalEditView.setLayoutParams(layoutParams);
        proActionOrGrahicalEditView.setId(R.id.graphical_edit_view);
        ViewGroup parent = (ViewGroup) proActionOrGrahicalEditView.getParent();

        if (parent != null) parent.removeView(proActionOrGrahicalEditView);


        clRoot.addView(proActionOrGrahicalEditView);


        GraphicalEditView2 finalProActionOrGrahicalEditView = proActionOrGrahicalEditView;
        proActionOrGrahicalEditView.setOnMenuClickListener(new GraphicalEditView2.OnMenuClickListener() {
            @Override
            public void onEditClicked() {
                // Edit opens the selected graphic in edit mode 1; with no graphic selected it only
                // shows a toast.
                finalProActionOrGrahicalEditView.setVisibility(View.GONE);

                if (selectedGraphical != null) {
                    goToProgram(selectedGraphical.gui_id, 1);
                } else {
                    showNegativeToast("未找到相关图形化!", "");
                }

            }

            @Override
            public void onDeleteClicked() {
                // Pro actions are deleted from mActionList (type 0) and graphics from mGraphicList
                // (type 1).
                if (isProAction) {
                    showDeleteDialog(0);
                } else {
                    showDeleteDialog(1);
                }


            }

            @Override
            public void onStopClicked() {
                hideGraphicalEditViewAndClearSelectedGraphical();
                hideProActionEditViewAndClearSelectedAction();

            }
        });
        return proActionOrGrahicalEditView;
    }

    @Override
    public void onDestroyView() {
        Timber.i("onDestroyView");
        // Detaches the three lazily created edit views and nulls them, so the next view builds
        // fresh ones on first use.
        if(mPresenter.mDataManager.pattern==1){
            mPresenter.mDataManager.pattern=0;
        }
        if (actionEditView != null) {
            ViewGroup parent = (ViewGroup) actionEditView.getParent();

            if (parent != null) parent.removeView(actionEditView);

            actionEditView = null;
        }

        if (graphicalEditView != null) {
            ViewGroup parent = (ViewGroup) graphicalEditView.getParent();

            if (parent != null) parent.removeView(graphicalEditView);

            graphicalEditView = null;
        }
        if (proActionEditView != null) {
            ViewGroup parent = (ViewGroup) proActionEditView.getParent();

            if (parent != null) parent.removeView(proActionEditView);

            proActionEditView = null;
        }

        // The loading indicator is left showing when pattern is 2.
        if (mPresenter.mDataManager.pattern != 2) {
         hideLoading();
        }

        super.onDestroyView();
    }

    /**
     * getLocationOnScreen fills [x, y], so selectedTop holds x and selectedLeft holds y.
     * Subtracting clRoot's screen position gives coordinates inside clRoot, where the edit view is
     * placed.
     */
    private void showActionEditView(View view) {
        if (view == null) return;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //得到选中View的位置，为了适配绝对布局（绝对布局下指定的值，是相对于左边顶点的值，不是屏幕左边的值）
        float selectedTop = location[0];
        float selectedLeft = location[1];
        //得到root的位置
        int[] rootLocation = new int[2];

        if (clRoot != null) clRoot.getLocationOnScreen(rootLocation);

        float rootTop = rootLocation[0];
        float rootLeft = rootLocation[1];
        //满足root为绝对布局的,由于左右上下都是相对于root的位置
        //如果不是绝对布局的保护。
        float viewX = selectedTop - rootTop;
        float viewY = selectedLeft - rootLeft;
        int viewWidth = view.getWidth();

        if (actionEditView == null)
            initActionEditView();
        else
            actionEditView.setVisibility(View.VISIBLE);

        // Centers the edit view over the item and places it directly above: an item at x 400 with
        // width 200 and an edit width of 300 gives 400 + 100 - 150 = 350, and y is the item top
        // minus the edit height.
        actionEditView.setViewLocation(viewX + viewWidth / 2 - actionEditView.getViewWidth() / 2, viewY - actionEditView.getViewHeight());

    }


    /**
     * For types 2 (steering), 3 (teach, servo editor) and 4 (rotate), motion and steering actions
     * share a cap of 30, so 25 motion plus 5 steering is already refused. Without a brain these
     * store 7, 6 and 8 for replay. Any other value opens the type-choose screen with that value as
     * its type.
     */
    private void gotoSelectActionType(int selectPosition) {
        setEditType(0);
        int actionSize = 0;
        int steeringActionSize = 0;
        if (mActionList != null) actionSize = mActionList.size();
        if (mStreeActionList != null) steeringActionSize = mStreeActionList.size();
        int actionCount = actionSize + steeringActionSize;

        if (selectPosition == 2) {//舵机编程
            if (actionCount >= 30) {
                showNegativeToast(R.string.cr_custom_action_more_count, "");
            } else {
                if (mPresenter.checkBrainState()) {
                    startToEditSteer(null);
                } else {
                    setEditType(7);
                }

            }
        } else if (selectPosition == 3) {//示教编程
            if (actionCount >= 30) {
                showNegativeToast(R.string.cr_custom_action_more_count, "");
            } else {
                if (mPresenter.checkBrainState()) {
                    startToEditServo(null);
                } else {
                    setEditType(6);
                }
            }
        } else if (selectPosition == 4) {//转向编程
            if (actionCount >= 30) {
                showNegativeToast(R.string.cr_custom_action_more_count, "");
            } else {
                if (mPresenter.checkBrainState()) {
                    startToEditRotate(null);
                } else {
                    setEditType(8);
                }
            }
        } else {
            //跳转到选择动作类型的页面
            Bundle bundle = new Bundle();
            bundle.putInt("type", selectPosition);
            ActionTypeChooseFragment.startActiontypeChooseFragment(imageClose, bundle);

        }


    }

    /**
     * Uses the same coordinate conversion as showActionEditView, but here both view and clRoot
     * must be non-null.
     */
    private void showProActionOrGraphicalEditView(View view, boolean isProAction) {

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //得到选中View的位置，为了适配绝对布局（绝对布局下指定的值，是相对于左边顶点的值，不是屏幕左边的值）
        float selectedTop = location[0];
        float selectedLeft = location[1];
        //得到root的位置
        int[] rootLocation = new int[2];

        clRoot.getLocationOnScreen(rootLocation);

        float rootTop = rootLocation[0];
        float rootLeft = rootLocation[1];
        //满足root为绝对布局的,由于左右上下都是相对于root的位置
        //如果不是绝对布局的保护。
        float left = selectedTop - rootTop;
        float top = selectedLeft - rootLeft;
        int width = view.getWidth();
        int height = view.getHeight();

        setProActionOrGraphicalData(isProAction, left, top, height, width);

    }

    /**
     * Reuses the matching edit view or creates it, then places it centered above the item in the
     * same way as the action edit view.
     */
    private void setProActionOrGraphicalData(boolean isProAction, float left, float top, int height, int width) {
        GraphicalEditView2 proActionOrGrahicalEditView = null;
        if (isProAction) {
            proActionOrGrahicalEditView = proActionEditView;

        } else {
            proActionOrGrahicalEditView = graphicalEditView;
        }
        if (proActionOrGrahicalEditView == null) {
            proActionOrGrahicalEditView = initGraphicalOrActionProEditView(isProAction);

        } else {
            proActionOrGrahicalEditView.setVisibility(View.VISIBLE);
        }

        proActionOrGrahicalEditView.setViewLocation(left + width / 2 - proActionOrGrahicalEditView.getViewWidth() / 2, top - proActionOrGrahicalEditView.getViewHeight());

    }

    private void hideGraphicalEditViewAndClearSelectedGraphical() {
        Timber.i("hideGraphicalEditViewAndClearSelectedGraphical");
        if (graphicalEditView != null && graphicalEditView.getVisibility() == View.VISIBLE)
            graphicalEditView.setVisibility(View.GONE);

        selectedGraphicalPosition = -1;
        selectedGraphical = null;
    }

    /**
     * Each hide method touches only its own view, but this one and the action variant both clear
     * selectedAction and its position.
     */
    private void hideProActionEditViewAndClearSelectedAction() {
        Timber.i("hideProActionEditViewAndClearSelectedAction");
        if (proActionEditView != null && proActionEditView.getVisibility() == View.VISIBLE)
            proActionEditView.setVisibility(View.GONE);

        selectedActionPosition = -1;
        selectedAction = null;
    }

    private void hideActionEditViewAndClearSelectedAction() {
        Timber.i("hideActionEditViewAndClearSelectedAction");
        if (actionEditView != null && actionEditView.getVisibility() == View.VISIBLE)
            actionEditView.setVisibility(View.GONE);

        selectedActionPosition = -1;
        selectedAction = null;
    }


    /**
     * Holds the header views; ButterKnife fills these fields through the matching binding class.
     */
    static class ViewHolder {
        @BindView(R.id.control)
        TextView control;
        @BindView(R.id.mi_title_indicator)
        MagicIndicator miTitleIndicator;
        @BindView(R.id.gradientbg)
        ImageView gradientbg;
        @BindView(R.id.cover_image)
        RCImageView coverImage;
        @BindView(R.id.bg_right_top)
        ImageView bgRightTop;
        @BindView(R.id.teach_action_bg)
        View teachActionBg;
        @BindView(R.id.rotate_action_bg)
        View rotateActionBg;
        @BindView(R.id.graphical_program_bg)
        View graphicalProgramBg;
        @BindView(R.id.steering_action_bg)
        View steeringActionBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * gui_id -1 creates a new graphic and is refused when 10 or more already exist. Any other id
     * opens that graphic with role type 0; callers pass editModel 0 with -1 and 1 when editing.
     */
    public void goToProgram(int gui_id, int editModel) {
        setEditType(0);

        if (gui_id == -1 && mGraphicList != null && mGraphicList.size() >= 10) {
            showNegativeToast(R.string.cr_gui_more_count, "");
        } else {
            UserConfigurationMenuFragmentDirections.ActionGotoGraphicalProgram program = UserConfigurationMenuFragmentDirections.actionGotoGraphicalProgram(gui_id);
            program.setEditModel(editModel);
            program.setRoleType(0);
            AppDataManager.getInstance().getNavigation(imageClose).navigate(program);
        }
    }


    /**
     * Views inside the empty layout; their image and text are replaced per tab and after deletes.
     */
    TextView emptyTextView;
    ImageView emptyImageView;

    @Override
    public void onInitFailed() {
        // A failed init shows an error and then leaves the screen the same way the back button
        // does.
        showNegativeToast(R.string.parse_error, "");
        finish();
    }

    @Override
    public void onInitSuccess(UserConfiguration userConfiguration1) {
        Timber.i("onInitSuccess");
        // A com_from 3 load leaves the cached header values untouched, so the header keeps the
        // last other configuration's data, or the field defaults if there is none.
        if (userConfiguration1.com_from != 3) {//进入的不是官方精选
            initSuccessCom_from = userConfiguration1.com_from;
            initSuccessUrl = Constant.USER_MODEL_LOCAL_IMG_PATH + userConfiguration1.model_pic_local_path;
            initSuccessModName = userConfiguration1.model_name;
        }

        title.setText(StringUtils.isEmpty(initSuccessModName));
        GlideUtils.setImageUrl(initSuccessUrl, headerViewHolder.coverImage);
        int cornerSize = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_15);

        // The header background follows the cached source: 2 and 1 each have their own art and
        // gradient, and anything else gets the third.
        if (initSuccessCom_from == 2) {
            GlideUtils.setImageUrl(R.drawable.icon_img_bg_mod, headerViewHolder.bgRightTop);
            ViewColorUtils.setGradientTopToBottom(headerViewHolder.gradientbg, new int[]{ContextCompat.getColor(mContext, R.color.color_FFD047), ContextCompat.getColor(mContext, R.color.color_FF8835)}, cornerSize);
        } else if (initSuccessCom_from == 1) {
            GlideUtils.setImageUrl(R.drawable.icon_img_bg_community, headerViewHolder.bgRightTop);
            ViewColorUtils.setGradientTopToBottom(headerViewHolder.gradientbg, new int[]{ContextCompat.getColor(mContext, R.color.color_00C3DB), ContextCompat.getColor(mContext, R.color.color_00E3B8)}, cornerSize);
        } else {
            GlideUtils.setImageUrl(R.drawable.icon_img_bg_workshop, headerViewHolder.bgRightTop);
            ViewColorUtils.setGradientTopToBottom(headerViewHolder.gradientbg, new int[]{ContextCompat.getColor(mContext, R.color.color_406BFA), ContextCompat.getColor(mContext, R.color.color_58B8FF)}, cornerSize);
        }

        // buildId is taken only for sources 2 and 3; source 2 is also marked as selected.
        if (userConfiguration1.com_from == 2) {//MOD
            buildId = userConfiguration1.build_id;
            userConfiguration1.isSelect = true;
        } else if (userConfiguration1.com_from == 3) {//官方
            buildId = userConfiguration1.build_id;
        }
        getRecyclerViewData(userConfiguration1);
    }

    /**
     * Clears and refills the lists in place: actions with actType 2 go to mStreeActionList and the
     * rest to mActionList, graphics come from presenter getProgramList, and then the current tab
     * is redrawn.
     */
    private void getRecyclerViewData(UserConfiguration userConfiguration1) {

        if (null == mActionList) {
            mActionList = new ArrayList<>();
        } else {
            mActionList.clear();
        }

        if (null == mGraphicList) {
            mGraphicList = new ArrayList<>();
        } else {
            mGraphicList.clear();
        }

        List<ActionInfo> actionInfos = mPresenter.getActionList();//动作库

        if (null == mStreeActionList) {
            mStreeActionList = new ArrayList<>();
        } else {
            mStreeActionList.clear();
        }
        if (actionInfos != null && !actionInfos.isEmpty()) {
            for (ActionInfo it : actionInfos) {
                if (it.actType == 2) {
                    //舵机编程
                    mStreeActionList.add(it);
                } else {
                    //动作库
                    mActionList.add(it);
                }
            }

        }
        this.userConfiguration = userConfiguration1;

        // addAll throws on a null argument, so getProgramList must return a list.
        mGraphicList.addAll(mPresenter.getProgramList());//图形化

        if (userConfiguration1.com_from == 2) {
            if (null != mGraphicList) localGraphicalCount = mGraphicList.size();
        }

        onTabChanged(currentTab);
    }

    /**
     * Finds the selected item's holder on screen, sends the preview command and spins the item
     * icon for the expected time. An off-screen holder or an action without steps does nothing.
     */
    @Override
    public void startPreviewAction() {
        if (rvList == null) return;
        int position = selectedActionPosition;
        // For sources other than 3, the adapter index is one past the list index. With one header,
        // list index 2 maps to adapter position 4 for com_from 1, and to 3 for com_from 3.
        if (userConfiguration != null && userConfiguration.com_from != 3) {//该编程的来源是私人编程
            position = selectedActionPosition + 1;
        }

        ActionItemViewHolder holder = (ActionItemViewHolder) rvList.findViewHolderForAdapterPosition(position + mActionDecorAdapter.getHeaderCount());
        if (holder != null) {
            if (selectedAction != null && selectedAction.STEP != null && !selectedAction.STEP.isEmpty()) {
                long duration;
                StepInfo stepInfo;
                // For servo actions, duration is the action length in ms, at least 20, plus 1100:
                // 1.5 s gives 1500 + 1100 = 2600 ms. A single step moves straight to its posture;
                // several steps run the spline by actIndex.
                if (selectedAction.actType == 0) { //舵机(包括官方跟用户自定义)
                    duration = Math.max((long) (selectedAction.getDuration() * 1000), 20L);
                    stepInfo = selectedAction.STEP.get(0);
                    duration += 1100;
                    if (selectedAction.STEP.size() == 1)//单帧
                    {
                        AppDataManager.getInstance().commServoToPosture(stepInfo.POSTURE);
                    } else {
                        AppDataManager.getInstance().commExecuteServoSplineActionById(selectedAction.actIndex);
                    }
                } else if (selectedAction.actType == 1) {
                    //旋转动作
                    duration = 2000;
                    stepInfo = selectedAction.STEP.get(0);
                    AppDataManager.getInstance().commRotateToPosture(stepInfo.POSTURE);
                } else {
                    // Any other type, including steering, returns without animating.
                    return;
                }

                // duration / 1000 is long division, so 2600 ms gives 2 full turns (720°) over 2600
                // ms, and the 2000 ms rotate gives 720° as well.
                actionRotateAnimation = new RotateAnimation(0, (float) (duration / 1000) * 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                actionRotateAnimation.setInterpolator(linearInterpolator);
                actionRotateAnimation.setDuration(duration);
                holder.imgActionAnimation.setAnimation(actionRotateAnimation);
                holder.imgActionAnimation.setVisibility(View.VISIBLE);
                StepInfo finalStepInfo = stepInfo;
                actionRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        holder.imgActionAnimation.setVisibility(View.INVISIBLE);
                        // selectedAction is read when the animation ends; a rotate action that is
                        // still selected is locked at its first step.
                        if (selectedAction != null && selectedAction.actType == 1) {//旋转
                            AppDataManager.getInstance().commStopAndLockPosture(true, finalStepInfo.POSTURE);
                        }
                        getModelLockState();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                Timber.i("position==" + position);
            }
        }
    }

    @Override
    public void stopPreviewAction() {
        // Queries Unity only while the action edit view is showing.
        if (actionEditView != null && actionEditView.getVisibility() == View.VISIBLE) {
            getModelLockState();
        }
    }

    @Override
    public void onRematchSuccess(List<ActionInfo> actionInfos) {
        Timber.i("currentTab = %d", currentTab);
        if (null == mActionList) {
            mActionList = new ArrayList<>();
        } else {
            mActionList.clear();
        }

        if (null == mStreeActionList) {
            mStreeActionList = new ArrayList<>();
        } else {
            mStreeActionList.clear();
        }
        if (actionInfos != null && !actionInfos.isEmpty()) {
            for (ActionInfo it : actionInfos) {
                if (it.actType == 2) {
                    mStreeActionList.add(it);
                } else {
                    mActionList.add(it);
                }
            }
        }
        if (currentTab == 0) {//动作库
            mActionAdapter.setActionList(mActionList, 0, userConfiguration.com_from);
        }
    }


    @Override
    public void onConfigurationStructChanged() {
        // Stops a visible steering wheel from sending data and returns it to state 1.
        if (vSteeringWheel != null && vSteeringWheel.getVisibility() == View.VISIBLE) {
            vSteeringWheel.stopSendData();
            vSteeringWheel.setState(1);
        }
    }

    /**
     * Pending action waiting for a connected brain: its type, and the selection snapshot taken by
     * setEditType.
     */
    int editClickType;
    ActionInfo editClickAction;
    int editActionPosition = -1;

    /**
     * Restores the snapshot from setEditType and replays the pending step: 1 edit, 2 play, 4
     * panel, 3 nothing, and other values go to startEditActionFragment. Type 0 restores a null
     * selection and does nothing else.
     */
    @Override
    public void sendAllSplineDataSuccess() {
        Timber.i("sendAllSplineDataSuccess    editClickType==" + editClickType);
        selectedAction = editClickAction;
        selectedActionPosition = editActionPosition;

        if (editClickType == 1) {
            editClickedActionEditView();
        } else if (editClickType == 2) {
            playActionEditView();
        } else if (editClickType == 4) {
            startOperationPanel();
        } else if (editClickType != 3) {
            startEditActionFragment();
        }

    }

    /**
     * selectedAction here is the restored snapshot; when it is null, the editor opens for a new
     * action.
     */
    private void startEditActionFragment() {
        if (editClickType == 6) {//示教编程
            startToEditServo(selectedAction);
        } else if (editClickType == 7) {//舵机编程

            startToEditSteer(selectedAction);
        } else if (editClickType == 8) {
            startToEditRotate(selectedAction);
        }
    }

    /**
     * Types 0 and 2 use action wording and 1 uses graphic wording. Confirm deletes the selected
     * entry through the presenter and from the local list, guarded by the -1 and range checks. It
     * then clears the selections, updates the empty placeholder and refreshes the adapter.
     */
    public void showDeleteDialog(int deleteType) {

        BaseTitleDialogFragment2 deleteDialog = new BaseTitleDialogFragment2();
        deleteDialog.setTitle(deleteType == 0 || deleteType == 2 ? R.string.cr_custom_robot_action_delete : R.string.cr_custom_robot_gui_delete);
        deleteDialog.setMessage(mContext.getResources().getString(deleteType == 0 | deleteType == 2 ? R.string.cr_custom_robot_action_delete_tip : R.string.cr_custom_robot_gui_delete_tip));
        deleteDialog.setCanceledOnTouchOutside(false);

        deleteDialog.setCancelClickListener(R.string.cr_cancel, view -> hideDialog(deleteDialog, "tag_delete_dialog", true));
        deleteDialog.setConfirmClickListener(R.string.cr_confirm, v -> {
            hideDialog(deleteDialog, "tag_delete_dialog", true);
            if (deleteType == 0) {//动作库
                if (mActionList != null && mActionList.size() > selectedActionPosition && selectedActionPosition != -1) {
                    mPresenter.deleteAction(mActionList.get(selectedActionPosition));
                    // selectedActionPosition is an int, so remove drops the entry at that index
                    // rather than searching for an equal object.
                    mActionList.remove(selectedActionPosition);
                    hideActionEditViewAndClearSelectedAction();
                    hideProActionEditViewAndClearSelectedAction();
                    if (mActionList == null || mActionList.isEmpty()) {
                        emptyImageView.setImageResource(R.drawable.img_motion_empty);
                        emptyTextView.setText(LanguageUtils.getLanguageString(R.string.cr_custom_create_first_action));
                    }

                }
                Timber.i("onDeleteClicked: list size : " + mActionList.size() + " list item size : " + mActionAdapter.getItemCount());
            } else if (deleteType == 2) {//舵机编程
                if (mStreeActionList != null && mStreeActionList.size() > selectedActionPosition && selectedActionPosition != -1) {
                    ActionInfo info = mStreeActionList.get(selectedActionPosition);
                    mPresenter.deleteStreeAction(info);
                    mStreeActionList.remove(selectedActionPosition);

                }
                if (mStreeActionList == null || mStreeActionList.isEmpty()) {
                    emptyImageView.setImageResource(R.drawable.img_streeaction_empty);
                    emptyTextView.setText(LanguageUtils.getLanguageString(R.string.cr_custom_create_first_action));
                }
                hideActionEditViewAndClearSelectedAction();

            } else {//图形化
                if (mGraphicList != null && mGraphicList.size() > selectedGraphicalPosition && selectedGraphicalPosition != -1) {
                    // Graphics are deleted in the presenter by position, not by object, before the
                    // local list entry is removed.
                    mPresenter.deleteGraphical(selectedGraphicalPosition);
                    mGraphicList.remove(selectedGraphicalPosition);


                }

                hideGraphicalEditViewAndClearSelectedGraphical();
                if (mGraphicList == null || mGraphicList.isEmpty()) {
                    emptyImageView.setImageResource(R.drawable.img_graphical_empty);
                    emptyTextView.setText(LanguageUtils.getLanguageString(R.string.cr_custom_create_first_graphic));
                }
                Timber.i("onDeleteClicked:  list size : " + mGraphicList.size() + " list item size : " + mActionAdapter.getItemCount() + " selectedGraphicalPosition : " + selectedGraphicalPosition);

            }
            mActionAdapter.notifyDataSetChanged();
        });
        showDialog(deleteDialog, "tag_delete_dialog", true);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_configuration_menu;
    }

    @Override
    public boolean onBackPressed() {
        return true;//自定义编程单独处理返回界面

    }
}
