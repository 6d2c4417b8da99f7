/*
 * Drives the steering action editor: it loads or creates the action being edited, splits its step
 * postures for display, validates the action's name, and saves it into the user configuration.
 * getSteeringPoseList must run first, since it sets newAction, the working copy that naming,
 * saving and preview all read; oldAction is the stored entry and stays null for a brand-new
 * action. Step edits arrive through the static EVENT_BRAIN_SEND_DATA subject and structure-match
 * results through SocketManager, and both are forwarded to the view on the main thread. clearData
 * disposes those two subscriptions.
 */
package com.lanbera.neuro.configuration.custom.action.newsteering;

import android.app.Application;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.CheckInput;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.operate.SyncUserConfigurationModel;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.ParcelHelper;
import com.lanbera.neuro.utils.Utils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SteeringActionHomePresenter extends RxMvpPresenter<SteeringActionHomeView> {
    private UserConfigurationInfo mConfigurationInfo;
    /**
     * The entry as stored in mConfigurationInfo.ACTIONS, or null while the action has never been
     * saved; saveActionToLocal removes it by list equality.
     */
    public ActionInfo oldAction;
    /**
     * Working copy that all edits go to, so the stored entry changes only when a save succeeds.
     */
    public ActionInfo newAction;
    /**
     * Static so any code can emit step edits without a presenter reference; each new presenter
     * replaces it, and clearData sets it to null.
     */
    public static PublishSubject<StepEditData> EVENT_BRAIN_SEND_DATA;
    Disposable editStepDisposable;
    public AppDataManager mDataManager;
    public UserConfigurationOperateHelper mOperateHelper;
    Disposable disposableMonitorConfigurationStruct;

    /**
     * Operate helper 0 supplies the configuration whose ACTIONS list this presenter reads and
     * writes in place.
     */
    public SteeringActionHomePresenter() {
        mDataManager = AppDataManager.getInstance();
        mOperateHelper = (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);
        mConfigurationInfo = mOperateHelper.getOldConfigurationInfo();
        EVENT_BRAIN_SEND_DATA = PublishSubject.create();
    }

    public Flowable<StepEditData> getEditStepData() {
        // LATEST keeps only the newest edit when the subscriber falls behind, so a slow view skips
        // intermediate states.
        return EVENT_BRAIN_SEND_DATA.toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Returns newAction.STEP, the same list the action holds, so adding to it edits the action
     * directly.
     */
    public List<StepInfo> getSteeringPoseList(int actionIndex) {
        List<StepInfo> mSteeringStepList;
        // the view is rebuilt on return from a step's editor: keep the steps made so far
        if (newAction != null) {
            return newAction.STEP;
        }
        // -1 means a new action is being created
        if (actionIndex == -1) {
            newAction = new ActionInfo();
            if (mConfigurationInfo != null) {
                // With no configuration loaded, the new action keeps the default actIndex.
                newAction.actIndex = mConfigurationInfo.getNewActionId();
            }
            newAction.actType = 2;
            mSteeringStepList = new ArrayList<>();
            newAction.STEP = mSteeringStepList;
        } else {
            if (mConfigurationInfo != null) {
                oldAction = mConfigurationInfo.getActionById(actionIndex);
            }
            Timber.d("oldAction : %s", oldAction);
            // A deep copy, so step edits leave oldAction and the stored list untouched until a
            // save.
            newAction = (ActionInfo) ParcelHelper.copy(oldAction);
            // Actions stored without steps get an empty list, so callers never receive null.
            if(newAction.STEP == null){
                mSteeringStepList = new ArrayList<>();
                newAction.STEP = mSteeringStepList;
            }else {
                mSteeringStepList = newAction.STEP;
            }

        }
        return mSteeringStepList;
    }

    /**
     * Fills both maps keyed by stepIndex: rotate postures go to mStepsRotateMap and all others to
     * mStepsPostureMap. A step whose index repeats overwrites the earlier entry. Nothing is filled
     * unless there are at least two steps.
     */
    public void splitSteeringPose(List<StepInfo> mSteeringStepList, SparseArray<ArrayList<ModelPostureInfo>> mStepsPostureMap, SparseArray<ArrayList<ModelPostureInfo>> mStepsRotateMap) {
        if (mSteeringStepList.size() > 1) {

            for (int i = 0; i < mSteeringStepList.size(); i++) {
                StepInfo stepInfo = mSteeringStepList.get(i);
                if (stepInfo == null || stepInfo.POSTURE == null || stepInfo.POSTURE.isEmpty()) {
                    continue;
                }

                boolean onlyTypeOneOrThree = true;
                ArrayList<ModelPostureInfo> postureList = new ArrayList<>();
                ArrayList<ModelPostureInfo> rotateList = new ArrayList<>();
                for (int j = 0; j < stepInfo.POSTURE.size(); j++)
                {
                    // Postures are copied, so editing map entries leaves the action's steps
                    // unchanged.
                    ModelPostureInfo posture = (ModelPostureInfo) ParcelHelper.copy(stepInfo.POSTURE.get(j));
                    if(posture.rotate)
                    {
                        rotateList.add(posture);
                    }
                    else {
                        postureList.add(posture);
                    }
                    if(posture.type != 1 && posture.type != 3)
                    {
                        onlyTypeOneOrThree = false;
                    }
                }
                // Example: a step with postures of types 1 and 3 and stepIndex 2 makes
                // setStepView(2, true); a type 2 posture in it would prevent that call. Step 0
                // never gets the call.
                onlyTypeOneOrThree = !stepInfo.POSTURE.isEmpty() && onlyTypeOneOrThree;
                if (stepInfo.stepIndex > 0 && onlyTypeOneOrThree && getView() != null) {
                    getView().setStepView(stepInfo.stepIndex,true);
                }
                // Steps whose postures are all rotate, or all non-rotate, get an entry in only one
                // map.
                if (!postureList.isEmpty())
                    mStepsPostureMap.put(stepInfo.stepIndex, postureList);
                if (!rotateList.isEmpty())
                    mStepsRotateMap.put(stepInfo.stepIndex, rotateList);
            }
            Timber.i("initData: mStepsPostureMap = %s", JsonTricks.getSimpleString(mStepsPostureMap));
            Timber.i("initData: mStepsRotateMap = %s", JsonTricks.getSimpleString(mStepsRotateMap));
        }

    }

    /**
     * Each call replaces editStepDisposable, and clearData disposes only the latest subscription.
     */
    public void mointorEditStep() {
        editStepDisposable = getEditStepData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StepEditData>() {
                    @Override
                    public void accept(StepEditData stepEditData) throws Exception {
                        if(getView() != null)
                        {
                            getView().editStepDataSuccess(stepEditData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                    }
                });
    }


    public boolean isBrainConnect() {
        return mDataManager.isBrainConnect();
    }

    public void sendLockAllModel(boolean lockAllModel) {
        // Passing true has the same effect as sendFullStop.
        mDataManager.commStopAndLockStructure(lockAllModel);
    }

    /**
     * When isEditData is false and the name is unchanged, the view's saveAction decides what
     * happens, and nothing is saved here. isFinish is passed through to the save and also makes
     * Cancel close the screen.
     */
    public BaseNoTitleDialogFragment2 createNameActionDialog(boolean isEditData,int title,int confirm,int cancle,boolean isFinish) {
        BaseDialogFactory.NameDialogCallBack2 callBack = new BaseDialogFactory.NameDialogCallBack2() {
            @Override
            public void onConfirmClick(String nameContent) {
                if(!CheckInput.inputCheckActionName(getView(), nameContent)){
                    return;
                }
                // Only this check trims; the duplicate scan below compares names exactly, so "Turn
                // " is not treated as a repeat of "Turn".
                boolean isSameName = oldAction != null && nameContent.trim().equals(oldAction.actName.trim());
                boolean isRepeat = false;
                if (!isSameName) {
                    if (mConfigurationInfo != null && mConfigurationInfo.ACTIONS != null) {
                        for (int i = 0; i < mConfigurationInfo.ACTIONS.size(); i++) {
                            ActionInfo action = mConfigurationInfo.ACTIONS.get(i);
                            // The entry being edited is skipped by actIndex, so it never counts as
                            // its own duplicate.
                            if ((oldAction == null || action.actIndex != oldAction.actIndex) && action.actName.equals(nameContent)) {
                                isRepeat = true;
                                break;
                            }
                        }
                    }
                }
                if (isSameName) {
                    if (getView() != null) {
                        getView().hideDialog(null, "name_action_dialog", true);
                    }
                    // An unchanged name with no steps is refused, and the dialog has already been
                    // closed.
                    if (newAction.STEP == null || newAction.STEP.size() <= 0)
                    {
                        if (getView() != null) {
                            getView().showNegativeToast(R.string.cr_custom_data_null_nosave, "");
                        }
                    }
                    else {

                        if(isEditData)
                        {
                            saveActionToLocal(isFinish);
                        }
                        else
                        {
                            if (getView() != null) {
                                getView().saveAction(isFinish);
                            }
                        }

                    }
                } else if (isRepeat) {
                    if (getView() != null) {
                        getView().showNegativeToast(R.string.cr_name_repeat, "");
                    }
                } else {
                    // The name is set before saving, so the saved entry and the rename check in
                    // saveActionToLocal both see it.
                    newAction.actName = nameContent;
                    saveActionToLocal(isFinish);
                    if (getView() != null) {
                        getView().hideDialog(null, "name_action_dialog", true);
                    }
                }
            }

            @Override
            public void onCancelClick() {
                if(getView() != null){
                    getView().hideDialog(null, "name_action_dialog", true);
                    if(isFinish)
                    {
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

        Application app = Utils.getApp();
        // The input is prefilled with the stored name, or left blank for a new action.
        return BaseDialogFactory.createNameDialog2(app, oldAction == null ? "": oldAction.actName, R.string.cr_custom_action_name_input, title, confirm, cancle, callBack);
    }

    /**
     * Replaces oldAction with newAction in ACTIONS, saves through the helper, and on success marks
     * the user configuration for sync and updates it locally. The result returns to the view as
     * saveAction or an error toast.
     */
    public void saveActionToLocal(boolean isEditExit) {
        Timber.i("saveActionToLocal newAction = %s",new Gson().toJson(newAction));
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // With no configuration nothing is emitted, so neither callback runs and the view
                // gets no response.
                if (mConfigurationInfo == null) {
                    return;
                }
                if (oldAction != null && mConfigurationInfo.ACTIONS != null) {
                    mConfigurationInfo.ACTIONS.remove(oldAction);
                }
                if (mConfigurationInfo.ACTIONS == null) {
                    mConfigurationInfo.ACTIONS = new ArrayList<>();
                }
                // Appended, so an edited action moves to the end of ACTIONS.
                mConfigurationInfo.ACTIONS.add(newAction);
                // The list has already been changed here, so a failed save still leaves newAction
                // in memory.
                Boolean isSave = mOperateHelper.saveConfigurationInfo();
                if (isSave) {
                    if (oldAction != null) {
                        // Only a rename is reported as an update; step changes under the same name
                        // are not reported.
                        if (newAction != null && !TextUtils.equals(oldAction.actName, newAction.actName))
                            mOperateHelper.setUpdateAction(newAction);
                    } else {
                        mOperateHelper.setNewCreatedAction(newAction);
                    }
                    UserConfiguration config = mOperateHelper.getUserConfiguration();
                    SyncUserConfigurationModel.setDBSycnState(config);
                    // Set after setDBSycnState, so the later value is the one written by
                    // updateUserConfigurationsOfLocal.
                    config.is_xml_sync = false;
                    mDataManager.updateUserConfigurationsOfLocal(config);
                }
                emitter.onNext(isSave);
            }
        }).compose(SchedulerTransformer.IO2MainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSave) throws Exception {
                if (isSave) {
                    // After a save, a copy becomes the stored entry and oldAction, while further
                    // edits keep going to newAction. The next save therefore replaces the stored
                    // entry instead of changing it in place.
                    oldAction = (ActionInfo) ParcelHelper.copy(newAction);
                    // indexOf finds the entry just appended, which is the same object as
                    // newAction.
                    int index = mConfigurationInfo.ACTIONS.indexOf(newAction);
                    if (index >= 0) {
                        mConfigurationInfo.ACTIONS.set(index, oldAction);
                    }
                    if (getView() != null) {
                        getView().saveAction(isEditExit);
                    }
                } else {
                    if (getView() != null) {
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

    /**
     * Subscribes once; while a live subscription exists, further calls do nothing.
     */
    public void monitorConfigurationStruct() {
        Timber.i("monitorConfigurationStruct");
        if (disposableMonitorConfigurationStruct == null || disposableMonitorConfigurationStruct.isDisposed()) {
            disposableMonitorConfigurationStruct = SocketManager.getStructureMatchResultEvent().subscribe(isMatch -> {
                Timber.i("isMatch = %d", isMatch);
                Observable.just(isMatch).doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Any result other than 1 is treated as a mismatch: 30 ms later, on
                        // RxJava's default timer scheduler, every model is stopped and locked.
                        if(integer.intValue() != 1)
                        {
                            Observable.timer(30, TimeUnit.MILLISECONDS).subscribe(aLong -> sendFullStop());
                        }
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                    if (getView() != null) {
                        if (integer.intValue() == 1) {
                            getView().onRematchSuccess();
                        } else {
                            getView().onConfigurationStructChanged();
                        }
                    }
                });
            }, new DefaultErrorConsumer());
        }
    }


    /**
     * Forwards the wheel input unchanged to the data manager, which builds the outgoing command.
     */
    public void sendSteeringData(int direction, int power, double angle, HashMap<Integer, HashMap<Integer, ModelPostureInfo>> steeringWheelTargetMap) {
        mDataManager.commSendSteeringOperateData(direction, power, angle, steeringWheelTargetMap);

    }

    public ActionInfo getPreviewAction() {
        Timber.i("newAction : %s",new Gson().toJson(newAction));
        // correctAction works on a copy, so a preview never changes the action that will be saved.
        ActionInfo previewAction = (ActionInfo) ParcelHelper.copy(newAction);
        mOperateHelper.correctAction(previewAction);
        Timber.i("previewAction : %s",new Gson().toJson(previewAction));
        return previewAction;

    }

    public void startPreviewSteeringWheel() {
        if (isBrainConnect()) {
            // Sent only while connected; stopPreviewSteeringWheel sends 2 in the same way to end
            // watching.
            mDataManager.commWatchStructureChange((byte) 3);
        }
    }

    public void stopPreviewSteeringWheel() {
        if (isBrainConnect()) {
            mDataManager.commWatchStructureChange((byte) 2);
        }
    }

    public void sendFullStop()
    {
        Timber.i("sendFullStop ");
        mDataManager.commStopAndLockStructure(true);
    }

    /**
     * The preview watch started by startPreviewSteeringWheel is not stopped here.
     */
    public void clearData() {
        if (editStepDisposable != null) {
            editStepDisposable.dispose();
        }
        if (disposableMonitorConfigurationStruct != null)
        {
            disposableMonitorConfigurationStruct.dispose();
        }

        // After this, getEditStepData fails until a new presenter creates the subject again.
        EVENT_BRAIN_SEND_DATA = null;
    }

}
