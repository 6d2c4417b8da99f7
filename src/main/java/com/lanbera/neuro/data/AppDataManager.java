/*
 * Holds process-wide app state in one lazily created instance and is the central point for
 * database access, local configuration files and commands sent to the brain device. Flags for
 * matching, the Unity model, the device connection and guides live here as fields that screens
 * read and write directly. Static PublishSubjects, exposed as LATEST-buffered Flowables, carry
 * events between components. Database methods return cold Observables that query DbHelper only
 * when subscribed. Every comm method first checks isBrainConnect(): when connected it packs a
 * Bundle and queues it through SocketManager.addDataSync under a command code; when disconnected
 * it returns false and usually asks for a connection. Several comm methods go through
 * mOperateHelper, so getOperateHelper must have run before them.
 */
package com.lanbera.neuro.data;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.base.BaseView;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ButtonHitText;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.OfficialConfigurationInfo;
import com.lanbera.neuro.configuration.bean.ProActionInfo;
import com.lanbera.neuro.configuration.bean.StructureMatchInfo2Brain;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.configuration.official.match.OfficialMatchUtils;
import com.lanbera.neuro.configuration.program.bean.ActionJsData;
import com.lanbera.neuro.configuration.program.bean.BaseJsData;
import com.lanbera.neuro.configuration.program.bean.BrainVersionJsonData;
import com.lanbera.neuro.data.db.DbHelper;
import com.lanbera.neuro.data.entity.GraphicalProgram;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.operate.BaseConfigurationOperateHelper;
import com.lanbera.neuro.data.operate.ModelMatchBean;
import com.lanbera.neuro.data.operate.OfficialConfigurationOperateHelper;
import com.lanbera.neuro.data.operate.RoleConfigurationOperateHelper;
import com.lanbera.neuro.data.operate.StructureParse;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.device.bean.DeviceInfo;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.device.socket.CommDataFactory;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;
import com.lanbera.neuro.guide.ActivateGuideData;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.ByteUtils;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.NetworkUtils;
import com.lanbera.neuro.utils.ParcelHelper;
import com.lanbera.neuro.utils.Utils;
import com.luck.picture.lib.entity.LocalMedia;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 本地数据管理（共享数据，不涉及了ui层和业务层数据）
 */

public class AppDataManager {

    /**
     * Public result codes for other classes; nothing inside this class reads them.
     */
    public static final int BRAINCONNECTSUCCESSONNEXT = 2;
    public static final int BRAINRENAMEFAILE = 0;
    public static final int BRAINRENAMESUCCESS = 1;

    /**
     * Set only by getOperateHelper, which resetUserConfiguration also calls. The structure, match
     * and correction comm methods read it, so at least one getOperateHelper call must come before
     * any of them.
     */
    private BaseConfigurationOperateHelper mOperateHelper;
    /**
     * Static subjects shared across the app. A PublishSubject delivers only to observers already
     * subscribed, so a value pushed before anyone subscribes is lost and is not replayed later.
     */
    public static final PublishSubject<Integer> EVENT_UNITY_GOTO = PublishSubject.create();
    public static final PublishSubject<BrainVersionJsonData > EVENT_BRAIN_VERSION = PublishSubject.create();
    public static final PublishSubject<ActivateGuideData> EVENT_BRAIN_ACTIVATE_GUIDE = PublishSubject.create();

    /**
     * Carries brain replies as a loose key/value map; the keys are defined by whoever pushes into
     * the subject.
     */
    public static final PublishSubject<Map<Object,Object>> EVENT_BRAIN_REPLY = PublishSubject.create();
    public Runnable delayedRunnable;

    public int isHomeActivity;
    public DeviceInfo mDeviceInfo;
    public int guideOrActivate = 0;
    /**
     * Starts true and goes back to true in resetUserConfiguration and
     * goToUserConfigurationMenuFragment, so each new user-configuration session begins as a first
     * match.
     */
    private boolean isUserFirstMatch  = true;
    private boolean isUserConfiguration;
    private boolean isCancleMatch;
    private boolean isMatching;
    private boolean backGroundMachsucess;
    private boolean unityInitSuccess;
    /**
     * Cleared by resetUserConfiguration unless isFree is 1, so in that mode a previous match
     * result survives a reset.
     */
    private  boolean isMachSuccess;
    /**
     * Cleared whenever a new model is requested or the configuration home is reset; code elsewhere
     * sets it once the model is ready.
     */
    public boolean unityModleInitSuccess;
    private boolean isProModle;
    public int guideCheckFirmwareUpdata = 0;

    public int guideUpdataMaterial = 0;
    public boolean bacBrainBorn = false;
    private boolean isConnectBraining;
    /**
     * -1 is the initial value, before any activation progress has been recorded.
     */
    public int guideActiviteProgress = -1;
    public boolean isInOperateMode = false;
    /**
     * resetUserConfiguration reads it (value 1 keeps the match state), and
     * commExecuteOfficialBrain sets it back to 0 for one combination of arguments.
     */
    public int isFree = 0;
    public int isOfficialPro = 0;
    public int OfficialModelId = 0;
    public byte[] zip_data = null;
    public int pattern;
    public UserConfiguration tempConfiguration;
    /**
     * Held while the graphical-programming page is open; clearOnExitGraphicalProgram detaches it
     * from its parent and drops it together with mCallBackFunction and actionJsData.
     */
    public BridgeWebView mWebView;
    public BaseJsData<ActionJsData> actionJsData;
    public CallBackFunction mCallBackFunction;
    public List<BaseDialogFragment> dialogFragments = new ArrayList<>();
    private MainActivity mainActivity;
    public boolean isFromBackGround;
    //Socket
    public SocketManager mSocketManager = SocketManager.getInstance();
    public BrainVersionJsonData brainVersionJsonData;
    /**
     * Unlike the static subjects above, this one is an instance field, but since only one
     * AppDataManager exists it is still shared app-wide.
     */
    public final PublishSubject<Integer> EVENT_BRAIN_SEND_DATA = PublishSubject.create();
    /**
     * Created lazily by getSelectedMedias and replaced as a whole by saveSelectedMedias.
     */
    private List<LocalMedia> selectedMedias;
    //网络
    public boolean isNetworkAvailable = false;

    //用户
    public Uri portrait_uri = null;//头像

    //电量
    public int currentBatteryLevel;
    //脑仔
    public int mBrainState = 1;
    /**
     * 0 until a version has been stored here from elsewhere.
     */
    public int mBrainVersion = 0;

    /**
     * Written only by setBrainConnectStateOnPause and clearBrainConnectOnPause, and read by
     * isNeedReConnectOnResume.
     */
    public boolean isBrainConnectOnPause = false;
    public int brainCameraState = 1;

    /**
     * Written only when commWatchStructureChange actually queues a command, and set back to 0 by
     * resetUserConfiguration.
     */
    public byte lastFaceTurnIndex = 0;//最后一次通知脑仔的转向属性值（0:停止）

    /**
     * Not read inside this class.
     */
    public boolean isReConnect;

    //调试
    public boolean isBrainDebug = false;
    /**
     * Not read inside this class; its default is true.
     */
    public boolean isBlocklyLocal = true;

    private boolean isHostSport;

    /**
     * Not read inside this class.
     */
    public int unityTakeButtonId;

    /**
     * Shared Bundle slot that other classes can fill and read; nothing here touches it.
     */
    public Bundle bundle;

    public boolean officialProCheckMatch;

    /**
     * Assigned and used outside this class.
     */
    public OfficialMatchUtils officialMatchUtils;

    //* 单例
    // -----------------------------------------------------------------------------------------------------

    private static class SingletonHolder {
        /**
         * The holder class is initialised only when getInstance first touches it, and the JVM runs
         * that initialisation once, so exactly one AppDataManager exists.
         */
        private static final AppDataManager INSTANCE = new AppDataManager();
    }

    /**
     * Field initialisers run here too, so Utils.getApp() and DbHelper.getInstance() must already
     * work at the moment getInstance is first called.
     */
    private AppDataManager() {}
    /**
     * 第一次匹配
     */
    public boolean getUserFirstMatch() {
        // The log line includes this instance's identity so separate reads can be matched to the
        // same singleton.
        Timber.e("是否第一次匹配=="+isUserFirstMatch+"    mDataManager=="+this);
        return isUserFirstMatch;
    }
    public void setUserFirstMatch(boolean isUserFirstMatch) {
        this.isUserFirstMatch = isUserFirstMatch;
    }

    /**
     * 获取匹配状态
     * @return
     */
    public boolean getMachSuccess() {
        Timber.i("是否匹配成功getMachSuccess=="+isMachSuccess+"    mDataManager=="+this);
        return isMachSuccess;
    }
    /**
     * Every change is logged, which helps trace which screen flipped the match state.
     */
    public void setMachSuccess(boolean isMachSuccess) {
        Timber.i("setMachSuccess=="+isMachSuccess);
        this.isMachSuccess =isMachSuccess;
    }

    /**
     * 是否 unity初始化成功
     * @return
     */
    public boolean getUnityInitSuccess(){
        Timber.d("getUnityInitSuccess   unityInitSuccess==%b",unityInitSuccess);
        return unityInitSuccess;
    }

    public void setUnityInitSuccess(boolean unityInitSuccess){
        Timber.d("setUnityInitSuccess   unityInitSuccess==%b",unityInitSuccess);
        this.unityInitSuccess = unityInitSuccess;
    }

    /**
     * Always selects the user helper (mode 0), which as a side effect makes it the current
     * mOperateHelper for all later comm calls, then sets its match mode to 0.
     */
    public void resetUserConfiguration(){
        ((UserConfigurationOperateHelper)getOperateHelper(0)).setMatchMode(0);
        // With isFree equal to 1 the match result is kept; any other value clears it.
        if (isFree != 1) {
            setMachSuccess(false);
        }
        setUserFirstMatch(true);
        /**
         * 重置转向属性值
         */
        lastFaceTurnIndex = 0;
    }

    /**
     * Loads the user configuration for currentModelId from the database, parses its local JSON
     * file, hands both to the user helper, prepares Unity for a fresh model and then navigates to
     * the user configuration menu. A missing database row or an unreadable file ends in the error
     * consumer, which only hides the loading view, so no navigation happens.
     */
    public void goToUserConfigurationMenuFragment(RxMvpPresenter rxMvpPresenter, BaseView baseView, View v, int currentModelId) {
        UserConfigurationOperateHelper userOp = (UserConfigurationOperateHelper)  getOperateHelper(0);
        Timber.i("currentModelId = %d", currentModelId);

        // The transformer is applied after flatMap, so it decides the threads for the whole chain:
        // the database query and the file read run where it subscribes, the consumers where it
        // observes.
        Disposable disposable =
                    getLocalUserConfigurationById(currentModelId).flatMap(new Function<UserConfiguration, ObservableSource<UserConfigurationInfo>>() {
                        @Override
                        public ObservableSource<UserConfigurationInfo> apply(UserConfiguration configuration) throws Exception {
                            // The helper receives the configuration before its file is parsed,
                            // because the success consumer later builds the file path from
                            // userOp.getUserConfiguration().
                            userOp.setUserConfiguration(configuration);
                            Timber.i(new Gson().toJson(configuration));
                            return Observable.create(new ObservableOnSubscribe<UserConfigurationInfo>() {
                                @Override
                                public void subscribe(ObservableEmitter<UserConfigurationInfo> emitter) throws Exception {
                                    UserConfigurationInfo configurationInfo = getUserConfigurationInfoFromLocal(configuration);
                                    // getUserConfigurationInfoFromLocal returns null both when the
                                    // file is missing and when reading or parsing throws, and both
                                    // cases become an error here.
                                    if(configurationInfo == null){
                                        emitter.onError(new Throwable("modelid = "+currentModelId + ": ConfigurationInfo == null"));
                                    }else{
                                        emitter.onNext(configurationInfo);
                                        emitter.onComplete();
                                    }
                                }
                            });
                        }
                    })
                    .compose(SchedulerTransformer.IO2MainThread())
                    .subscribe(new Consumer<UserConfigurationInfo>() {
                        @Override
                        public void accept(UserConfigurationInfo configurationInfo) throws Exception {
                            // The loading view is hidden on the success and on the error path
                            // alike.
                            if (baseView != null) {
                                baseView.hideLoading();
                            }
                            userOp.setUserConfigurationInfo(configurationInfo);
                            // Unity's ready flag is cleared before any message is sent, so code
                            // waiting for it cannot see the previous model's state as ready.
                            setUnityInitSuccess(false);
                            // Same path rule as
                            // getUserConfigurationInfoFromLocal(UserConfiguration): the local XML
                            // prefix followed by the stored relative name, for example the prefix
                            // plus "abc.json".
                            String local_path = Constant.USER_MODEL_LOCAL_XML_PATH + userOp.getUserConfiguration().model_xml_local_path;
                            Map<String, Object> map = new HashMap<>();
                            map.put("filePath",local_path);
                            // The message is a JSON object with a single "filePath" key, sent
                            // before the match mode and create-model calls.
                            UnityInterface.tellUnityReceiveFileInfo(JsonTricks.getSimpleString(map));
                            /**
                             * 告诉Unity 匹配模式
                             */
                            UnityInterface.tellUnityMatchMode(2);
                            /*
                             * 告诉Unity 创建模型
                             */
                            UnityInterface.tellUnityCreate3DModel(1);
                            // These resets repeat resetUserConfiguration's work without its isFree
                            // check, so the match state is always cleared here, and they also
                            // clear the background match flag.
                            setUserConfiguration(true);
                            unityModleInitSuccess = false;
                            userOp.setMatchMode(0);
                            setMachSuccess(false);
                            setUserFirstMatch(true);
                            setBackGroundMachsucess(false);
                            // Navigation runs last, after every Unity message and flag reset
                            // above; the controller comes from the stored main activity.
                            AppDataManager.getInstance().getNavigation(v).navigate(R.id.user_configuration_menu_fragment);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (baseView != null) {
                                baseView.hideLoading();
                            }
                        }
                    });
        // Without a presenter the subscription is not tracked anywhere and runs until it finishes.
        if (rxMvpPresenter != null) {
            rxMvpPresenter.add(disposable, 2);
        }
    }

    public boolean getIsUserConfiguration(){
        return isUserConfiguration;
    }

    public void setUserConfiguration(boolean isConfiguration){
        isUserConfiguration = isConfiguration;
    }

    public boolean getCancleMatch() {
        return isCancleMatch;
    }

    public void setCancleMatch(boolean istrue){
        isCancleMatch = istrue;
    }

    public boolean getMatching() {
        return isMatching;
    }

    public void setMatching(boolean matching) {
        isMatching = matching;
    }

    public boolean getBackGroundMachsucess() {
        return backGroundMachsucess;
    }

    public void setBackGroundMachsucess(boolean isMachsuce) {
        backGroundMachsucess = isMachsuce;
    }

    public boolean isProModle() {
        return isProModle;
    }

    public void setProModle(boolean proModle) {
        isProModle = proModle;
    }

    public boolean isConnectBraining() {
        return isConnectBraining;
    }

    public void setConnectBraining(boolean connectBraining) {
        isConnectBraining = connectBraining;
    }

    public boolean isHostSport() {
        return isHostSport;
    }

    public void setHostSport(boolean hostSport) {
        isHostSport = hostSport;
    }

    public  static AppDataManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * 根据构型模式判断需要哪个帮助类
     * @param mode
     * @return
     */
    public  BaseConfigurationOperateHelper getOperateHelper(int mode){
        // 0 selects the user helper, 1 the official helper, and any other value (negative numbers
        // included) the role helper; the choice is also stored in mOperateHelper, so this getter
        // changes which helper the comm methods use.
        if (mode == 0){
            mOperateHelper = UserConfigurationOperateHelper.getInstance();
        }else if (mode == 1){
            mOperateHelper = OfficialConfigurationOperateHelper.getInstance();
        }else {
            mOperateHelper = RoleConfigurationOperateHelper.getInstance();
        }
        return mOperateHelper;
    }

    /**
     * 上下文 Context
     */
    public final Context mContext = Utils.getApp();

    /**
     * 数据库操作
     */
    public final DbHelper mDbHelper = DbHelper.getInstance();

    /**
     * Unity 跳转事件
     */
    public static Flowable<Integer> getUnityGotoEvent() {
        // LATEST means a slow subscriber keeps only the newest pending value and older queued
        // values are dropped; the other event getters below use the same strategy.
        return EVENT_UNITY_GOTO.toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * 获取脑仔版本数据
     * @return
     */
    public static Flowable<BrainVersionJsonData> getBrainVersion() {
        return EVENT_BRAIN_VERSION.toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Instance method, unlike the static event getters, because EVENT_BRAIN_SEND_DATA is an
     * instance field.
     */
    public Flowable<Integer> getBrainSendData() {
        return EVENT_BRAIN_SEND_DATA.toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * 激活事件回复
     */
    public static Flowable<ActivateGuideData> getBrainActivateGuideData() {
        return EVENT_BRAIN_ACTIVATE_GUIDE.toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Same LATEST buffering, so a burst of replies can reach a slow consumer as just the last map.
     */
    public static Flowable<Map<Object,Object>> getBrainReplyData() {
        return EVENT_BRAIN_REPLY.toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Set directly by callers or by the async callback in checkNetworkIsAvailable.
     */
    public void setNetworkAvailable(boolean isAvailable) {
        isNetworkAvailable = isAvailable;
        Timber.d("NetworkUtils isNetworkAvailable = %b", isAvailable);
    }

    public boolean isNetworkAvailable() {
        Timber.i("isNetworkAvailable=="+isNetworkAvailable);
        return isNetworkAvailable;
    }

    /**
     * Returns at once; the flag changes only when NetworkUtils calls back, so isNetworkAvailable
     * read right after this call can still hold the old value.
     */
    public void checkNetworkIsAvailable(){
        Timber.d("checkNetworkIsAvailable");
        NetworkUtils.isAvailableAsync(available -> {
            Timber.d("NetworkUtils isAvailableAsync : %b", available);
            setNetworkAvailable(available);
        });
    }

    /**
     * 语言切换
     * @return
     */
    public static final PublishSubject<Integer> EVENT_LANGUAGE_CHANGE = PublishSubject.create();
    /**
     * Returns the language-change subject as a LATEST-buffered Flowable; calling it emits nothing.
     */
    public static Flowable<Integer> setLanguageChange() {
        return EVENT_LANGUAGE_CHANGE.toFlowable(BackpressureStrategy.LATEST);
    }


    //* -----------------------------------------------------------------------------------------------------

    /**
     * 官方 数据库操作与获取
     */
    public Observable<List<OfficialConfiguration2>> getOfficialConfigurations() {

        // Cold: the query runs on each subscription. A null result from the database completes
        // without any item and without an error, unlike getLocalUserConfigurationsByUserId, which
        // emits an empty list.
        return Observable.create(new ObservableOnSubscribe<List<OfficialConfiguration2>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OfficialConfiguration2>> emitter) throws Exception {
                List<OfficialConfiguration2> configurationList = mDbHelper.getOfficialConfigurations();
                if (configurationList != null) {
                    emitter.onNext(configurationList);
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Same contract as getOfficialConfigurations; order is passed through to DbHelper unchanged.
     */
    public Observable<List<OfficialConfiguration2>> getOrderedOfficialConfigurations(int order) {

        return Observable.create(new ObservableOnSubscribe<List<OfficialConfiguration2>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OfficialConfiguration2>> emitter) throws Exception {
                List<OfficialConfiguration2> configurationList = mDbHelper.getOrderedOfficialConfigurations(order);
                if (configurationList != null) {
                    emitter.onNext(configurationList);
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * The file path is the official base path (built with an empty argument) followed by the
     * configuration's model_xml_path.
     */
    public static OfficialConfigurationInfo getOfficialConfigurationInfoFromLocal(OfficialConfiguration2 configuration) {
        String path = Constant.getOfficialPath("") + configuration.model_xml_path;
        return getOfficialConfigurationInfoFromLocal(path);
    }

    /**
     * An unknown id completes empty instead of failing, whereas getLocalUserConfigurationById
     * signals an error for a missing row.
     */
    public Observable<OfficialConfiguration2> getOfficialConfigurationById(int model_id) {
        return Observable.create(new ObservableOnSubscribe<OfficialConfiguration2>() {
            @Override
            public void subscribe(ObservableEmitter<OfficialConfiguration2> emitter) throws Exception {
                OfficialConfiguration2 configurationList = mDbHelper.getOfficialConfigurationById(model_id);
                if (configurationList != null) {
                    emitter.onNext(configurationList);
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Thin pass-throughs to DbHelper; the returned ids and counts come straight from it.
     */
    public List<Long> saveOfficialConfigurationsToLocal(OfficialConfiguration2... configuration) {
        return mDbHelper.insertOfficialConfigurations(configuration);
    }

    public int updateOfficialConfigurationOfDataBase(OfficialConfiguration2... configurations) {
        return mDbHelper.updateOfficialConfigurations(configurations);
    }

    public int deleteOfficialConfigurationsOfDataBase(OfficialConfiguration2... configurations) {
        return mDbHelper.deleteOfficialConfigurations(configurations);
    }

    /**
     * 用户构型 数据库操作与获取
     */

    public Observable<List<UserConfiguration>> getLocalUserConfigurationsByUserId(int userId) {
        // Null from the database is replaced by an empty list, so subscribers always get exactly
        // one list followed by completion.
        return Observable.create(new ObservableOnSubscribe<List<UserConfiguration>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UserConfiguration>> emitter) throws Exception {
                List<UserConfiguration> configuration = mDbHelper.getUserConfigurationsByUserId(userId);
                if(configuration == null){
                    configuration = new ArrayList<>();
                }
                emitter.onNext(configuration);
                emitter.onComplete();
            }
        });

    }

    /**
     * A missing row ends the stream with an error naming the id, so callers such as
     * goToUserConfigurationMenuFragment reach their error consumer.
     */
    public Observable<UserConfiguration> getLocalUserConfigurationById(int model_id) {
       return Observable.create(new ObservableOnSubscribe<UserConfiguration>() {
            @Override
            public void subscribe(ObservableEmitter<UserConfiguration> emitter) throws Exception {
                UserConfiguration configuration = mDbHelper.getUserConfigurationById(model_id);
                if(configuration == null){
                    emitter.onError(new Throwable("No UserConfiguration "+model_id+" in DataBase "));
                }else {
                    emitter.onNext(configuration);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * 根据构型类中的本地 xml 文件路径返回 ConfigurationInfo
     *
     * @param configuration
     * @return
     */
    public static UserConfigurationInfo getUserConfigurationInfoFromLocal(UserConfiguration configuration) {
        // Static and independent of the singleton state; the stored name is relative to the
        // user-model XML folder.
        String local_path = Constant.USER_MODEL_LOCAL_XML_PATH + configuration.model_xml_local_path;
        return getUserConfigurationInfoFromLocal(local_path);
    }

    /**
     * Returns null when the file does not exist or when reading or parsing throws; the exception
     * is only printed and never reaches the caller.
     */
    public static UserConfigurationInfo getUserConfigurationInfoFromLocal(String xmlPath) {

        Timber.i("ConfigurationInfo localPath = %s", xmlPath);
        UserConfigurationInfo configurationInfo = null;
        File file = new File(xmlPath);
        if (file.exists()) {
            Timber.i("initData: model_xml_local_path = %s", file.getAbsolutePath());
            String json;
            try {
                json = FileManager.readFile(xmlPath);
                configurationInfo = JsonTricks.getSimpleObject(json, UserConfigurationInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 修改动作库  经典和竞技身上一旦检测到经典动作类型 一律修改为竞技
         */
        if (null != configurationInfo && null != configurationInfo.ACTIONSPRO){
            // Every non-null entry ends with actType 3; for example, an entry with actType 0 is
            // changed in the returned object only, and the file on disk stays as it was. Null
            // entries are skipped.
            for (int i =0; i < configurationInfo.ACTIONSPRO.size(); i++ ){
                ProActionInfo actionInfo = configurationInfo.ACTIONSPRO.get(i);
                if (null != actionInfo && actionInfo.actType != 3){
                    actionInfo.actType = 3;
                }
            }
        }
        // A null result is logged as an empty string.
        Timber.i("configurationInfo==%s",configurationInfo == null ? "" : JsonTricks.getSimpleString(configurationInfo));
        return configurationInfo;
    }

    /**
     * Same null-on-failure contract as the user version, but parsed with Gson directly and with no
     * actType rewrite.
     */
    public static OfficialConfigurationInfo getOfficialConfigurationInfoFromLocal(String xmlPath) {

        Timber.i("ConfigurationInfo localPath = %s", xmlPath);
        OfficialConfigurationInfo configurationInfo = null;
        File file = new File(xmlPath);
        if (file.exists()) {
            Timber.i("initData: model_xml_local_path = %s", file.getAbsolutePath());
            String json;
            try {
                json = FileManager.readFile(xmlPath);
                configurationInfo = new Gson().fromJson(json, OfficialConfigurationInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return configurationInfo;
    }

    /**
     * Returns null when the file is missing or unparsable, in the same way as the configuration
     * loaders.
     */
    public static ButtonHitText getButtonHitFromLocal(String hitPath) {

        Timber.i("getButtonHitFromLocal localPath = %s", hitPath);
        ButtonHitText buttonHitText = null;
        File file = new File(hitPath);
        if (file.exists()) {
            Timber.i("initData: file_local_path = %s", file.getAbsolutePath());
            String json;
            try {
                json = FileManager.readFile(hitPath);
                buttonHitText = JsonTricks.getSimpleObject(json, ButtonHitText.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buttonHitText;
    }

    /**
     * Returns DbHelper's inserted row ids; copyUserConfiguration treats an empty list as a failed
     * save.
     */
    public List<Long> saveUserConfigurationsToLocal(UserConfiguration... configuration) {
        return mDbHelper.insertUserConfigurations(configuration);
    }

    public int updateUserConfigurationsOfLocal(UserConfiguration... configuration) {
        // Whole seconds since the epoch, computed once so every configuration in the batch gets
        // the same stamp; for example 12,345 ms becomes 12. The caller's objects are changed in
        // place before the update.
        long time = System.currentTimeMillis()/1000;
        for (int i=0; i<configuration.length;i++) {
            configuration[i].update_time = time;
        }
        return mDbHelper.updateUserConfigurations(configuration);
    }

    public int deleteUserConfigurationsOfLocal(UserConfiguration... configurations) {
        return mDbHelper.deleteUserConfigurations(configurations);
    }

    /**
     * 图形化编程 操作
     */

    public int deleteUserGraphicalProgramsOfLocal(GraphicalProgram... graphicalPrograms) {
        // Thin pass-throughs to DbHelper for graphical program rows and new model ids.
        return mDbHelper.deleteGraphicalPrograms(graphicalPrograms);
    }

    public List<Long> saveUserGraphicalProgramsToLocal(GraphicalProgram... graphicalPrograms) {
        return mDbHelper.insertGraphicalPrograms(graphicalPrograms);
    }

    public int updateUserGraphicalProgramsOfLocal(GraphicalProgram... graphicalPrograms) {
        return mDbHelper.updateGraphicalPrograms(graphicalPrograms);
    }

    public int getNewModelId() {
        return mDbHelper.getNewModelId();
    }

    /**
     * 复制构型
     *
     * @param oldConfiguration 被复制的构型，不可为空
     * @param modelName        新构型名称
     * @return Observable<UserConfiguration>
     */
    public Observable<UserConfiguration> copyUserConfiguration(UserConfiguration oldConfiguration, String modelName) {

        // A null source fails at once, without touching the database or any file.
        if(oldConfiguration == null){
            return Observable.error(new Throwable("configuration can't be NULL"));
        }

        return Observable.create(new ObservableOnSubscribe<UserConfiguration>() {
            @Override
            public void subscribe(ObservableEmitter<UserConfiguration> emitter) throws Exception {
                // Writes the root id into the caller's object before copying, so the copy inherits
                // it: copying model 7 with org_model_id 0 sets it to 7 on both, while copying that
                // copy keeps 7 as the root.
                if (oldConfiguration.org_model_id == 0) {
                    oldConfiguration.org_model_id = oldConfiguration.model_id;
                }
                // The Parcel round trip gives an independent copy; the fields below then override
                // identity, timestamps, sync state and remote paths.
                UserConfiguration newConfiguration = (UserConfiguration) ParcelHelper.copy(oldConfiguration);
                newConfiguration.model_id = getNewModelId();
                newConfiguration.model_name = modelName;
                newConfiguration.user_id = oldConfiguration.user_id;
                newConfiguration.create_time = System.currentTimeMillis()/1000;
                newConfiguration.update_time = newConfiguration.create_time;
                // The copy starts with sync state 0, both sync flags false and empty remote
                // picture and XML paths, so it holds no link to the server-side files of the
                // original.
                newConfiguration.db_sync_state = 0;
                newConfiguration.is_xml_sync = false;
                newConfiguration.is_pic_sync = false;
                newConfiguration.model_pic_path = "";
                newConfiguration.model_xml_path = "";
                // One random base name serves both copied files, giving a matching name.png and
                // name.json pair.
                String mNewFolderName = FileManager.createRandomName();

                String pngString = newConfiguration.model_pic_local_path;
                    // A failed screenshot write only logs and keeps the original picture name, but
                    // an exception such as a missing source file ends the stream with an error.
                    if (!TextUtils.isEmpty(pngString)) {
                        String picPath = Constant.USER_MODEL_LOCAL_IMG_PATH + pngString;
                        File pngFile = new File(picPath);
                        try {
                            FileInputStream fis = new FileInputStream(pngFile);
                            String filePath = Constant.USER_MODEL_LOCAL_IMG_PATH;
                            String fileName = mNewFolderName + ".png";
                            if (FileManager.writeInputStreamToFile(fis, filePath, fileName)) {
                                newConfiguration.model_pic_local_path = fileName;
                            } else {
                                Timber.e("构型截图保存失败！");
                            }
                        }catch (Exception e){
                            Timber.e(e.getMessage());
                            emitter.onError(e);
                            return;
                        }
                    }
                    String jsonString = newConfiguration.model_xml_local_path;
                    // Unlike the picture, a failed JSON write is fatal and ends the stream with an
                    // error.
                    if (!TextUtils.isEmpty(jsonString)) {

                        String jsonPath = Constant.USER_MODEL_LOCAL_XML_PATH + jsonString;
                        File jsonFile = new File(jsonPath);
                        try {
                            FileInputStream fis = new FileInputStream(jsonFile);
                            String filePath = Constant.USER_MODEL_LOCAL_XML_PATH;
                            String fileName = mNewFolderName+".json";
                            if (FileManager.writeInputStreamToFile(fis, filePath, fileName)) {
                                newConfiguration.model_xml_local_path = fileName;
                            } else {
                                Timber.i("构型文件保存失败！");
                                emitter.onError(new Exception("构型文件保存失败！"));
                                return;
                            }
                        }catch (Exception e){
                            Timber.e(e.getMessage());
                            emitter.onError(e);
                            return;
                        }
                    }

                //图形化编程文件
                List<GraphicalProgram> programList = mDbHelper.getGraphicalProgramsOfModel(oldConfiguration.model_id);
                // Each program of the source model gets a new gui id and a fresh random folder
                // under the new model id; the folder copy and the sibling .zip copy are only
                // logged and do not stop the loop.
                if (programList != null && programList.size() > 0) {
                    for (int i = 0; i < programList.size(); i++) {
                        GraphicalProgram oldProgram = programList.get(i);
                        Timber.d("oldProgram : " + new Gson().toJson(oldProgram));
                        int newGuiId = getNewGraphicalProgramId();
                        String mLocalFolderName = FileManager.createRandomName();

                        // For example, copying model 7 to 12 maps the GUI source prefix + "7/" +
                        // the old folder to the prefix + "12/" + the new random name, each with a
                        // ".zip" sibling next to it.
                        String oldFolderPath = Constant.USER_MODEL_GUI_LOCAL_SOURCE_PATH + oldConfiguration.model_id + File.separator + oldProgram.model_gui_source_local_path;
                        String newFolderPath = Constant.USER_MODEL_GUI_LOCAL_SOURCE_PATH + newConfiguration.model_id + File.separator + mLocalFolderName;
                        Timber.d("newGuiId : " + newGuiId + " mLocalFolderName : " + mLocalFolderName + " \noldPath : " + oldFolderPath + " \nnewPath : " + newFolderPath);
                        Timber.d("复制文件夹" );
                        Timber.d("复制zip  isFilesCopy==" + FileManager.copyAllFiles2NewPath(oldFolderPath, newFolderPath));
                        FileManager.copyFile(oldFolderPath + ".zip", newFolderPath + ".zip");
                        //复制文件结束
                        GraphicalProgram newProgram = new GraphicalProgram();
                        newProgram.model_id = newConfiguration.model_id;
                        newProgram.user_id = newConfiguration.user_id;
                        newProgram.gui_name = oldProgram.gui_name;
                        newProgram.gui_id = newGuiId;
                        newProgram.gui_create_time = System.currentTimeMillis() / 1000;
                        // Update time 0 and sync states 0 mark the new program as freshly created
                        // and unsynced; the origin and build ids come from the new configuration.
                        newProgram.gui_update_time = 0;
                        newProgram.db_sync_state = 0;
                        newProgram.src_sync_state = 0;
                        newProgram.com_from = newConfiguration.com_from;
                        newProgram.build_id = newConfiguration.build_id;
                        newProgram.model_gui_source_local_path = mLocalFolderName;
                        newProgram.model_gui_source_old_list = oldProgram.model_gui_source_old_list;

                        Timber.d("newProgram : " + new Gson().toJson(newProgram));
                        insertGraphicalProgramsOfLocal(newProgram);
                    }
                }
                Timber.i("configuration = %s ,\ncopyConfiguration = %s", new Gson().toJson(oldConfiguration), new Gson().toJson(newConfiguration));
                // The configuration row is saved only after its files and programs are copied, and
                // an empty id list is reported as an error.
                List<Long> ids = saveUserConfigurationsToLocal(newConfiguration);
                if(ids.size() <= 0){
                    emitter.onError(new Exception("构型保存失败！"));
                    return;
                }
                Timber.i(" configuration = %s \n newConfiguration = %s", new Gson().toJson(oldConfiguration), new Gson().toJson(newConfiguration));
                emitter.onNext(newConfiguration);
            }
        });
    }

    /**
     * Delegates to DbHelper and boxes the result as an Integer.
     */
    public Integer getNewGraphicalProgramId() {
        return mDbHelper.getNewGraphicalProgramId();
    }

    /**
     * 根据构型获取图形化编程文件
     *
     * @param model_id
     * @return
     */
    public Observable<List<GraphicalProgram>> getLocalGraphicalProgramsOfModel(int model_id) {
        return Observable.create(new ObservableOnSubscribe<List<GraphicalProgram>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GraphicalProgram>> emitter) throws Exception {
                List<GraphicalProgram> programList = mDbHelper.getGraphicalProgramsOfModel(model_id);
                Timber.i("programList : %s",programList == null? "null" : new Gson().toJson(programList));
                // Only a null result is an error; an empty list is emitted normally.
                if(programList == null){
                    emitter.onError(new Throwable("No GraphicalProgram of "+model_id+" in DataBase "));
                }else {
                    emitter.onNext(programList);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * 根据 gui_id 获取图形化编程文件
     * @param gui_id
     * @return
     */
    public Observable<GraphicalProgram> getLocalGraphicalProgramById(int gui_id) {
        return Observable.create(new ObservableOnSubscribe<GraphicalProgram>() {
            @Override
            public void subscribe(ObservableEmitter<GraphicalProgram> emitter) throws Exception {
                GraphicalProgram program = mDbHelper.getGraphicalProgramById(gui_id);
                // An unknown gui_id ends the stream with an error that names it.
                if(program == null){
                    emitter.onError(new Throwable("No GraphicalProgram of "+gui_id+" in DataBase "));
                }else {
                    emitter.onNext(program);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * 设备信息 管理
     */

    public void saveDeviceInfo(DeviceInfo mDeviceInfo) {
        // Kept in memory and persisted through User_SP, so getDeviceInfo can restore it after the
        // in-memory copy is lost.
        this.mDeviceInfo = mDeviceInfo;
        User_SP.setDeviceInfo(mDeviceInfo);
    }

    public DeviceInfo getDeviceInfo() {
        // Falls back to User_SP only while the in-memory value is null; if nothing was ever saved,
        // null is returned.
        if (this.mDeviceInfo == null) {
            mDeviceInfo = User_SP.getDeviceInfo();
        }
        return this.mDeviceInfo;
    }

    /**
     * mainActivity 管理
     */
    public void setMainActivity(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    /**
     * Returns whatever setMainActivity stored last, which is null until the first call.
     */
    public MainActivity getMainActivity(){
        return this.mainActivity;
    }

    /**
     * Brain 与 APP 连接状态管理
     */

    /**
     * 获取脑仔状态
     * @return
     */
    public int getBrainState() {
        // Reads and writes are logged at error level so state changes show up in filtered logs.
        Timber.e("getBrainState =="+mBrainState);
        return mBrainState;
    }

    public void setBrainState(int mBrainState) {
        Timber.e("setBrainState =="+mBrainState);
        this.mBrainState = mBrainState;
    }

    /**
     * 记录脑仔进入后台时的连接状态
     */
    public void setBrainConnectStateOnPause() {
        // Recorded as true only when the socket is connected (or debug mode is on) and device info
        // is known, either in memory or from User_SP.
        isBrainConnectOnPause = isBrainConnect();
        DeviceInfo deviceInfo = getDeviceInfo();
        isBrainConnectOnPause = isBrainConnectOnPause && deviceInfo != null;
    }

    public void clearBrainConnectOnPause() {
        isBrainConnectOnPause = false;
    }

    /**
     * Answers true only for "connected at pause, disconnected now": connected now gives false, and
     * disconnected now with a false pause flag also gives false.
     */
    public boolean isNeedReConnectOnResume() {
        if (isBrainConnect()) {
            return false;
        }
        return isBrainConnectOnPause;
    }

    /**
     * 脑仔摄像头状态管理
     * @param cameraState
     */
    public void setBrainCameraState(int cameraState){
        this.brainCameraState = cameraState;
    }

    public int getBrainCameraState(){
        return this.brainCameraState;
    }

    public boolean isBrainConnect() {
        // Debug mode reports a connection without asking the socket, so every comm method then
        // goes ahead and queues its command.
        if (isBrainDebug){
            return true;
        }
        return mSocketManager.isConnect();
    }

    public void requestBrainConnect() {
        Timber.i("requestBrainConnect");
        // Pushes 5 into SocketManager's state subject; how a connection is then made is up to that
        // subject's observers.
        SocketManager.EVENT_SOCKET_STATE.onNext(5);
    }

    /**
     * 网络通信指令接口 Socket-Layer
     */

    public boolean commSendMatchResultInfo(int isMatch, int type,StructureMatchInfo2Brain configurationInfo) {
        // Builds, for example, {"jsonType":105,"list":[...],"matchState":1,"mIndex":2}, with
        // STRUCTURE entries first and then SENSOR entries. When disconnected it returns false
        // without asking for a connection, unlike most comm methods.
        if (isBrainConnect()) {
            StringBuilder json = new StringBuilder();
            json.append("{")
                    .append("\"jsonType\":")
                    .append(105)
                    .append(",")
                    .append("\"list\":");
            if(configurationInfo != null){
                // Null sub-lists count as size 0, so a configuration with neither list still sends
                // an empty JSON array, while a null configuration sends "list":null.
                int size_s = configurationInfo.STRUCTURE == null ? 0 : configurationInfo.STRUCTURE.size();
                int size_i = configurationInfo.SENSOR == null ? 0 : configurationInfo.SENSOR.size();
                List<Object> matchList = new ArrayList<>(size_s + size_i);
                if(size_s > 0){
                    matchList.addAll(configurationInfo.STRUCTURE);
                }
                if(size_i > 0){
                    matchList.addAll(configurationInfo.SENSOR);
                }
                json.append(new Gson().toJson(matchList));
            }else {
                json.append("null");
            }
            json.append(",")
            .append("\"matchState\":")
            .append(isMatch)
            .append(",")
            .append("\"mIndex\":")
            .append(type)
            .append("}");

            String comm = json.toString();
            Timber.i("commSendMatchResultInfo comm : %s", comm);
            // Goes through commSendJsonData with its default of asking for a connection, although
            // the check above has already passed.
            return commSendJsonData(comm);
        }
        return false;
    }

    public boolean commSendModelMatchInfo() {
        Timber.i("commSendModelMatchInfo");
        // Uses mOperateHelper's match list; when disconnected, or when the list is null or empty,
        // nothing is sent and false is returned, with no connection request.
        if (isBrainConnect()) {
            List<ModelMatchBean> list = mOperateHelper.getMatchBeanList();
            StringBuilder map_number = null, map_angle = null;
            if (list != null && list.size() > 0) {
                map_number = new StringBuilder("{");
                map_angle = new StringBuilder("{");

                for (int i = 0; i < list.size(); i++) {
                    ModelMatchBean bean = list.get(i);
                    // A comma goes before every entry except the first, keeping both objects valid
                    // JSON.
                    if (i != 0) {
                        map_number.append(",");
                        map_angle.append(",");
                    }
                    // Keys are the old indices written as strings. For beans (old 1, current 3,
                    // offset 90) and (old 2, current 1, offset 0) the message becomes
                    // {"jsonType":102,"mapNumber":{"1":3,"2":1},"mapAngle":{"1":90,"2":0}}.
                    map_number.append("\"")
                            .append(bean.oldIndex)
                            .append("\"")
                            .append(":")
                            .append(bean.currentIndex);// oldIndex --> currentIndex

                    map_angle.append("\"")
                            .append(bean.oldIndex)
                            .append("\"")
                            .append(":")
                            .append(bean.angleOffset);
                }
                map_number.append("}");
                map_angle.append("}");
            }
            if(map_number != null && map_angle != null){
                String comm = "{"+
                        "\"jsonType\":" + 102 + ","+
                        "\"mapNumber\":" + map_number.toString() +","+
                        "\"mapAngle\":" +  map_angle.toString()+
                        "}";

                Timber.i(" comm : %s", comm);
                return commSendJsonData(comm);
            }
        }
        return false;
    }

    public boolean commGetConfigurationStructure() {
        Timber.d("commGetConfigurationStructure");
        if (isBrainConnect()) {
            /**
             * 0x03E8
             */
            return mSocketManager.addDataSync((short) 1000, null);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commGetConfigurationPosture(boolean isBrainConnect) {
        // The boolean parameter shares its name with the method but only decides whether a
        // disconnected call asks for a connection.
        if (isBrainConnect()) {
            // Prefers the helper's new structure list and falls back to STRUCTURE of the old
            // configuration info; the cast below requires the chosen list to be an ArrayList at
            // runtime.
            List<ModelStructureInfo> normalList = mOperateHelper.getNewStructureList() != null ? mOperateHelper.getNewStructureList() : mOperateHelper.getOldConfigurationInfo().STRUCTURE;
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("comm_extra_struct_list", (ArrayList<? extends Parcelable>) normalList);

            return mSocketManager.addDataSync((short) 1002, bundle);
        } else {
            if (isBrainConnect) {
                requestBrainConnect();
            }
        }
        return false;
    }

    /**
     * 通知脑仔转向或停止转向动作
     * @param face_info (0:停止 其他变化)
     * @return
     */
    public boolean commWatchStructureChange(byte face_info){
        Timber.d("commWatchStructureChange  100 = %d",face_info);
        // Unlike commGetConfigurationPosture, a disconnected call always asks for a connection
        // here.
        if (isBrainConnect()){
            //保存转向属性
            lastFaceTurnIndex = face_info;
            Bundle bundle = new Bundle();
            bundle.putByte("comm_extra_byte", face_info);
            return mSocketManager.addDataSync((short) 100,bundle);
        }else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commLockCorrectModel(int modelIndex, boolean state) {
        if (isBrainConnect()) {
            // The index is mapped through the current helper before sending; the log shows both
            // the caller's index and the mapped one.
            int index = mOperateHelper.correctModelIndex(modelIndex);

            Timber.tag("伺服锁死").d("index = " + modelIndex + " ; newIndex = " + index + " ; isLock = " + state);
            Bundle bundle = new Bundle();
            bundle.putInt("comm_extra_integer", index);
            bundle.putBoolean("comm_extra_boolean", state);

            return mSocketManager.addDataSync((short) 1016, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commServoToPosture(List<ModelPostureInfo> data){
        // Uses command 1008 by default; the two-argument form lets callers choose another command
        // with the same payload.
        return commServoToPosture(data, (short) 1008);
    }

    public boolean commServoToPosture(List<ModelPostureInfo> data,short command) {

        if (isBrainConnect()) {
            // A null list returns false with no connection request, because this check sits inside
            // the connected branch.
            if (data == null) return false;
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("comm_extra_posture_list", (ArrayList<? extends Parcelable>) data);

            return mSocketManager.addDataSync(command, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commServoToCorrectPosture(List<ModelPostureInfo> data, short command) {
        if (isBrainConnect()) {
            if (data == null) return false;
            // The correction runs on a Parcel copy, so the caller's postures keep their original
            // angles.
            List<ModelPostureInfo> copy = ParcelHelper.copyList(data);
            mOperateHelper.correctPostureAngle2New(copy);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("comm_extra_posture_list", (ArrayList<? extends Parcelable>)copy);

            return mSocketManager.addDataSync(command, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commServoToCorrectPosture(List<ModelPostureInfo> data) {
        return commServoToCorrectPosture(data, (short) 1008);
    }

    /**
     * Same pattern as commServoToPosture, but the list goes under the rotate-list key with command
     * 1004 and without angle correction.
     */
    public boolean commRotateToPosture(List<ModelPostureInfo> data) {
        if (isBrainConnect()) {
            if (data == null) return false;
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("comm_extra_rotate_list", (ArrayList<? extends Parcelable>) data);

            return mSocketManager.addDataSync((short) 1004, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commRotateToCorrectPosture(List<ModelPostureInfo> data) {
        if (isBrainConnect()) {
            if (data == null) return false;
            // Copied before correction for the same reason as in commServoToCorrectPosture; the
            // corrected copy goes out as command 1004.
            List<ModelPostureInfo> copy = ParcelHelper.copyList(data);
            mOperateHelper.correctPostureAngle2New(copy);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("comm_extra_rotate_list", (ArrayList<? extends Parcelable>) copy);

            return mSocketManager.addDataSync((short) 1004, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    /**
     * 上传动作数据
     *
     * @param data
     * @return
     */
    public boolean commUploadServoSplineResource(ActionInfo data) {
        if (isBrainConnect()) {
            if (data == null) return false;
            // The bundle carries a Parcel copy, so changes the caller makes to data after this
            // call do not reach the queued command.
            ActionInfo copy = (ActionInfo) ParcelHelper.copy(data);
            Timber.i("commUploadServoSplineResource: %s", new Gson().toJson(copy));
            Bundle bundle = new Bundle();
            bundle.putParcelable("comm_extra_action_info", copy);

            return mSocketManager.addDataSync((short) 1022, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commUploadCorrectServoSplineResource(ActionInfo data) {
        if (isBrainConnect()) {
            if (data == null) return false;
            ActionInfo copy = (ActionInfo) ParcelHelper.copy(data);
            Timber.i("CorrectServoSplineResource 矫正之前: %s", new Gson().toJson(copy));
            // Correction changes only the copy; the action is logged before and after so the two
            // can be compared.
            mOperateHelper.correctAction(copy);
            Timber.i("CorrectServoSplineResource : %s", new Gson().toJson(copy));
            Bundle bundle = new Bundle();
            bundle.putParcelable("comm_extra_action_info", copy);

            return mSocketManager.addDataSync((short) 1022, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public void commUploadAllServoSplineData(List<ActionInfo> actionInfoList) {
        if (isBrainConnect()) {
            // A null or empty list returns without a connection request, since this check is
            // inside the connected branch.
            if (actionInfoList == null || actionInfoList.size() <= 0) return;
            for (ActionInfo actionInfo : actionInfoList) {
                // Only actions with actType 0 and at least two steps are uploaded; for example, a
                // single-step actType 0 action is skipped. Each upload goes through
                // commUploadServoSplineResource, which checks the connection again.
                if (actionInfo.actType == 0 && actionInfo.STEP != null && actionInfo.STEP.size() > 1) {

                    Timber.i("commUploadAllServoSplineData: actionInfo = %s", new Gson().toJson(actionInfo));
                    commUploadServoSplineResource(actionInfo);
                }
            }
        } else {
            requestBrainConnect();
        }
    }

    public boolean commSendSteeringOperateData(int direction,int power,double angle, HashMap<Integer, HashMap<Integer, ModelPostureInfo>> allData) {

        // CommDataFactory fills the two empty out-lists from the direction, power, angle and the
        // helper's new structure list; both lists then go in one command 1012. The SparseArray
        // overload below does the same without the log line.
        if (isBrainConnect()) {
            ArrayList<ModelPostureInfo> postureInfo = new ArrayList<>();
            ArrayList<ModelPostureInfo> rotateInfo = new ArrayList<>();
            List<ModelStructureInfo> structureInfoList = mOperateHelper.getNewStructureList();

            CommDataFactory.prepareSteeringOperateData(direction, power, angle, structureInfoList, allData, postureInfo, rotateInfo);

            Timber.d("postureInfo : %s", new Gson().toJson(postureInfo));
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("comm_extra_rotate_list", rotateInfo);
            bundle.putParcelableArrayList("comm_extra_posture_list", postureInfo);
            return mSocketManager.addDataSync((short) 1012, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }
    public boolean commSendSteeringOperateData(int direction,int power,double angle, SparseArray<HashMap<Integer, ModelPostureInfo>> allData) {

        if (isBrainConnect()) {
            ArrayList<ModelPostureInfo> postureInfo = new ArrayList<>();
            ArrayList<ModelPostureInfo> rotateInfo = new ArrayList<>();
            List<ModelStructureInfo> structureInfoList = mOperateHelper.getNewStructureList();

            CommDataFactory.prepareSteeringOperateData(direction, power, angle, structureInfoList, allData, postureInfo, rotateInfo);

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("comm_extra_rotate_list", rotateInfo);
            bundle.putParcelableArrayList("comm_extra_posture_list", postureInfo);
            return mSocketManager.addDataSync((short) 1012, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    /**
     * “动作修正计算” —— 计算此步动作的最小执行时间，返回是否不小于最小执行时间。
     *
     * @param currentStep
     * @param preStep
     * @return
     */
    public boolean currentMinExecuteTime(StepInfo currentStep, StepInfo preStep) {
        // Null steps give false without changing either step.
        if (currentStep == null || preStep == null) {
            return false;
        }
        Map<Integer, ModelPostureInfo> last_step = preStep.getPostureMap();
        Map<Integer, ModelPostureInfo> current_step = currentStep.getPostureMap();
        float maxDiffer = 0;
        if (current_step != null) {
            Iterator<Integer> iterator = current_step.keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                ModelPostureInfo currentModule = current_step.get(key);
                // Only servos present in both steps count, so a servo that appears only in the
                // current step adds nothing to maxDiffer.
                if (last_step != null && last_step.containsKey(key)) {
                    ModelPostureInfo lastModule = last_step.get(key);
                    maxDiffer = Math.max(maxDiffer, currentAngleDiffer(currentModule,lastModule));
                }
            }
        }

        //按 216°/s 与 151.2°/s 计算执行时间
        float aTime = maxDiffer / 216f;
        // For a largest change of 90°, aTime is 90/216 ≈ 0.417 s and bTime is 90/151.2 ≈ 0.595 s.
        float bTime = maxDiffer / 151.2f;
        // The minimum never drops below 0.02 s; with 90° it becomes 0.417, and executeTime rises
        // to 0.595 unless it was already longer.
        currentStep.minExecuteTime = Math.max(aTime,0.02f);
        currentStep.executeTime = Math.max(currentStep.minExecuteTime,Math.max(currentStep.executeTime,bTime));
        // With a change of 3°, aTime ≈ 0.014 s is below 0.02, so the minimum is floored to 0.02
        // and the result is false; 90° gives true.
        return aTime < 0.02f ? false : true;
    }

    /**
     * Gives the shorter way round the circle: last 350 and current 10 first give 340, which is
     * over 180, so the result becomes 10 + 360 − 350 = 20. Equal angles give 0, and for angles
     * within 0 to 360 the result is at most 180.
     */
    public float currentAngleDiffer(ModelPostureInfo currentModule, ModelPostureInfo lastModule){
        float lastModuleAngle = lastModule.angle;
        float currentModuleAngle = currentModule.angle;
        float angelDifference = 0;
        if (lastModuleAngle > currentModuleAngle) {
            //跨界角度的计算
            angelDifference = lastModuleAngle - currentModuleAngle;
            if (angelDifference > 180) {
                angelDifference = currentModuleAngle + 360 - lastModuleAngle;
            }
        } else if (lastModuleAngle < currentModuleAngle) {
            //跨界角度的计算
            angelDifference = currentModuleAngle - lastModuleAngle;
            if (angelDifference > 180) {
                angelDifference = 360 - currentModuleAngle + lastModuleAngle;
            }
        }
        return  angelDifference;
    }


    /**
     * 动作执行
     *
     * @param actionId
     * @return
     */
    public boolean commExecuteServoSplineActionById(int actionId) {
        // The action id goes as an integer under command 1014.
        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            bundle.putInt("comm_extra_integer", actionId);

            return mSocketManager.addDataSync((short) 1014, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    /**
     * 激活码指令(默认要求重连)
     *
     * @param mode
     * @param guide_index
     * @return
     */
    public boolean commExecuteActivateBrain(int mode, int guide_index) {
        // Defaults to asking for a connection when the device is disconnected.
        return commExecuteActivateBrain(mode, guide_index, true);
    }

    /**
     * 激活码指令
     *
     * @param mode
     * @param guide_index
     * @param reGoPage    未连接时是否请求连接
     * @return
     */
    public boolean commExecuteActivateBrain(int mode, int guide_index, boolean reGoPage) {

        // The log labels mode as the command and guide_index as the parameter.
        Timber.i("commExecuteActivateBrain  command==%d  parameter==%d  isBrainConnect==%b", mode, guide_index, isBrainConnect());
        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            bundle.putInt("comm_extra_integer", mode);
            bundle.putInt("comm_extra_activate_guide", guide_index);
            return mSocketManager.addDataSync((short) 300, bundle);
        } else {
            if (reGoPage) {
                requestBrainConnect();
            }
        }
        return false;
    }

    public boolean commExecuteOfficialBrain(int command, int parameter1, int parameter2) {

        // isFree is cleared before sending, so it changes even when the device is disconnected:
        // (2, 3, 2) and (2, 5, 2) clear it, while (2, 2, 2) does not.
        if (command == 2 && parameter1 >= 3 && parameter2 == 2) {
            isFree = 0;
        }

        return commExecuteOfficialBrain(command, parameter1, parameter2, true);
    }

    /**
     * The command and both parameters go as three integers under command 400.
     */
    public boolean commExecuteOfficialBrain(int command, int parameter1, int parameter2, boolean reGoPage) {

        Timber.i("commExecuteOfficialBrain  command==%d  parameter==%d  isBrainConnect==%b", command, parameter1, isBrainConnect());
        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            bundle.putInt("comm_extra_integer", command);
            bundle.putInt("comm_extra_official_parameter1", parameter1);
            bundle.putInt("comm_extra_official_parameter2", parameter2);
            return mSocketManager.addDataSync((short) 400, bundle);
        } else {
            if (reGoPage) {
                requestBrainConnect();
            }
        }
        return false;
    }


    /**
     * Single-id form, command 1032; the four-argument overload below uses command 1034 with four
     * numbered parameter keys.
     */
    public boolean commExecuteOfficialProAction(int actionId) {

        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            bundle.putInt("comm_extra_integer", actionId);

            return mSocketManager.addDataSync((short) 1032, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commExecuteOfficialProAction(int proNumber, int buttonId, int actionId, int parameter) {
        Timber.d("commExecuteOfficialProAction  proNumber==" + proNumber + "   buttonId==" + buttonId + "   actionId==" + actionId + "    parameter==" + parameter);
        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            bundle.putInt("comm_extra_official_parameter1", proNumber);
            bundle.putInt("comm_extra_official_parameter2", buttonId);
            bundle.putInt("comm_extra_official_parameter3", actionId);
            bundle.putInt("comm_extra_official_parameter4", parameter);
            return mSocketManager.addDataSync((short) 1034, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commEnablePushMode(boolean enable) {
        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("comm_extra_boolean", enable);
            return mSocketManager.addDataSync((short) 1010, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    /**
     * 停止舵机运动并锁定/解锁结构
     *
     * @param isLock 是否锁定
     * @return
     */
    public boolean commStopAndLockStructure(boolean isLock) {

        // The helper's new structure list is required; null returns false even while connected.
        // The bundle also carries priority -1.
        if (isBrainConnect()) {
            List<ModelStructureInfo> structureList = mOperateHelper.getNewStructureList();
            if (structureList == null) {
                return false;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("comm_extra_priority", -1);
            bundle.putBoolean("comm_extra_boolean", isLock);
            bundle.putParcelableArrayList("comm_extra_struct_list", (ArrayList<? extends Parcelable>) structureList);

            return mSocketManager.addDataSync((short) 10160, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }


    /**
     * Sends the list as given, without angle correction; commStopAndLockCorrectPosture below uses
     * the same command 10161 with a corrected copy.
     */
    public boolean commStopAndLockPosture(boolean isLock, List<ModelPostureInfo> data) {
        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("comm_extra_boolean", isLock);
            bundle.putParcelableArrayList("comm_extra_posture_list", (ArrayList<? extends Parcelable>) data);

            return mSocketManager.addDataSync((short) 10161, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commStopAndLockCorrectPosture(boolean isLock, List<ModelPostureInfo> data) {
        if (isBrainConnect()) {
            // Null data returns false without asking for a connection; the correction changes only
            // the copy.
            if (data == null) return false;
            List<ModelPostureInfo> copy = ParcelHelper.copyList(data);
            mOperateHelper.correctPostureAngle2New(copy);

            Bundle bundle = new Bundle();
            bundle.putBoolean("comm_extra_boolean", isLock);
            bundle.putParcelableArrayList("comm_extra_posture_list", (ArrayList<? extends Parcelable>) copy);

            return mSocketManager.addDataSync((short) 10161, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commFullStop(boolean is_lock, int nAimType) {
        Timber.d("commFullStop is_lock : %b", is_lock);
        // Both the lock flag and the aim type go in one command 1020.
        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("comm_extra_boolean", is_lock);
            bundle.putInt("comm_extra_integer", nAimType);

            return mSocketManager.addDataSync((short) 1020, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commExecutorControl(int modelIndex, int modelType, byte param) {
        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            // Index and type are converted with ByteUtils.int2Byte so that each goes as a single
            // byte next to the raw param byte.
            bundle.putByte("comm_extra_model_index", ByteUtils.int2Byte(modelIndex));
            bundle.putByte("comm_extra_model_type", ByteUtils.int2Byte(modelType));
            bundle.putByte("comm_extra_byte", param);

            return mSocketManager.addDataSync((short) 200, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    /**
     * 通知脑仔Json更新以及传输zip文件
     *
     * @param json_string
     * @param zip_path
     * @return
     */
    public boolean commGraphicSourceUpdate(String json_string, String zip_path) {
        Timber.i("commGraphicSourceUpdate  json==%s   zipFilePath==%s", json_string, zip_path);
        // The JSON text and the zip file path are passed by key; the socket layer reads the file.
        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            bundle.putString("comm_extra_string", json_string);
            bundle.putString("comm_extra_file_path", zip_path);
            return mSocketManager.addDataSync((short) 13, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    /**
     * 分包发送图形化的zip包
     *
     * @param json_string
     * @param zip_path
     * @param currentSection
     * @param totalSection
     * @return
     */
    public boolean executeSubPackageSource(String json_string, String zip_path, int currentSection, int totalSection, int subPackagLength) {
        // The bundle keys do not follow the parameter order: parameter1 is the current section,
        // parameter2 the sub-package length and parameter3 the total.
        if (isBrainConnect()) {
            Timber.d("executeSubPackageSource   totalCount==%d  currentPage==%d", totalSection, currentSection);

            Bundle bundle = new Bundle();
            bundle.putString("comm_extra_string", json_string);
            bundle.putString("comm_extra_file_path", zip_path);
            bundle.putInt("comm_extra_official_parameter1", currentSection);
            bundle.putInt("comm_extra_official_parameter2", subPackagLength);
            bundle.putInt("comm_extra_official_parameter3", totalSection);
            return mSocketManager.addDataSync((short) 401, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commExecuteGraphicProgram(short command) {
        Timber.i("commExecuteGraphicProgram");
        // Uses the same command 103 and key as commChangeBrainState, but a disconnected call
        // returns false without asking for a connection.
        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            bundle.putShort("comm_extra_short", command);
            return mSocketManager.addDataSync((short) 103, bundle);
        }
        return false;
    }

    /**
     * 发送 Json 数据
     *
     * @param json_string
     * @return
     */
    public boolean commSendJsonData(String json_string) {
        // Defaults to asking for a connection when the device is disconnected.
        return commSendJsonData(json_string, true);
    }

    /**
     * 发送 Json 数据
     *
     * @param json_string
     * @param reGoPage
     * @return
     */
    public boolean commSendJsonData(String json_string, boolean reGoPage) {

        Timber.i("commSendJsonData  json==%s  isBrainConnect==%b", json_string, isBrainConnect());
        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            bundle.putString("comm_extra_string", json_string);
            // The whole JSON string travels as one string extra under command 9.
            return mSocketManager.addDataSync((short) 9, bundle);
        } else {
            if (reGoPage) {
                requestBrainConnect();
            }
        }
        return false;
    }

    /**
     * 修改脑部状态
     *
     * @param command
     * @return
     */
    public boolean commChangeBrainState(short command) {
        Timber.d("commChangeBrainState SocketManager: 103 %d", command);
        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            bundle.putShort("comm_extra_short", command);
            return mSocketManager.addDataSync((short) 103, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public boolean commExecuteBacRoleAction(short command) {
        // The short goes under command 1028.
        if (isBrainConnect()) {
            Bundle bundle = new Bundle();
            bundle.putShort("comm_extra_short", command);
            return mSocketManager.addDataSync((short) 1028, bundle);
        } else {
            requestBrainConnect();
        }
        return false;
    }

    public List<LocalMedia> getSelectedMedias() {
        // The stored list itself is returned, so callers that change it change the saved
        // selection.
        if (selectedMedias == null) {
            selectedMedias = new ArrayList<>();
        }
        Timber.d("getSelectedMedias : %s", new Gson().toJson(selectedMedias));
        return selectedMedias;
    }

    public void saveSelectedMedias(List<LocalMedia> medias) {
        // Always replaced by a fresh list, so later changes to the caller's list do not affect it;
        // null gives an empty selection.
        selectedMedias = new ArrayList<>();
        if (medias != null) {
            selectedMedias.addAll(medias);
        }
        Timber.d("saveSelectedMedias : %s", new Gson().toJson(selectedMedias));
    }

    public void clearOnExitGraphicalProgram() {

        Timber.d("图形化编程： clearOnExitGraphicalProgram");
        // The view is removed from its parent before the reference is dropped, so no layout keeps
        // the old WebView.
        if (mWebView != null && mWebView.getParent() != null) {
            ((ViewGroup)mWebView.getParent()).removeView(mWebView);
        }
        mWebView = null;
        mCallBackFunction = null;
        actionJsData = null;

        // Temp folders are deleted on the io scheduler, fire-and-forget; this method returns
        // before deletion ends and ignores any error.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                FileManager.delAllFile(Constant.GRAPHICAL_TMP_SOURCE);
                FileManager.delAllFile(Constant.GRAPHICAL_LOCAL_HOME + "send_tmp");
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public int updateGraphicalProgramsOfLocal(GraphicalProgram... graphicalPrograms) {
        // Stamps every program with the same seconds-based update time before saving;
        // updateUserGraphicalProgramsOfLocal saves without changing timestamps.
        long time = System.currentTimeMillis()/1000;
        for (int i=0; i<graphicalPrograms.length;i++) {
            graphicalPrograms[i].gui_update_time = time;
        }
        return mDbHelper.updateGraphicalPrograms(graphicalPrograms);
    }

    public List<Long> insertGraphicalProgramsOfLocal(GraphicalProgram... graphicalPrograms) {
        return mDbHelper.insertGraphicalPrograms(graphicalPrograms);
    }

    public void simulateCreatePostureData() {

        // Angle bytes come from STRUCTURE of the current helper's old configuration info.
        byte[] data = StructureParse.createAngle(mOperateHelper.getOldConfigurationInfo().STRUCTURE);

        // Wrapped as received command 1003 and pushed into SocketManager's receive subject, so its
        // observers handle it the same way as data that came in from the socket.
        ReceiveDataBean rec = new ReceiveDataBean((short) 0, (short) 1003, data);
        SocketManager.EVENT_SOCKET_RECEIVE_DATA.onNext(rec);
    }

    public void resetUserConfigurationHome() {
        Timber.i("resetUserConfigurationHome");
        // Unity is switched to the empty scene and both configuration and model flags are cleared
        // before the stop message.
        UnityInterface.tellUnityLoadScene("EmptyPage");
        setUserConfiguration(false);
        unityModleInitSuccess = false;

        // Sending face value 0 also resets lastFaceTurnIndex, because commWatchStructureChange
        // stores it on the connected path.
        if (isBrainConnect()) {
            commWatchStructureChange((byte)0);
        }
    }

    public String getCopyConfigurationName(UserConfiguration configuration, List<UserConfiguration> userConfigurations) {
        String mBaseName = configuration.model_name;
        // Matches names that end in an underscore and digits, such as "Car_2" or "a_b_3"; the
        // greedy \S part may itself contain underscores.
        String mBaseRegex = "^\\S{1,}_{1}[0-9]{1,}$";
        String mCopyConfigurationName = "";
        // "Car_2" gives the base "Car_", "a_b_3" gives "a_b_", and "Car" with no suffix gives
        // "Car_".
        if(mBaseName.matches(mBaseRegex)) {
            mCopyConfigurationName = mBaseName.substring(0, mBaseName.lastIndexOf("_") + 1);
        }else {
            mCopyConfigurationName = mBaseName + "_";
        }
        int mIndex = 1;
        // Null entries are skipped. A name that contains the base is parsed from the base's length
        // onward, and mIndex ends one above the largest number found.
        for (int i = 0; i < userConfigurations.size(); i++) {
            if (userConfigurations.get(i) == null) {
                continue;
            }
            String modelName = userConfigurations.get(i).model_name;
            if (modelName.contains(mCopyConfigurationName)) {
                try{
                    // For base "Car_" and names "Car_1", "Car_3" and "Car_x", the numbers 1 and 3
                    // raise mIndex to 4, while "x" throws and is ignored, so "Car_4" is returned.
                    int index = Integer.parseInt(userConfigurations.get(i).model_name.substring(mCopyConfigurationName.lastIndexOf("_") + 1));
                    if (index >= mIndex) {
                        mIndex = index + 1;
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        }
        return mCopyConfigurationName + mIndex;
    }

    public NavController getNavigation(View v) {
        // The view argument is not read; the controller comes from the stored main activity's
        // navigation fragment, so setMainActivity must have been called first.
        return getMainActivity().mainNavFragment.getNavController();
    }

    /**
     * Not read inside this class.
     */
    public String brainVersionCode;

    public int getUserId() {
        //TODO: 获取用户信息
        return 0;
    }
}
