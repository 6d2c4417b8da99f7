/*
 * Backs the rotate-action editor. It loads or creates an editable ActionInfo from the shared user
 * configuration and turns its postures into RotateModule rows. It also relays Unity selection
 * events, structure-mismatch events and angle data to the view or to Unity, and forwards motion
 * commands to AppDataManager. getRotatePoseList must run first, because it sets oldAction and
 * newAction, which the name dialog and saveActionToLocal read and update. Each of the three
 * monitor methods subscribes at most once while its disposable is live.
 */
package com.lanbera.neuro.configuration.custom.action.rotate;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.CheckInput;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.RotateModule;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.operate.StructureParse;
import com.lanbera.neuro.data.operate.SyncUserConfigurationModel;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.unity.ModulesInfo2Unity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.ByteUtils;
import com.lanbera.neuro.utils.ParcelHelper;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class RotateActionEditPresenter extends RxMvpPresenter<RotateActionEditView> {
    public AppDataManager mDataManager;
    public UserConfigurationOperateHelper mOperateHelper;
    /**
     * Read from the operate helper at construction; its ACTIONS and STRUCTURE lists are read and
     * changed in place by the methods below.
     */
    public UserConfigurationInfo mConfigurationInfo;
    /**
     * Each monitor checks its disposable before subscribing, so repeated monitor calls do not
     * stack subscriptions.
     */
    Disposable monitorConfigurationStructDisposable;
    Disposable monitorUnityActionDisposable;
    Disposable monitorSocketDataDisposable;

    /**
     * oldAction is the entry stored in mConfigurationInfo.ACTIONS, or null for a new action or an
     * unknown id; newAction is the parcel-copied working version that edits and saves use.
     */
    public ActionInfo oldAction, newAction;

    /**
     * Resolves the data manager, the operate helper cast from getOperateHelper(0) and that
     * helper's configuration once, at construction.
     */
    public RotateActionEditPresenter() {
        mDataManager = AppDataManager.getInstance();
        mOperateHelper = (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);
        mConfigurationInfo = mOperateHelper.getOldConfigurationInfo();
    }

    /**
     * Returns the first step's posture list of newAction, which the caller edits directly, so
     * changes to it land in newAction. An id of -1 makes a new action with the id from
     * getNewActionId, type 1 and one empty step. Otherwise the stored action is parcel-copied, or
     * a blank one is made when the id is not found, and the result is never null.
     */
    public List<ModelPostureInfo> getRotatePoseList(int actionId) {
        List<ModelPostureInfo> list;
        if (actionId == -1) {
            list =  new ArrayList<>();
            newAction = new ActionInfo();
            newAction.actIndex = mConfigurationInfo.getNewActionId();
            newAction.actType = 1;
            newAction.STEP = new ArrayList<>();
            StepInfo stepInfo = new StepInfo();
            newAction.STEP.add(stepInfo);
            stepInfo.POSTURE = list;
        }else{
            oldAction = mConfigurationInfo.getActionById(actionId);
            if (oldAction == null) {
                newAction = new ActionInfo();
            }else {
                newAction = (ActionInfo) ParcelHelper.copy(oldAction);
            }
            StepInfo stepInfo;
            // A null or empty STEP list, or one whose first entry is null, is replaced by a
            // one-step list, so index 0 is usable afterwards.
            if (newAction.STEP != null && newAction.STEP.size() > 0 && newAction.STEP.get(0) != null) {
                stepInfo = newAction.STEP.get(0);
            }else {
                newAction.STEP = new ArrayList<>();
                stepInfo = new StepInfo();
                newAction.STEP.add(stepInfo);
            }
            // An empty or null posture list is replaced by a new list that is also stored in the
            // step, so the returned list and the step's list are the same object.
            if (stepInfo.POSTURE != null && stepInfo.POSTURE.size() > 0) {
                list = stepInfo.POSTURE;
            }else {
                list = new ArrayList<>();
                stepInfo.POSTURE = list;
            }
        }
        return list;
    }

    /**
     * Maps each posture, in order, to a RotateModule with its moduleId and speed, keeping forward
     * both as the boolean and as rotateMark 1 or 0. For example, a posture with forward true gives
     * rotateMark 1, and an empty list gives an empty result.
     */
    public List<RotateModule> getRotateModuleList(List<ModelPostureInfo> list) {
        List<RotateModule> rotateModules = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RotateModule module = new RotateModule();
            module.moduleId = list.get(i).moduleId;
            module.rotateMark = list.get(i).forward ? 1 : 0;
            module.forward = list.get(i).forward;
            module.speed = list.get(i).speed;
            rotateModules.add(module);
        }
        return rotateModules;
    }

    /**
     * Subscribes once to Unity action events and passes on only action 6. It reads isSelected (1
     * means selected; any other or absent value means not) and index (default -1), then reports
     * them to the view on the main thread.
     */
    public void monitorUnityAction() {
        Timber.d("monitorUnityActionDisposable==" + monitorUnityActionDisposable);
        if (monitorUnityActionDisposable == null || monitorUnityActionDisposable.isDisposed()) {
            monitorUnityActionDisposable = UnityInterface.getUnityActionEvent()
                    .subscribe(new Consumer<Bundle>() {
                        @Override
                        public void accept(final Bundle bundle) throws Exception {
                            final int action = bundle.getInt("action");
                            Observable.just(action)
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer integer) throws Exception {
                                            if (action == 6) {
                                                // These bundle values are read inside the inner
                                                // consumer, after subscribeOn has moved the work to
                                                // the main thread.
                                                int isSelected = bundle.getInt("isSelected", 0);
                                                int moduleIndex = bundle.getInt("index", -1);
                                                if (getView() != null)
                                                    getView().onSelectModuleChanged(moduleIndex, isSelected == 1);
                                            }
                                        }
                                    });
                        }
                    }, new DefaultErrorConsumer());
            add(monitorUnityActionDisposable, 2);
        }
    }

    /**
     * Subscribes once to structure-match results from SocketManager. Every result, matching or
     * not, schedules sendFullStop 30 ms later. Then, on the main thread, any value other than 1
     * tells the view that the configuration structure changed.
     */
    public void monitorConfigurationStruct() {
        Timber.i("monitorConfigurationStructDisposable===" + monitorConfigurationStructDisposable);
        if (monitorConfigurationStructDisposable == null || monitorConfigurationStructDisposable.isDisposed()) {
            monitorConfigurationStructDisposable = SocketManager.getStructureMatchResultEvent()
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer aBoolean) throws Exception {
                            Timber.i("command = %d", aBoolean);
                            Observable.just(aBoolean)
                                    .doOnNext(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer aBoolean) throws Exception {
                                            // Observable.timer without a scheduler runs on
                                            // RxJava's computation scheduler, so the stop command
                                            // is sent off the main thread.
                                            Observable.timer(30, TimeUnit.MILLISECONDS)
                                                    .subscribe(new Consumer<Long>() {
                                                        @Override
                                                        public void accept(Long aLong) throws Exception {
                                                            sendFullStop();
                                                        }
                                                    });
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer isMatch) throws Exception {
                                            if (isMatch != 1) {
                                                if (getView() != null)
                                                    getView().onConfigurationStructChanged();
                                            }
                                        }
                                    });
                        }
                    }, new DefaultErrorConsumer());
            add(monitorConfigurationStructDisposable, 2);
        }
    }

    /**
     * Subscribes once to raw socket data. Parsed angles are corrected by the operate helper, and
     * one posture is built for each type-1 module in STRUCTURE order, taking the corrected angle
     * when its moduleId is present. The list then goes to Unity as JSON tagged 1003. A null or
     * empty angle map sends nothing.
     */
    public void monitorSocketData() {
        Timber.i("monitorSocketDataDisposable===" + monitorSocketDataDisposable);
        if (monitorSocketDataDisposable == null || monitorSocketDataDisposable.isDisposed()) {
            monitorSocketDataDisposable = SocketManager.getSocketReceiveDataEvent()
                    .subscribe(new Consumer<ReceiveDataBean>() {
                        @Override
                        public void accept(ReceiveDataBean receiveDataBean) throws Exception {
                            // 1003: angle data reported by the brain
                            if (receiveDataBean.command == 1003) {
                                byte[] data = receiveDataBean.body;
                                Timber.i("onReceive: 获取角度数据! %s", ByteUtils.toHexStringForLog(data));
                                Map<Integer, Float> angleMap = StructureParse.parseAngle(data);
                                if (angleMap != null && angleMap.size() != 0) {
                                    Map<Integer, Float> correctAngle = mOperateHelper.correctAngleMap(angleMap);
                                    StepInfo stepInfo = new StepInfo();
                                    stepInfo.executeTime = 0;
                                    stepInfo.delayTime = 0;
                                    stepInfo.POSTURE = new ArrayList<>();
                                    for (int i = 0; i < mConfigurationInfo.STRUCTURE.size(); i++) {
                                        ModelStructureInfo module = mConfigurationInfo.STRUCTURE.get(i);
                                        // Modules of any other type are left out of the posture
                                        // list sent to Unity.
                                        if (module.type != 1) {
                                            continue;
                                        }
                                        ModelPostureInfo noTimePosture = new ModelPostureInfo(module);
                                        // A module with no reported angle keeps whatever angle the
                                        // ModelPostureInfo(module) constructor gave it.
                                        if (correctAngle != null && correctAngle.containsKey(noTimePosture.moduleId)) {
                                            Float angle = correctAngle.get(noTimePosture.moduleId);
                                            noTimePosture.angle = angle;
                                        }
                                        stepInfo.POSTURE.add(noTimePosture);
                                    }
                                    UnityInterface.tellUnityModulesData(new Gson().toJson(new ModulesInfo2Unity(1003, stepInfo.POSTURE)));
                                }
                            }
                        }
                    }, new DefaultErrorConsumer());
            add(monitorSocketDataDisposable, 2);
        }
    }

    /**
     * Searches STRUCTURE by mIndex rather than by list position, returning the first match or null
     * when no module has that index.
     */
    public ModelStructureInfo getCurrentModel(int currentIndex) {
        for (int j = 0; j < mConfigurationInfo.STRUCTURE.size(); j++) {
            ModelStructureInfo info = mConfigurationInfo.STRUCTURE.get(j);
            if (currentIndex == info.mIndex) {
                return info;
            }
        }
        return null;
    }

    public boolean isBrainConnect() {
        return mDataManager.isBrainConnect();
    }

    public void requestBrainConnect() {
        mDataManager.requestBrainConnect();
    }

    /**
     * Passes the edited postures to the data manager to start rotation; unlike sendFullStop, this
     * makes no connection check here.
     */
    public void sendStartRotateAction(List<ModelPostureInfo> list) {
        mDataManager.commRotateToCorrectPosture(list);
    }

    public void sendStopRotateComm(List<ModelPostureInfo> list) {
        mDataManager.commStopAndLockCorrectPosture(false, list);
    }

    /**
     * Sends nothing while the brain is disconnected, so the timer-driven call from the structure
     * monitor is a no-op then.
     */
    public void sendFullStop() {
        if (mDataManager.isBrainConnect()) {
            mDataManager.commFullStop(false, 0);
        }
    }

    /**
     * Builds the name dialog, pre-filled with oldAction's name or empty for a new action. On
     * confirm the name is validated first. An unchanged name saves or hands the action id back to
     * the view. A new name is checked against the other actions' names and, if unique, is set on
     * newAction and saved. Cancel hides the dialog and, with isExit, clears the need-save state
     * and finishes the view.
     */
    public BaseNoTitleDialogFragment2 createNameActionDialog(boolean isNeedSave, int titleRes, int confirmRes, int cancelRes, boolean isExit) {
        BaseDialogFactory.NameDialogCallBack2 callBack = new BaseDialogFactory.NameDialogCallBack2() {
            @Override
            public void onClose() {

            }

            @Override
            public void onConfirmClick(String input) {
                // isDifferentParams stays true when the name differs from the stored one or there
                // is no stored action; isRepeat is set when another action already uses the name.
                boolean isDifferentParams = true;
                boolean isRepeat = false;
                if (!CheckInput.inputCheckActionName(getView(), input))
                    return;
                // Both sides are trimmed here, so a name that differs only by surrounding spaces
                // counts as unchanged.
                if (oldAction == null || !input.trim().equals(oldAction.actName.trim())) {
                    if (mConfigurationInfo.ACTIONS != null) {

                        for (int i = 0; i < mConfigurationInfo.ACTIONS.size(); i++) {
                            ActionInfo item = mConfigurationInfo.ACTIONS.get(i);
                            // The action being edited is skipped, so keeping its own name is never
                            // a repeat; the comparison below is exact, without trimming.
                            if (oldAction == null || item.actIndex != oldAction.actIndex) {
                                if (item.actName.equals(input)) {
                                    isRepeat = true;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    isDifferentParams = false;
                }

                if (!isDifferentParams) {
                    // With the name unchanged, saving needs either isExit or at least one posture
                    // in the first step. For example, when not exiting, a first step with zero
                    // postures gets the no-data toast instead.
                    if (isExit || (newAction.STEP != null && newAction.STEP.size() > 0 && newAction.STEP.get(0).POSTURE != null && newAction.STEP.get(0).POSTURE.size() > 0)) {
                        // isNeedSave chooses between saving now and only reporting the action id
                        // back to the view.
                        if (isNeedSave) {
                            saveActionToLocal(isExit);
                        } else {
                            getView().saveAction(isExit, newAction == null ? -1 : newAction.actIndex);
                        }
                    } else {
                        if (getView() != null)
                            getView().showNegativeToast(R.string.cr_custom_data_null_nosave, "");
                    }
                    if (getView() != null)
                        getView().hideDialog(null, "name_action_dialog", true);
                } else {
                    if (isRepeat) {
                        if (getView() != null)
                            getView().showNegativeToast(R.string.cr_name_repeat, "");
                        return;
                    }
                    // A new, unique name always triggers a save, whatever isNeedSave is and
                    // whether or not postures exist.
                    newAction.actName = input;
                    saveActionToLocal(isExit);
                    if (getView() != null)
                        getView().hideDialog(null, "name_action_dialog", true);
                }
            }

            @Override
            public void onDismiss() {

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
        };
        return BaseDialogFactory.createNameDialog2(getView().getAttachedActivity(), oldAction == null ? "" : oldAction.actName, R.string.cr_custom_action_name_input,
                titleRes, confirmRes, cancelRes, callBack);
    }

    /**
     * Saves newAction on an IO thread and reports the outcome on the main thread. oldAction is
     * removed from ACTIONS and a fresh parcel copy of newAction is appended, so later edits to
     * newAction do not change the saved list. This list change happens before
     * saveConfigurationInfo runs, whatever that call returns.
     */
    public void saveActionToLocal(boolean isExit) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (mConfigurationInfo.ACTIONS == null) {
                    mConfigurationInfo.ACTIONS = new ArrayList<>();
                }
                if (oldAction != null) {
                    mConfigurationInfo.ACTIONS.remove(oldAction);
                }
                ActionInfo storedAction = (ActionInfo) ParcelHelper.copy(newAction);
                mConfigurationInfo.ACTIONS.add(storedAction);

                Boolean isSave = mOperateHelper.saveConfigurationInfo();
                if (isSave) {
                    // A renamed existing action is reported with setUpdateAction, while an
                    // existing action keeping its name is not reported; a brand-new action goes to
                    // setNewCreatedAction.
                    if (oldAction != null) {
                        if (newAction != null && !TextUtils.equals(oldAction.actName, newAction.actName)) {
                            mOperateHelper.setUpdateAction(newAction);
                        }
                    } else {
                        mOperateHelper.setNewCreatedAction(newAction);
                    }

                    // Pointing oldAction at the stored copy lets the next save remove that entry
                    // instead of appending a duplicate.
                    oldAction = storedAction;
                    UserConfiguration configuration = mOperateHelper.getUserConfiguration();
                    //set need sync param
                    SyncUserConfigurationModel.setDBSycnState(configuration);
                    // The row is marked for syncing first, and its is_xml_sync flag is cleared
                    // before it is written locally.
                    configuration.is_xml_sync = false;
                    mDataManager.updateUserConfigurationsOfLocal(configuration);
                    mOperateHelper.setUserConfigurationInfo(mConfigurationInfo);
                }
                Timber.d("mConfigurationInfo : %s \nmConfigurationInfo : %s",
                        new Gson().toJson(mConfigurationInfo), new Gson().toJson(mOperateHelper.getOldConfigurationInfo()));
                // Exactly one value is emitted and no completion follows; the subscriber acts on
                // that single value.
                emitter.onNext(isSave);
            }
        })
                .compose(SchedulerTransformer.IO2MainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSave) throws Exception {
                        if (getView() != null) {
                            if (isSave)
                                getView().saveAction(isExit, newAction == null ? -1 : newAction.actIndex);
                            else
                                getView().showNegativeToast(R.string.cr_save_error, "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Any exception thrown in the save block, such as from the copy or the write,
                    // lands here and shows the same error toast as a failed save.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (getView() != null)
                            getView().showNegativeToast(R.string.cr_save_error, "");
                    }
                });
    }
}
