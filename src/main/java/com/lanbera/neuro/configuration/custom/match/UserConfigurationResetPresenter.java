/*
 * Two events gate the match. Unity action 8 sets isModelPrepared, and brain command 1001 sets
 * isReceiveFirstStructureData. match runs once both are set, started by whichever comes last, and
 * again on each later accepted structure. match builds the comparison as a callable delivered
 * through IO2MainThread, records the result, reports it to the brain and to Unity, and notifies
 * the view. After a success, onMatchSuccess stores the received structure as the new
 * configuration. Meanwhile command 1003 streams joint angles to Unity, and clear disposes both
 * subscriptions.
 */
package com.lanbera.neuro.configuration.custom.match;

import android.os.Bundle;

import com.google.gson.Gson;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.StructureMatchInfo2Brain;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.operate.StructureParse;
import com.lanbera.neuro.data.operate.SyncUserConfigurationModel;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.unity.ModulesInfo2Unity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.ByteUtils;
import com.lanbera.neuro.utils.Utils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Presenter for re-matching an existing user configuration against the structure the brain reports.
 * It has the shape of UserConfigurationMatchPresenter. On success the fragment asks Unity for a
 * capture (tellUnityCaptureModelPicture(2)); the capture is saved here as the configuration's new
 * cover, then the view moves on.
 */
public class UserConfigurationResetPresenter extends RxMvpPresenter<UserConfigurationResetView> {

    public AppDataManager mDataManager;
    public UserConfigurationOperateHelper mOperateHelper;
    /**
     * initDisposable holds the Unity action subscription and dataDisposable the socket
     * subscription, so each can be disposed apart from everything else added to this presenter.
     */
    public Disposable initDisposable, dataDisposable;
    //是否是第一次接收结构数据
    public boolean isFirstStructureData = true;
    //是否匹配成功
    public boolean isMatchSuccess;
    //是否全匹配
    public boolean isBackMatch;
    /**
     * isModelPrepared and isReceiveFirstStructureData are the two gates of match; this class only
     * ever sets them from false to true.
     */
    public boolean isModelPrepared;
    public boolean isReceiveFirstStructureData;
    public UserConfiguration localConfiguration;
    public UserConfigurationInfo localConfigurationInfo;
    /**
     * Refilled in place by each 1001 message; the constructor parses it once with no body, before
     * any message arrives.
     */
    public UserConfigurationInfo receiveConfigurationInfo = new UserConfigurationInfo();
    /**
     * Cycles through 0, 1 and 2 in test: 0 and 1 load asset files, and 2 uses the local structure
     * and resets to 0.
     */
    private int step = 0;

    public UserConfigurationResetPresenter() {
        mDataManager = AppDataManager.getInstance();
        mOperateHelper = (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);
        StructureParse.parseConfigurationInfo(receiveConfigurationInfo, null);
    }

    public boolean isBrainConnect() {
        return mDataManager.isBrainConnect();
    }

    /**
     * Action 8: the model is ready. Action 3: the capture asked for after a successful match
     * (tellUnityCaptureModelPicture(2), the only capture of this page) is written, so it is saved
     * as the cover and the page moves on.
     */
    public void monitorUnityAction() {
        // Handles a Unity that reported ready before this subscription started. If action 8 still
        // arrives afterwards, modelInitFinish runs a second time and can start a second match.
        if (mDataManager.getUnityInitSuccess()) {
            modelInitFinish();
        }
        add(initDisposable = UnityInterface.getUnityActionEvent()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Bundle bundle) -> {
                            int action = bundle.getInt("action");
                            Timber.tag("UserReset").i("action = %d", action);
                            if (action == 8) {
                                modelInitFinish();
                            } else if (action == 3) {
                                saveCover();
                            }
                        }, new DefaultErrorConsumer<>()),
                2
        );
    }

    private void modelInitFinish() {
        isModelPrepared = true;
        if (getView() != null) {
            getView().onModelInitFinish();
        }
        if (isReceiveFirstStructureData) {
            match();
        }
    }

    public void getLocalUserConfiguration(int local_id) {
        localConfiguration = mOperateHelper.getUserConfiguration();
        localConfigurationInfo = mOperateHelper.getOldConfigurationInfo();
        // Returns before anything is requested when the record, its info or its structure is
        // missing. When localConfigurationInfo is null, match later returns early as well.
        if (localConfiguration == null || localConfigurationInfo == null
                || localConfigurationInfo.STRUCTURE == null) {
            Timber.i("localConfiguration == null localConfigurationInfo == null");
            return;
        }
        // onMatchSuccess later sends 2 to the same structure-watch call.
        UnityInterface.tellUnityShow3DModel(1);
        mDataManager.commWatchStructureChange((byte) 1);
    }

    public void monitorSocketData() {
        // Returns while a live subscription exists, so repeated calls neither add a second
        // subscriber nor send a second structure request.
        if (dataDisposable != null && !dataDisposable.isDisposed()) return;
        add(dataDisposable = SocketManager.getSocketReceiveDataEvent()
                        .subscribe((ReceiveDataBean data) -> {
                            byte[] body = data.body;
                            switch (data.command) {
                                case 104:
                                    // Needs at least two body bytes; only a leading short equal to
                                    // 3 opens the brain state prompt.
                                    if (body != null && body.length >= 2 && ByteUtils.bytesToShort(body, 0) == 3
                                            && getView() != null) {
                                        getView().showBrainStatePromptDialog(3);
                                    }
                                    break;
                                case 1001:
                                    StructureParse.parseConfigurationInfo(receiveConfigurationInfo, body);
                                    // The first accepted structure must have more than one entry;
                                    // after that every structure passes, even one with a single
                                    // entry. E.g. a first message of size 1 is parsed but ignored,
                                    // and a later one of size 2 opens the gate.
                                    if (isReceiveFirstStructureData || receiveConfigurationInfo.STRUCTURE.size() > 1) {
                                        isReceiveFirstStructureData = true;
                                        if (isModelPrepared) {
                                            match();
                                        }
                                    }
                                    break;
                                case 1003:
                                    sendAngleToUnity(StructureParse.parseAngle(body));
                                    break;
                            }
                        }, new DefaultErrorConsumer<>()),
                2
        );
        //获取蓝图
        mDataManager.commGetConfigurationStructure();
    }

    /**
     * Joint angles go to Unity by the local index after a match, by the brain's index before it.
     */
    private void sendAngleToUnity(Map<Integer, Float> map) {
        // Null or empty maps are dropped, so Unity never gets an empty posture list.
        if (map == null || map.size() == 0) return;
        List<ModelStructureInfo> structure = receiveConfigurationInfo.STRUCTURE;
        if (isMatchSuccess && localConfigurationInfo != null) {
            // After a match, the brain's indices are mapped to the local ones through
            // mMatchBeanList, and the local structure decides which modules are sent.
            map = StructureParse.correctAngleMap(mOperateHelper.mMatchBeanList, map);
            structure = localConfigurationInfo.STRUCTURE;
        }
        List<ModelPostureInfo> postures = new ArrayList<>();
        for (ModelStructureInfo info : structure) {
            Float angle = map.get(info.mIndex);
            // Only type 1 entries that have an angle become postures. E.g. a map with indices 2
            // and 5, where only index 2 has type 1, sends one posture.
            if (info.type != 1 || angle == null) continue;
            ModelPostureInfo posture = new ModelPostureInfo(info);
            posture.angle = angle;
            postures.add(posture);
        }
        UnityInterface.tellUnityModulesData(new Gson().toJson(new ModulesInfo2Unity(1003, postures)));
    }

    public void stopMonitorSocketData() {
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
        dataDisposable = null;
    }

    /**
     * The first structure, and every structure in back (full) match mode, gets a full match; the
     * others a level match. A failed first full match on a large structure offers the mode switch.
     */
    public void match() {
        // Socket events are handled without observeOn, so match can run off the main thread; the
        // view refresh is posted to the UI thread for that reason.
        Utils.runOnUiThread(() -> {
            if (getView() != null) {
                getView().refreshViewOnReceiveStructureData();
            }
        });
        if (localConfigurationInfo == null) return;
        // Copied into finals before the async work, because the callback sets isFirstStructureData
        // to false and still needs to know whether this run was the first.
        final boolean full = isFirstStructureData || isBackMatch;
        final boolean first = isFirstStructureData;
        add(Observable.fromCallable(() -> full
                                ? mOperateHelper.matchBaseStructure(receiveConfigurationInfo)
                                : mOperateHelper.matchBaseStructure2(receiveConfigurationInfo))
                        .compose(SchedulerTransformer.<Boolean>IO2MainThread())
                        .subscribe(isSuccess -> {
                            isMatchSuccess = isSuccess;
                            // After the first result, later structures use matchBaseStructure2
                            // unless isBackMatch is set.
                            isFirstStructureData = false;
                            Timber.tag("UserReset").d("match full=%b : isMatchSuccess = %b", full, isSuccess);
                            mDataManager.commSendModelMatchInfo();
                            refreshUnityMatchResult();
                            if (isMatchSuccess) {
                                if (getView() != null) {
                                    getView().hideMatchModeChangeDialog();
                                    getView().onConfigurationMatchSuccess(full);
                                }
                            } else if (first && receiveConfigurationInfo.STRUCTURE != null
                                    && receiveConfigurationInfo.STRUCTURE.size() >= 3 && getView() != null) {
                                getView().showMatchModeChangeDialog(true);
                            } else if (first) {
                                match();
                            }
                        }, new DefaultErrorConsumer<>()),
                2
        );
    }

    /**
     * 匹配成功后的数据准备
     */
    public void onMatchSuccess() {
        // Stores a copy made by serialising and parsing, so later 1001 messages that refill
        // receiveConfigurationInfo leave the stored configuration unchanged.
        mDataManager.commWatchStructureChange((byte) 2);
        mOperateHelper.setNewConfigurationInfo(new Gson().fromJson(receiveConfigurationInfo.toJson(), UserConfigurationInfo.class));
    }

    private void refreshUnityMatchResult() {
        // On success every local entry gets matchType 1. Unity receives the local structure with a
        // MATCH field of 1 inserted after the first opening brace.
        if (isMatchSuccess) {
            for (ModelStructureInfo info : localConfigurationInfo.STRUCTURE) {
                info.matchType = 1;
            }
            mDataManager.commChangeBrainState((short) 5);
            UnityInterface.tellUnityBrainStructure(localConfigurationInfo.getModelStructureJson()
                    .replaceFirst("\\{", "{ \"MATCH\":1,"));
        } else {
            // The brain receives the mismatch result whenever one is built, with 1 in back-match
            // mode and 0 otherwise; Unity is shown it only outside back-match mode.
            StructureMatchInfo2Brain brain = mOperateHelper.getMatchResult2Brain(receiveConfigurationInfo, mOperateHelper.mIssueModelList);
            if (brain != null) {
                mDataManager.commSendMatchResultInfo(isBackMatch ? 1 : 0, mOperateHelper.mGuideIndex, brain);
                if (!isBackMatch) {
                    // E.g. with mGuideIndex 4 the JSON begins with MATCH 0 and mIndex 4, followed
                    // by the structure's own fields.
                    UnityInterface.tellUnityBrainStructure(brain.getModelStructureJson().replaceFirst("\\{",
                            "{ \"MATCH\":0,\"mIndex\":" + mOperateHelper.mGuideIndex + ","));
                }
            }
        }
    }

    /**
     * Copies Unity's capture in place of the configuration's cover picture, marks it unsynced and
     * updates the record. The page moves on whether or not the copy worked.
     */
    private void saveCover() {
        add(Observable.fromCallable(() -> {
                            // Unity's capture is read from a fixed name in the app's external
                            // files directory; the copy gets a new random name so that the old
                            // cover can be deleted separately.
                            File capture = new File(FileManager.getAppExternalFilesPath(Utils.getApp()) + "截图测试" + ".png");
                            String name = FileManager.createRandomName() + ".png";
                            // Nothing changes unless the capture exists and the copy succeeds;
                            // only then is the capture deleted.
                            if (localConfiguration != null && capture.exists()
                                    && FileManager.writeInputStreamToFile(new FileInputStream(capture), Constant.USER_MODEL_LOCAL_IMG_PATH, name)) {
                                capture.delete();
                                // The previous cover is removed only after the new one is written,
                                // so a failed copy keeps the old cover.
                                if (localConfiguration.model_pic_local_path != null) {
                                    FileManager.delFile(Constant.USER_MODEL_LOCAL_IMG_PATH + localConfiguration.model_pic_local_path);
                                }
                                localConfiguration.model_pic_local_path = name;
                                SyncUserConfigurationModel.setDBSycnState(localConfiguration);
                                // Set after setDBSycnState, so the picture stays marked unsynced
                                // whatever that call sets.
                                localConfiguration.is_pic_sync = false;
                                mDataManager.updateUserConfigurationsOfLocal(localConfiguration);
                                return true;
                            }
                            return false;
                        })
                        .compose(SchedulerTransformer.<Boolean>IO2MainThread())
                        .subscribe(saved -> {
                            Timber.tag("UserReset").i("cover saved = %b", saved);
                            if (getView() != null) getView().gotoNext();
                        }, error -> {
                            // Errors are logged, and the page still moves on, as on the success
                            // path.
                            Timber.e(error);
                            if (getView() != null) getView().gotoNext();
                        }),
                2
        );
    }

    public void clear() {
        // Disposes the Unity action subscription and then the socket one; subscriptions added
        // without these fields are left alone.
        if (initDisposable != null && !initDisposable.isDisposed()) {
            initDisposable.dispose();
        }
        stopMonitorSocketData();
    }

    /**
     * 测试复杂结构: base_structure_e1.json, then e2, then the local structure, in turn.
     */
    public void test() {
        // Each call loads the next source and runs match on it. An IOException is only printed: it
        // skips the match and leaves step unchanged.
        try {
            if (step < 2) {
                String json = new String(FileManager.inputStreamToByte(Utils.getApp().getAssets()
                        .open("base_structure_e" + (step + 1) + ".json")));
                receiveConfigurationInfo = new Gson().fromJson(json, UserConfigurationInfo.class);
                step++;
            } else {
                // The third call matches the local structure and resets step, so the next call
                // starts again with e1.
                receiveConfigurationInfo = localConfigurationInfo;
                step = 0;
            }
            match();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
