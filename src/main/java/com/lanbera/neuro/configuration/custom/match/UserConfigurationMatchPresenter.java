/*
 * Matches the module structure that the connected brain reports against the user's saved
 * configuration, and passes the result to the view, the brain and the Unity 3D model.
 * getLocalUserConfiguration loads the saved configuration and calls initMatch, which may start a
 * full match, subscribes to socket data and requests the brain's structure. Structure packets
 * (command 1001) are parsed in place into receiveConfigurationInfo and passed to match(), which
 * picks firstMatch, fullMatch or levelMatch from matchMode, isFirstStructureData and isFullMatch.
 * Each match runs on an IO thread and its result is applied on the main thread; on success the
 * received structure is saved and servo spline data may be uploaded before the view moves on.
 * Angle packets (command 1003) are mapped onto the local or received structure and forwarded to
 * Unity, and in automatic mode matching waits for both the Unity model and the first structure
 * packet, whichever arrives last.
 */
package com.lanbera.neuro.configuration.custom.match;

import android.os.Bundle;

import com.google.gson.Gson;
import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.StructureMatchInfo2Brain;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.configuration.custom.menu.UserMatchUtils;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.operate.StructureParse;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.unity.ModulesInfo2Unity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.ByteUtils;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.Utils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Also acts as the UserMatchUtils.SendDataListener: UserMatchUtils reports upload progress through
 * sendDataType and passes the brain's reply to brainReplySendRestorationData.
 */
public class UserConfigurationMatchPresenter extends RxMvpPresenter<UserConfigurationMatchView> implements UserMatchUtils.SendDataListener {

    public AppDataManager mDataManager;
    public UserConfigurationOperateHelper mOperateHelper;
    /**
     * initDisposable holds the Unity event subscription and dataDisposable the socket
     * subscription; clear() disposes both, and monitorSocketData checks dataDisposable so it never
     * subscribes twice.
     */
    public Disposable initDisposable, dataDisposable;
    //是否是第一次接收结构数据
    public boolean isFirstStructureData = true;
    //是否匹配成功
    public boolean isMatchSuccess;
    //是否全匹配
    public boolean isFullMatch;
    //是否接收到了第一次结构返回
    public boolean isReceiveFirstStructureData = false;
    /**
     * Both local fields are filled by getLocalUserConfiguration; initMatch stops early if either
     * one, or its STRUCTURE, is null, and refreshUnityMatchResult and the angle handler read
     * localConfigurationInfo.STRUCTURE.
     */
    public UserConfiguration localConfiguration;
    public UserConfigurationInfo localConfigurationInfo;
    //是否已初始化完成
    public boolean isModelPrepared;
    //匹配模式,0 自动，1 手动
    public int matchMode = 0;
    /**
     * A single list reused by getActionList, which clears and refills it on every call, so a list
     * returned earlier changes along with it.
     */
    private List<ActionInfo> mActionList;
    /**
     * Created in init() and set to null in onHostDestroyView; the restoration dialog methods and
     * sendServoSplineData call it, so init() must run before any match can succeed.
     */
    UserMatchUtils userMatchUtils;

    /**
     * Parsed in place by each structure packet, so code that keeps a configuration past the next
     * packet has to copy it, as onMatchSuccess does.
     */
    public UserConfigurationInfo receiveConfigurationInfo = new UserConfigurationInfo();
    /**
     * Holds the STRUCTURE list recorded by the previous call to filterMoreNoChangeMachSuccess, for
     * comparing sizes.
     */
    public UserConfigurationInfo lastMachReceiveConfigurationInfo=new UserConfigurationInfo();

    /**
     * Milliseconds of the previous filter call; it starts at 0, so the first structure packet is
     * never filtered.
     */
    long lastMachSuccessTime;

    /**
     * The constructor runs the parser once with a null body, so receiveConfigurationInfo has
     * already passed through StructureParse before the first packet arrives.
     */
    public UserConfigurationMatchPresenter() {
        mDataManager = AppDataManager.getInstance();
        mOperateHelper = (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);
        StructureParse.parseConfigurationInfo(receiveConfigurationInfo, null);
    }

    public boolean isBrainConnect() {
        return mDataManager.isBrainConnect();
    }

    /**
     * If Unity already reports that it is initialised, the model is marked ready at once and no
     * subscription is made; otherwise readiness waits for the Unity event with action 8.
     */
    public void monitorUnityAction() {
        if (mDataManager.getUnityInitSuccess()) {
            modelInitFinsh();
            return;
        }
        add(initDisposable = UnityInterface.getUnityActionEvent()
                        .subscribe(new Consumer<Bundle>() {
                            @Override
                            public void accept(Bundle bundle) throws Exception {
                                int action = bundle.getInt("action");
                                Timber.tag("UserMatch").i("action = %d", action);
                                if (action == 8) {//模型初始化完成
                                    modelInitFinsh();
                                }
                            }
                        }),
                2
        );
    }

    /**
     * This is the second half of the deferral in the 1001 handler: if a structure packet came in
     * while the model was still loading, the match that was skipped then runs here.
     */
    private void modelInitFinsh() {
        //模型初始化完成
        isModelPrepared = true;
        if (getView() != null) {
            getView().onModelInitFinish();
        }
        if (isReceiveFirstStructureData) {
            match();
        }
    }

    /**
     * matchMode is stored before initMatch so that match() and the 1001 handler read the mode
     * chosen by the caller.
     */
    public void getLocalUserConfiguration(int local_id, int matchMode) {
        this.matchMode = matchMode;
        localConfiguration = mOperateHelper.getUserConfiguration();
        localConfigurationInfo = mOperateHelper.getOldConfigurationInfo();
        initMatch();
    }

    /**
     * 初始化匹配
     * 判断是否匹配
     * 显示Unity模型
     */
    public void initMatch() {
        // On an early return the socket is not monitored and no structure is requested, so no
        // match happens until this is called again with valid data.
        if (localConfiguration == null || localConfigurationInfo == null
                || localConfigurationInfo.STRUCTURE == null) {
            Timber.i("localConfiguration == null localConfigurationInfo == null");
            return;
        }
        Timber.i("Local Configuration structure : %s",
                UserConfigurationInfo.getModelStructureJson(
                        localConfigurationInfo.STRUCTURE, localConfigurationInfo.SENSOR, localConfigurationInfo.ADAPTER));

        //重新聚焦到自定义界面时 3D模块播放模型展示动作
        UnityInterface.tellUnityShow3DModel(1);

        //判断是否自动匹配 为 全匹配
        if (isFirstMatch()) {
            // fullMatch works on receiveConfigurationInfo as it stands at this moment, which can
            // be before any structure packet has been parsed into it.
            fullMatch();
        }
        //监听socket返回数据
        monitorSocketData();
        //刷新脑拓扑结构
        mDataManager.commWatchStructureChange((byte) 1);
    }

    /**
     * 监听socket返回数据
     */
    public void monitorSocketData() {
        Timber.tag("UserMatch").i("monitorSocketData");
        // Only one socket subscription exists at a time; because of the early return, the
        // structure request at the end of this method is sent only when a new subscription is
        // made, and that request follows subscribing so the reply is not missed.
        if (dataDisposable != null && !dataDisposable.isDisposed()) return;

        add(dataDisposable = SocketManager.getSocketReceiveDataEvent()
                        .subscribe(new Consumer<ReceiveDataBean>() {
                            @Override
                            public void accept(final ReceiveDataBean receiveDataBean) throws Exception {
                                Timber.tag("UserMatch").i("command = %d", receiveDataBean.command);
                                // 104 carries a brain state, 1001 a structure and 1003 angles; any
                                // other command is ignored.
                                switch (receiveDataBean.command) {
                                    case 104:
                                        byte[] body = receiveDataBean.body;
                                        // The state is read as a short from the first two bytes,
                                        // so shorter bodies are skipped; only state 3 opens the
                                        // prompt dialog.
                                        if (body != null && body.length >= 2) {
                                            short brainState = ByteUtils.bytesToShort(body, 0);
                                            Timber.d("brainState = " + brainState);
                                            if (brainState == 3) {
                                                if (getView() != null) {
                                                    getView().showBrainStatePromptDialog(brainState);
                                                }
                                            }
                                        }
                                        break;
                                    case 1001:
                                        body = receiveDataBean.body;
                                        {
                                            StringBuilder builder = new StringBuilder();
                                            builder.append("onReceive: ");
                                            String hexStringForLog = "";
                                            // The body is logged in 28-byte records; len uses
                                            // integer division, so a 60-byte body logs records 0
                                            // and 1 and leaves bytes 56 to 59 out of the log.
                                            int len = body.length / 28;
                                            for (int i = 0; i < len; i++) {
                                                byte[] bytes28 = new byte[28];
                                                System.arraycopy(body, i * 28, bytes28, 0, 28);
                                                hexStringForLog = ByteUtils.toHexStringForLog(bytes28);
                                                builder.append("\n  " + i + " : " + hexStringForLog);
                                            }
                                            Timber.tag("UserMatch").i(builder.toString());
                                        }
                                        //蓝图解析
                                        StructureParse.parseConfigurationInfo(receiveConfigurationInfo, body);

                                        // The return leaves accept entirely, so a filtered packet
                                        // is parsed into receiveConfigurationInfo but never
                                        // matched.
                                        if(!filterMoreNoChangeMachSuccess()){
                                            Timber.d("多次匹配成功但是数据没有变化");
                                            return; }
                                        // A first structure counts as received only when it has
                                        // more than one entry; once the flag is set it stays true,
                                        // so later packets with a single entry are still matched.
                                        if (isReceiveFirstStructureData || receiveConfigurationInfo.STRUCTURE.size() > 1) {
                                            isReceiveFirstStructureData = true;
                                            // In automatic mode the match is deferred to
                                            // modelInitFinsh; in manual mode it runs at once,
                                            // without waiting for Unity.
                                            if (matchMode == 0 && !isModelPrepared) {
                                                Timber.tag("UserMatch").d("Unity模型未初始化完成，则不进行匹配运算");
                                                //Unity模型初始化成功再做匹配
                                                return;
                                            }
                                            match();
                                        }
                                        break;

                                    case 1003:
                                        //匹配成功后 数据是自己模块的数据
                                        body = receiveDataBean.body;
                                        Timber.i("onReceive: 获取角度数据! %s", ByteUtils.toHexStringForLog(body));
                                        //脑拓扑
                                        Map<Integer, Float> map = StructureParse.parseAngle(body);
                                        // A null or empty angle map ends the handling, so Unity
                                        // gets no update for that packet.
                                        if (map == null || map.size() == 0) {
                                            return;
                                        }
                                        // The step has zero execute and delay times; only its
                                        // POSTURE list is sent on to Unity.
                                        StepInfo step = new StepInfo();
                                        step.executeTime = 0;
                                        step.delayTime = 0;
                                        step.POSTURE = new ArrayList<>();
                                        //用户模块
                                        if (isMatchSuccess) {
                                            Map<Integer, Float> angleMap = StructureParse.correctAngleMap(mOperateHelper.mMatchBeanList, map);
                                            for (int i = 0; i < localConfigurationInfo.STRUCTURE.size(); i++) {
                                                ModelStructureInfo modelStructureInfo = localConfigurationInfo.STRUCTURE.get(i);
                                                if (modelStructureInfo.type != 1)
                                                    continue;
                                                if (angleMap.containsKey(modelStructureInfo.mIndex)) {
                                                    Float angle = angleMap.get(modelStructureInfo.mIndex);
                                                    if (angle == null) continue;
                                                    ModelPostureInfo posture = new ModelPostureInfo(modelStructureInfo);
                                                    posture.angle = angle;
                                                    step.POSTURE.add(posture);
                                                }
                                            }
                                        } else {//脑拓扑
                                            for (int i = 0; i < receiveConfigurationInfo.STRUCTURE.size(); i++) {
                                                ModelStructureInfo modelStructureInfo = receiveConfigurationInfo.STRUCTURE.get(i);
                                                if (modelStructureInfo.type != 1)
                                                    continue;
                                                if (map.containsKey(modelStructureInfo.mIndex)) {
                                                    Float angle = map.get(modelStructureInfo.mIndex);
                                                    if (angle == null) continue;
                                                    ModelPostureInfo posture = new ModelPostureInfo(modelStructureInfo);
                                                    posture.angle = angle;
                                                    step.POSTURE.add(posture);
                                                }
                                            }
                                        }
                                        // Unity receives the postures wrapped with 1003, the same
                                        // code the angles arrived with.
                                        String dataString = new Gson().toJson(new ModulesInfo2Unity(1003, step.POSTURE));
                                        UnityInterface.tellUnityModulesData(dataString);
                                        break;
                                }
                            }
                        }, new DefaultErrorConsumer()),
                2
        );
        //获取蓝图
        mDataManager.commGetConfigurationStructure();
    }

    /**
     *
     * @return false 过滤该次数据
     */
    private boolean filterMoreNoChangeMachSuccess() {
        // Returns false only when the previous call was less than 3000 ms ago and both structure
        // lists exist and have the same size. The time is updated on every call, filtered or not:
        // with packets of five entries at 1000, 2500 and 4200 ms, the second (1500 ms after the
        // first) and the third (1700 ms after the second) are both filtered.
        long currMachTime = System.currentTimeMillis();
        Timber.d("filter currMachTime=="+currMachTime+ "   lastMachSuccessTime=="+lastMachSuccessTime+
                "   lastMachReceiveConfigurationInfo=="+lastMachReceiveConfigurationInfo+
                "   receiveConfigurationInfo=="+receiveConfigurationInfo);
        boolean reCalculateStructure=true;
        if(currMachTime-lastMachSuccessTime<3000 && lastMachReceiveConfigurationInfo!=null && receiveConfigurationInfo!=null){
            List<ModelStructureInfo> lastStructure=lastMachReceiveConfigurationInfo.STRUCTURE;
            List<ModelStructureInfo> currStructure=receiveConfigurationInfo.STRUCTURE;
            //结构数量有变化时需要重新计算
            if(currStructure!=null && lastStructure!=null &&
                    currStructure.size()==lastStructure.size()){
                reCalculateStructure=false;
            }
        } else {
            reCalculateStructure=true;
        }
        // The time and structure are recorded before returning, whatever the result, so the next
        // call compares against this packet.
        lastMachSuccessTime=currMachTime;
        if(lastMachReceiveConfigurationInfo==null) lastMachReceiveConfigurationInfo=new UserConfigurationInfo();
        if(receiveConfigurationInfo!=null) lastMachReceiveConfigurationInfo.STRUCTURE=receiveConfigurationInfo.STRUCTURE;

        return reCalculateStructure;
    }

    /**
     * Setting the field to null lets monitorSocketData subscribe again and send a new structure
     * request.
     */
    public void stopMonitorSocketData() {
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
        dataDisposable = null;
    }

    /**
     * The view refresh is posted to the UI thread, whatever thread match() is called on; the
     * matching itself is started right away.
     */
    public void match() {
        /**
         * 刷新匹配相关视图
         */
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().refreshViewOnReceiveStructureData();
                }
            }
        });

        Timber.tag("UserMatch").d("match");


        /**
         * matchMode
         * 0 自动
         * 1 手动
         */
        if (matchMode == 0) {
            //isFirstStructureData 第一次接到脑拓扑逻辑
            if (isFirstStructureData) {
                //自动匹配
                firstMatch();
            } else {
                // In automatic mode, after the first structure, a full match runs when isFullMatch
                // is set or the user-first-match flag is false; otherwise a level match runs.
                if (isFullMatch || !mDataManager.getUserFirstMatch()) {
                    //全匹配
                    fullMatch();
                } else {
                    //普通匹配
                    levelMatch();
                }
            }
        } else {
            //手动
            if (isFullMatch) {
                //全匹配
                fullMatch();
            } else {
                // In manual mode isFirstStructureData is not consulted; the choice depends only on
                // isFullMatch.
                levelMatch();
            }
        }
    }


    /**
     * 自动匹配 第一次接到脑拓扑时
     */
    public void firstMatch() {
        // Runs matchBaseStructure on an IO thread and handles the result on the main thread.
        // isFirstStructureData is cleared whatever the outcome, so every later match() takes the
        // other branches. On failure with fewer than 3 structure entries, or none, it falls back
        // to a level match without prompting; with 3 or more, the mode-change dialog opens only
        // when the user-first-match flag is set.
        Timber.tag("UserMatch").d("firstMatch");
        add(Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                emitter.onNext(mOperateHelper.matchBaseStructure(receiveConfigurationInfo));
                            }
                        })
                        .compose(SchedulerTransformer.IO2MainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isSuccess) throws Exception {
                                isMatchSuccess = isSuccess;
                                Timber.tag("UserMatch").d("firstMatch : isMatchSuccess = " + isMatchSuccess);
                                isFirstStructureData = false;
                                if (isMatchSuccess) {
                                    //通知脑区匹配成功
                                    mDataManager.commSendModelMatchInfo();
                                    //通知Unity
                                    refreshUnityMatchResult();
                                    if (getView() != null) {
                                        getView().hideMatchModeChangeDialog();
                                        onConfigurationMatchSuccess(true);
                                    }
                                } else {
                                    //匹配失败
                                    if (receiveConfigurationInfo == null
                                            || receiveConfigurationInfo.STRUCTURE == null
                                            || receiveConfigurationInfo.STRUCTURE.size() < 3) {
                                        /**
                                         * 首次全匹配失败 直接做普通匹配
                                         * 且不提示 用户主动切换
                                         */
                                        levelMatch();
                                    } else {
                                        if (mDataManager.getUserFirstMatch() && getView() != null) {
                                            //全匹配失败,需用户手动切换
                                            getView().showMatchModeChangeDialog(true);
                                        }
                                    }
                                }
                            }
                        }),
                2
        );
    }

    /**
     * Returns false, and switches the view's match mode, only when the user-first-match flag is
     * false and a view is attached; with no view it returns true.
     */
    private boolean isFirstMatch() {
        //是否是自动匹配 第一次 进入自定义界面
        //true为第一次
        if (!mDataManager.getUserFirstMatch() && getView() != null) {
            getView().swichMatch(true);
            return false;
        }
        return true;
    }

    /**
     * 普通匹配
     */
    private void levelMatch() {
        // Uses matchBaseStructure2 and, unlike the full match, always sends match info, refreshes
        // Unity and sends restoration posture data before looking at the result. Success goes to
        // onConfigurationMatchSuccess(false), which skips the restoration dialog; failure hides
        // that dialog.
        Timber.tag("UserMatch").d("levelMatch");
        add(Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                emitter.onNext(mOperateHelper.matchBaseStructure2(receiveConfigurationInfo));
                            }
                        })
                        .compose(SchedulerTransformer.IO2MainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isSuccess) throws Exception {
                                isMatchSuccess = isSuccess;
                                Timber.tag("UserMatch").d("levelMatch : isMatchSuccess = " + isMatchSuccess);
                                //发送匹配结果给脑区
                                mDataManager.commSendModelMatchInfo();
                                //通知Unity
                                refreshUnityMatchResult();
                                MatchUtils.sendRestorationPostureData();
                                if (isMatchSuccess) {
                                    onConfigurationMatchSuccess(false);
                                } else {
                                    hideRestorationDialog();
                                }
                            }
                        }),
                2
        );
    }

    /**
     * 全匹配
     */
    public void fullMatch() {
        // Uses the same matchBaseStructure as firstMatch but always notifies the brain, and
        // success leads to the restoration dialog rather than a direct commit.
        Timber.tag("UserMatch").d("fullMatch");
        add(Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                emitter.onNext(mOperateHelper.matchBaseStructure(receiveConfigurationInfo));
                            }
                        })
                        .compose(SchedulerTransformer.IO2MainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isSuccess) throws Exception {
                                isMatchSuccess = isSuccess;
                                Timber.d("fullMatch : isMatchSuccess = " + isMatchSuccess);
                                //通知脑区匹配成功
                                mDataManager.commSendModelMatchInfo();
                                //通知Unity
                                refreshUnityMatchResult();
                                if (isMatchSuccess) {
                                    onConfigurationMatchSuccess(true);
                                } else {
                                    hideRestorationDialog();
                                }
                            }
                        }),
                2
        );
    }

    /**
     * 匹配成功
     *
     * @param isNeedRestoration true 成功后还原  false 直接提交
     */
    public void onConfigurationMatchSuccess(final boolean isNeedRestoration) {
        //保存匹配数据
        onMatchSuccess();
        // onMatchSuccess, called just above, saves a copy of receiveConfigurationInfo made by a
        // Gson round trip, so later in-place parsing of packets does not change the saved
        // configuration.
        Timber.d("onConfigurationMatchSuccess 延时2秒显示特效");

        // After a 1500 ms delay the main thread either shows the restoration dialog or tries to
        // upload spline data; when no upload starts the view moves on at once, and when one
        // starts, moving on is left to sendDataType.
        add(Observable.just("")
                        .delay(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                if (isNeedRestoration) {
                                    showRestorationDialog();
                                } else {
                                    if (!sendServoSplineData()) {
                                        if (getView() != null) {
                                            getView().gotoNext();
                                        }
                                    }
                                }
                            }
                        }),
                2
        );
    }

    /**
     * 显示还原弹窗
     */
    public void showRestorationDialog() {
        Timber.d("showRestorationDialog");
        // Only the delayed-confirm callback acts, running the same upload-or-advance step as the
        // direct commit path; the other callback does nothing here.
        userMatchUtils.showRestorationDialog(new UserMatchUtils.RestorationListener() {
            @Override
            public void onfirmClick() {

            }

            @Override
            public void onDelayfirmClick() {
                if (!sendServoSplineData()) {
                    if (getView() != null) {
                        getView().gotoNext();
                    }
                }
            }
        }, mDataManager.getMainActivity());
    }

    /**
     * 还原弹窗消失
     */
    public void hideRestorationDialog() {
        Timber.d("hideRestorationDialog");
        userMatchUtils.hideRestorationDialog();
    }

    /**
     * 匹配成功后的数据准备
     */
    public void onMatchSuccess() {
        /**
         * 刷新脑拓扑结构
         */
        mDataManager.commWatchStructureChange((byte) 2);
        /**
         * 保存用户配置数据
         */
        mOperateHelper.setNewConfigurationInfo(new Gson().fromJson(receiveConfigurationInfo.toJson(), UserConfigurationInfo.class));
    }

    /**
     * 更新unity界面匹配的视图
     */
    public void refreshUnityMatchResult() {
        // On success every local structure entry is marked matchType 1, the brain state is
        // changed, and the local model JSON is sent to Unity with a MATCH flag inserted after its
        // first brace, turning "{\"A\":..." into "{ \"MATCH\":1,\"A\":...".
        if (isMatchSuccess) {
            //匹配成功 刷新Unity的模型
            if (localConfigurationInfo.STRUCTURE != null) {
                for (ModelStructureInfo modelStructureInfo : localConfigurationInfo.STRUCTURE) {
                    modelStructureInfo.matchType = 1;
                }
            }
            //修改脑区状态
            mDataManager.commChangeBrainState((short) 5);
            String modelStructureJson = localConfigurationInfo.getModelStructureJson();
            // replaceFirst takes a regular expression, so the brace is escaped to match the first
            // literal "{".
            modelStructureJson = modelStructureJson.replaceFirst("\\{", "{ \"MATCH\":1,");
            Timber.tag("UserMatch").i(modelStructureJson);
            UnityInterface.tellUnityBrainStructure(modelStructureJson);
        } else {
            // On failure the match result is built from the received structure and
            // mIssueModelList; a null result means nothing is sent. The brain always gets the
            // result with 1 for full or 0 for level mode, but Unity only gets it in level mode.
            StructureMatchInfo2Brain brain = mOperateHelper.getMatchResult2Brain(receiveConfigurationInfo, mOperateHelper.mIssueModelList);
            if (brain != null) {
                //发送匹配结果给脑区
                mDataManager.commSendMatchResultInfo(isFullMatch ? 1 : 0, mOperateHelper.mGuideIndex, brain);
                String modelStructureJson = brain.getModelStructureJson();
                // With a guide index of 4, the JSON starts "{ \"MATCH\":0,\"mIndex\":4," followed
                // by the rest of the original object.
                modelStructureJson = modelStructureJson.replaceFirst("\\{", "{ \"MATCH\":0,"
                        + "\"mIndex\":" + mOperateHelper.mGuideIndex + ",");
                Timber.tag("UserMatch").i(modelStructureJson);
                if (!isFullMatch) {
                    UnityInterface.tellUnityBrainStructure(modelStructureJson);
                }
            }
        }
    }

    /**
     * Disposes both subscriptions but keeps the references; monitorSocketData treats a disposed
     * dataDisposable as absent, so it can subscribe again afterwards.
     */
    public void clear() {
        if (initDisposable != null && !initDisposable.isDisposed()) {
            initDisposable.dispose();
        }
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
    }

    /**
     * 测试复杂结构
     */
    private int step = 0;

    /**
     * Loads a structure from one of two asset files, or uses the local configuration, into
     * receiveConfigurationInfo, then runs match(). The counter goes 0 to 1 to 2; the default
     * branch resets it to 0 and the increment makes it 1, so the fourth call loads the second
     * asset. An IOException is only printed, and match() is then not called.
     */
    public void test() {
        try {
            switch (step) {
                case 0:
                    String json = new String(FileManager.inputStreamToByte(Utils.getApp().getAssets().open("base_structure_e1.json")));
                    receiveConfigurationInfo = new Gson().fromJson(json, UserConfigurationInfo.class);
                    Timber.i("step = %d,onReceive: newConfigurationInfo json %s", step, UserConfigurationInfo.getModelStructureJson(receiveConfigurationInfo.STRUCTURE, receiveConfigurationInfo.SENSOR, null));
                    break;
                case 1:
                    String json2 = new String(FileManager.inputStreamToByte(Utils.getApp().getAssets().open("base_structure_e2.json")));
                    receiveConfigurationInfo = new Gson().fromJson(json2, UserConfigurationInfo.class);
                    Timber.i("step = %d,onReceive: newConfigurationInfo json %s", step, UserConfigurationInfo.getModelStructureJson(receiveConfigurationInfo.STRUCTURE, receiveConfigurationInfo.SENSOR, null));
                    break;
                default:
                    //真实数据测试
                    receiveConfigurationInfo = localConfigurationInfo;
                    this.step = 0;
                    break;
            }
            step++;
            match();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void init() {
        // Registers this presenter as the listener, so upload progress and the brain's replies
        // come back through sendDataType and brainReplySendRestorationData.
        userMatchUtils = new UserMatchUtils(this);
        userMatchUtils.setSendDataListener(this);
    }

    /**
     * 0没有下发
     * 1下发超时
     * 2下发成功
     *
     * @param type
     */
    @Override
    public void sendDataType(int type) {
        // A timeout still advances to the next screen, after a toast; values other than 0, 1 and 2
        // are ignored.
        switch (type) {
            case 0:
                if (getView() != null) {
                    getView().showLoading("");
                }
                break;
            case 1:
                if (getView() != null) {
                    getView().hideLoading();
                    //脑区回复超时
                    getView().showNegativeToast(R.string.cr_custom_sr_action_timeout, "");
                    getView().gotoNext();
                }
                break;
            case 2:
                if (getView() != null) {
                    getView().hideLoading();
                    getView().gotoNext();
                }
                break;
        }

    }

    @Override
    public void brainReplySendRestorationData(ReceiveDataBean receiveDataBean) {
        byte[] body = receiveDataBean.body;
        // The upload counts as failed only when the first byte is 0: a body of {0} gives false,
        // {1} gives true, and an empty body gives true.
        boolean isSendSplineDataSuccess = !(body.length > 0 && body[0] == 0);
        Timber.i("isSendSplineDataSuccess = %b ", isSendSplineDataSuccess);
        userMatchUtils.sendDataIsSuccess(isSendSplineDataSuccess);
    }

    @Override
    protected void onHostDestroyView() {
        // After this, userMatchUtils is null until init() runs again.
        super.onHostDestroyView();
        if (userMatchUtils != null) {
            userMatchUtils.clearHandler();
        }
        userMatchUtils = null;
    }

    /**
     * 发送脑区舵机路径点数据
     *
     * @return 是否已开始发送
     */
    public boolean sendServoSplineData() {
        //debug模式下 不走此流程
        if (mDataManager.isBrainDebug) return false;
        // Returning false when disconnected (or in brain debug mode) makes callers advance the
        // view directly.
        if (!mDataManager.isBrainConnect()) return false;
        List<ActionInfo> servoActionList = getActionList();
        List<ActionInfo> upLoadActionList = new ArrayList<>();
        // The un-uploaded index list is cleared before each attempt; this method itself does not
        // add to it.
        mOperateHelper.unUpload2BrainServoIndex.clear();
        for (int i = 0; i < servoActionList.size(); i++) {
            ActionInfo actionInfo = servoActionList.get(i);
            Timber.d("sendServoSplineData " + i + " : " + new Gson().toJson(actionInfo));
            // Only actions with actType 0 and at least two steps are uploaded; an action with a
            // single step is skipped.
            if (actionInfo.actType == 0 && actionInfo.STEP != null &&
                    actionInfo.STEP.size() > 1) {
                upLoadActionList.add(actionInfo);
            }
        }
        int servoActionCount = upLoadActionList.size();
        Timber.i("servoActionCount = %d", servoActionCount);
        // Returning true means the upload has started and its outcome will arrive through
        // sendDataType; false means nothing was sent.
        if (servoActionCount == 0) return false;
        userMatchUtils.commUploadAllServoSplineData(upLoadActionList);
        return true;
    }

    /**
     * Rebuilds the list on every call from the helper's old configuration, passed through
     * getCorrectActionList.
     */
    public List<ActionInfo> getActionList() {
        if (mActionList == null) {
            mActionList = new ArrayList<>();
        }
        mActionList.clear();
        UserConfigurationInfo mConfigurationInfo = mOperateHelper.getOldConfigurationInfo();
        Timber.d("mConfigurationInfo : %s", new Gson().toJson(mConfigurationInfo));
        mActionList.addAll(mOperateHelper.getCorrectActionList(mConfigurationInfo.ACTIONS));
        Timber.d("getActionList size = %d : %s", mActionList == null ? 0 : mActionList.size(), mActionList == null ? "null" : new Gson().toJson(mActionList));
        return mActionList;
    }
}
