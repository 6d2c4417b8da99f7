/*
 * Presenter for the main screen that subscribes to socket events from the brain box, decodes their
 * binary or JSON bodies, updates the shared AppDataManager singleton and forwards results to
 * UnityInterface and the MainView. Each monitor method starts one RxJava subscription and keeps it
 * in its own Disposable field, so a repeated call does not subscribe twice, and each cancel method
 * disposes it. Structure reports (command 1001) flow through matchStruct, which compares them with
 * the stored configuration of the user or official helper chosen by isMatchOffice, then closes or
 * shows the match dialog. The match dialog, the connect dialog and the match fragments are all
 * driven from here, and setContentContainerView supplies the container that startMatch and
 * startOfficialMatch pass to the fragment launchers.
 */
package com.lanbera.neuro.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.BaseConfigurationInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.OfficialConfigurationInfo;
import com.lanbera.neuro.configuration.bean.StructureMatchInfo2Brain;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.configuration.custom.create.UserConfigurationCreateFragment;
import com.lanbera.neuro.configuration.custom.match.UserConfigurationMatchFragment;
import com.lanbera.neuro.configuration.official.match.OfficialConfigurationMatchFragment;
import com.lanbera.neuro.configuration.official.match.OfficialMatchUtils;
import com.lanbera.neuro.configuration.program.bean.BaseJsonTypeData;
import com.lanbera.neuro.configuration.program.bean.BrainCameraStateJsonData;
import com.lanbera.neuro.configuration.program.bean.BrainVersionJsonData;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.operate.BaseConfigurationOperateHelper;
import com.lanbera.neuro.data.operate.OfficialConfigurationOperateHelper;
import com.lanbera.neuro.data.operate.StructureParse;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.device.bean.BrainSourceBaseInfo;
import com.lanbera.neuro.device.bean.ClientInfo;
import com.lanbera.neuro.device.bean.DeviceInfo;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.device.newconnect.BrainSearchConnectFragment;
import com.lanbera.neuro.device.newconnect.BrainSetRouterFragment;
import com.lanbera.neuro.device.qr_code.activity.CaptureFragment;
import com.lanbera.neuro.device.qr_code.activity.HostConnectFragment;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.guide.ActivateGuideData;
import com.lanbera.neuro.unity.ModulesInfo2Unity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.ByteUtils;
import com.lanbera.neuro.utils.DialogManager;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.NetworkUtils;
import com.lanbera.neuro.utils.Utils;
import com.lanbera.neuro.utils.ZipUtils;
import com.lanbera.neuro.widget.dialog.ConfigurationMatchDialog;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Also acts as a NetworkUtils listener once registerNetworkStatusChangedListener has run; its two
 * callbacks only touch the network flag kept in AppDataManager.
 */
public class MainPresenter extends RxMvpPresenter<MainView> implements NetworkUtils.OnNetworkStatusChangedListener {

    /**
     * Shared singleton holding connection state, flags and send helpers; the listeners here both
     * read and write it, so other screens see the values set here, such as isFree, isOfficialPro,
     * the brain state and the match flags.
     */
    public AppDataManager mDataManager = AppDataManager.getInstance();
    /**
     * Each Disposable below holds at most one live subscription; the monitor methods skip
     * subscribing while theirs is set and not disposed, so repeated calls do not stack listeners
     * on the same event stream.
     */
    private Disposable socketStateDisposable;
    private Disposable configurationStructDisposable;
    private Disposable configurationAngleDisposable;
    private Disposable servoSplineDataDisposable;
    private Disposable matchStructDisposable;
    private Disposable brainBatteryLevelDisposable;
    private Disposable brainSourceDataDisposable;
    /**
     * Chooses the configuration helper: true selects getOperateHelper(1), cast to the official
     * helper, false selects getOperateHelper(0), the user helper. Set by setMatchOffice and
     * monitorConfigurationStruct, and read by matchStruct, the spline handler, brainDisconnect and
     * the match dialog.
     */
    private boolean isMatchOffice = false;
    @Nullable
    public BaseDialogFragment matchDialog;
    @Nullable
    BaseTitleDialogFragment2 connectDialog;
    @Nullable
    FrameLayout flContentContainer;
    /**
     * True once a structure report has led to commWatchStructureChange(1); it stops that command
     * from being resent for later reports until a non-empty command 101 packet sets it back to
     * false.
     */
    public boolean isChangeStructureWatchdogMode = false;

    /**
     * Local copy of the OfficialMatchUtils instance kept in mDataManager; creatofficialMatch fills
     * it, and clearofficialHandler does nothing while it is null.
     */
    OfficialMatchUtils officialMatchUtils;

    /**
     * Nothing is returned; the availability check and the storing of its result happen inside
     * AppDataManager.
     */
    public void getNetworkState(){
        mDataManager.checkNetworkIsAvailable();
    }
    public void setUnityInitSuccess() {
        mDataManager.setUnityInitSuccess(true);
    }


    public void setContentContainerView(FrameLayout flContentContainer) {
        this.flContentContainer = flContentContainer;
    }

    /**
     * Subscribes once to socket state changes and re-emits each value through Observable.just with
     * subscribeOn(mainThread), so the handler runs on the main thread where the view and dialogs
     * are used. brainStateChange runs first for every value, then the switch adds per-state work:
     * 1 sends the client info, 3 closes the match dialog, 4 and 5 go through brainDisconnect, and
     * 6 shows a toast chosen by the stored brain state.
     */
    public void monitorBrainConnectState() {
        if (socketStateDisposable == null || (socketStateDisposable.isDisposed())) {
            socketStateDisposable = SocketManager.getSocketStateChangeEvent()
                    .subscribe(integer ->
                            Observable.just(integer)
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer integer) throws Exception {
                                            Timber.d("monitorBrainConnectState  integer= %d", integer);
                                            brainStateChange(integer);
                                            switch (integer) {
                                                case 1:
                                                    sendClientInfo();
                                                    break;
                                                case 3:
                                                    finishMatchDialog();
                                                    break;
                                                case 4:
                                                case 5:
                                                    brainDisconnect();
                                                    break;
                                                case 6:
                                                    // When the last stored brain state is 5, state 6
                                                    // shows the firmware update toast instead of the
                                                    // plain disconnect toast; in both cases the
                                                    // single-button dialog tagged
                                                    // name_notitle_sing_button_dialog is hidden.
                                                    if (mDataManager.getBrainState() == 5) {
                                                        getView().showPositiveToast(R.string.cr_tcp_firmware_update, "");
                                                    } else {
                                                        getView().showNegativeToast(R.string.cr_tcp_disconnect_already, "");
                                                    }
                                                    getView().hideDialog(null, "name_notitle_sing_button_dialog");
                                                    break;
                                            }
                                        }
                                    }));

        }

    }

    /**
     * Builds the ClientInfo greeting and sends it as JSON. brainVersionJsonData is cleared first
     * so the value from an earlier connection is not reused before the brain answers with a new
     * jsonType 1 packet, handled in monitorBrainSourceData.
     */
    private void sendClientInfo() {
        mDataManager.brainVersionJsonData = null;
        DeviceInfo deviceInfo;
        ClientInfo clientInfo;
        // A reconnect sends invite 0 with a final argument of 1 and clears isReConnect, so only
        // the first connection after the flag is set takes this branch; otherwise the invite comes
        // from the stored DeviceInfo, or 0 when none is stored, and the final argument is 0.
        if (mDataManager.isReConnect) {
            mDataManager.isReConnect = false;
            clientInfo = new ClientInfo(0, Utils.getApp()
                    .getResources().getString(R.string.tourist), 0, 1);
        } else {
            deviceInfo = mDataManager.getDeviceInfo();
            clientInfo = new ClientInfo(0, Utils.getApp()
                    .getResources().getString(R.string.tourist), deviceInfo == null ? 0 : deviceInfo.invite, 0);
        }

        String json = JsonTricks.getSimpleString(clientInfo);
        Timber.i("sendClientInfo : %s", json);
        mDataManager.commSendJsonData(json);
    }

    /**
     * Keeps UnityInterface and the battery listener in step with the connection state. The string
     * has the form mode|battery, for example "2|80" for state 1 without host sport and a stored
     * level of 80, or "0|80" for states 2, 3, 4 and 6. State 5 and other values change nothing
     * here.
     */
    private void brainStateChange(Integer integer) {
        if (1 == integer.intValue()) {
            if (getView() != null) {
                getView().hideDialog(connectDialog, "brain_connect_dialog");
            }
            if (mDataManager.isHostSport()) {
                UnityInterface.tellUnitySetUnityBrainState("1" + "|" + mDataManager.currentBatteryLevel);
            } else {
                UnityInterface.tellUnitySetUnityBrainState("2" + "|" + mDataManager.currentBatteryLevel);
            }
            // The battery listener starts only on state 1 and stops on states 2, 3, 4 and 6, so
            // level updates reach UnityInterface only while the brain is in state 1 or 5.
            monitorBatteryLevelData(true);
        } else if (integer == 2 || integer == 3 || integer == 6 || integer == 4) {
            monitorBatteryLevelData(false);
            // Host sport is cleared on these states, so the next state 1 sends mode 2 unless host
            // sport is set again in between.
            mDataManager.setHostSport(false);
            UnityInterface.tellUnitySetUnityBrainState("0" + "|" + mDataManager.currentBatteryLevel);
            // In pro mode tellUnityActionExecute("0") is also sent, the same value used after a
            // failed action upload further down.
            if (mDataManager.isProModle()) {
                UnityInterface.tellUnityActionExecute("0");
            }
            // The guide and version check dialogs are hidden only when a view is attached; without
            // one, only the UnityInterface and battery steps above run.
            if (getView() != null) {
                getView().hintGuideDialog();
                getView().hintVersionCheckDialog();
            }
        }
    }


    /**
     * Chooses between offering a reconnect dialog and giving up. In user configuration or official
     * matching, with guideOrActivate equal to 0, the connect dialog is shown unless the top
     * fragment is null or one of the search, host connect, capture or router setup screens, where
     * only the match dialog closes. In every other case the match dialog closes and a disconnect
     * toast appears.
     */
    private void brainDisconnect() {
        Timber.i("brainDisconnect   mDataManager.getIsUserConfiguration()==" + mDataManager.getIsUserConfiguration() + "    isMatchOffice==" + isMatchOffice + "   mDataManager.guideOrActivate==" + mDataManager.guideOrActivate);
        if ((mDataManager.getIsUserConfiguration() || isMatchOffice) && mDataManager.guideOrActivate == 0) {
            Fragment fragment = getTopFragment();
            Timber.i("brainDisconnect   fragment==" + fragment);
            if (fragment == null || fragment instanceof BrainSearchConnectFragment
                    || fragment instanceof HostConnectFragment
                    || fragment instanceof CaptureFragment
                    || fragment instanceof BrainSetRouterFragment) {
                finishMatchDialog();
            } else {
                showBrainConnectDialog();
            }
        } else {
            finishMatchDialog();
            getView().showNegativeToast(R.string.cr_tcp_brain_disconnect, "");
        }
    }

    /**
     * Returns the last fragment in the child fragment manager of the main nav host, or null when
     * that list is null or empty. getMainActivity() and its mainNavFragment are dereferenced
     * without checks, so both must exist when this runs.
     */
    private Fragment getTopFragment() {
        List<Fragment> fragments = AppDataManager.getInstance().getMainActivity().mainNavFragment.getChildFragmentManager().getFragments();
        Fragment fragment = null;
        if (fragments != null && !fragments.isEmpty()) {
            fragment = fragments.get(fragments.size() - 1);
        }
        Timber.i("fragments.size()==" + (fragments == null ? "null" : fragments.size()) + "   fragment==" + fragment);
        return fragment;
    }


    /**
     * The spline, structure and dialog handlers read this field when an event arrives, so the
     * change reaches subscriptions that already exist; monitorConfigurationAngle instead keeps the
     * value it was given.
     */
    public void setMatchOffice(boolean isMatchOffice) {
        this.isMatchOffice = isMatchOffice;
    }

    /**
     * Sets isMatchOffice on every call, even when the structure subscription already exists, then
     * subscribes once to socket data and passes command 1001 packets to matchStruct.
     */
    public void monitorConfigurationStruct(boolean isMatchOffice) {
        this.isMatchOffice = isMatchOffice;
        if (configurationStructDisposable == null || configurationStructDisposable.isDisposed()) {
                configurationStructDisposable = SocketManager.getSocketReceiveDataEvent()
                        .subscribe(new Consumer<ReceiveDataBean>() {
                            @Override
                            public void accept(ReceiveDataBean receiveDataBean) throws Exception {
                                Timber.i("MainPresenter command = %d", receiveDataBean.command);
                                // Three checks run before matching: a user configuration whose
                                // matching was cancelled drops the report, so the match dialog
                                // does not return after the cancel button called
                                // setCancleMatch(true).
                                if (receiveDataBean.command == 1001) {
                                    //用户配置，且取消匹配，不显示结构改变
                                    if (mDataManager.getIsUserConfiguration() && mDataManager.getCancleMatch()) {
                                        return;
                                    }
                                    // Loading is hidden whenever a view is attached, and the
                                    // report is dropped while the version check dialog is showing.
                                    if (getView() != null) {
                                        getView().hideLoading();
                                        if (getView().versionCheckDialogIsShow()) {
                                            return;
                                        }
                                    }
                                    // On the first report after the flag was cleared, and only
                                    // while the brain is connected, watch mode 1 is requested and
                                    // the flag set; the report is matched whether or not this step
                                    // runs.
                                    if (!isChangeStructureWatchdogMode) {
                                        if (mDataManager.isBrainConnect()) {
                                            mDataManager.commWatchStructureChange((byte) 1);
                                            isChangeStructureWatchdogMode = true;
                                        }
                                    }
                                    //如果大脑盒子主动上传结构
                                    matchStruct(receiveDataBean);

                                }
                            }
                        }, new DefaultErrorConsumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        });

        }
    }

    /**
     * Tracks which servo indexes still need their spline data uploaded by applying command 1023
     * replies to unUpload2BrainServoIndex of the helper chosen by isMatchOffice.
     */
    public void monitorServoSplineData() {
        if (servoSplineDataDisposable == null || servoSplineDataDisposable.isDisposed()) {
            servoSplineDataDisposable = SocketManager.getSocketReceiveDataEvent().subscribe(new Consumer<ReceiveDataBean>() {
                @Override
                public void accept(ReceiveDataBean receiveDataBean) throws Exception {
                    if (receiveDataBean.command == 1023) {

                        byte[] data = receiveDataBean.body;
                        // an empty body counts as success
                        boolean isSendSplineDataSuccess = !(data.length > 0 && data[0] == 0);
                        // Body byte 0 is the result and byte 1 the servo index. For body {1, 3},
                        // index 3 is removed from the pending list; for {0, 3}, index 3 is added
                        // if absent; a one-byte body leaves the index at -1.
                        byte actionIndex = -1;
                        if (data.length >= 2) {
                            actionIndex = data[1];
                        }
                        Log.d("monitorSocketData", "isSendSplineDataSuccess : " + isSendSplineDataSuccess + " , actionIndex = " + actionIndex);
                        try {
                            if (isSendSplineDataSuccess) {
                                if (isMatchOffice) {
                                    OfficialConfigurationOperateHelper operateHelper = (OfficialConfigurationOperateHelper)
                                            mDataManager.getOperateHelper(1);
                                    // indexOf with the boxed value finds the position first, and
                                    // remove then takes that position; passing the index value to
                                    // remove directly would remove by position, not by value.
                                    int index = operateHelper.unUpload2BrainServoIndex.indexOf((int) actionIndex);
                                    if (index != -1) {
                                        operateHelper.unUpload2BrainServoIndex.remove(index);
                                    }
                                } else {
                                    UserConfigurationOperateHelper operateHelper = (UserConfigurationOperateHelper)
                                            mDataManager.getOperateHelper(0);
                                    int index = operateHelper.unUpload2BrainServoIndex.indexOf((int) actionIndex);
                                    if (index != -1) {
                                        operateHelper.unUpload2BrainServoIndex.remove(index);
                                    }
                                }
                            } else {
                                if (isMatchOffice) {
                                    OfficialConfigurationOperateHelper operateHelper = (OfficialConfigurationOperateHelper)
                                            mDataManager.getOperateHelper(1);
                                    // The contains check keeps the pending list free of duplicates
                                    // when the same index fails more than once.
                                    if (!operateHelper.unUpload2BrainServoIndex.contains((int) actionIndex)) {
                                        operateHelper.unUpload2BrainServoIndex.add((int) actionIndex);
                                        Log.d("monitorSocketData", "fail indexs = " + new Gson().toJson(operateHelper.unUpload2BrainServoIndex));
                                    }
                                } else {
                                    UserConfigurationOperateHelper operateHelper = (UserConfigurationOperateHelper)
                                            mDataManager.getOperateHelper(0);
                                    if (!operateHelper.unUpload2BrainServoIndex.contains((int) actionIndex)) {
                                        operateHelper.unUpload2BrainServoIndex.add((int) actionIndex);
                                        Log.d("monitorSocketData", "fail indexs = " + new Gson().toJson(operateHelper.unUpload2BrainServoIndex));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions are printed and the packet dropped, so one bad reply does
                            // not end the subscription through its error path.
                            e.printStackTrace();
                        }
                    }
                }
            }, new DefaultErrorConsumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    super.accept(throwable);
                }
            });

        }
    }

    /**
     * Starts or stops the command 1031 listener. Starting checks only for null, which is why
     * stopping sets the field back to null after disposing; without that a stopped listener could
     * not be started again.
     */
    public void monitorBatteryLevelData(boolean isMonitor) {
        if (isMonitor) {
            if (brainBatteryLevelDisposable == null) {
                brainBatteryLevelDisposable = SocketManager.getSocketReceiveDataEvent().subscribe(new Consumer<ReceiveDataBean>() {
                    @Override
                    public void accept(ReceiveDataBean receiveDataBean) throws Exception {
                        if (receiveDataBean.command == 1031) {
                            byte[] data = receiveDataBean.body;
                            if (data.length >= 1) {
                                // Byte 0 of the body becomes the stored battery level; an empty
                                // body keeps the old level but still resends the state string, for
                                // example "1|55" in host sport with level 55.
                                mDataManager.currentBatteryLevel = ByteUtils.byte2Int(data[0]);
                            }
                            if (mDataManager.isHostSport()) {
                                UnityInterface.tellUnitySetUnityBrainState("1" + "|" + mDataManager.currentBatteryLevel);
                            } else {
                                UnityInterface.tellUnitySetUnityBrainState("2" + "|" + mDataManager.currentBatteryLevel);
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            }
        } else {
            if (brainBatteryLevelDisposable != null && !brainBatteryLevelDisposable.isDisposed()) {
                brainBatteryLevelDisposable.dispose();
                brainBatteryLevelDisposable = null;
            }
        }

    }

    /**
     * Unlike the battery stop, the field stays set; monitorServoSplineData also checks isDisposed,
     * so it can subscribe again afterwards.
     */
    public void cancelMonitorServoSplineData() {
        if (servoSplineDataDisposable != null && !servoSplineDataDisposable.isDisposed()) {
            servoSplineDataDisposable.dispose();
        }
    }

    /**
     * Compares a reported structure with the stored configuration and reacts. Parsing and
     * comparison run inside flatMap on the thread that delivered the socket event, as there is no
     * subscribeOn; only the result moves to the main thread. Each call replaces
     * matchStructDisposable, which cancelMonitorConfigurationStruct disposes.
     */
    private void matchStruct(ReceiveDataBean receiveDataBean) {
        matchStructDisposable = Observable.just(receiveDataBean)
                .flatMap(new Function<ReceiveDataBean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(ReceiveDataBean receiveDataBean) throws Exception {
                        byte[] body = receiveDataBean.body;
                        BaseConfigurationInfo configurationInfo = new BaseConfigurationInfo();
                        // parseConfigurationInfo fills the new, empty info from the raw body.
                        StructureParse.parseConfigurationInfo(configurationInfo, body);

                        BaseConfigurationOperateHelper operateHelper = mDataManager.getOperateHelper(
                                isMatchOffice ? 1 : 0);

                        // The new structure is compared with getOldConfigurationInfo of the chosen
                        // helper; the result is stored with setMachSuccess and sent to
                        // UnityInterface as "1" or "0" before either branch runs.
                        boolean isMatch = operateHelper.matchBaseStructure(configurationInfo,
                                operateHelper.getOldConfigurationInfo());
                        Timber.d("是否匹配成功 isMatch==" + isMatch + "    mDataManager==" + mDataManager);
                        mDataManager.setMachSuccess(isMatch);
                        UnityInterface.tellUnityProSetMatchState(isMatch ? "1" : "0");
                        if (isMatch) {
                            //匹配成功
                            mDataManager.commChangeBrainState((short) 5);
                            mDataManager.commSendModelMatchInfo();
                            if (isMatchOffice) {
                                OfficialConfigurationOperateHelper officialOperateHelper = (OfficialConfigurationOperateHelper) operateHelper;
                                Gson gson = new Gson();
                                String json = new OfficialConfigurationInfo(configurationInfo).toJson();
                                officialOperateHelper.setNewOfficialConfigurationInfo(gson.fromJson(json, OfficialConfigurationInfo.class));
                            } else {

                                UserConfigurationOperateHelper userOperateHelper = (UserConfigurationOperateHelper) operateHelper;
                                Gson gson = new Gson();
                                String json = new UserConfigurationInfo(configurationInfo).toJson();
                                userOperateHelper.setNewConfigurationInfo(gson.fromJson(json, UserConfigurationInfo.class));
                            }
                        } else {
                            //没有匹配成功
                            StructureMatchInfo2Brain matchResult2Brain = operateHelper.getMatchResult2Brain(configurationInfo, operateHelper.mIssueModelList);
                            // On a mismatch the brain gets a result of 1 with the helper's guide
                            // index and details built from mIssueModelList, and no new
                            // configuration is stored.
                            mDataManager.commSendMatchResultInfo(1, operateHelper.mGuideIndex, matchResult2Brain);
                        }
                        // Listeners on EVENT_STRUCTURE_MATCH_RESULT receive 1 or 0 on this worker
                        // thread, before the main thread steps below run.
                        SocketManager.EVENT_STRUCTURE_MATCH_RESULT.onNext(isMatch ? 1 : 0);
                        Timber.i("发送重新匹配结果 EVENT_STRUCTURE_MATCH_RESULT %b", isMatch);

                        return Observable.just(isMatch);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean expectMatch) throws Exception {
                        if (expectMatch) {

                            // After a match the dialog closes first, then the structure watch mode
                            // switches to 4 in operate mode or 2 otherwise.
                            finishMatchDialog();
                            if (mDataManager.isInOperateMode) {
                                mDataManager.commWatchStructureChange((byte) 4);
                            } else {
                                mDataManager.commWatchStructureChange((byte) 2);
                            }
                            Timber.i("isMatchOffice==" + isMatchOffice + "    mDataManager.isFree==" + mDataManager.isFree + "   mDataManager.getMatching()==" + mDataManager.getMatching());
                            // The restoration dialog is offered only when no match is in progress
                            // and official matching, a free brain (isFree 1) or a positive
                            // official pro id applies, and only when the official helper holds a
                            // new configuration, which the match branch above stores when
                            // isMatchOffice is true.
                            if ((isMatchOffice || mDataManager.isFree == 1 || mDataManager.isOfficialPro > 0)
                                    && !mDataManager.getMatching()) {
                                OfficialConfigurationOperateHelper operateHelper = (OfficialConfigurationOperateHelper) mDataManager.getOperateHelper(1);
                                OfficialConfigurationInfo officialConfigurationInfo = operateHelper != null ? operateHelper.getNewOfficialConfigurationInfo() : null;
                                if (officialConfigurationInfo != null) {
                                    // creatofficialMatch runs first because officialMatchUtils
                                    // stays null until then; officialProCheckMatch is set before
                                    // the dialog appears, and the dialog's callback only hides the
                                    // dialog again.
                                    Utils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            creatofficialMatch();
                                            mDataManager.officialProCheckMatch = true;
                                            officialMatchUtils.showRestorationDialog(new Runnable() {
                                                @Override
                                                public void run() {
                                                    officialMatchUtils.hideRestorationDialog();
                                                }
                                            }, flContentContainer.getContext());

                                        }
                                    });

                                }
                            }
                            // The model lock state is requested after every successful match,
                            // whether or not the restoration dialog appeared.
                            UnityInterface.tellUnityGetModelLockState();
                        } else {
                            // A mismatch asks for the match dialog, whose own checks may still
                            // keep it hidden.
                            showMatchDialog();
                        }
                    }
                }, new DefaultErrorConsumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Stops structure reports and also disposes an in-flight match, so its main thread step no
     * longer opens or closes dialogs after this call.
     */
    public void cancelMonitorConfigurationStruct() {
        Timber.d("cancelMonitorConfigurationStruct");
        if (configurationStructDisposable != null && !configurationStructDisposable.isDisposed()) {
            configurationStructDisposable.dispose();
        }
        if (matchStructDisposable != null && !matchStructDisposable.isDisposed()) {
            matchStructDisposable.dispose();
        }
    }

    /**
     * Turns command 1003 angle reports into a posture list for UnityInterface. The isMatchOffice
     * used inside is this method's parameter captured at subscribe time, not the field; since the
     * subscription is reused, a later call with another value changes nothing until
     * cancelMonitorConfigurationAngle has run.
     */
    public void monitorConfigurationAngle(boolean isMatchOffice) {
        if (configurationAngleDisposable == null || configurationAngleDisposable.isDisposed()) {
            configurationAngleDisposable = SocketManager.getSocketReceiveDataEvent()
                    .subscribe(new Consumer<ReceiveDataBean>() {
                                   @Override
                                   public void accept(ReceiveDataBean receiveDataBean) throws Exception {
                                       Timber.i("command = %d", receiveDataBean.command);
                                       if (receiveDataBean.command == 1003) {
                                           byte[] angle = receiveDataBean.body;
                                           Timber.i("onReceive: 获取角度数据! %s", ByteUtils.toHexStringForLog(angle));
                                           Map<Integer, Float> angleMap = StructureParse.parseAngle(angle);
                                           // A null or empty angle map ends handling of this
                                           // packet.
                                           if (angleMap == null || (angleMap.size() == 0)) {
                                               return;
                                           }
                                           // The raw angles pass through correctAngleMap of the
                                           // chosen helper; the result is looked up by moduleId
                                           // below.
                                           Map<Integer, Float> integerFloatMap = mDataManager.getOperateHelper(isMatchOffice ?
                                                   1 : 0).correctAngleMap(angleMap);

                                           // This zero-time StepInfo serves only as the holder of
                                           // the POSTURE list sent below.
                                           StepInfo postureInfo = new StepInfo();
                                           postureInfo.executeTime = (float) 0;
                                           postureInfo.delayTime = (float) 0;
                                           //设置动作内容数据
                                           postureInfo.POSTURE = new ArrayList<>();

                                           // Without a structure list nothing is sent.
                                           List<ModelStructureInfo> structureList = mDataManager.getOperateHelper(isMatchOffice ?
                                                   1 : 0).getNewStructureList();
                                           if (structureList == null) {
                                               return;
                                           }
                                           for (int i = 0; i < structureList.size(); i++) {
                                               ModelStructureInfo structureInfo = structureList.get(i);
                                               // Only structures of type 1 become posture entries.
                                               // With modules 5 and 7 of type 1 and a corrected map
                                               // {5: 30.0}, module 5 gets angle 30.0 and module 7
                                               // keeps the angle the ModelPostureInfo constructor
                                               // gave it.
                                               if (structureInfo.type == 1) {
                                                   ModelPostureInfo o = new ModelPostureInfo(structureInfo);
                                                   if (integerFloatMap.containsKey(o.moduleId)) {
                                                       o.angle = integerFloatMap.get(o.moduleId).floatValue();
                                                   }
                                                   postureInfo.POSTURE.add(o);

                                               }
                                           }
                                           // The list is wrapped with the code 1003 and sent to
                                           // UnityInterface as Gson JSON.
                                           UnityInterface.tellUnityModulesData(new Gson().toJson(new ModulesInfo2Unity(1003, postureInfo.POSTURE)));

                                       }
                                   }
                               }
                            , new DefaultErrorConsumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    super.accept(throwable);
                                }
                            }
                    );
        }
    }

    /**
     * Leaves the field set; the isDisposed check in monitorConfigurationAngle then allows a new
     * subscription, which captures the new parameter.
     */
    public void cancelMonitorConfigurationAngle() {
        if (configurationAngleDisposable != null && !configurationAngleDisposable.isDisposed()) {
            configurationAngleDisposable.dispose();
        }
    }


    /**
     * One subscription handles the remaining brain commands in a switch: resource files, JSON
     * messages, brain state, official pro events, PK and button replies, structure change notices
     * and guide messages. It runs on the thread that delivers socket events, so view work is
     * posted through Utils.runOnUiThread or a main thread Observable.
     */
    public void monitorBrainSourceData() {
        if (brainSourceDataDisposable == null || brainSourceDataDisposable.isDisposed()) {
            brainSourceDataDisposable = SocketManager.getSocketReceiveDataEvent()
                    .subscribe(new Consumer<ReceiveDataBean>() {
                        @Override
                        public void accept(ReceiveDataBean receiveDataBean) throws Exception {
                            Timber.d("monitorBrainSourceData    command== %d", receiveDataBean.command);
                            switch (receiveDataBean.command) {
                                case 14:
                                    try {
                                        // Body layout: a 4-byte JSON length, the JSON, a 4-byte
                                        // file length, then the file. For jsonLen 10 the JSON
                                        // fills bytes 4 to 13, zipLen is read at 14, the file
                                        // starts at 18, and the body must be at least 18 + zipLen
                                        // bytes or it is only logged.
                                        byte[] body = receiveDataBean.body;
                                        int jsonLen = ByteUtils.bytesToInt(body, 0);
                                        int fileIndex = 4 + jsonLen;
                                        int zipLen = ByteUtils.bytesToInt(body, fileIndex);
                                        if (body.length < 4 + jsonLen + 4 + zipLen) {
                                            Timber.e("数据不正确 data length = %d , jsonLength = %d ,fileLength = %d"
                                                    , body.length, jsonLen, zipLen);
                                        } else {
                                            Timber.d("ata length = %d ，jsonLength = %d , fileLength = %d"
                                                    , body.length, jsonLen, zipLen);
                                            byte[] jsonbyte = new byte[jsonLen];
                                            System.arraycopy(body, 4, jsonbyte, 0, jsonLen);
                                            String json = new String(jsonbyte);
                                            Timber.d("json = %s", json);
                                            // Only fileType 0 is written to disk; other types are
                                            // parsed and dropped.
                                            BrainSourceBaseInfo baseInfo = new Gson().fromJson(json, BrainSourceBaseInfo.class);
                                            //0 zip
                                            if (baseInfo.fileType == 0) {
                                                byte[] fileByte = new byte[zipLen];
                                                System.arraycopy(body, fileIndex + 4, fileByte, 0, zipLen);
                                                // The old unpacked folder is deleted before the new
                                                // zip is written and unpacked into it, and the zip
                                                // file is removed afterwards so it does not remain
                                                // next to the unpacked content.
                                                FileManager.delFolder(Constant.BRAIN_VERIFACE_SOURCE_PATH);
                                                FileManager.writeByteToFile(fileByte, Constant.BRAIN_SOURCE_HOME, "veriface" + ".zip");
                                                ZipUtils.unzipFile(Constant.BRAIN_SOURCE_HOME + "veriface" + ".zip", Constant.BRAIN_VERIFACE_SOURCE_PATH);
                                                //删除zip文件
                                                File file = new File(Constant.BRAIN_SOURCE_HOME + "veriface" + ".zip");
                                                file.delete();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 9:
                                    // The body is JSON whose jsonType picks the branch; it is
                                    // decoded with the platform default charset, and any exception
                                    // prints and skips the packet.
                                    byte[] body = receiveDataBean.body;
                                    try {
                                        String json = new String(body);
                                        Timber.i("COMM_CONNECT_CLIENT_INFO  json==%s", json);
                                        BaseJsonTypeData baseJsonTypeData = JsonTricks
                                                .getSimpleObject(json, BaseJsonTypeData.class);
                                        if (baseJsonTypeData.jsonType == 113) {
                                            //盒子上传摄像头状态
                                            BrainCameraStateJsonData brainCameraStateJsonData = JsonTricks.
                                                    getSimpleObject(json, BrainCameraStateJsonData.class);
                                            // jsonType 113 only stores the reported camera value.
                                            mDataManager.setBrainCameraState(brainCameraStateJsonData.camera);
                                        } else if (baseJsonTypeData.jsonType == 1) {
                                            //校验脑主硬件版本
                                            BrainVersionJsonData brainVersionJsonData = JsonTricks.
                                                    getSimpleObject(json, BrainVersionJsonData.class);
                                            // pro_state goes into isFree; when it is 1, pro_id
                                            // goes into isOfficialPro, and in user configuration
                                            // mode the two commExecuteOfficialBrain calls are sent
                                            // and isOfficialPro is reset to 0, while other modes
                                            // mark the match as successful.
                                            if (brainVersionJsonData != null) {
                                                mDataManager.isFree = brainVersionJsonData.getPro_state();
                                                if (mDataManager.isFree == 1) {
                                                    mDataManager.isOfficialPro = brainVersionJsonData.getPro_id();
                                                    if (mDataManager.getIsUserConfiguration()) {
                                                        //用户模式
                                                        mDataManager.commExecuteOfficialBrain(1, mDataManager.isOfficialPro, 3);
                                                        mDataManager.commExecuteOfficialBrain(2, mDataManager.isOfficialPro, 2);
                                                        mDataManager.isOfficialPro = 0;
                                                    } else {
                                                        mDataManager.setMachSuccess(true);
                                                    }
                                                }
                                                // Brain state 5 shows the firmware update toast; the
                                                // state is stored either way, and a stored 5 is what
                                                // turns a later state 6 event into that same toast
                                                // in monitorBrainConnectState.
                                                if (brainVersionJsonData.getBrain_state() == 5) {
                                                    Utils.runOnUiThread(() -> {
                                                        if (getView() != null) {
                                                            getView().showNegativeToast(R.string.cr_tcp_firmware_update, "");
                                                        }
                                                    });
                                                }
                                                mDataManager.setBrainState(brainVersionJsonData.getBrain_state());
                                                // The version object and code are kept for later
                                                // checks; sendClientInfo clears the object at the
                                                // start of each connection.
                                                mDataManager.brainVersionJsonData = brainVersionJsonData;
                                                mDataManager.brainVersionCode = brainVersionJsonData.getBrain_version();
                                                // Unless reconnect is 2, a positive
                                                // lastFaceTurnIndex restores the earlier session:
                                                // brain state 1 is requested and the same watch mode
                                                // sent again, and for index 1 the structure is
                                                // requested too.
                                                if (brainVersionJsonData.getReconnect() != 2 && mDataManager.lastFaceTurnIndex > 0) {
                                                    mDataManager.commChangeBrainState((short) 1);
                                                    mDataManager.commWatchStructureChange(mDataManager.lastFaceTurnIndex);
                                                    if (mDataManager.lastFaceTurnIndex  == 1) {
                                                        //发起获取结构
                                                        mDataManager.commGetConfigurationStructure();
                                                    }
                                                }
                                                Timber.i("brainVersionJsonData.getReconnect()==%d   brainVersionJsonData.getcType()==%d", brainVersionJsonData.getReconnect(), brainVersionJsonData.getcType());
                                                // Unless reconnect is 1, the version goes out on
                                                // EVENT_BRAIN_VERSION and, unless cType is 2, the
                                                // view compares brain and app versions on the main
                                                // thread. With reconnect 1, tellUnitySkillInit("0")
                                                // is sent instead when bacBrainBorn is false.
                                                if (brainVersionJsonData.getReconnect() != 1) {
                                                    mDataManager.EVENT_BRAIN_VERSION.onNext(brainVersionJsonData);
                                                    if (brainVersionJsonData.getcType() != 2) {
                                                        Utils.runOnUiThread(() -> {
                                                            if (getView() != null) {
                                                                getView().checkBrainVersionAndAppVersion(brainVersionJsonData);
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    if (!mDataManager.bacBrainBorn) {
                                                        UnityInterface.tellUnitySkillInit("0");
                                                    }

                                                }
                                            }
                                        } else if (baseJsonTypeData.jsonType == 114) {
                                            // Reports an action upload result as a Bundle with
                                            // action 26 on EVENT_UNITY_ACTION. The first key under
                                            // actionPro whose value is 1 counts as success; the
                                            // return then ends handling of the whole packet. With
                                            // no such key, or no actionPro, the bundle goes out
                                            // without the success flag and an error toast follows
                                            // on the main thread.
                                            Bundle bundle = new Bundle();
                                            try {
                                                bundle.putInt("action", 26);
                                                JSONObject object = new JSONObject(json);
                                                if (object.has("actionPro")) {
                                                    JSONObject actionPro = object.getJSONObject("actionPro");
                                                    Iterator<String> iterator = actionPro.keys();
                                                    while (iterator.hasNext()) {
                                                        String key = iterator.next();
                                                        Timber.i("COMM_CONNECT_CLIENT_INFO  key==%s", key);
                                                        // For actionPro {"3": 0, "7": 1}, key 7 succeeds:
                                                        // the bundle gets action_execute_success and, unless
                                                        // pattern is 2, commExecuteOfficialProAction(7) is
                                                        // sent.
                                                        if (actionPro.getInt(key) == 1) {
                                                            UnityInterface.tellUnityActionExecute("1");
                                                            bundle.putBoolean("action_execute_success", true);
                                                            UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
                                                            Timber.i("mDataManager.pattern==%s", mDataManager.pattern);
                                                            if (mDataManager.pattern != 2) {
                                                                mDataManager.commExecuteOfficialProAction(Integer.parseInt(key));
                                                            }
                                                            return;
                                                        }
                                                    }
                                                }
                                                UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
                                                Utils.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        UnityInterface.tellUnityActionExecute("0");
                                                        if (getView() != null) {
                                                            getView().showNegativeToast(R.string.cr_custom_action_upload_error, "");
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                // When parsing fails and a view is attached, the
                                                // bundle is still sent and the error toast shown, as
                                                // in the no-success path; without a view only the
                                                // stack trace is printed.
                                                if (getView() != null) {
                                                    UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
                                                    Utils.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            UnityInterface.tellUnityActionExecute("0");
                                                            getView().showNegativeToast(R.string.cr_custom_action_upload_error, "");
                                                        }
                                                    });
                                                }
                                                e.printStackTrace();
                                            }

                                        } else if (baseJsonTypeData.jsonType == 3) {
                                            // The rename result goes out as an int on
                                            // EVENT_BRAIN_SEND_DATA; without a rename key nothing
                                            // happens.
                                            JSONObject object = new JSONObject(json);
                                            if (object.has("rename")) {
                                                int state = object.getInt("rename");
                                                mDataManager.EVENT_BRAIN_SEND_DATA.onNext(state);
                                            }
                                        } else if (baseJsonTypeData.jsonType == 201) {
                                            //动作执行 返回错误信息
                                            JSONObject object = new JSONObject(json);
                                            // A non-empty error text is toasted when a view is
                                            // attached; whenever the error key exists, even with
                                            // empty text, commExecuteGraphicProgram(104) is sent.
                                            if (object.has("error")) {
                                                String error = object.getString("error");
                                                if (!TextUtils.isEmpty(error)) {
                                                    if (getView() != null) {
                                                        Utils.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                getView().showNegativeToast(error, "");
                                                            }
                                                        });

                                                    }
                                                }
                                                mDataManager.commExecuteGraphicProgram((short) 104);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 104:
                                    byte[] body5 = receiveDataBean.body;
                                    // Bodies shorter than 2 bytes are ignored; the first short is
                                    // both sent to UnityInterface as text and stored as the brain
                                    // state.
                                    if (body5 == null || body5.length < 2) {
                                        break;
                                    }
                                    short brainState = ByteUtils.bytesToShort(body5, 0);
                                    UnityInterface.tellUnityProSetCharacterState(brainState + "");
                                    mDataManager.setBrainState(brainState);
                                    break;
                                case 400:
                                    Timber.i("command = %d   ThreadName==%s", (short) 400, Thread.currentThread().getName());
                                    byte[] body1 = receiveDataBean.body;
                                    // The first short is a sub-command: 3, 7 and 8 need a second
                                    // short, 4 and 5 act only when that short equals 1, and 6
                                    // needs 6 bytes and sends the short at offset 4 as a subtitle.
                                    if (body1 == null || body1.length < 2) {
                                        break;
                                    }
                                    short command = ByteUtils.bytesToShort(body1, 0);
                                    if (command == 3 || command == 7 || command == 8) {
                                        if (body1.length >= 4) {
                                            short parameter = ByteUtils.bytesToShort(body1, 2);
                                            // Sub-commands 3, 7 and 8 go to EVENT_BRAIN_REPLY
                                            // while a match is in progress, otherwise to the
                                            // shared OfficialMatchUtils, created first if needed.
                                            // For sub-command 7 with parameter 2 the map is
                                            // {command: 7, parameter: 2}.
                                            HashMap hashMap = new HashMap();
                                            hashMap.put("command", (int) command);
                                            hashMap.put("parameter", (int) parameter);
                                            if (mDataManager.getMatching()) {
                                                mDataManager.EVENT_BRAIN_REPLY.onNext(hashMap);
                                            } else {
                                                creatofficialMatch();
                                                officialMatchUtils.officialProSendData(hashMap, MainPresenter.this);
                                            }

                                        }
                                    } else if (command == 4) {
                                        // Sub-command 4 asks for the match dialog only for a free
                                        // brain (isFree 1); showMatchDialog then applies its own
                                        // checks.
                                        if (body1.length >= 4 && ByteUtils.bytesToShort(body1, 2) == 1
                                                && mDataManager.isFree == 1) {
                                            Utils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        showMatchDialog();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    } else if (command == 5) {
                                        // Sub-command 5 with value 1 opens the official match
                                        // fragment on the main thread.
                                        if (body1.length >= 4 && ByteUtils.bytesToShort(body1, 2) == 1) {
                                            Utils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    startOfficialMatch();
                                                }
                                            });
                                        }
                                    } else if (command == 6 && body1.length >= 6) {
                                        UnityInterface.tellUnityShowSubtitle("" + ByteUtils.bytesToShort(body1, 4));
                                    }
                                    break;
                                case 401:
                                    byte[] body6 = receiveDataBean.body;
                                    if (body6 == null || body6.length < 1) {
                                        break;
                                    }
                                    // Byte 0 is the first parameter; two optional shorts at
                                    // offsets 1 and 3 stay 0 when the body is too short, so a
                                    // 3-byte body fills parameter2 and leaves parameter3 at 0.
                                    // Routing follows the same rule as sub-commands 3, 7 and 8 of
                                    // command 400.
                                    byte parameter1 = body6[0];
                                    short parameter2 = 0;
                                    short parameter3 = 0;
                                    if (body6.length >= 3) {
                                        parameter2 = ByteUtils.bytesToShort(body6, 1);
                                    }
                                    if (body6.length >= 5) {
                                        parameter3 = ByteUtils.bytesToShort(body6, 3);
                                    }
                                    HashMap hashMap1 = new HashMap();
                                    hashMap1.put("command", (int) receiveDataBean.command);
                                    hashMap1.put("parameter", (int) parameter1);
                                    hashMap1.put("parameter2", (int) parameter2);
                                    hashMap1.put("parameter3", (int) parameter3);
                                    if (mDataManager.getMatching()) {
                                        mDataManager.EVENT_BRAIN_REPLY.onNext(hashMap1);
                                    } else {
                                        creatofficialMatch();
                                        officialMatchUtils.officialProSendData(hashMap1, MainPresenter.this);
                                    }
                                    break;
                                case 1037:
                                    byte[] body2 = receiveDataBean.body;
                                    if (body2 == null || body2.length < 2) {
                                        break;
                                    }
                                    // Up to four shorts at offsets 0, 2, 4 and 6, each 0 when
                                    // missing; a 6-byte body gives proId, command and p1 with p2
                                    // 0, and the map is sent to UnityInterface as JSON.
                                    short proId = ByteUtils.bytesToShort(body2, 0);
                                    short command2 = 0;
                                    short p1 = 0;
                                    short p2 = 0;
                                    if (body2.length >= 4) {
                                        command2 = ByteUtils.bytesToShort(body2, 2);
                                    }
                                    if (body2.length >= 6) {
                                        p1 = ByteUtils.bytesToShort(body2, 4);
                                    }
                                    if (body2.length >= 8) {
                                        p2 = ByteUtils.bytesToShort(body2, 6);
                                    }
                                    Map map = new HashMap();
                                    map.put("proId", (int) proId);
                                    map.put("command", (int) command2);
                                    map.put("p1", (int) p1);
                                    map.put("p2", (int) p2);
                                    UnityInterface.tellGetPKMsgFromBrain(JsonTricks.getSimpleString(map));
                                    break;
                                case 1035:
                                    byte[] body3 = receiveDataBean.body;
                                    if (body3 == null || body3.length < 2) {
                                        break;
                                    }
                                    // Shorts at offsets 2, 4 and 6 give the button, action command
                                    // and result, each 0 when the body is too short; proId1 is
                                    // read but not put into the map.
                                    short proId1 = ByteUtils.bytesToShort(body3, 0);
                                    short command3 = 0;
                                    short button = 0;
                                    short result = 0;
                                    if (body3.length >= 4) {
                                        button = ByteUtils.bytesToShort(body3, 2);
                                    }
                                    if (body3.length >= 6) {
                                        command3 = ByteUtils.bytesToShort(body3, 4);
                                    }
                                    if (body3.length >= 8) {
                                        result = ByteUtils.bytesToShort(body3, 6);
                                    }
                                    Map map1 = new HashMap();
                                    map1.put("result", (int) result);
                                    map1.put("buttonId", (int) button);
                                    // The result key is written twice, so the JSON carries a
                                    // boolean, true only for result 1, which also stores the
                                    // button id in unityTakeButtonId.
                                    if (result == 1) {
                                        mDataManager.unityTakeButtonId = button;
                                        map1.put("result", true);
                                    } else {
                                        map1.put("result", false);
                                    }
                                    map1.put("actionCommand", (int) command3);

                                    UnityInterface.tellUnityExecuteResponse(JsonTricks.getSimpleString(map1));
                                    break;
                                case 101:
                                    // Any non-empty body clears the watchdog flag, so the next
                                    // 1001 report sends commWatchStructureChange(1) again, sends
                                    // tellUnityActionExecute("0") in pro mode, and asks for the
                                    // match dialog.
                                    if (receiveDataBean.body.length > 0) {
                                        isChangeStructureWatchdogMode = false;
                                        if (mDataManager.isProModle()) {
                                            UnityInterface.tellUnityActionExecute("0");
                                        }
                                        // observeOn moves the dialog work to the main thread, and
                                        // exceptions from showMatchDialog are caught and printed
                                        // there.
                                        Observable.just("").observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<String>() {
                                                    @Override
                                                    public void accept(String s) throws Exception {
                                                        Timber.i("showMatchDialog");
                                                        try {
                                                            showMatchDialog();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                });

                                    }
                                    break;
                                case 300:
                                    //激活提示信息
                                    byte[] body4 = receiveDataBean.body;
                                    // Needs 4 bytes: a sub-command short and a parameter short.
                                    // The handler runs on the main thread through subscribeOn, and
                                    // EVENT_BRAIN_ACTIVATE_GUIDE receives every pair at the end,
                                    // whichever branch ran.
                                    if (body4 == null || body4.length < 4) {
                                        break;
                                    }
                                    short command4 = ByteUtils.bytesToShort(body4, 0);
                                    short parameter = ByteUtils.bytesToShort(body4, 2);
                                    Timber.i("COMM_GUIDE  command==%d  parameter==%d", command4, parameter);
                                    Observable.just("")
                                            .subscribeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<String>() {
                                                @Override
                                                public void accept(String integer) throws Exception {
                                                    // Sub-command 1 stores the progress; parameter 1
                                                    // opens the rename step, 0 opens the activate screen
                                                    // and hides the version check dialog, and other
                                                    // values are only stored.
                                                    if (command4 == 1) {
                                                        mDataManager.guideActiviteProgress = parameter;
                                                        if (parameter == 1) {
                                                            if (getView() != null) {
                                                                getView().startActivateReNameFragment();
                                                            }
                                                        } else if (parameter == 0) {
                                                            if (getView() != null) {
                                                                getView().startActivateFragment(true);
                                                            }
                                                            if (getView() != null) {
                                                                getView().hintVersionCheckDialog();
                                                            }
                                                        }
                                                    } else if (command4 == 100) {
                                                        //出厂校准
                                                        UnityInterface.tellUnityBacCorrect(parameter+"");
                                                    } else if (command4 == 101) {
                                                        //刷机
                                                        mDataManager.guideCheckFirmwareUpdata = parameter;
                                                        // Parameter 0 clears the match flag and, when a face
                                                        // turn index is stored and official matching, user
                                                        // configuration or the create fragment applies, runs
                                                        // the MatchUtils steps: switch state and send the
                                                        // open change while matching or on the create
                                                        // screen, otherwise only check the state. Any other
                                                        // parameter sets character state 5 and shows the
                                                        // firmware toast.
                                                        if (parameter == 0) {
                                                            mDataManager.setMachSuccess(false);
                                                            Fragment fragment = getTopFragment();
                                                            Timber.i("mDataManager.lastFaceTurnIndex==" + mDataManager.lastFaceTurnIndex +
                                                                    "  isMatchOffice==" + isMatchOffice + "   mDataManager.getIsUserConfiguration()==" + mDataManager.getIsUserConfiguration()
                                                                    + "    fragment==" + fragment);

                                                            if (mDataManager.lastFaceTurnIndex > 0
                                                                    && (isMatchOffice || mDataManager.getIsUserConfiguration()
                                                                    || (fragment != null && fragment instanceof UserConfigurationCreateFragment))) {
                                                                if (mDataManager.isProModle()) {
                                                                    UnityInterface.tellUnityActionExecute("0");
                                                                }
                                                                //匹配
                                                                if (mDataManager.getMatching()
                                                                        || (fragment != null && fragment instanceof UserConfigurationCreateFragment)) {
                                                                    MatchUtils.swichBrainState(mDataManager, getView());
                                                                    MatchUtils.sendOpenBrainChange(mDataManager);
                                                                } else {
                                                                    MatchUtils.checkBrainState(mDataManager, getView());
                                                                }
                                                            }
                                                            UnityInterface.tellUnityProSetCharacterState(parameter+"");
                                                        } else {
                                                            UnityInterface.tellUnityProSetCharacterState("5");
                                                            if (getView() != null) {
                                                                getView().showNegativeToast(R.string.cr_tcp_firmware_update2, "");
                                                            }

                                                        }
                                                    } else if (command4 == 102) {
                                                        mDataManager.guideUpdataMaterial = parameter;
                                                    }
                                                    mDataManager.EVENT_BRAIN_ACTIVATE_GUIDE.onNext(new ActivateGuideData(command4, parameter));
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    Timber.e(throwable);
                                                }
                                            });
                                    break;
                            }
                        }
                    });

        }
    }

    /**
     * Builds the shared OfficialMatchUtils once from what the official helper holds at that
     * moment, with both values null when there is no helper, and stores it in mDataManager. The
     * last line copies the shared instance into the local field on every call, so a presenter that
     * did not create it still uses the same instance.
     */
    private void creatofficialMatch() {
        if (mDataManager.officialMatchUtils == null) {
            OfficialConfigurationOperateHelper operateHelper = (OfficialConfigurationOperateHelper) mDataManager.getOperateHelper(1);
            OfficialConfiguration2 officialConfiguration = null;
            OfficialConfigurationInfo officialConfigurationInfo = null;
            if (operateHelper != null) {
                officialConfigurationInfo = operateHelper.getNewOfficialConfigurationInfo();
                officialConfiguration = operateHelper.getOfficialConfiguration();
            }
            officialMatchUtils = mDataManager.officialMatchUtils = new OfficialMatchUtils(officialConfiguration, officialConfigurationInfo, MainPresenter.this);
        }
        officialMatchUtils = mDataManager.officialMatchUtils;
    }

    /**
     * The official handler is cleared and its disconnect step run before anything else, even when
     * the dialog is already showing and the method returns; only a new dialog replaces
     * connectDialog.
     */
    public void showBrainConnectDialog() {
        clearofficialHandler(true);
        Timber.i("showBrainConnectDialog==" + (connectDialog == null ? "null" : connectDialog.isShowing()));
        if (connectDialog != null && connectDialog.isShowing()) return;
        if (getView() != null) {
            getView().hideLoading();
        }
        connectDialog = DialogManager.showCommentBrainConnectDialog();

    }


    /**
     * Returns early, in this order, when a user configuration is already matching, when the dialog
     * is showing, when guideOrActivate is non-zero, or on the home screen with isFree 0. The
     * official handler is cleared after the first check only. Past the checks the open change is
     * sent to the brain even in the background, but only a foreground app builds and shows the
     * dialog.
     */
    public void showMatchDialog() {
        Timber.i("showMatchDialog matchDialog == null ? %b  isShowing = %b    isMatchOffice==%b   IsUserConfiguration==%b    mDataManager.getMatching()==%b   mDataManager.isHomeActivity==%d   mDataManager.isFree==%d",
                matchDialog == null, matchDialog == null ? false : matchDialog.isShowing(), isMatchOffice, mDataManager.getIsUserConfiguration(), mDataManager.getMatching(), mDataManager.isHomeActivity, mDataManager.isFree);
        if (mDataManager.getMatching() && mDataManager.getIsUserConfiguration()) return;
        clearofficialHandler(false);
        if (matchDialog != null && matchDialog.isShowing()) return;
        if (mDataManager.guideOrActivate != 0) return;
        if (mDataManager.isHomeActivity == 1) {
            if (mDataManager.isFree == 0) {
                return;
            }
        }
        MatchUtils.sendOpenBrainChange(mDataManager);
        if (!Utils.isAppForeground()) return;
        matchDialog = BaseDialogFactory.createConfigurationMatchDialog(new ConfigurationMatchDialog.ConfigurationMatchListener() {
            // Going to match clears the cancel flag, so structure reports are handled again, and
            // drops the dialog reference without calling finishMatchDialog.
            @Override
            public void onGotoMatchClick(BaseDialogFragment dialog) {
                mDataManager.setCancleMatch(false);
                if (getView() != null) {
                    getView().gotoMatchConfiguration();
                }
                matchDialog = null;
            }

            // In official matching with a connected brain and a pro id or free brain, the two
            // commExecuteOfficialBrain calls are sent and isOfficialPro reset;
            // EVENT_BRAIN_SEND_DATA then gets 20700 while matching or 20600 otherwise.
            @Override
            public void onCancelClick(BaseDialogFragment dialog) {
                Timber.i("mDataManager.isOfficialPro==" + mDataManager.isOfficialPro + "    mDataManager.isFree==" + mDataManager.isFree);
                if (getView() != null) {
                    getView().hideLoading();
                }
                if (isMatchOffice) {
                    if (mDataManager.isBrainConnect() && (mDataManager.isOfficialPro > 0 || mDataManager.isFree == 1)) {
                        mDataManager.commExecuteOfficialBrain(1, mDataManager.isOfficialPro, 3);
                        mDataManager.commExecuteOfficialBrain(2, mDataManager.isOfficialPro, 2);
                        mDataManager.isOfficialPro = 0;
                    }
                    if (mDataManager.getMatching()) {
                        mDataManager.EVENT_BRAIN_SEND_DATA.onNext(20700);
                    } else {
                        mDataManager.EVENT_BRAIN_SEND_DATA.onNext(20600);
                    }

                    // This second reset also covers a disconnected brain, which skipped the block
                    // above, so isOfficialPro ends at 0 whenever a pro id or free brain applies.
                    if (mDataManager.isOfficialPro > 0 || mDataManager.isFree == 1) {
                        mDataManager.isOfficialPro = 0;
                    }
                }
                // Watch mode 0 goes only to a connected brain; the cancel and match flags are set
                // on every cancel, which makes later 1001 reports in user configuration be
                // dropped.
                if (mDataManager.isBrainConnect()) {
                    mDataManager.commWatchStructureChange((byte) 0);
                }
                mDataManager.setCancleMatch(true);
                mDataManager.setMachSuccess(false);
                finishMatchDialog();
            }
        });
        if (getView() != null) {
            getView().showDialog(matchDialog, "match_dialog", true);
        }
    }

    /**
     * Does nothing until creatofficialMatch has set officialMatchUtils; brainDisConnect runs only
     * on the connect dialog path.
     */
    private void clearofficialHandler(boolean isDisConnect) {
        if (officialMatchUtils != null) {
            officialMatchUtils.clearHandler();
            if (isDisConnect) {
                officialMatchUtils.brainDisConnect();
            }
        }
    }

    /**
     * Hides the dialog by its tag only when it is showing and a view exists, but always drops the
     * reference, so the next showMatchDialog builds a new one.
     */
    public void finishMatchDialog() {
        Timber.i("finishMatchDialog  mDataManager.pattern==" + mDataManager.pattern + "   matchDialog.isShowing()=="+(matchDialog == null ? "null" : matchDialog.isShowing()));
        if (matchDialog != null && matchDialog.isShowing() && getView() != null) {
            getView().hideDialog(null, "match_dialog");
        }
        matchDialog = null;
    }

    /**
     * Official matching or a positive pro id goes to startOfficialMatch. Otherwise the dialog
     * closes, UnityInterface enters match with the local model xml path when a configuration
     * exists, the structure is requested, and the user match fragment opens with local_id,
     * match_mode and graphical_id.
     */
    public void startMatch() {
        Timber.d("isMatchOffice = %b", isMatchOffice);
        if (isMatchOffice || mDataManager.isOfficialPro > 0) {
            startOfficialMatch();
        } else {
            finishMatchDialog();
            UserConfigurationOperateHelper operateHelper = (UserConfigurationOperateHelper)
                    mDataManager.getOperateHelper(0);
            UserConfiguration configuration = operateHelper.getUserConfiguration();
            if (configuration != null) {
                UnityInterface.tellUnityMatchEnter(Constant.USER_MODEL_LOCAL_XML_PATH + configuration.model_xml_local_path);
            }
            mDataManager.commGetConfigurationStructure();
            // Match mode 0 becomes 1 when pattern is 0; mode 0 with pattern 2 stays 0. editMode is
            // only logged here.
            int mode = operateHelper.getMatchMode();
            if (mode == 0 && mDataManager.pattern == 0) {
                mode = 1;
            }
            int gp = operateHelper.mGraphicalProgramId;
            int editMode = operateHelper.mEditMode;
            Timber.d("getMatchMode = %d , mGraphicalProgramId = %d , mEditMode = %d ", mode, gp, editMode);
            Bundle bundle = new Bundle();
            if (operateHelper != null){
                bundle.putInt("local_id",operateHelper.getRecentUserModelId());
            }

            bundle.putInt("match_mode", mode);
            bundle.putInt("graphical_id", gp);
            UserConfigurationMatchFragment.startUserMatchFragment(flContentContainer, bundle);
        }
    }

    /**
     * With a positive pro id, commExecuteOfficialBrain(5, 1, 0) is sent first, and match_mode is
     * set to 1 in every case. When the model id is still 0 it is looked up by pro number on the io
     * scheduler, stored in OfficialModelId for later calls, and the fragment opens on the main
     * thread; with no configuration found no fragment opens.
     */
    private void startOfficialMatch() {
        finishMatchDialog();
        if (mDataManager.isOfficialPro > 0) {
            mDataManager.commExecuteOfficialBrain(5, 1, 0);
        }
        Timber.i("startOfficialMatch");
        Bundle bundle = new Bundle();
        bundle.putInt("match_mode", 1);
        if (mDataManager.isOfficialPro > 0 && mDataManager.OfficialModelId == 0) {
            add(Observable.create(new ObservableOnSubscribe<OfficialConfiguration2>() {
                @Override
                public void subscribe(ObservableEmitter<OfficialConfiguration2> emitter) throws Exception {
                    OfficialConfiguration2 officialConfiguration = mDataManager.mDbHelper.getOfficialConfigurationByProNumber(mDataManager.isOfficialPro);
                    Timber.i("mDataManager.isOfficialPro==" + mDataManager.isOfficialPro + "   configuration==" + officialConfiguration);
                    emitter.onNext(officialConfiguration);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<OfficialConfiguration2>() {
                        @Override
                        public void accept(OfficialConfiguration2 officialConfiguration) throws Exception {
                            if (officialConfiguration != null) {
                                mDataManager.OfficialModelId = officialConfiguration.model_id;
                                bundle.putInt("local_id", mDataManager.OfficialModelId);
                                OfficialConfigurationMatchFragment.startOfficialMatchFragment(flContentContainer, bundle);
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Timber.i(throwable);
                        }
                    }), 2);

        } else {
            // Otherwise the stored OfficialModelId is used directly, which is 0 when nothing has
            // set it yet.
            bundle.putInt("local_id", mDataManager.OfficialModelId);
            OfficialConfigurationMatchFragment.startOfficialMatchFragment(flContentContainer, bundle);
        }

    }

    /**
     * Registers this presenter for the NetworkUtils callbacks below;
     * unregisterNetworkStatusChangedListener removes it again.
     */
    public void registerNetworkStatusChangedListener() {
        Timber.d("NetworkUtils registerNetworkStatusChangedListener");
        NetworkUtils.registerNetworkStatusChangedListener(this);
    }

    public void unregisterNetworkStatusChangedListener() {
        Timber.d("NetworkUtils unregisterNetworkStatusChangedListener");
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
    }

    /**
     * Called when the network is disconnected.
     */
    @Override
    public void onDisconnected() {
        Timber.d("NetworkUtils onDisconnected");
        // A disconnect marks the network as unavailable at once, while onConnected runs
        // checkNetworkIsAvailable instead of setting the flag to true.
        mDataManager.setNetworkAvailable(false);


    }

    /**
     * Called when the network is connected to the specified network.
     *
     * @param networkType The type of network.
     */
    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        Timber.d("NetworkUtils onConnected networkType : %s", networkType.toString());
        mDataManager.checkNetworkIsAvailable();

    }
}
