/*
 * Drives a screen that edits one servo action: it loads or creates the action, listens to Unity
 * and device socket events, and saves or previews the action. Preview runs as a chain.
 * sendSplineData uploads newAction and arms a 10-second timeout message. The socket reply with
 * command 1023 cancels that timeout and, when no countdown dialog is showing, calls
 * sendExecuteAction and starts the preview 1000 ms later; otherwise the dialog's finish callback
 * does this step. The handler, the socket subscriber and the dialog callbacks pass this progress
 * to each other through isSendingSplineData and isSendSplineDataSuccess. getServoPoseList must run
 * before anything that reads newAction, and saving goes from the name dialog into
 * saveActionToLocal, which changes the shared configuration and reports the result to the view.
 */
package com.lanbera.neuro.configuration.custom.action.servo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.CheckInput;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelFocusInfo;
import com.lanbera.neuro.configuration.bean.ModelLockStateInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.operate.StructureParse;
import com.lanbera.neuro.data.operate.SyncUserConfigurationModel;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.ByteUtils;
import com.lanbera.neuro.utils.ParcelHelper;
import com.lanbera.neuro.widget.dialog.ActionPlayCountDownDialog;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ServoActionEditPresenter extends RxMvpPresenter<ServoActionEditView> {

    /**
     * Set by createCountDownDialog and nulled by the dialog's cancel or finish callback or by
     * hideCountDownDialog; while it is set and showing, the 1023 reply leaves execution to the
     * dialog.
     */
    public ActionPlayCountDownDialog countDownDialog;
    Disposable socketStateDisposable;
    Disposable monitorConfigurationStructDisposable;
    Disposable monitorSocketDataDisposable;
    Disposable monitorUnityActionDisposable;

    /**
     * True from an accepted preview upload until a reply, the timeout, a cancel or the preview
     * start clears it; 1023 replies are ignored while it is false.
     */
    public boolean isSendingSplineData;
    /**
     * Result of the latest preview upload reply, reset to false by each new preview upload and by
     * the timeout, and read when the countdown finishes.
     */
    public boolean isSendSplineDataSuccess;

    public AppDataManager mDataManager = AppDataManager.getInstance();
    /**
     * The operate helper at index 0 is cast to UserConfigurationOperateHelper, and
     * mConfigurationInfo is the configuration it returns; saveActionToLocal edits that object's
     * ACTIONS list in place before asking the helper to persist it.
     */
    private UserConfigurationOperateHelper mOperateHelper = (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);
    public UserConfigurationInfo mConfigurationInfo = mOperateHelper.getOldConfigurationInfo();

    /**
     * The configuration entry for the action being edited; null for a new action until its first
     * successful save, after which it holds the stored entry.
     */
    public ActionInfo oldAction;
    /**
     * Working action that all step edits, uploads and execution requests use.
     */
    public ActionInfo newAction;

    /**
     * Bound to the looper of the thread that builds the presenter; messages 1, 2 and 3 are posted
     * with delays from the upload, reply and countdown paths below.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 1000 ms after execution is requested.
                case 1://动作开始执行后 开始预览
                    isSendingSplineData = false;
                    if (getView() != null) {
                        getView().hideLoading();
                        getView().startMotionPreview();
                    }
                    break;
                // Posted 10000 ms after a preview upload; a 1023 reply removes it, so it fires
                // only when no reply arrives in time.
                case 2://动作上传动作文件超时
                    isSendingSplineData = false;
                    if (getView() != null) {
                        getView().hideLoading();
                        getView().showNegativeToast(R.string.cr_custom_sr_action_timeout, "");
                    }
                    isSendSplineDataSuccess = false;
                    break;
                // Posted 800 ms after a single-step posture is sent at the end of the countdown.
                case 3://重新获取模型锁定状态
                    UnityInterface.tellUnityGetModelLockState();
                    break;
            }
        }
    };

    /**
     * Drops every pending message so that no timeout, preview start or lock-state request arrives
     * after the screen is gone.
     */
    public void clear() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * With -1, it creates a new action with the configuration's next id and an empty step list.
     * Otherwise it copies the stored action into newAction and returns its step list, attaching an
     * empty list if there is none. The returned list is the same object as newAction.STEP, so the
     * caller's edits change the action directly. If the id is not found, newAction keeps its
     * previous value and the empty list returned is not attached to anything.
     */
    public List<StepInfo> getServoPoseList(int mActionId) {
        List<StepInfo> servoPoseList = new ArrayList<>();
        if (mActionId == -1) {
            newAction = new ActionInfo();
            if (mConfigurationInfo != null) {
                newAction.actIndex = mConfigurationInfo.getNewActionId();
            }
            newAction.actType = 0;
            newAction.STEP = servoPoseList;
        } else {
            if (mConfigurationInfo != null && mConfigurationInfo.getActionById(mActionId) != null) {
                oldAction = mConfigurationInfo.getActionById(mActionId);
                Timber.i("oldAction :%s", new Gson().toJson(oldAction));
                newAction = (ActionInfo) ParcelHelper.copy(oldAction);
                Timber.i("newAction :%s", new Gson().toJson(newAction));
                if (newAction.STEP == null) {
                    newAction.STEP = servoPoseList;
                } else {
                    servoPoseList = newAction.STEP;
                }
            }
        }
        Timber.e("servoPoseList size = %d , \n%s", servoPoseList.size(), new Gson().toJson(servoPoseList));
        return servoPoseList;
    }

    /**
     * Returns the configuration's own structure list, or null when the configuration or its list
     * is missing.
     */
    public List<ModelStructureInfo> getStructureList() {
        if (mConfigurationInfo != null && mConfigurationInfo.STRUCTURE != null) {
            return mConfigurationInfo.STRUCTURE;
        }
        return null;
    }

    /**
     * Requires getServoPoseList to have set newAction first.
     */
    public int getMaxStepIndex() {
        return newAction.getMaxStepIndex();
    }

    /**
     * Subscribes only when there is no live subscription, so repeated calls do not double the
     * handlers.
     */
    public void monitorUnityAction() {
        Timber.d("monitorUnityActionDisposable==" + monitorUnityActionDisposable);
        if (monitorUnityActionDisposable == null || monitorUnityActionDisposable.isDisposed()) {
            add(monitorUnityActionDisposable = UnityInterface.getUnityActionEvent()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(dataBundle -> {
                        int action = dataBundle.getInt("action");
                        Timber.i("action = %d", action);
                        boolean lockState;
                        switch (action) {
                            case 12://伺服锁死
                                if (dataBundle.containsKey("jsonInfo")) {
                                    String jsonStr = dataBundle.getString("jsonInfo", "");
                                    Timber.tag("伺服锁死").d("jsonInfo : " + jsonStr);
                                    if (!TextUtils.isEmpty(jsonStr.trim())) {
                                        // The payload is a JSON array, and each entry forwards its
                                        // index and lock state to the data manager; a blank string
                                        // or an empty array sends nothing.
                                        List<ModelLockStateInfo> modelLockStateInfos = new Gson().fromJson(jsonStr, new TypeToken<List<ModelLockStateInfo>>() {
                                        }.getType());
                                        if (modelLockStateInfos != null && modelLockStateInfos.size() > 0) {
                                            for (int i = 0; i < modelLockStateInfos.size(); i++) {
                                                ModelLockStateInfo lockStateInfoBean = modelLockStateInfos.get(i);
                                                mDataManager.commLockCorrectModel(lockStateInfoBean.mIndex, lockStateInfoBean.lockState);
                                            }
                                        }
                                    }
                                }
                                break;
                            case 5://锁定关节
                                // Only isLock equal to 1 means locked. Missing keys default to 0,
                                // so such an event unlocks index 0.
                                int mIndex = dataBundle.getInt("index", 0);
                                int isLock = dataBundle.getInt("isLock", 0);
                                lockState = (isLock == 1);
                                mDataManager.commLockCorrectModel(mIndex, lockState);
                                break;
                            case 15://获取模型聚焦状态
                                if (dataBundle.containsKey("jsonInfo")) {
                                    String jsonStr = dataBundle.getString("jsonInfo", "");
                                    Timber.tag("伺服引导聚焦模块").d("jsonInfo : " + jsonStr);
                                    if (!TextUtils.isEmpty(jsonStr.trim())) {
                                        // The parsed focus list goes to the guide step in the
                                        // view; it is dropped if no view is attached.
                                        List<ModelFocusInfo> modelFocusInfos = new Gson().fromJson(jsonStr, new TypeToken<List<ModelFocusInfo>>() {
                                        }.getType());
                                        if (getView() != null) {
                                            getView().showServoGuideStep2_2(modelFocusInfos);
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }, e -> Timber.e(e)), 2);
        }
    }

    /**
     * Subscribes once and calls brainDisconnect on the view when the socket state becomes 4 or 6.
     */
    public void monitorBrainConnectState() {
        //脑链接监听
        if (socketStateDisposable == null || socketStateDisposable.isDisposed()) {
            socketStateDisposable = SocketManager.getSocketStateChangeEvent()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(socketState -> {
                        if (socketState == 4
                                || socketState == 6) {
                            //脑链接断开
                            if (getView() != null) {
                                getView().brainDisconnect();
                            }
                        }
                    }, e -> Timber.e(e));
            add(socketStateDisposable, 2);
        }
    }

    /**
     * Subscribes once to structure match results, and a result of 0 is handled the same way as a
     * lost link.
     */
    public void monitorConfigurationStruct() {
        Timber.i("monitorConfigurationStructDisposable===" + monitorConfigurationStructDisposable);
        if (monitorConfigurationStructDisposable == null || monitorConfigurationStructDisposable.isDisposed()) {
            add(monitorConfigurationStructDisposable = SocketManager.getStructureMatchResultEvent()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(command -> {
                        Timber.i("command isMatch= %d", command);
                        if (command == 0) {//0 脑机不匹配
                            //脑链接断开
                            if (getView() != null) {
                                getView().brainDisconnect();
                            }
                        }
                    }, e -> Timber.e(e)), 2);
        }
    }

    /**
     * Subscribes once to raw socket packets. Each command is re-emitted through a one-item
     * Observable subscribed on the main thread, so the switch below, with its shared flags,
     * handler and view calls, runs there.
     */
    public void monitorSocketData() {
        Timber.i("monitorSocketDataDisposable ====" + monitorSocketDataDisposable);
        if (monitorSocketDataDisposable == null || monitorSocketDataDisposable.isDisposed()) {
            add(monitorSocketDataDisposable = SocketManager.getSocketReceiveDataEvent()
                            .subscribe(receiveDataBean -> {
                                Log.d("monitorSocketData", "command = " + receiveDataBean.command);
                                Observable.just(receiveDataBean.command)
                                        .subscribeOn(AndroidSchedulers.mainThread())
                                        .subscribe(command -> {
                                            switch (command) {
                                                case 1001:
                                                    // Command 1001 only ends the sending state.
                                                    isSendingSplineData = false;
                                                    break;
                                                case 1023:
                                                    //插值数据上传结果
                                                    mHandler.removeMessages(2);
                                                    byte[] body = receiveDataBean.body;
                                                    if (isSendingSplineData) {
                                                        // An empty body counts as success, and otherwise
                                                        // only a first byte of 0 means failure; for example
                                                        // {} and {1} succeed while {0} fails.
                                                        boolean success = body.length == 0 || body[0] != 0;
                                                        isSendSplineDataSuccess = success;
                                                        if (isSendSplineDataSuccess) {
                                                            if (countDownDialog == null
                                                                    || !countDownDialog.isShowing()) {//如果倒计时弹框被打开  则在倒计时弹框消失后去执行动作
                                                                // Execution is requested at once and message 1
                                                                // starts the preview 1000 ms later; if the request
                                                                // returns false, only the sending state ends.
                                                                if (sendExecuteAction()) {
                                                                    if (getView() != null) {
                                                                        getView().showLoading("");
                                                                    }
                                                                    mHandler.sendEmptyMessageDelayed(1, 1000);
                                                                } else {
                                                                    isSendingSplineData = false;
                                                                }
                                                            }
                                                        } else {
                                                            // On failure a showing countdown dialog is closed,
                                                            // which also resets the view through
                                                            // hideCountDownDialog; otherwise only the loading
                                                            // indicator is hidden.
                                                            isSendingSplineData = false;
                                                            if (countDownDialog != null && countDownDialog.isShowing()) {//如果倒计时弹框被打开  则关闭倒计时弹框
                                                                hideCountDownDialog();
                                                            } else {
                                                                if (getView() != null) {
                                                                    getView().hideLoading();
                                                                }
                                                            }
                                                            if (getView() != null) {
                                                                getView().showNegativeToast(R.string.cr_custom_sr_action_timeout, "");
                                                                getView().setViewOnPreviewFinish();
                                                            }
                                                        }
                                                    }
                                                    break;
                                                case 1003://获取角度数据
                                                    byte[] body2 = receiveDataBean.body;
                                                    Timber.i("onReceive: 获取角度数据! %s", ByteUtils.toHexStringForLog(body2));
                                                    // The body is parsed into an Integer-to-Float map. A
                                                    // null or empty result is dropped, and any other
                                                    // result is first passed through the operate
                                                    // helper's correctAngleMap before it reaches the
                                                    // view.
                                                    Map<Integer, Float> angleMap = StructureParse.parseAngle(body2);
                                                    if (angleMap != null && angleMap.size() != 0) {
                                                        angleMap = mOperateHelper.correctAngleMap(angleMap);
                                                        if (getView() != null) {
                                                            getView().onReceivePostureData(angleMap);
                                                        }
                                                    }
                                                    break;
                                            }
                                        });
                            },
                            new DefaultErrorConsumer()), 2);
        }
    }

    public boolean isBrainConnect() {
        return mDataManager.isBrainConnect();
    }

    public void requestBrainConnect() {
        mDataManager.requestBrainConnect();
    }

    public void sendLockStructure(boolean isCorrect) {
        mDataManager.commStopAndLockStructure(isCorrect);
    }

    /**
     * In brain debug mode posture data is simulated and true is returned; otherwise it returns the
     * result of commGetConfigurationPosture(true).
     */
    public boolean getNewPosture() {
        if (mDataManager.isBrainDebug) {
            mDataManager.simulateCreatePostureData();
            return true;
        } else {
            return mDataManager.commGetConfigurationPosture(true);
        }
    }

    /**
     * Sends the full stop only while the brain is connected.
     */
    public void sendFullStop() {
        if (isBrainConnect()) {
            mDataManager.commFullStop(false, 0);
        }
    }

    public boolean sendPostureData(List<ModelPostureInfo> postureList) {
        return mDataManager.commServoToCorrectPosture(postureList);
    }

    /**
     * Uploads newAction for preview. Only when the upload call returns true does it enter the
     * sending state, clear the last result and post the 10-second timeout, so a false return
     * leaves the flags as they were.
     */
    public boolean sendSplineData() {
        Timber.i("发送私服插值数据");
        boolean sendSplineData = mDataManager.commUploadCorrectServoSplineResource(newAction);
        if (sendSplineData) {
            isSendingSplineData = true;
            isSendSplineDataSuccess = false;
            mHandler.sendEmptyMessageDelayed(2, 10000);//10秒 脑发送plc超时
            return true;
        }
        return false;
    }

    /**
     * Overload used after saving: it uploads the given action only while connected and sets
     * neither flags nor timeout, so its 1023 reply is ignored unless a preview upload is pending.
     */
    public boolean sendSplineData(ActionInfo sendSplineAction) {
        if (isBrainConnect()) {
            return mDataManager.commUploadCorrectServoSplineResource(sendSplineAction);
        }
        return false;
    }

    /**
     * Executes by newAction.actIndex, so the action must already have been uploaded under that id.
     */
    public boolean sendExecuteAction() {
        Log.e("", "sendExecuteAction: ");
        return mDataManager.commExecuteServoSplineActionById(newAction.actIndex);
    }

    public boolean currentMinExecuteTime(StepInfo currentStepInfo, StepInfo previousStepInfo) {
        return mDataManager.currentMinExecuteTime(currentStepInfo, previousStepInfo);
    }

    /**
     * Each call replaces countDownDialog with a new dialog. Both callbacks null the field, and the
     * 1023 handler reads that as a sign that the dialog no longer holds back execution.
     */
    public ActionPlayCountDownDialog createCountDownDialog() {
        countDownDialog = new ActionPlayCountDownDialog();
        countDownDialog.setCanceledOnTouchOutside(false);
        countDownDialog.setCountDownListener(new ActionPlayCountDownDialog.CountDownListener() {
            @Override
            public void onCountDownCancel(BaseDialogFragment dialog) {
                Log.i("onCountDownCancel", "onCountDownCancel: ");
                if (getView() != null) {
                    getView().hideDialog(dialog, "");
                    getView().setViewOnPreviewFinish();
                }
                // Ending the sending state on cancel makes a later upload reply be ignored.
                isSendingSplineData = false;
                countDownDialog = null;
            }

            @Override
            public void onCountDownFinish(BaseDialogFragment dialog) {
                Log.i("onCountDownFinish", "onCountDownFinish:   isSendingSplineData==" + isSendingSplineData + "   isSendSplineDataSuccess==" + isSendSplineDataSuccess);
                if (getView() != null) {
                    getView().hideDialog(dialog, "");
                }
                if (newAction == null || newAction.STEP == null) {
                    return;
                }
                // A single step has nothing to interpolate, so its posture is sent directly and
                // Unity is asked for the model lock state 800 ms later.
                if (newAction.STEP.size() == 1) {
                    sendPostureData(newAction.STEP.get(0).POSTURE);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(3, 800);
                    }
                    if (getView() != null) {
                        getView().setViewOnPreviewFinish();
                    }
                } else if (isSendingSplineData) {
                    // If the upload already succeeded during the countdown, execution starts now.
                    // If the reply is still outstanding, loading is shown and the timeout restarts
                    // at a full 10 s; when the reply comes, the 1023 path executes because the
                    // field below has been nulled. If no upload is pending, nothing runs.
                    if (isSendSplineDataSuccess) {
                        if (sendExecuteAction()) {
                            if (getView() != null) {
                                getView().showLoading("");
                            }
                            mHandler.sendEmptyMessageDelayed(1, 1000);
                        } else {
                            isSendingSplineData = false;
                        }
                    } else {
                        if (getView() != null) {
                            getView().showLoading("");
                        }
                        mHandler.removeMessages(2);
                        mHandler.sendEmptyMessageDelayed(2, 10000);
                    }
                }
                countDownDialog = null;
            }
        });
        return countDownDialog;
    }

    /**
     * Clears the field and resets the view only when a view is attached.
     */
    public void hideCountDownDialog() {
        if (getView() != null) {
            getView().hideDialog(countDownDialog, ActionPlayCountDownDialog.TAG);
            countDownDialog = null;
            getView().setViewOnPreviewFinish();
        }
    }

    /**
     * Builds the name dialog, prefilled with the old action name or with an empty string for a new
     * action. When the name is unchanged, isNeedSave decides between saving here and passing the
     * work to the view's saveAction. isExit is passed on to the save, and on cancel it closes the
     * screen without saving.
     */
    public BaseNoTitleDialogFragment2 createNameActionDialog(boolean isNeedSave, int title, int confirm, int cancel, boolean isExit) {
        BaseDialogFactory.NameDialogCallBack2 callBack2 = new BaseDialogFactory.NameDialogCallBack2() {
            @Override
            public void onConfirmClick(String inputName) {
                Timber.i("mServoPoseList22==" + newAction.STEP + "   mServoPoseList.size()==" + newAction.STEP.size() + "   mServoPoseList.hashCode()==" + newAction.STEP.hashCode());
                //校验输入的动作名称
                if (!CheckInput.inputCheckActionName(getView(), inputName))
                    return;

                boolean isEdit = false;
                boolean isRepeat = false;

                // Keeping the old name, ignoring outer spaces, counts as no rename. Any other
                // name, including every name for a new action, is compared exactly against the
                // other actions. For example, old name "Walk " with input "Walk" is unchanged,
                // while input "Run" is rejected when another action is already named "Run".
                if (oldAction != null && inputName.trim().equals(oldAction.actName.trim())) {
                    isEdit = false;
                } else {
                    isEdit = true;
                    if (mConfigurationInfo != null && mConfigurationInfo.ACTIONS != null) {
                        for (int i = 0; i < mConfigurationInfo.ACTIONS.size(); i++) {
                            ActionInfo action = mConfigurationInfo.ACTIONS.get(i);
                            if (oldAction == null || action.actIndex != oldAction.actIndex) {
                                if (action.actName.equals(inputName)) {
                                    isRepeat = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (isEdit) {
                    if (isRepeat) {
                        getView().showNegativeToast(R.string.cr_name_repeat, "");
                        return;
                    } else {
                        // A renamed action is always saved here, whatever isNeedSave is.
                        newAction.actName = inputName;
                        getView().hideDialog(null, "name_action_dialog", true);
                        // 保存到本地
                        saveActionToLocal(isExit);
                    }
                } else {//名称未改变
                    getView().hideDialog(null, "name_action_dialog", true);
                    // With an unchanged name, an action with no steps passes this check only when
                    // exiting; otherwise a toast stops it.
                    if (!isExit && (newAction.STEP == null || newAction.STEP.size() <= 0)) {//伺服动作 没有步 不能保存退出
                        getView().showNegativeToast(R.string.cr_custom_data_null_nosave, "");
                    } else {
                        if (isNeedSave) {
                            saveActionToLocal(isExit);
                        } else {
                            getView().saveAction(isExit, newAction == null ? -1 : newAction.actIndex);
                        }
                    }
                }
            }

            @Override
            public void onCancelClick() {
                if (getView() != null) {
                    getView().hideDialog(null, "name_action_dialog", true);
                    if (isExit) {
                        getView().setNeedSaveState(false);
                        getView().finish();
                    }
                }
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onDismiss() {

            }
        };
        return BaseDialogFactory.createNameDialog2(getView().getAttachedActivity()
                , oldAction == null ? "" : oldAction.actName
                , R.string.cr_custom_action_name_input
                , title, confirm, cancel, callBack2);
    }

    /**
     * Puts an entry for newAction into the shared ACTIONS list in place of oldAction and persists
     * it, restoring the list if persisting fails. On success it records the action as new or
     * renamed, marks the user configuration as needing sync, stores it locally and then uploads
     * the action if connected. The result reaches the view through the subscriber below.
     */
    public void saveActionToLocal(boolean exit) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            boolean saveSuccess = false;
            if (mConfigurationInfo != null) {
                if (mConfigurationInfo.ACTIONS == null) {
                    mConfigurationInfo.ACTIONS = new ArrayList<>();
                }
                if (oldAction != null) {
                    mConfigurationInfo.ACTIONS.remove(oldAction);
                }
                // The entry stored is the object that ParcelHelper.copy returns, not newAction
                // itself. After a successful save it becomes oldAction, so the next save removes
                // it.
                ActionInfo savedAction = (ActionInfo) ParcelHelper.copy(newAction);
                mConfigurationInfo.ACTIONS.add(savedAction);

                saveSuccess = mOperateHelper.saveConfigurationInfo();
                if (saveSuccess) {
                    if (oldAction != null) {
                        // An existing action is reported as updated only when its name changed,
                        // while a new action is reported as newly created after each successful
                        // save.
                        if (newAction != null && !TextUtils.equals(oldAction.actName, newAction.actName)) {
                            mOperateHelper.setUpdateAction(newAction);
                        }
                    } else {
                        mOperateHelper.setNewCreatedAction(newAction);//临时保存数据
                    }
                    oldAction = savedAction;
                    ActionInfo sendAction = (ActionInfo) ParcelHelper.copy(newAction);

                    UserConfiguration userConfiguration = mOperateHelper.getUserConfiguration();
                    SyncUserConfigurationModel.setDBSycnState(userConfiguration);
                    // The flag is cleared after setDBSycnState has run and before the record is
                    // stored locally.
                    userConfiguration.is_xml_sync = false; // 清掉标识
                    mDataManager.updateUserConfigurationsOfLocal(userConfiguration);

                    //连接设备时传输插值数据
                    sendSplineData(sendAction);
                } else {
                    // Rollback: the new entry is removed and the previous one put back, so the
                    // in-memory list matches what was last persisted.
                    mConfigurationInfo.ACTIONS.remove(savedAction);
                    if (oldAction != null) {
                        mConfigurationInfo.ACTIONS.add(oldAction);
                    }
                }
            }
            // Emits false when there is no configuration, and the subscriber shows that as a save
            // error.
            emitter.onNext(saveSuccess);
        }).compose(SchedulerTransformer.IO2MainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean saveSuccess) throws Exception {
                        if (getView() != null) {
                            if (saveSuccess) {
                                // The view gets the action id, or -1 if newAction is null.
                                getView().saveAction(exit, newAction == null ? -1 : newAction.actIndex);
                            } else {
                                getView().showNegativeToast(R.string.cr_save_error, "");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (getView() != null) {
                            getView().showNegativeToast(R.string.cr_save_error, "");
                        }
                    }
                });
    }
}
