/*
 * Links the steering step editor view to the brain and to Unity: three monitor methods subscribe
 * to socket data, Unity actions and structure match results and forward what they get to the view,
 * while the send methods pass commands through AppDataManager. Each monitor subscribes only while
 * it has no live subscription, and clearData() disposes all three, after which the monitors can
 * subscribe again. The configuration and operate helper are fetched once in the constructor; angle
 * correction and module lookup use them. Every view call checks getView() for null first.
 */
package com.lanbera.neuro.configuration.custom.action.newsteering;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbera.neuro.configuration.bean.ModelLockStateInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.operate.StructureParse;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.ByteUtils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Presenter of the steering step editor (SteeringActionEditFragment): reads the posture from the
 * brain (1003), records the wheel speeds the brain pushes while test driving (1011, after push
 * mode 1010 is turned on), and passes Unity's module selection and lock changes to the view.
 */
public class SteeringActionEditPresenter extends RxMvpPresenter<SteeringActionEditView> {
    /**
     * The brain's push of wheel speeds while push mode is on: short count, then per wheel int
     * moduleId and short speed, negative when turning backwards.
     */
    public static final int COMMAND_PUSH_ROTATE = 1011;

    /**
     * The shared AppDataManager instance; every brain command below goes through it.
     */
    public AppDataManager mDataManager;
    /**
     * Operate helper 0 from the data manager, cast to the user configuration helper; it corrects
     * incoming angle maps.
     */
    public UserConfigurationOperateHelper mOperateHelper;
    /**
     * Read once at construction from the helper's old configuration; getModelByID searches its
     * STRUCTURE.
     */
    public UserConfigurationInfo mConfigurationInfo;
    /**
     * These stay non-null after dispose; their isDisposed() is what lets a monitor subscribe anew.
     */
    Disposable monitorSocketDataDisposable;
    Disposable monitorUnityActionDisposable;
    Disposable monitorConfigurationStructDisposable;

    public SteeringActionEditPresenter() {
        mDataManager = AppDataManager.getInstance();
        mOperateHelper = (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);
        mConfigurationInfo = mOperateHelper.getOldConfigurationInfo();
    }

    /**
     * 1003 gives the joint angles, corrected to this configuration; 1011 the pushed wheel speeds.
     * Both reach the view on the main thread; an empty result is dropped.
     */
    public void monitorSocketData() {
        // After an error the subscription ends and reports disposed, so calling this again
        // resubscribes.
        if (monitorSocketDataDisposable == null || monitorSocketDataDisposable.isDisposed()) {
            add(monitorSocketDataDisposable = SocketManager.getSocketReceiveDataEvent()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(receiveDataBean -> {
                        if (receiveDataBean.command == 1003) {
                            Timber.i("onReceive: 获取角度数据! %s", ByteUtils.toHexStringForLog(receiveDataBean.body));
                            Map<Integer, Float> angleMap = StructureParse.parseAngle(receiveDataBean.body);
                            // A null or empty map ends handling here, so the view never gets an
                            // empty posture.
                            if (angleMap != null && angleMap.size() != 0 && getView() != null) {
                                getView().onReceivePostureData(mOperateHelper.correctAngleMap(angleMap));
                            }
                        } else if (receiveDataBean.command == COMMAND_PUSH_ROTATE) {
                            Map<Integer, Integer> rotateMap = parsePushRotate(receiveDataBean.body);
                            if (!rotateMap.isEmpty() && getView() != null) {
                                getView().onReceivePushRotateData(rotateMap);
                            }
                        }
                    }, new DefaultErrorConsumer()), 2);
        }
    }

    /**
     * Reads the body big-endian, the ByteBuffer default: a short count, then count entries of int
     * moduleId and short speed. Example: bytes 00 01, 00 00 00 05, FF EC give {5=-20}. A null body
     * or one under 2 bytes gives an empty map.
     */
    static Map<Integer, Integer> parsePushRotate(byte[] body) {
        Map<Integer, Integer> rotateMap = new HashMap<>();
        if (body == null || body.length < 2) {
            return rotateMap;
        }
        ByteBuffer buffer = ByteBuffer.wrap(body);
        int count = buffer.getShort();
        // Stops at count or when fewer than 6 bytes remain, so a truncated last entry is dropped;
        // a negative count reads nothing.
        for (int i = 0; i < count && buffer.remaining() >= 6; i++) {
            int moduleId = buffer.getInt();
            // A repeated moduleId keeps the last speed; the short is sign-extended, so backward
            // speeds stay negative.
            rotateMap.put(moduleId, (int) buffer.getShort());
        }
        return rotateMap;
    }

    /**
     * Action 6: a module was selected or deselected. Action 5: one joint was locked or unlocked;
     * action 12: the lock states of all joints, as a JSON list.
     */
    public void monitorUnityAction() {
        if (monitorUnityActionDisposable == null || monitorUnityActionDisposable.isDisposed()) {
            add(monitorUnityActionDisposable = UnityInterface.getUnityActionEvent()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bundle -> {
                        int action = bundle.getInt("action");
                        // Events arriving while no view is attached are dropped, not queued.
                        if (getView() == null) {
                            return;
                        }
                        if (action == 6) {
                            // A missing index arrives as -1, a missing isSelected as not selected.
                            getView().onSelectModuleChanged(bundle.getInt("index", -1), bundle.getInt("isSelected", 0) == 1);
                        } else if (action == 5) {
                            getView().onLockModuleChanged(bundle.getInt("index", 0), bundle.getInt("isLock", 0) == 1);
                        } else if (action == 12) {
                            // Bundle.getString returns the default "" for a missing key, so trim()
                            // has a string to work on; blank JSON is skipped.
                            String jsonStr = bundle.getString("jsonInfo", "");
                            if (!TextUtils.isEmpty(jsonStr.trim())) {
                                List<ModelLockStateInfo> lockStates = new Gson().fromJson(jsonStr,
                                        new TypeToken<List<ModelLockStateInfo>>() {
                                        }.getType());
                                if (lockStates != null) {
                                    for (ModelLockStateInfo lockState : lockStates) {
                                        // Each entry is sent as a single lock change, in list
                                        // order, through the same view call that action 5 uses.
                                        getView().onLockModuleChanged(lockState.mIndex, lockState.lockState);
                                    }
                                }
                            }
                        }
                    }, e -> Timber.e(e)), 2);
        }
    }

    /**
     * Any match result other than 1 stops the robot 30 ms later; 1 tells the view the structure
     * matches again.
     */
    public void monitorConfigurationStruct() {
        if (monitorConfigurationStructDisposable == null || monitorConfigurationStructDisposable.isDisposed()) {
            add(monitorConfigurationStructDisposable = SocketManager.getStructureMatchResultEvent()
                    .subscribe(isMatch -> {
                        Timber.i("isMatch = %d", isMatch);
                        if (isMatch != 1) {
                            // The stop waits 30 ms on RxJava's computation scheduler; this timer
                            // is not kept in the disposables, so clearData() does not cancel a
                            // pending stop.
                            Observable.timer(30, TimeUnit.MILLISECONDS).subscribe(aLong -> sendFullStop());
                        } else {
                            // Only the success path moves to the main thread, where the view is
                            // touched.
                            Observable.just(isMatch).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                                if (getView() != null) {
                                    getView().onRematchSuccess();
                                }
                            });
                        }
                    }, new DefaultErrorConsumer()), 2);
        }
    }

    public boolean sendPushRotateEnable(boolean enable) {
        return mDataManager.commEnablePushMode(enable);
    }

    /**
     * In brain debug mode the posture is simulated.
     */
    public boolean getNewPosture() {
        // In debug mode nothing is sent to the brain and true is returned.
        if (mDataManager.isBrainDebug) {
            mDataManager.simulateCreatePostureData();
            return true;
        }
        return mDataManager.commGetConfigurationPosture(true);
    }

    public boolean sendPostureData(List<ModelPostureInfo> postureList) {
        return mDataManager.commServoToCorrectPosture(postureList);
    }

    public boolean isBrainConnect() {
        return mDataManager.isBrainConnect();
    }

    public void sendLockAllModel(boolean lock) {
        mDataManager.commStopAndLockStructure(lock);
    }

    public void sendLockModel(int mIndex, boolean lock) {
        mDataManager.commLockCorrectModel(mIndex, lock);
    }

    public void sendFullStop() {
        // Skipped without a brain connection, so a failed match while disconnected sends nothing.
        if (isBrainConnect()) {
            mDataManager.commFullStop(false, 0);
        }
    }

    /**
     * The module of this configuration with that mIndex, or null.
     */
    public ModelStructureInfo getModelByID(int moduleId) {
        // A null configuration or STRUCTURE gives null, as does an absent id; with duplicate ids
        // the first match wins.
        if (mConfigurationInfo != null && mConfigurationInfo.STRUCTURE != null) {
            for (ModelStructureInfo info : mConfigurationInfo.STRUCTURE) {
                if (info.mIndex == moduleId) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Disposes whichever monitors exist; the fields stay set, and the monitors' isDisposed()
     * checks let them subscribe again later.
     */
    public void clearData() {
        if (monitorSocketDataDisposable != null) {
            monitorSocketDataDisposable.dispose();
        }
        if (monitorUnityActionDisposable != null) {
            monitorUnityActionDisposable.dispose();
        }
        if (monitorConfigurationStructDisposable != null) {
            monitorConfigurationStructDisposable.dispose();
        }
    }
}
