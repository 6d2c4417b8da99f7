/*
 * Sits between the operation panel edit screen and the brain connection. It reads actions, key
 * bindings and the panel page from the loaded configuration through the operate helper, and sends
 * control commands through the data manager. monitorSocketData and monitorConfigurationStruct each
 * subscribe once to socket events and report to the view on the main thread. A single spline
 * upload shows loading until its reply arrives or the handler's message 1 fires 10 s later, so
 * initHandler should run before sendServoSplineData. The action list is built once and rebuilt
 * only after a structure re-match.
 */
package com.lanbera.neuro.configuration.custom.operate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ButtonInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.operate.SyncUserConfigurationModel;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Drives the user configuration's operation panel: it sends the bound keys' actions to the brain
 * and stores the key bindings and the shown panel page in the configuration.
 */
public class OperationPanelEditPresenter extends RxMvpPresenter<OperationPanelEditView> {

    /**
     * Shared singleton; every command and connection check goes through it.
     */
    public AppDataManager mDataManager = AppDataManager.getInstance();
    /**
     * Supplies the configuration being edited; the cast requires helper 0 to be a
     * UserConfigurationOperateHelper.
     */
    public UserConfigurationOperateHelper mOperateHelper = (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);

    /**
     * Main-looper handler: message 1 is the 10 s timeout of a single spline upload.
     */
    private Handler mHandler;
    /**
     * Cache for getActionList(); setting it to null forces a rebuild on the next call.
     */
    private List<ActionInfo> mActionList;
    /**
     * Held so that calling a monitor method again does not add a second subscription.
     */
    private Disposable socketDataDisposable;
    private Disposable configurationStructDisposable;

    /**
     * An existing handler is reused after its pending messages are dropped, so a second call
     * cancels any running upload timeout instead of creating another handler.
     */
    public void initHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            return;
        }
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Skipped when the view is detached, so a late timeout does nothing.
                if (msg.what == 1 && getView() != null) {
                    getView().hideLoading();
                    getView().showNegativeToast(R.string.cr_custom_sr_action_timeout, "");
                }
            }
        };
    }

    /**
     * Drops pending timeouts and the handler; afterwards sendServoSplineData schedules no timeout
     * until initHandler runs again.
     */
    public void clearHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private UserConfigurationInfo getConfigurationInfo() {
        return mOperateHelper.getOldConfigurationInfo();
    }

    /**
     * The corrected actions of the configuration, plain actions first and then pro actions. Null
     * when no configuration is loaded.
     */
    public List<ActionInfo> getActionList() {
        UserConfigurationInfo info = getConfigurationInfo();
        if (info == null) {
            return null;
        }
        // Built on the first call after a configuration is loaded. Later calls return the same
        // list, even if the configuration's actions change, until monitorConfigurationStruct
        // clears it. A configuration with neither list gives an empty list, not null.
        if (mActionList == null) {
            mActionList = new ArrayList<>();
            if (info.ACTIONS != null) {
                mActionList.addAll(mOperateHelper.getCorrectActionList(info.ACTIONS));
            }
            if (info.ACTIONSPRO != null) {
                mActionList.addAll(mOperateHelper.getCorrectProActionList(info.ACTIONSPRO));
            }
        }
        return mActionList;
    }

    public Map<String, List<ButtonInfo>> getButtonsMap() {
        UserConfigurationInfo info = getConfigurationInfo();
        // Returns the configuration's own map, so changes made through it change the in-memory
        // configuration.
        return info == null ? null : info.BUTTONS;
    }

    public int getOperatePanelPage() {
        UserConfigurationInfo info = getConfigurationInfo();
        // Page 0 when no configuration is loaded.
        return info == null ? 0 : info.CurrentPage;
    }

    public void setOperatePanelPage(int page) {
        UserConfigurationInfo info = getConfigurationInfo();
        if (info != null) {
            // Changed in memory only; nothing is written here.
            info.CurrentPage = page;
        }
    }

    /**
     * Stores the bindings (and the page set before) in the configuration file and marks the
     * configuration unsynced, on an io thread.
     */
    public void saveBoundButtonsToLocal(Map<String, List<ButtonInfo>> buttonsMap) {
        UserConfigurationInfo info = getConfigurationInfo();
        if (info == null) {
            return;
        }
        // Set on the calling thread before the save, so the in-memory configuration holds the new
        // bindings even if writing fails.
        info.BUTTONS = buttonsMap;
        add(Observable.fromCallable(() -> {
            // The database record is updated only when the file save succeeded.
            boolean isSave = mOperateHelper.saveConfigurationInfo();
            if (isSave) {
                UserConfiguration configuration = mOperateHelper.getUserConfiguration();
                SyncUserConfigurationModel.setDBSycnState(configuration);
                // is_xml_sync is set after setDBSycnState, so it ends up false whatever that call
                // sets.
                configuration.is_xml_sync = false;
                mDataManager.updateUserConfigurationsOfLocal(configuration);
            }
            return isSave;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isSave -> {
            Timber.i("saveBoundButtonsToLocal %b", isSave);
            // A failed save shows a toast; a thrown exception goes to DefaultErrorConsumer
            // instead.
            if (!isSave && getView() != null) {
                getView().showNegativeToast(R.string.cr_save_error, "");
            }
        }, new DefaultErrorConsumer()), 2);
    }

    public void sendFullStop(boolean isLock) {
        // Skipped without a connection; the command's result is discarded.
        if (mDataManager.isBrainConnect()) {
            mDataManager.commFullStop(isLock, 0);
        }
    }

    public void startPreviewSteeringWheel() {
        // Sent only while the brain is connected.
        if (isBrainConnect()) {
            mDataManager.commWatchStructureChange((byte) 3);
        }
    }

    public void stopPreviewSteeringWheel() {
        if (isBrainConnect()) {
            mDataManager.commWatchStructureChange((byte) 2);
        }
    }

    public boolean isBrainConnect() {
        return mDataManager.isBrainConnect();
    }

    /**
     * Listens for the brain's reply (1023) to a single spline upload: it ends the loading and the
     * timeout, and a first body byte of 0 reports the failure.
     */
    public void monitorSocketData() {
        // Returns early while a live subscription exists, so calling it again adds no second
        // listener.
        if (socketDataDisposable != null && !socketDataDisposable.isDisposed()) {
            return;
        }
        socketDataDisposable = SocketManager.getSocketReceiveDataEvent()
                .filter(bean -> bean.command == 1023)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (mHandler != null) {
                        // Removing the timeout first keeps it from firing a second hide and toast
                        // after the reply has come.
                        mHandler.removeMessages(1);
                    }
                    if (getView() != null) {
                        getView().hideLoading();
                        // A missing or empty body counts as success.
                        if (bean.body != null && bean.body.length > 0 && bean.body[0] == 0) {
                            getView().showNegativeToast(R.string.cr_custom_sr_action_timeout, "");
                        }
                    }
                }, new DefaultErrorConsumer());
        add(socketDataDisposable, 2);
    }

    /**
     * A re-match (1) stops the robot, reloads the actions, rebinds the keys and uploads the
     * multi-step servo actions again; any other result stops the robot 30 ms later and tells the
     * view that the structure changed.
     */
    public void monitorConfigurationStruct() {
        // Same guard as monitorSocketData: at most one live subscription.
        if (configurationStructDisposable != null && !configurationStructDisposable.isDisposed()) {
            return;
        }
        configurationStructDisposable = SocketManager.getStructureMatchResultEvent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Timber.i("monitorConfigurationStruct = %d", result);
                    if (result == 1) {
                        // Sends an unlocked stop (false), unlike the locked stop in
                        // sendActionStop.
                        sendFullStop(false);
                        // Clearing the cache makes the getActionList call below rebuild the list
                        // from the configuration, and the upload then sends that fresh list.
                        mActionList = null;
                        if (getView() != null) {
                            getView().bindActionToButton(getActionList(), getButtonsMap());
                        }
                        uploadAllServoSplineData();
                    } else {
                        // The stop is sent 30 ms later on a timer, not at once; the timer's
                        // subscription is added to the presenter with the others.
                        add(Observable.timer(30, TimeUnit.MILLISECONDS)
                                .subscribe(aLong -> sendFullStop(false), new DefaultErrorConsumer()), 2);
                        if (getView() != null) {
                            getView().onConfigurationStructChanged();
                        }
                    }
                }, new DefaultErrorConsumer());
        add(configurationStructDisposable, 2);
    }

    private void uploadAllServoSplineData() {
        // Nothing is uploaded in brain debug mode, without a connection, or with no configuration
        // loaded.
        if (mDataManager.isBrainDebug || !isBrainConnect() || getActionList() == null) {
            return;
        }
        mOperateHelper.unUpload2BrainServoIndex.clear();
        // getActionList is called a second time here but returns the list cached by the check
        // above.
        mDataManager.commUploadAllServoSplineData(getActionList());
    }

    public void sendSteeringData(int direction, int power, double angle, HashMap<Integer, HashMap<Integer, ModelPostureInfo>> stepMap) {
        mDataManager.commSendSteeringOperateData(direction, power, angle, stepMap);
    }

    /**
     * Returns the data manager's send result directly; the rotate and execute methods below do the
     * same.
     */
    public boolean sendPostureData(List<ModelPostureInfo> postureList) {
        return mDataManager.commServoToPosture(postureList);
    }

    public boolean sendRotateData(List<ModelPostureInfo> postureList) {
        return mDataManager.commRotateToPosture(postureList);
    }

    public boolean sendExecuteAction(int actionIndex) {
        return mDataManager.commExecuteServoSplineActionById(actionIndex);
    }

    /**
     * Uploads one multi-step servo action the brain lacks; loading shows until the reply or the
     * 10 s timeout.
     */
    public void sendServoSplineData(ActionInfo info) {
        // Loading and the timeout start only when the upload command was accepted.
        if (mDataManager.commUploadServoSplineResource(info)) {
            if (getView() != null) {
                getView().showLoading("");
            }
            if (mHandler != null) {
                // 10000 ms is 10 s. Message 1 is handled by the handler from initHandler and
                // removed when monitorSocketData sees the reply. Without a handler no timeout is
                // set, and loading ends only on a reply.
                mHandler.sendEmptyMessageDelayed(1, 10000);
            }
        }
    }

    /**
     * Stops a running action: the robot stops and holds its posture.
     */
    public boolean sendActionStop(ActionInfo info) {
        // info must not be null since its index is logged; the stop itself is the same locked full
        // stop for every action.
        Timber.i("sendActionStop actIndex = %d", info.actIndex);
        return mDataManager.commFullStop(true, 0);
    }

    public boolean sendExecutorControlData(int executorIndex, int executorType, byte open) {
        return mDataManager.commExecutorControl(executorIndex, executorType, open);
    }

    /**
     * The matched robot's modules, numbered as the brain numbers them, since the executor
     * commands go to those numbers.
     */
    public List<ModelStructureInfo> getSensorList() {
        return mOperateHelper.getNewStructureList();
    }
}
