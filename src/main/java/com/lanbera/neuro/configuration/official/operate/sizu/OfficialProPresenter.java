/*
 * Connects the fragment to two RxJava streams, both observed on the main thread: status codes from
 * AppDataManager's brain data and action bundles from Unity. Unity bundles are dispatched by their
 * "action" int. Most become robot commands (actions, steering, servo posture, model lock), which
 * run only when MatchUtils.checkBrainState passes. Others become view calls: officialExit or
 * cameraOperate. initData has to run before steering events so that the action list is loaded.
 * clear disposes both subscriptions so that the next monitor call subscribes again.
 */
package com.lanbera.neuro.configuration.official.operate.sizu;

import android.util.SparseArray;

import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.OfficialConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.operate.OfficialConfigurationOperateHelper;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.widget.DirectionOperateLayout;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class OfficialProPresenter extends RxMvpPresenter<OfficialProView> {

    /**
     * The same singleton the fragment reads and writes through mPresenter.mDataManager.
     */
    public AppDataManager mDataManager = AppDataManager.getInstance();
    public OfficialConfigurationInfo mConfigurationInfo;
    public OfficialConfigurationOperateHelper mOperateHelper = (OfficialConfigurationOperateHelper) mDataManager.getOperateHelper(1);
    /**
     * Filled by getActionList. It stays null when no configuration is loaded, and getActionById
     * then returns null for every id.
     */
    private List<ActionInfo> mActionList;
    private Disposable connectDisposable;
    /**
     * Sent as the first argument of each commExecuteOfficialProAction call.
     */
    int proNumber;

    public void initData() {
        mConfigurationInfo = mOperateHelper.getOfficialConfigurationInfo();
        getActionList();
    }

    public void setProNumber(int proNumber) {
        this.proNumber = proNumber;
    }

    /**
     * The Unity-event subscription. It is also registered through add(…, 2), while
     * connectDisposable is released through clear.
     */
    Disposable disposable;

    //监听脑带连接状态
    public void mointorBrainConnect() {
        Timber.i("mointorBrainConnect");
        // Subscribes only when there is no live subscription. Under RxJava, an error ends the
        // stream and marks it disposed, so the next call resubscribes.
        if (connectDisposable == null
                || connectDisposable.isDisposed()) {
            connectDisposable = mDataManager.getBrainSendData()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        // 20500 triggers a brain-state check. 20600 exits with 0, which takes
                        // finish's non-1 branch.
                        if (integer == 20500) {
                            MatchUtils.checkBrainState(mDataManager, getView());
                        } else if (integer == 20600 && getView() != null) {
                            getView().officialExit(0);
                        }
                    }, Timber::e);
        }
    }

    public void monitorUnityAction() {
        if (disposable == null || disposable.isDisposed()) {
            disposable = UnityInterface.getUnityActionEvent()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bundle -> {
                        int action = bundle.getInt("action");
                        Timber.i("action = %d    ThreadName==%s", action, Thread.currentThread().getName());
                        switch (action) {
                            case 3:
                                int type = bundle.getInt("type");
                                // For types 6, 7 and 8, Unity is told "1" only if the brain check
                                // passes.
                                if (type == 6
                                        || type == 7
                                        || type == 8) {
                                    if (MatchUtils.checkBrainState(mDataManager, getView())) {
                                        UnityInterface.tellUnityProSetMatchState("1");
                                    }
                                }
                                break;
                            case 31: //点击动作
                                if (MatchUtils.checkBrainState(mDataManager, getView())) {
                                    int actionCommand = bundle.getInt("actionCommand");
                                    int buttonId = bundle.getInt("buttonId");
                                    mDataManager.commExecuteOfficialProAction(proNumber, buttonId, actionCommand, 0);
                                }
                                break;
                            case 32:
                                int exit = bundle.getInt("exit");
                                if (getView() != null) {
                                    getView().officialExit(exit);
                                }
                                break;
                            case 33:
                                if (MatchUtils.checkBrainState(mDataManager, getView())) {
                                    // Missing keys default to 0. getActionById may return null,
                                    // which the branches below handle.
                                    int actId = bundle.getInt("actId", 0);
                                    float speed = bundle.getFloat("speed", 0);
                                    float angle = bundle.getFloat("angle", 0);
                                    ActionInfo action1 = getActionById(actId);
                                    Timber.i("actId==%d    speed==%f   angle==%f", actId, speed, (double) angle);
                                    // For example, speed -1 with angle 0 sends a full stop and
                                    // then the first step's posture. Speed -1 with angle 30 skips
                                    // this branch and steers instead.
                                    if (speed < 0 && angle == 0) {
                                        //速度小于0 角度等于0  表回正
                                        mDataManager.commFullStop(false, 0);
                                        if (action1 != null) {
                                            sendPostureData(action1.STEP.get(0).POSTURE);
                                        }
                                        break;
                                    }
                                    // A null step map only produces a log line; no steering data
                                    // is sent.
                                    SparseArray<HashMap<Integer, ModelPostureInfo>> actionMap = DirectionOperateLayout.createStepMap(action1);
                                    if (actionMap != null) {
                                        int direct = 1;
                                        // The angle splits at 180: for example, 270 gives
                                        // direction -1, while 180 or 90 give 1. The speed is
                                        // truncated toward zero, so 2.7 is sent as 2.
                                        if (angle > 180) {
                                            direct = -1;
                                        } else {
                                            direct = 1;
                                        }
                                        mDataManager.commSendSteeringOperateData(direct, (int) speed, angle, actionMap);
                                    } else {
                                        Timber.i("数据错误");
                                    }
                                }
                                break;
                            case 5:
                                if (MatchUtils.checkBrainState(mDataManager, getView())) {
                                    int index = bundle.getInt("index", 0);
                                    int isLock = bundle.getInt("isLock", 0);
                                    // Only isLock == 1 means lock; any other value unlocks.
                                    mDataManager.commLockCorrectModel(index, isLock == 1);
                                }
                                break;
                            case 29:
                                // The string is forwarded unchecked, and cameraOperate switches on
                                // it.
                                String cameraState = bundle.getString("cameraState");
                                if (getView() != null) {
                                    getView().cameraOperate(cameraState);
                                }
                                break;
                        }
                    }, Timber::e);
            add(disposable, 2);
        }
    }

    //直接发送步骤数据
    public void sendPostureData(List<ModelPostureInfo> postureInfoList) {
        mDataManager.commServoToPosture(postureInfoList);
    }

    /**
     * Linear scan that returns the first action whose actIndex matches.
     */
    public ActionInfo getActionById(int actId) {
        if (mActionList != null) {
            for (int i = 0; i < mActionList.size(); i++) {
                ActionInfo actionInfo = mActionList.get(i);
                if (actionInfo.actIndex == actId) {
                    return actionInfo;
                }
            }
        }
        return null;
    }

    private List<ActionInfo> getActionList() {
        // Without configuration info, mActionList keeps its previous value.
        if (mConfigurationInfo == null) {
            return null;
        }
        mActionList = mOperateHelper.getCorrectActionList(mConfigurationInfo.ACTIONS);
        return mActionList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.i("onDestroy");
        clear();
    }

    /**
     * Each subscription is checked before it is disposed, so repeated calls from finish and
     * onDestroy do no extra work.
     */
    public void clear() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (connectDisposable != null && !connectDisposable.isDisposed()) {
            connectDisposable.dispose();
        }
    }
}
