/*
 * Presenter for the custom configuration menu. It loads the user configuration and its combined
 * action list from the operate helper, and loads the model's local graphical programs. It uploads
 * servo interpolation data to the brain, either for one action or for all of them at once. It runs
 * a countdown dialog before previewing an action, and reacts to Unity lock events and
 * structure-match results. The upload reply handler and the countdown callbacks coordinate through
 * four shared pieces of state: singleSplineDataSendMode, isSendingSingleSplineData,
 * isServoActionDataSendSuccess and countDownDialog. init must run before the list getters are
 * used.
 */
package com.lanbera.neuro.configuration.custom.menu;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelLockStateInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ProActionInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.GraphicalProgram;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.operate.SyncUserConfigurationModel;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.widget.dialog.ActionPlayCountDownDialog;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Registers itself with UserMatchUtils as the SendDataListener, so batch-upload progress and the
 * brain's replies to interpolation uploads come back through sendDataType and
 * brainReplySendRestorationData.
 */
public class UserConfigurationMenuPresenter extends RxMvpPresenter<UserConfigurationMenuView>
        implements UserMatchUtils.SendDataListener {

    private UserConfigurationInfo mConfigurationInfo;
    private List<ActionInfo> mActionList;
    /**
     * Holds only programs that are not marked deleted, in display order; deleteGraphical indexes
     * into it by position.
     */
    private List<GraphicalProgram> mGraphicList = new ArrayList<>();

    public AppDataManager mDataManager;
    public UserConfigurationOperateHelper mOperateHelper;
    /**
     * True from a started single-action upload until that upload fails or the user cancels the
     * countdown or pauses the page; a late success reply starts the preview only while this is
     * true.
     */
    private boolean isSendingSingleSplineData;

    private UserConfiguration mConfiguration;
    private ActionPlayCountDownDialog countDownDialog;

    public UserConfigurationMenuPresenter() {
        mDataManager = AppDataManager.getInstance();
        // Index 0 must return a UserConfigurationOperateHelper, or this cast throws.
        mOperateHelper = (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);
        Timber.i("UserConfigurationMenuPresenter");
    }

    public void init() {
        initUserMatchUtils();

        // A configuration with com_from 3 that is already held is kept across repeated init calls
        // instead of being reloaded from the helper.
        if (mConfiguration == null || mConfiguration.com_from != 3)
            mConfiguration = mOperateHelper.getUserConfiguration();
        mConfigurationInfo = mOperateHelper.getOldConfigurationInfo();

        Timber.i("init mConfigurationInfo==" + mConfigurationInfo + "   mConfiguration==" + mConfiguration);
        // Both objects are needed; if either is missing, only onInitFailed is reported and nothing
        // is loaded.
        if (mConfiguration == null || mConfigurationInfo == null) {
            if (getView() != null) getView().onInitFailed();
        } else {
            getCorrectActionList(mConfigurationInfo);
            // onInitSuccess is called later, from the asynchronous program load, not here.
            getGraphicalList(mConfiguration, true);
        }
    }

    public UserConfigurationInfo getConfigurationInfo() {
        return mConfigurationInfo;
    }

    private void getCorrectActionList(UserConfigurationInfo userConfigurationInfo) {

        // Works on copies from the helper and passes null when there is no info. If both lists
        // come back null, mActionList stays null until getActionList replaces it with an empty
        // list.
        List<ActionInfo> actionList = mOperateHelper.copyActionList(userConfigurationInfo == null ? null : userConfigurationInfo.ACTIONS);
        List<ProActionInfo> springActionList = mOperateHelper.copyProActionList(userConfigurationInfo == null ? null :
                userConfigurationInfo.ACTIONSPRO);

        if (springActionList != null) { //排序按钮和动作 动作放在下方
            if (actionList == null) actionList = new ArrayList<>();
            actionList.addAll(springActionList);
        }

        mActionList = actionList;
    }

    /**
     * 1 means one action is being uploaded; 2 means all servo actions are being uploaded. The
     * value decides how brainReplySendRestorationData handles each reply.
     */
    private int singleSplineDataSendMode;

    private void getGraphicalList(UserConfiguration configuration, boolean isFill) {
        add(mDataManager.getLocalGraphicalProgramsOfModel(configuration.model_id)
                .compose(SchedulerTransformer.IO2MainThread()).subscribe(
                        graphicalPrograms -> {
                            // The helper receives the list before the loop below removes the kept
                            // programs from it.
                            mOperateHelper.setGraphicList(graphicalPrograms);
                            // Cleared first so that a reload does not duplicate entries.
                            mGraphicList.clear();

                            Timber.e("graphicalPrograms != null && graphicalPrograms.size() > 0  start");
                            if (graphicalPrograms != null && graphicalPrograms.size() > 0) {

                                // Programs whose sync state is neither 2 nor 3 are moved from
                                // graphicalPrograms into mGraphicList. States 2 and 3 are the
                                // deletion marks set by deleteGraphical, so deleted programs stay
                                // hidden.
                                for (Iterator<GraphicalProgram> iterator = graphicalPrograms.iterator(); iterator.hasNext(); ) {
                                    GraphicalProgram graphicalProgram = iterator.next();
                                    if (graphicalProgram.db_sync_state == 2 || graphicalProgram.db_sync_state == 3) {
                                    } else {
                                        iterator.remove();
                                        mGraphicList.add(graphicalProgram);
                                    }
                                }


                            }

                            Timber.e("graphicalPrograms != null && graphicalPrograms.size() > 0  end");
                            // Success is reported even when the model has no programs. A load
                            // error is only logged, so the view then gets neither callback.
                            if (getView() != null)
                                getView().onInitSuccess(configuration);
                        }
                        , throwable -> Timber.e(throwable)), 2);
    }

    @Override
    public void sendDataType(int type) {
        switch (type) {
            case 0:
                if (getView() != null) getView().showLoading("");
                break;
            case 1:
                if (getView() != null) {
                    getView().hideLoading();
                    getView().showNegativeToast(R.string.cr_custom_sr_action_timeout, "");
                    Timber.i("插值发送失败");
                }
                break;
            case 2:
                if (getView() != null) {
                    getView().hideLoading();
                    getView().sendAllSplineDataSuccess();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void brainReplySendRestorationData(ReceiveDataBean recvData) {
        byte[] body = recvData.body;
        // A reply fails only when its first byte is 0. For example, a body of {0} gives false, {1}
        // gives true, and an empty body also counts as success.
        boolean isSendSplineDataSuccess = body.length > 0 && body[0] == 0 ? false : true;
        Timber.i("singleSplineDataSendMode = %d ，isSendSplineDataSuccess = %b , isSendingSingleSplineData = %b", singleSplineDataSendMode, isSendSplineDataSuccess, isSendingSingleSplineData);
        // Mode 1 is a single-action upload, so the reply cancels its pending 10-second timeout. If
        // the countdown is still showing, onCountDownFinish starts the preview later by reading
        // isServoActionDataSendSuccess. Otherwise, if sending was not cancelled, the preview
        // starts here.
        if (singleSplineDataSendMode == 1) {
            initUserMatchUtils().removeCallbacksAndMessagesHandler();
            isServoActionDataSendSuccess = isSendSplineDataSuccess;
            if (isSendSplineDataSuccess) {
                if (isSendingSingleSplineData && (countDownDialog == null || !countDownDialog.isShowing())) {
                    if (getView() != null)
                        getView().startPreviewAction(); //直接执行
                }
            } else {
                // Clearing the flag stops onCountDownFinish and any later reply from starting the
                // preview. Without the countdown showing, the loading indicator that
                // onCountDownFinish showed is hidden instead.
                isSendingSingleSplineData = false;
                if (countDownDialog != null && countDownDialog.isShowing()) {
                    if (getView() != null) {
                        getView().hideDialog(countDownDialog, ActionPlayCountDownDialog.TAG);
                        getView().stopPreviewAction();
                    }
                    countDownDialog = null;
                } else {
                    if (getView() != null) {
                        getView().hideLoading();
                        getView().stopPreviewAction();
                    }
                }
                if (getView() != null)
                    getView().showNegativeToast(R.string.cr_custom_sr_action_timeout, "");
            }
        } else if (singleSplineDataSendMode == 2) {
            // The flag is reset to true before a batch, and each reply is ANDed into it. For
            // example, replies true, false, true leave false, so one failed action makes the whole
            // batch report failure.
            isServoActionDataSendSuccess = isSendSplineDataSuccess & isServoActionDataSendSuccess;
            Timber.i("singleSplineSendMode  isServoActionDataSendSuccess==" + isServoActionDataSendSuccess);
            initUserMatchUtils().sendDataIsSuccess(isServoActionDataSendSuccess);
        }
    }

    @Override
    protected void onHostDestroyView() {
        super.onHostDestroyView();
        Timber.i("onHostDestroyView");
        // Clears the helper's handler and drops the helper, so a later initUserMatchUtils call
        // builds a new one bound to this presenter.
        if (userMatchUtils != null) userMatchUtils.clearHandler();
        userMatchUtils = null;
    }

    public List<ActionInfo> getActionList() {
        // Never returns null; the empty list created here becomes the shared mActionList.
        if (mActionList == null) {
            mActionList = new ArrayList<>();
        }
        return mActionList;
    }

    /**
     * Rereads the configuration info from the helper, which also replaces mConfigurationInfo. It
     * builds a new list of corrected plain actions followed by corrected pro actions, and leaves
     * mActionList untouched. It assumes the helper currently holds configuration info.
     */
    public List<ActionInfo> getCorrectActionList() {
        List<ActionInfo> actionList = new ArrayList<>();
        mConfigurationInfo = mOperateHelper.getOldConfigurationInfo();
        List<? extends ActionInfo> actions = mOperateHelper.getCorrectActionList(mConfigurationInfo.ACTIONS);
        List<? extends ActionInfo> springActions = mOperateHelper.getCorrectProActionList(mConfigurationInfo.ACTIONSPRO);
        actionList.addAll(actions);
        actionList.addAll(springActions);
        return actionList;
    }

    public List<GraphicalProgram> getProgramList() {
        return mGraphicList;
    }

    public boolean checkBrainState() {
        return MatchUtils.checkBrainState(mDataManager, getView());
    }


    public boolean isBrainConnect() {
        return mDataManager.isBrainConnect();
    }


    /**
     * Returns 0 when nothing is attempted (brain in debug or disconnected), 2 when there is
     * nothing to upload (success is reported at once), and 1 when the batch upload has started.
     */
    public int sendAllServoSplineData(boolean isSwichMod) {
        if (mDataManager.isBrainDebug) {
            return 0;
        }

        if (!mDataManager.isBrainConnect()) {
            return 0;
        }

        List<ActionInfo> actionList = getCorrectActionList();
        List<ActionInfo> finalList = new ArrayList<>();
        // The set of not-yet-uploaded servo action indexes is emptied before the batch upload
        // starts.
        mOperateHelper.unUpload2BrainServoIndex.clear();
        for (int j = 0; j < actionList.size(); j++) {
            ActionInfo action = actionList.get(j);
            // Only servo actions (actType 0) with at least two steps are uploaded. One-step
            // actions are also previewed without any upload in beforePreviewAction and
            // onCountDownFinish.
            if (action.actType != 0) continue;
            if (action.STEP == null || action.STEP.size() <= 1) continue;
            finalList.add(action);
        }


        int count = finalList.size();
        Timber.i("count = %d", count);
        if (count == 0) {
            if (getView() != null) getView().sendAllSplineDataSuccess();
            return 2;  //不用发送插值
        }
        // These two fields must be set before the upload starts, so that every reply is routed to
        // the batch path and ANDed into a fresh true.
        singleSplineDataSendMode = 2;
        isServoActionDataSendSuccess = true;

        initUserMatchUtils().commUploadAllServoSplineData(finalList);  //发送所有的伺服插值

        return 1;

    }


    UserMatchUtils userMatchUtils;   //处理单独，全体伺服插值

    /**
     * Creates the helper lazily and registers this presenter as its listener. Every caller goes
     * through here, so the helper is recreated after onHostDestroyView.
     */
    private UserMatchUtils initUserMatchUtils() {
        if (userMatchUtils == null) {
            userMatchUtils = new UserMatchUtils(UserConfigurationMenuPresenter.this);
            userMatchUtils.setSendDataListener(this);
        }
        return userMatchUtils;
    }

    //发送单个插值
    public boolean sendServoSplineData(ActionInfo action) {

        // The send state is set only when the upload call succeeds. The delayed message is the
        // timeout that a mode-1 reply cancels in brainReplySendRestorationData.
        if (mDataManager.commUploadServoSplineResource(action)) {
            isSendingSingleSplineData = true;
            singleSplineDataSendMode = 1;  //单个伺服插值
            // Starts false so that onCountDownFinish shows loading instead of playing until a
            // success reply arrives.
            isServoActionDataSendSuccess = false;
            initUserMatchUtils().sendEmptyMessageDelayed(1, 10000);  //10秒超时
            return true;
        } else {
            return false;
        }
    }

    /**
     * 监听Unity动作事件
     */
    public void monitorUnityAction() {
        // Only action 12 is handled. Its jsonInfo is parsed as a list of ModelLockStateInfo, and
        // each entry is forwarded to the brain as an index and lock state. Blank JSON is skipped,
        // and a parse error is routed to the error consumer.
        add(UnityInterface.getUnityActionEvent()
                .subscribe(bundle -> {
                    int action = bundle.getInt("action");
                    Timber.i("action = %d", action);
                    switch (action) {
                        case 12: //模型锁定状态
                        {
                            if (bundle.containsKey("jsonInfo")) {
                                String jsonInfo = bundle.getString("jsonInfo", "");
                                if (!TextUtils.isEmpty(jsonInfo.trim())) {
                                    List<ModelLockStateInfo> modelList = new Gson().fromJson(jsonInfo, new TypeToken<List<ModelLockStateInfo>>() {
                                    }.getType());
                                    if (modelList != null && modelList.size() > 0) {
                                        for (int i = 0; i < modelList.size(); i++) {
                                            ModelLockStateInfo tmp = modelList.get(i);
                                            mDataManager.commLockCorrectModel(tmp.mIndex, tmp.lockState);
                                        }
                                    }
                                }

                            }
                            break;
                        }
                    }

                }, new DefaultErrorConsumer()), 2);
    }


    /**
     * 监视模型的变化
     */
    public void monitorConfigurationStruct() {
        Timber.i("monitorConfigurationStruct");
        // Command 1 counts as a match. Any other value schedules a full stop 30 ms later on
        // RxJava's timer scheduler and emits 0. The result is handled on the main thread.
        add(SocketManager.getStructureMatchResultEvent()
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(final Integer command) throws Exception {
                        Timber.i("monitorConfigurationStruct command = %d", command);
                        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                                if (command == 1) {
                                    emitter.onNext(1);
                                } else {
                                    Observable.timer(30, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() { //失败30ms后发停止
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            sendFullStop();
                                        }
                                    });
                                    emitter.onNext(0);
                                }
                            }
                        });

                        observable.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer matchState) throws Exception {
                                        // Recorded even when no view is attached.
                                        isMatchSuccess = matchState == 1 ? true : false;
                                        if (getView() != null) {
                                            switch (matchState) {
                                                case 0:
                                                    if (getView() != null) {
                                                        getView().onConfigurationStructChanged();
                                                        // Closes the restoration dialog in case the
                                                        // structure changed while it was still open.
                                                        hideRestorationDialog();    //如果在rematch时 此时断开了模型应该将这个弹框关闭
                                                    }
                                                    break;
                                                case 1:
                                                    // If no background match has succeeded yet, the user
                                                    // is asked through the restoration dialog. Otherwise
                                                    // the interpolation data is sent straight away.
                                                    if (!UserConfigurationMenuPresenter.this.mDataManager.getBackGroundMachsucess() && UserConfigurationMenuPresenter.this.getView() != null) {
                                                        showRestorationDialog();
                                                    } else {
                                                        sendServoSplineData();
                                                    }

                                                    break;
                                            }
                                        }


                                    }
                                });

                    }
                }, new DefaultErrorConsumer()), 2);
    }


    boolean isMatchSuccess;
    boolean isSwichMod;

    /**
     * 显示伺服插值恢复的dialog
     */
    public void showRestorationDialog() {
        Timber.d("showRestorationDialog");
        // Needs an attached view, which the only shown caller checks. Confirm only sets the
        // background-match flag, so the next successful match sends data directly. The delayed
        // confirm sends the interpolation data now.
        initUserMatchUtils().showRestorationDialog(new UserMatchUtils.RestorationListener() {
            @Override
            public void onfirmClick() {
                mDataManager.setBackGroundMachsucess(true);
            }

            @Override
            public void onDelayfirmClick() {
                sendServoSplineData();
            }
        }, getView().getAttachedActivity());
    }

    public void hideRestorationDialog() {
        Timber.i("hideRestorationDialog");
        if (userMatchUtils != null) userMatchUtils.hideRestorationDialog();
    }

    /**
     * In mode 1 this stays false until a success reply arrives. In mode 2 it is the running AND of
     * all replies received so far.
     */
    private boolean isServoActionDataSendSuccess = false;

    public void sendServoSplineData() {
        //在发送伺服插值的时候发送匹配成功
        Timber.i("sendServoSplineData");
        // Unity is told the match finished only when sendAllServoSplineData went ahead (result 1
        // or 2). The view gets onRematchSuccess with the current action list either way.
        if (sendAllServoSplineData(false) != 0) {
            Timber.i("sendAllServoSplineData  sendServoSplineData");
            UnityInterface.modelCameraMatchProcessFinished(3);
        }

        if (getView() != null)
            getView().onRematchSuccess(mActionList);
    }

    public void sendFullStop() {
        Log.i("UserConfigurationMenu", "sendFullStop: ");
        if (mDataManager.isBrainConnect()) {
            mDataManager.commFullStop(false, 0);
        }
    }

    public void changeBrainState() {
        if (mDataManager.isBrainConnect()) {
            mDataManager.commChangeBrainState((short) 2);
        }
    }

    public void sendSteeringData(int direction, int power, double angle, HashMap<Integer, HashMap<Integer, ModelPostureInfo>> stepMap) {
        mDataManager.commSendSteeringOperateData(direction, power, angle, stepMap);

    }

    /**
     * A servo action that has one step, or whose index is not in the not-uploaded set, goes
     * straight to the countdown. Otherwise its data is uploaded first, and the countdown opens
     * only if that upload started. Spring actions (type 1) go straight to the countdown, and other
     * types do nothing. For example, a three-step servo action whose index is in the set is
     * uploaded first.
     */
    public void beforePreviewAction(ActionInfo action) {

        switch (action.actType) {
            case 0:   //单个伺服非弹簧动作
                if (action.STEP.size() == 1 || !mOperateHelper.unUpload2BrainServoIndex.contains(action.actIndex)) {
                    showCountDownDialog(action);
                } else {
                    if (sendServoSplineData(action)) {
                        showCountDownDialog(action);
                    }
                }
                break;
            case 1:   //多弹簧动作
                showCountDownDialog(action);
                break;
        }
    }

    public void deleteAction(ActionInfo action) {
        // Unlike deleteStreeAction, this also removes the action from the presenter's own list.
        mActionList.remove(action);
        deletActionInfo(action);
    }

    public void deleteStreeAction(ActionInfo action) {
        deletActionInfo(action);
    }

    private void deletActionInfo(ActionInfo action) {
        if (action == null) return;
        // The helper removes the action and fixes up its buttons first; the save then runs on the
        // IO scheduler, and its result is only logged.
        mOperateHelper.removeActionAndCorrectButtons(action);
        add(saveActionToLocal().subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Timber.i("saveActionToLocal %b", aBoolean);
            }
        }, new DefaultErrorConsumer()), 2);
    }


    /**
     * Nothing runs until subscription. If the helper saves the configuration info, the stored
     * configuration gets its DB sync state set, is marked with is_xml_sync false, and is written
     * locally. The save result is emitted in both cases.
     */
    public Observable<Boolean> saveActionToLocal()           //保存动作到本地
    {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                Boolean flag = mOperateHelper.saveConfigurationInfo();
                if (flag) {
                    UserConfiguration configuration = mOperateHelper.getUserConfiguration();
                    SyncUserConfigurationModel.setDBSycnState(configuration);

                    configuration.is_xml_sync = false;
                    mDataManager.updateUserConfigurationsOfLocal(configuration);
                }

                emitter.onNext(flag);
            }
        });
    }


    public void showCountDownDialog(ActionInfo action) {
        // Each call replaces the current dialog reference. The cancel and finish callbacks null
        // it, so the reply handler can see that the countdown has ended.
        countDownDialog = new ActionPlayCountDownDialog();
        countDownDialog.setCanceledOnTouchOutside(false);
        countDownDialog.setCountDownListener(new ActionPlayCountDownDialog.CountDownListener() {
            @Override
            public void onCountDownCancel(BaseDialogFragment dialog) {
                if (getView() != null)
                    getView().hideDialog(dialog, "ActionPlayCountDownDialog");
                // Cancelling a servo action clears the sending flag, so a success reply arriving
                // later does not start the preview.
                if (action.actType == 0) {
                    isSendingSingleSplineData = false;
                }
                countDownDialog = null;
            }

            @Override
            public void onCountDownFinish(BaseDialogFragment dialog) {
                Timber.i("onCountDownFinish:");
                if (getView() != null)
                    getView().hideDialog(dialog, "ActionPlayCountDownDialog");
                if (action == null || action.STEP == null) {
                    return;
                }

                switch (action.actType) {
                    case 0: {      //单个伺服非弹簧动作
                        if (action.STEP.size() == 1) {
                            if (getView() != null) getView().startPreviewAction();
                        } else {
                            Log.e("TAGGG", "isContains==" + mOperateHelper.unUpload2BrainServoIndex.contains(action.actIndex) + "    isSendingSingleSplineData==" + isSendingSingleSplineData + "     isServoActionDataSendSuccess==" + isServoActionDataSendSuccess);
                            // An action still waiting for its upload plays at once if the success
                            // reply already arrived. If it has not, loading is shown, and the
                            // reply handler starts the preview because the dialog is gone. If the
                            // upload failed or was cancelled, nothing happens.
                            if (mOperateHelper.unUpload2BrainServoIndex.contains(action.actIndex)) {

                                if (isSendingSingleSplineData) {
                                    if (isServoActionDataSendSuccess) {
                                        if (getView() != null) getView().startPreviewAction();
                                    } else {
                                        if (getView() != null) getView().showLoading("");
                                    }
                                }

                            } else {
                                if (getView() != null) getView().startPreviewAction();
                            }
                        }
                    }
                    break;
                    case 1: {   //多弹簧动作
                        if (getView() != null) getView().startPreviewAction();
                    }
                    break;
                }

                countDownDialog = null;
            }
        });
        if (getView() != null)
            getView().showDialog(countDownDialog, ActionPlayCountDownDialog.TAG);
    }


    /**
     * Stops the robot, clears the sending flag so a pending reply cannot start the preview, closes
     * any running countdown, and stops the preview in the view.
     */
    public void stopActionPreviewOnPause()            //页面暂停了 停止倒计时 如果动作正在预览 则停止
    {
        Timber.d("stopActionPreviewOnPause");
        sendFullStop();
        isSendingSingleSplineData = false;
        if (countDownDialog != null && countDownDialog.isShowing()) {
            if (getView() != null) {
                getView().hideDialog(countDownDialog, ActionPlayCountDownDialog.TAG);
                getView().stopPreviewAction();
            }
            countDownDialog = null;
        } else {
            if (getView() != null) {
                getView().stopPreviewAction();
            }

        }
    }


    public void startPreviewSteeringWheel() {
        // The structure-change watch is started with value 3 here and stopped with value 2 below,
        // and only while the brain is connected.
        if (isBrainConnect())
            mDataManager.commWatchStructureChange((byte) 3);
    }


    public void stopPreviewSteeringWheel() {
        if (isBrainConnect())
            mDataManager.commWatchStructureChange((byte) 2);
    }

    public void deleteGraphical(int position) {

        Timber.i("position = %d size = %d", position, mGraphicList.size());

        // An out-of-range position is ignored.
        if (mGraphicList.size() <= position || position < 0) return;

        // The program leaves the displayed list at once. The database is updated on the IO
        // scheduler with a deletion mark: a program in sync state 0 becomes 2, and any other
        // becomes 3. getGraphicalList then filters both out. The emitter never emits, so only
        // errors are handled.
        GraphicalProgram program = mGraphicList.remove(position);
        add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (program.db_sync_state == 0) {
                    program.db_sync_state = 2;
                } else {
                    program.db_sync_state = 3;
                }
                mDataManager.updateGraphicalProgramsOfLocal(program);
            }
        }).compose(SchedulerTransformer.IO2MainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Timber.e(throwable);
            }
        }), 2);
    }


    public void updataUserConfiguration(UserConfiguration configuration) {
        // Only a configuration with com_from 3 that is not yet collected is changed: is_collect is
        // set to 1 and saved on the IO scheduler.
        if (configuration != null && configuration.com_from == 3 && configuration.is_collect == 0) {

            add(Observable.just("").subscribeOn(Schedulers.io())
                    .subscribe(s -> {
                        configuration.is_collect = 1;
                        mDataManager.mDbHelper.updateUserConfigurations(configuration);
                    }), 2);
        }
    }

    public void clearOldOperateData() {

        // Fetches the same index-0 helper the constructor stored and clears its current operate
        // data.
        UserConfigurationOperateHelper helper = (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);
        helper.clearCurrentOperateData();
    }

    public void resetUserConfigurationHome() {
        mDataManager.resetUserConfigurationHome();
    }

}
