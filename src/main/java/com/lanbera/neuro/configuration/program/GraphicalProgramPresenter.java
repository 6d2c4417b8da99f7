package com.lanbera.neuro.configuration.program;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.CheckInput;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.BaseConfigurationInfo;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.ProActionInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.configuration.custom.menu.UserMatchUtils;
import com.lanbera.neuro.configuration.program.bean.ActionJsData;
import com.lanbera.neuro.configuration.program.bean.BaseJsData;
import com.lanbera.neuro.configuration.program.bean.BaseJsonTypeData;
import com.lanbera.neuro.configuration.program.bean.GraphicalJsData;
import com.lanbera.neuro.configuration.program.bean.MotionTypeJsonData;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.GraphicalProgram;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.operate.ModelMatchBean;
import com.lanbera.neuro.data.operate.StructureParse;
import com.lanbera.neuro.data.operate.SyncUserConfigurationModel;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.unity.ModulesInfo2Unity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.ByteUtils;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.ParcelHelper;
import com.lanbera.neuro.utils.ZipUtils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import timber.log.Timber;

/**
 * 图形化编程
 */

public class GraphicalProgramPresenter extends RxMvpPresenter<GraphicalProgramView> implements UserMatchUtils.SendDataListener {

    /**
     * Point at graphical.py and graphical.json inside Constant.GRAPHICAL_TMP_SOURCE;
     * initGraphicalProgramData sets both, and they stay null until it has run, while saving and
     * isSaveAble read them.
     */
    private File graphicalPythonFile;
    private File graphicalJsonFile;
    /**
     * Configuration record from the operate helper; its model_id keys the program list, the local
     * source path and new program records.
     */
    public UserConfiguration mConfiguration;
    /**
     * Parsed configuration whose STRUCTURE, ACTIONS and ACTIONSPRO feed angle relays, action lists
     * and name lookups; getActionList replaces it with a fresh copy from the helper.
     */
    private UserConfigurationInfo mConfigurationInfo;
    /**
     * Program being edited: loaded by id, or built fresh when the load fails; saving writes its
     * paths, times, name and sync lists back.
     */
    public GraphicalProgram mGraphicalProgram;
    /**
     * All local programs of the model, used by the name dialog to reject a name another live
     * program already has; stays null if no configuration was found.
     */
    public List<GraphicalProgram> mGraphicalProgramList;
    private UserConfigurationOperateHelper mOperateHelper;
    /**
     * Folder name of this program under the model's source directory, reused as the base name of
     * both zip files.
     */
    private String mLocalFolderName;
    /**
     * Full local source folder, built as USER_MODEL_GUI_LOCAL_SOURCE_PATH + model_id + separator +
     * mLocalFolderName.
     */
    private String mLocalSrcPath;
    /**
     * Built lazily by initUserMatchUtils and dropped by removeHandle, so code that needs it goes
     * through initUserMatchUtils.
     */
    UserMatchUtils userMatchUtils;
    /**
     * Target program id; saveGraphicalParam replaces it with a freshly allocated id when creating.
     */
    private int mGraphicalProgramId = 0;
    /**
     * 0 means a new program (insert on save, empty workspace); any other value means editing
     * (sources loaded, update on save).
     */
    private int mEditMode = 0;

    // 临时文件夹
    private String sendTempPath = Constant.GRAPHICAL_LOCAL_HOME + "send_tmp";
    //要发送的机器人guijson数据！
    GraphicalJsData sendGraphicalJsData;
    /**
     * Actions keyed by actIndex, filled by getNewJsAction for actType 3 and by the two pull
     * methods; each pull clears it first, so it holds only the latest pull plus later additions.
     */
    SparseArray<ActionInfo> sendActioninfolList;
    public AppDataManager mDataManager;
    /**
     * Set by the fragment when the page creates, edits or deletes an action; the next save then
     * marks the configuration is_xml_sync.
     */
    public boolean isConfigurationXmlChanged;

    /**
     * Null until initConfigurationData or getActionList has loaded the configuration info.
     */
    public UserConfigurationInfo getUserConfigurationInfo() {

        return mConfigurationInfo;
    }

    /**
     * Registering this presenter as SendDataListener is what routes sendDataType and
     * brainReplySendRestorationData back here; after removeHandle the next call builds a new
     * helper.
     */
    public UserMatchUtils initUserMatchUtils() {
        if (userMatchUtils == null) {
            userMatchUtils = new UserMatchUtils(this);
            userMatchUtils.setSendDataListener(this);
        }
        return userMatchUtils;
    }

    @Override
    public void sendDataType(int sendDataStatus) {
        switch (sendDataStatus) {
            case 0:
                if (getView() != null) {
                    getView().showLoading("");
                }
                break;
            case 1:
                if (getView() != null) {
                    getView().hideLoading();
                    getView().showNegativeToast(R.string.cr_custom_sr_action_timeout, "");
                }
                break;
            case 2:
                if (getView() != null) {
                    getView().hideLoading();
                }
                break;
        }
    }

    @Override
    public void brainReplySendRestorationData(ReceiveDataBean mReceiveData) {
        // The first body byte carries the result: an empty body counts as success, and only a
        // first byte of 0x00 counts as failure, e.g. {0x01} gives true, {0x00} false, {} true.
        byte[] copyArry = mReceiveData.body;
        //true 为成功否则失败
        boolean isSendSplineDataSuccess = copyArry.length > 0 ? copyArry[0] == 0x00 ? false : true : true;
        Timber.i("isSendSplineDataSuccess = %b", isSendSplineDataSuccess);

        // Forwards the outcome to the helper that issued the send so it can continue or stop its
        // upload sequence.
        userMatchUtils.sendDataIsSuccess(isSendSplineDataSuccess);
    }


    public GraphicalProgramPresenter() {
        // Operate helper slot 0 is cast to UserConfigurationOperateHelper; all configuration and
        // program file work in this presenter goes through it.
        super();
        this.mDataManager = AppDataManager.getInstance();
        this.mOperateHelper = (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);
    }

    /**
     * Clears pending timeout and retry messages and nulls the handler; every later use checks
     * mHandler for null, so no 10-second timeout is scheduled after this.
     */
    public void removeHandle() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (userMatchUtils != null) {
            userMatchUtils.clearHandler();
            userMatchUtils = null;
        }
    }

    public void saveGraphicalParam(int id, int edit) {
        // Editing an existing id (edit != 0 and id != -1) saves right away on the calling thread;
        // otherwise a new id is fetched on an io thread and saved there, so mGraphicalProgramId
        // only changes once that consumer has run. E.g. edit=1, id=5 keeps 5; edit=0 or id=-1
        // takes a new id.
        this.mGraphicalProgramId = id;
        this.mEditMode = edit;
        if (edit != 0 && id != -1) {
            Timber.d("mGraphicalProgramId = %d ,mEditMode = %s", mGraphicalProgramId, mEditMode);
            mOperateHelper.saveGraphicalParam(mGraphicalProgramId, mEditMode);
        } else {
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    int newGraphicalProgramId = AppDataManager.getInstance().getNewGraphicalProgramId();
                    e.onNext(newGraphicalProgramId);
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    mGraphicalProgramId = integer;
                    Timber.d("mGraphicalProgramId = %d ,mEditMode = %s", mGraphicalProgramId, mEditMode);
                    mOperateHelper.saveGraphicalParam(mGraphicalProgramId, mEditMode);
                }
            });
        }
    }


    public boolean isBrainConnect() {
        return mDataManager.isBrainConnect();
    }

    /**
     * One subscription each for socket data, Unity actions and structure matching; each monitor
     * method resubscribes only when its field is null or disposed, which stops repeated calls from
     * stacking listeners.
     */
    Disposable dataDisposable;
    Disposable disposable;
    Disposable disposable2;

    public void monitorUnityAction() {
        // Unity action 10 forwards non-blank jsonInfo to the view and then always exits Unity; 13
        // turns the motion type into a jsonType 104 message for the brain; 26 resends the program
        // data on success; other ids are ignored.
        Timber.d("monitorUnityAction  disposable==" + disposable);
        if (disposable == null || disposable.isDisposed()) {
            Timber.d("monitorUnityAction  disposable==");
            disposable = UnityInterface.getUnityActionEvent()
                    .subscribe(new Consumer<Bundle>() {
                        @Override
                        public void accept(Bundle bundle) throws Exception {
                            int actionId = bundle.getInt("action");
                            switch (actionId) {
                                case 10:
                                    // Blank or whitespace-only jsonInfo is not forwarded, but the
                                    // Unity exit below still happens.
                                    if (bundle.containsKey("jsonInfo") && !TextUtils.isEmpty(bundle.getString("jsonInfo", "").trim())) {
                                        if (getView() != null) {
                                            getView().handleSendData(bundle.getString("jsonInfo"));
                                        }
                                    }

                                    if (getView() != null) {
                                        getView().unityExit();
                                    }
                                    break;
                                case 13:
                                    if (bundle.containsKey("jsonInfo")) {
                                        String data = bundle.getString("jsonInfo", "");

                                        if (!TextUtils.isEmpty(data.trim())) {

                                            MotionTypeJsonData mMotionTypeJsonData = new Gson().fromJson(data, MotionTypeJsonData.class);
                                            if (mMotionTypeJsonData != null) {
                                                // For motionType 3 this builds
                                                // {"jsonType":104,"motionType":3}.
                                                String send = "{\"jsonType\":" + 104 + ",\"motionType\":" + mMotionTypeJsonData.motionType + "}";
                                                mDataManager.commSendJsonData(send);
                                            }
                                        }
                                    }
                                    break;
                                case 26:
                                    if (bundle.getBoolean("action_execute_success")) {
                                        sendGraphicalProgramData();
                                    }
                                    // Removing any queued MSG_RESET_BUTTON keeps the handler from
                                    // sending the program a second time after this event already
                                    // handled it.
                                    if (mHandler != null) {
                                        mHandler.removeMessages(MSG_RESET_BUTTON);
                                    }
                                    break;
                            }
                        }
                    });
            // Tag 2 hands the subscription to the base presenter, which then owns its disposal.
            add(disposable, 2);
        }
    }


    public void monitorConfigurationStruct() {
        if (disposable2 == null || disposable2.isDisposed()) {
            // Match mode 2 is set on the helper before listening, and only on the first
            // subscription while it stays live.
            mOperateHelper.setMatchMode(2);
            disposable2 = SocketManager.getStructureMatchResultEvent()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isMatch -> {
                        Timber.d("isMatch = %d", isMatch);
                        // Result 0 hides the restoration dialog; 1 shows it unless a background
                        // match already succeeded, in which case spline data is sent at once;
                        // other results are ignored.
                        switch (isMatch) {
                            case 0:
                                hideRestorationDialog();
                                break;
                            case 1:
                                if (!mDataManager.getBackGroundMachsucess()) {
                                    showRestorationDialog();
                                } else {
                                    sendServoSplineData();
                                }
                                break;
                        }
                    }, throwable -> {
                        Timber.e(throwable);
                    });
            add(disposable2, 2);
        }
    }


    public void showRestorationDialog() {
        // The plain confirm does nothing; the delayed confirm marks the background match as
        // successful, so later match results skip the dialog, and then uploads spline data.
        initUserMatchUtils().showRestorationDialog(new UserMatchUtils.RestorationListener() {
            @Override
            public void onfirmClick() {

            }

            @Override
            public void onDelayfirmClick() {
                mDataManager.setBackGroundMachsucess(true);
                sendServoSplineData();
            }
        }, mDataManager.getMainActivity());
    }

    public void hideRestorationDialog() {
        initUserMatchUtils().hideRestorationDialog();
    }

    public void monitorSocketData() {
        // Handled on the main thread: command 104 carries brain program state, 1003 servo angles,
        // 9 a JSON message; other commands are only logged.
        if (dataDisposable == null || dataDisposable.isDisposed()) {
            dataDisposable = SocketManager.getSocketReceiveDataEvent()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ReceiveDataBean>() {
                        @Override
                        public void accept(ReceiveDataBean receiveDataBean) throws Exception {
                            Timber.i("command = %d", receiveDataBean.command);
                            switch (receiveDataBean.command) {
                                case 104:
                                    byte[] states = receiveDataBean.body;
                                    // The state is a short read from the first two body bytes, so
                                    // shorter bodies are ignored.
                                    if (states != null && states.length >= 2) {
                                        short  brainState = ByteUtils.bytesToShort(states, 0);
                                        Timber.d("brainState = "+brainState);
                                        switch (brainState) {
                                            // State 100 means the upload was acknowledged: the
                                            // 10-second timeout is cancelled before the view hears
                                            // of success.
                                            case 100:
                                                if (mHandler != null) {
                                                    mHandler.removeMessages(MSG_RESET_444);
                                                }
                                                if (getView() != null) {
                                                    getView().hideLoading();
                                                    getView().onSendSuccess();
                                                }

                                                break;
                                            case 101:
                                                // State 101 and 103 end a preview; 103 also tells
                                                // the view the brain left the program.
                                                isPreview = false;
                                                break;
                                            case 102:
                                                // State 102 means the brain is running the program,
                                                // which also counts as a reply and cancels the
                                                // upload timeout.
                                                if (mHandler != null) {
                                                    mHandler.removeMessages(MSG_RESET_444);
                                                }
                                                if (getView() != null) {
                                                    getView().hideLoading();
                                                    getView().onBrainExecuteProgram();
                                                }
                                                break;
                                            case 103:
                                                if (getView() != null) {
                                                    getView().hideLoading();
                                                    getView().onBrainExitProgram();
                                                }
                                                isPreview = false;

                                                break;
                                        }
                                    }
                                    break;
                                case 1003:
                                    byte[] data = receiveDataBean.body;
                                    Timber.i("onReceive: 获取角度数据! %s", ByteUtils.toHexStringForLog(data));
                                    // Angles are keyed by module id and corrected by the helper
                                    // before use; an empty or null map sends nothing to Unity.
                                    Map<Integer, Float> idAngleMap = StructureParse.parseAngle(data);
                                    if (idAngleMap != null && idAngleMap.size() != 0) {
                                        // 修正角度后发送给 Unity
                                        idAngleMap = mOperateHelper.correctAngleMap(idAngleMap);
                                        if (mConfigurationInfo != null && mConfigurationInfo.STRUCTURE != null) {
                                            StepInfo step2Unity = new StepInfo();
                                            step2Unity.executeTime = 0;
                                            step2Unity.delayTime = 0.0f;
                                            step2Unity.POSTURE = new ArrayList<>();
                                            // Only STRUCTURE entries of type 1 become posture
                                            // entries; each takes its angle from the map when its
                                            // moduleId is present and otherwise keeps the value
                                            // ModelPostureInfo's constructor set.
                                            for (int i = 0; i < mConfigurationInfo.STRUCTURE.size(); i++) {
                                                ModelStructureInfo modelStructureInfo = mConfigurationInfo.STRUCTURE.get(i);
                                                if (modelStructureInfo.type == 1) {
                                                    ModelPostureInfo modelPostureInfo = new ModelPostureInfo(modelStructureInfo);
                                                    if (idAngleMap != null && idAngleMap.containsKey(modelPostureInfo.moduleId)) {
                                                        modelPostureInfo.angle = idAngleMap.get(modelPostureInfo.moduleId);
                                                    }
                                                    step2Unity.POSTURE.add(modelPostureInfo);
                                                }
                                            }
                                            ModulesInfo2Unity modulesInfo2Unity = new ModulesInfo2Unity(1003, step2Unity.POSTURE);
                                            UnityInterface.tellUnityModulesData(new Gson().toJson(modulesInfo2Unity));
                                        }
                                    }
                                    break;
                                case 9:
                                    try {
                                        byte[] bodys = receiveDataBean.body;
                                        // The body is read as text in the platform default charset
                                        // and parsed twice: once for jsonType, then as the full
                                        // type.
                                        String json = new String(bodys);
                                        Timber.d("json = %s", json);
                                        BaseJsonTypeData mBaseJsonTypeData = new Gson().fromJson(json, BaseJsonTypeData.class);
                                        // Only jsonType 104 is handled: the motion type is passed
                                        // back to Unity with a fixed timeout of 1.2; any parse
                                        // failure is logged and the message is dropped.
                                        if (mBaseJsonTypeData.jsonType == 104) {
                                            MotionTypeJsonData mMotionTypeJsonData = new Gson().fromJson(json, MotionTypeJsonData.class);
                                            String backJson = "{\"motionType\":" + mMotionTypeJsonData.motionType + ",\"timeout\":1.2}";
                                            UnityInterface.tellUnityGraphicalGetMotionType(backJson);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    });
            add(dataDisposable, 2);
        }
    }

    public void sendServoSplineData() {
        // Unity is told camera match step 3 finished whenever sendAllServoSplineData returns true,
        // including when no action needed uploading.
        boolean isInitiative = sendAllServoSplineData(getActionList());
        if (isInitiative) {
            UnityInterface.modelCameraMatchProcessFinished(3);
        }
    }

    /**
     * Set from the result of the start command in startPreview; cleared by stop, cancel, brain
     * states 101 and 103, and the upload timeout.
     */
    public boolean isPreview = false;
    private static final int MSG_RESET_444 = 0;

    private static final int MSG_RESET_BUTTON = 1;
    /**
     * Runs on the main looper. MSG_RESET_444 fires 10 seconds after an upload starts unless brain
     * state 100 or 102 removes it first; MSG_RESET_BUTTON re-runs the private send.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.e("mHandler  what==", msg.what + "");
            switch (msg.what) {
                case MSG_RESET_444:
                    if (getView() != null) {
                        getView().hideLoading();
                        getView().showNegativeToast(R.string.cr_gui_upload_error, "");
                    }

                    // A timed-out upload also ends any preview state.
                    isPreview = false;

                    break;
                case MSG_RESET_BUTTON:
                    sendGraphicalProgramData();

                    break;
            }
        }
    };

    public void initConfigurationData() {
        // Both reads happen synchronously on the calling thread; with no configuration the method
        // returns early and the program list stays null.
        mConfiguration = mOperateHelper.getUserConfiguration();
        mConfigurationInfo = mOperateHelper.getOldConfigurationInfo();
        if (mConfiguration == null) {
            return;
        }
        Timber.d(new Gson().toJson(mConfiguration));
        // The program list loads on an io thread and is assigned on the main thread, so it can
        // still be null right after this returns.
        mDataManager.getLocalGraphicalProgramsOfModel(mConfiguration.model_id)
                .compose(SchedulerTransformer.IO2MainThread())
                .subscribe(mGraphicalProgramList -> {
                    GraphicalProgramPresenter.this.mGraphicalProgramList = mGraphicalProgramList;
                    Timber.i("programList : %s", mGraphicalProgramList == null ? "null" : new Gson().toJson(GraphicalProgramPresenter.this.mGraphicalProgramList));
                });
    }


    public void getGraphicalProgramData() {

        Timber.d("图形化编程：getGraphicalProgramData ");
        // Any load error, including a missing record, falls back to a fresh program record; the
        // not-found toast appears only in edit mode 1.
        mDataManager.getLocalGraphicalProgramById(mGraphicalProgramId)
                .compose(SchedulerTransformer.IO2MainThread())
                .subscribe(mGraphicalProgram -> {
                    GraphicalProgramPresenter.this.mGraphicalProgram = mGraphicalProgram;
                    Timber.i("update : %s", new Gson().toJson(GraphicalProgramPresenter.this.mGraphicalProgram));
                    initGraphicalProgramData();
                }, e -> {
                    if (mEditMode == 1) {
                        if (getView() != null) {
                            getView().showNegativeToast(R.string.graphical_program_not_find, "");
                        }
                    }
                    // The fallback record uses mConfiguration.model_id, so initConfigurationData
                    // must have found a configuration first; sync state 0 marks it as new.
                    mGraphicalProgram = new GraphicalProgram();
                    mGraphicalProgram.gui_id = mGraphicalProgramId;
                    mGraphicalProgram.model_id = mConfiguration.model_id;
                    mGraphicalProgram.db_sync_state = 0;
                    initGraphicalProgramData();
                    Timber.i("create : %s", new Gson().toJson(mGraphicalProgram));

                });
    }

    private void initGraphicalProgramData() {
        Timber.d("图形化编程： initGraphicalProgramData");
        // Nothing is staged until both the program and the configuration info are loaded.
        if (mGraphicalProgram == null || mConfigurationInfo == null) {
            return;
        }
        mLocalFolderName = mGraphicalProgram.model_gui_source_local_path;
        // A new program gets a random folder name; it becomes permanent only when a save stores it
        // in model_gui_source_local_path.
        if (TextUtils.isEmpty(mLocalFolderName)) {
            mLocalFolderName = FileManager.createRandomName();
        }
        mLocalSrcPath = Constant.USER_MODEL_GUI_LOCAL_SOURCE_PATH + mConfiguration.model_id + File.separator + mLocalFolderName;
        Timber.i("mLocalFolderName = %s , mLocalSrcPath = %s", mLocalFolderName, mLocalSrcPath);
        Observable.create(new ObservableOnSubscribe<BaseJsData<GraphicalJsData>>() {
            @Override
            public void subscribe(ObservableEmitter<BaseJsData<GraphicalJsData>> e) throws Exception {
                BaseJsData<GraphicalJsData> xmlJsData = new BaseJsData<>();
                // jsType 1 tells the page this payload is the program to load.
                xmlJsData.jsType = 1;
                xmlJsData.data = new GraphicalJsData();
                File srcFile = new File(mLocalSrcPath);
                // An edit whose folder is missing falls through to the new-program branch and
                // starts with an empty workspace.
                if (mEditMode != 0 && srcFile.exists()) {
                    // Sources are copied into the temp folder so the page edits staged copies;
                    // saving later copies back only the names that were added.
                    FileManager.copyAllFiles2NewPath(mLocalSrcPath, Constant.GRAPHICAL_TMP_SOURCE);
                    graphicalPythonFile = new File(Constant.GRAPHICAL_TMP_SOURCE + File.separator + "graphical.py");
                    graphicalJsonFile = new File(Constant.GRAPHICAL_TMP_SOURCE + File.separator + "graphical.json");
                    String graphicalJson = FileManager.readFile(graphicalJsonFile);
                    Timber.d("graphicalJson : %s", graphicalJson);
                    // If graphical.json is empty, the parsed object is null and the reads below
                    // throw, which reaches the error consumer and shows the not-found toast.
                    GraphicalJsData graphicalJsData = new Gson().fromJson(graphicalJson, GraphicalJsData.class);
                    xmlJsData.data.guiType = 1;
                    xmlJsData.data.code_string = graphicalJsData.code_string;
                    xmlJsData.data.var_list = graphicalJsData.var_list;
                    xmlJsData.data.org_lan = graphicalJsData.org_lan;
                    xmlJsData.data.model_id = mGraphicalProgram.model_id;
                } else {
                    // guiType 0 with empty code tells the page to start a blank program; empty
                    // graphical files are created so later reads and writes find them.
                    xmlJsData.data.guiType = 0;
                    xmlJsData.data.code_string = "";
                    File tmpSourcePath = new File(Constant.GRAPHICAL_TMP_SOURCE);
                    if (!tmpSourcePath.exists()) {
                        tmpSourcePath.mkdirs();
                    }
                    graphicalJsonFile = new File(Constant.GRAPHICAL_TMP_SOURCE + File.separator + "graphical.json");
                    graphicalPythonFile = new File(Constant.GRAPHICAL_TMP_SOURCE + File.separator + "graphical.py");
                    try {
                        graphicalJsonFile.createNewFile();
                        graphicalPythonFile.createNewFile();
                    } catch (IOException io) {
                        io.printStackTrace();
                    }
                }
                // The action list is attached in both branches so the page can offer every
                // configured action.
                xmlJsData.data.act_list = getJsActionList();
                e.onNext(xmlJsData);
            }
        }).compose(SchedulerTransformer.IO2MainThread())
                .subscribe(xmlJsData -> {
                    Timber.i("图形化编程： xmlJsData : %s", new Gson().toJson(xmlJsData));
                    if (getView() != null) {
                        getView().sendWebViewData(new Gson().toJson(xmlJsData));
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().showNegativeToast(R.string.graphical_program_not_find, "");
                    }
                });
    }


    public List<GraphicalJsData.JsAction> getJsActionList() {
        // Maps each configured action to its index, name and type; returns an empty list when the
        // info or its ACTIONS is null or empty.
        List<GraphicalJsData.JsAction> jsActionList = new ArrayList<>();
        if (mConfigurationInfo != null) {
            if (mConfigurationInfo.ACTIONS != null && mConfigurationInfo.ACTIONS.size() > 0) {
                for (int i = 0; i < mConfigurationInfo.ACTIONS.size(); i++) {
                    ActionInfo actionInfo = mConfigurationInfo.ACTIONS.get(i);
                    GraphicalJsData.JsAction jsAction = new GraphicalJsData.JsAction();
                    jsAction.actIndex = actionInfo.actIndex;
                    jsAction.actName = actionInfo.actName;
                    jsAction.actType = actionInfo.actType;
                    jsActionList.add(jsAction);
                }
            }
            Timber.d("ACTIONS : %s \njsActionList : %s", new Gson().toJson(mConfigurationInfo.ACTIONS), new Gson().toJson(jsActionList));
        }
        return jsActionList;
    }

    public BaseJsData<ActionJsData> getNewJsAction() {
        // Consumes the pending action event once: type 1 takes the updated action, any other type
        // the newly created one.
        BaseJsData<ActionJsData> actionJsData = null;
        if (mDataManager.actionJsData != null && mDataManager.actionJsData.data != null) {
            ActionInfo newAction;
            if (mDataManager.actionJsData.data.type == 1) {
                newAction = mOperateHelper.getUpdateAction();
            } else {
                newAction = mOperateHelper.getNewCreatedAction();
            }
            Timber.i("type  = %d , action = %s", mDataManager.actionJsData.data.type, newAction == null ? "null" : new Gson().toJson(newAction));
            if (newAction != null) {
                actionJsData = new BaseJsData<>();
                actionJsData.jsType = mDataManager.actionJsData.jsType;
                actionJsData.data = new ActionJsData();
                actionJsData.data.type = mDataManager.actionJsData.data.type;
                actionJsData.data.act = new ActionJsData.ActionData();
                actionJsData.data.act.actName = newAction.actName;
                // actType 3 is reported to the page as 4, and the action is kept in
                // sendActioninfolList under its actIndex.
                if (newAction.actType == 3) {
                    actionJsData.data.act.actType = 4;
                    if (sendActioninfolList == null) {
                        sendActioninfolList = new SparseArray<>();
                    }
                    sendActioninfolList.put(newAction.actIndex, newAction);
                } else {
                    actionJsData.data.act.actType = newAction.actType;
                }
            }
            // The event and both helper slots are cleared even when no action was found, so a
            // second call returns null until a new event arrives.
            mDataManager.actionJsData = null;
            mOperateHelper.setUpdateAction(null);
            mOperateHelper.setNewCreatedAction(null);
        }
        return actionJsData;
    }

    public int getActionIdByName(String actName, int act_type) {
        // Returns -1 when no action has that name.
        ActionInfo action = getActionByName(actName, act_type);
        if (action == null) {
            return -1;
        } else {
            return action.actIndex;
        }
    }

    public ActionInfo getActionByName(String actName, int act_type) {
        // Types 4 and 5 search ACTIONSPRO, every other type searches ACTIONS; the first exact,
        // case-sensitive name match is returned, later duplicates are never reached, and null
        // means no match.
        if (act_type == 4 || act_type == 5) {
            if (mConfigurationInfo != null && mConfigurationInfo.ACTIONSPRO != null && mConfigurationInfo.ACTIONSPRO.size() > 0) {
                List<ProActionInfo> actionListTmp = mConfigurationInfo.ACTIONSPRO;
                for (int i = 0; i < actionListTmp.size(); i++) {
                    ProActionInfo actionInfoTmp = actionListTmp.get(i);
                    if (actionInfoTmp != null && TextUtils.equals(actionInfoTmp.actName, actName)) {
                        return actionInfoTmp;
                    }
                }
            }
        } else {
            if (mConfigurationInfo != null && mConfigurationInfo.ACTIONS != null && mConfigurationInfo.ACTIONS.size() > 0) {
                List<ActionInfo> actionListTmp = mConfigurationInfo.ACTIONS;
                for (int i = 0; i < actionListTmp.size(); i++) {
                    ActionInfo actionInfoTmp = actionListTmp.get(i);
                    if (actionInfoTmp != null && TextUtils.equals(actionInfoTmp.actName, actName)) {
                        return actionInfoTmp;
                    }
                }
            }
        }
        return null;
    }

    public void deleteAction(ActionInfo action) {
        // Removes the action and fixes button bindings, then persists configuration info and
        // record on an io thread; exceptions are only logged and the view gets no result.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    mOperateHelper.removeActionAndCorrectButtons(action);
                    mOperateHelper.saveConfigurationInfo();
                    Timber.i("mConfiguration = %s", new Gson().toJson(mConfiguration));
                    mDataManager.updateUserConfigurationsOfLocal(mConfiguration);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        })
                .compose(SchedulerTransformer.IO2MainThread())
                .subscribe();
    }

    public void saveGraphicalProgramData(GraphicalJsData newData, String programName) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Requires initGraphicalProgramData to have chosen a folder; otherwise the save
                // reports failure.
                if (TextUtils.isEmpty(mLocalFolderName) || TextUtils.isEmpty(mLocalSrcPath)) {
                    e.onNext(false);
                    return;
                }
                // Captures the text after ">../../source_tmp/" up to "</field>",
                // case-insensitively and across lines; e.g. <field
                // name="f">../../source_tmp/a.wav</field> yields "a.wav".
                final Pattern pattern = Pattern.compile(
                        "(?is)(?<=>../../source_tmp/).+?(?=</field>)");
                // Captures the contents of each field named luyin; a value without a dot (e.g.
                // "rec1") is skipped, while "rec1.mp3" is kept as a file name.
                final Pattern pattern2 = Pattern.compile(
                        "(?is)(?<=name=\"luyin\">).+?(?=</field>)");

                List<String> newSrcNameList = new ArrayList<>();
                Matcher m = pattern.matcher(newData.code_string);
                while (m.find()) {
                    newSrcNameList.add(m.group());
                }

                Matcher m2 = pattern2.matcher(newData.code_string);
                while (m2.find()) {
                    String name = m2.group();
                    if (name.contains(".")) {
                        newSrcNameList.add(name);
                    }
                }
                Timber.i("newSrcNameList = %s", new Gson().toJson(newSrcNameList));

                List<String> localSrcNameList = new ArrayList<>();
                File file = new File(mLocalSrcPath);
                // A missing folder is created and counts as having no files.
                if (!file.exists() || !file.isDirectory()) {
                    file.mkdirs();
                } else {
                    String[] fileList = file.list();
                    if (fileList != null && fileList.length > 0) {
                        localSrcNameList = new ArrayList<>(Arrays.asList(fileList));
                    }
                }
                Timber.i("localSrcNameList = %s", new Gson().toJson(localSrcNameList));

                // Set arithmetic on names: local [graphical.json, a.wav, b.wav] and new [a.wav,
                // c.wav] give retain [a.wav], delete [graphical.json, b.wav], add [c.wav]; the
                // graphical files are written again below.
                List<String> retainList = ParcelHelper.copySerializeList(localSrcNameList);
                retainList.retainAll(newSrcNameList);
                Timber.i("retainList = %s", new Gson().toJson(retainList));

                List<String> deleteList = ParcelHelper.copySerializeList(localSrcNameList);
                deleteList.removeAll(retainList);
                Timber.i("deleteList = %s", new Gson().toJson(deleteList));

                List<String> addList = ParcelHelper.copySerializeList(newSrcNameList);
                addList.removeAll(retainList);
                Timber.i("addList = %s", new Gson().toJson(addList));

                // Deleted names are removed from the program folder only; the temp copies remain.
                for (int i = 0; i < deleteList.size(); i++) {
                    File deleteFile = new File(mLocalSrcPath + File.separator + deleteList.get(i));
                    if (deleteFile.exists()) {
                        deleteFile.delete();
                    }
                }
                // Added names are copied from the temp folder, where the page placed new sources.
                for (int i = 0; i < addList.size(); i++) {
                    String oldPath = Constant.GRAPHICAL_TMP_SOURCE + File.separator + addList.get(i);
                    String newPath = mLocalSrcPath + File.separator + addList.get(i);
                    Timber.i("oldPath = %s \nnewPath = %s ", oldPath, newPath);
                    FileManager.copyFile(oldPath, newPath);
                }

                // graphical.json keeps only code_string, var_list and org_lan, written to both the
                // temp and the program folder so isSaveAble compares against the latest save.
                GraphicalJsData graphicalJsData = new GraphicalJsData();
                graphicalJsData.code_string = newData.code_string;
                graphicalJsData.var_list = newData.var_list;
                graphicalJsData.org_lan = newData.org_lan;
                String newGraphicalJson = new Gson().toJson(graphicalJsData);
                Timber.d("graphicalJson : %s", newGraphicalJson);
                FileManager.writeString2File(graphicalJsonFile.getParent(), File.separator + graphicalJsonFile.getName(), newGraphicalJson);
                FileManager.writeString2File(mLocalSrcPath, File.separator + graphicalJsonFile.getName(), newGraphicalJson);

                String newGraphicalPython = newData.python_code;
                // Every "act_skele_color_wocao" in the generated Python becomes "act_skele_color"
                // before it is written to both folders.
                newGraphicalPython = newGraphicalPython.replaceAll("act_skele_color_wocao", "act_skele_color");
                FileManager.writeString2File(graphicalPythonFile.getParent(), File.separator + graphicalPythonFile.getName(), newGraphicalPython);
                FileManager.writeString2File(mLocalSrcPath, File.separator + "graphical.py", newGraphicalPython);

                // The folder is listed again after the copies and deletes so the sync lists
                // reflect what is now on disk.
                localSrcNameList.clear();
                if (file.exists() && file.isDirectory()) {
                    String[] fileList = file.list();
                    if (fileList != null && fileList.length > 0) {
                        localSrcNameList = new ArrayList<>(Arrays.asList(fileList));
                    }
                }
                List<String> newSourceList = ParcelHelper.copySerializeList(localSrcNameList);
                // model_gui_source_old_list is a JSON array of names. del_list gets old names no
                // longer present; add_list gets current names not in the old list, with
                // graphical.json and graphical.py removed from the old list first so they are
                // always included. E.g. old [graphical.json, graphical.py, a.wav], current
                // [graphical.json, graphical.py, c.wav] give del [a.wav], add [graphical.json,
                // graphical.py, c.wav].
                if (!TextUtils.isEmpty(mGraphicalProgram.model_gui_source_old_list)) {
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    ArrayList<String> oldSourceList = new Gson().fromJson(mGraphicalProgram.model_gui_source_old_list, type);
                    Timber.i("oldSourceList = %s ,\nlocalSrcNameList = %s", new Gson().toJson(oldSourceList), new Gson().toJson(localSrcNameList));
                    List<String> delList = ParcelHelper.copySerializeList(oldSourceList);
                    // With an empty folder listing the whole old list becomes del_list.
                    if (localSrcNameList.size() > 0) {
                        delList.removeAll(localSrcNameList);
                    }
                    if (delList != null && delList.size() > 0) {
                        mGraphicalProgram.del_list = new Gson().toJson(delList);
                    }

                    if (oldSourceList != null && oldSourceList.size() > 0) {
                        oldSourceList.remove("graphical.json");
                        oldSourceList.remove("graphical.py");
                        newSourceList.removeAll(oldSourceList);
                    }
                }
                // An empty result leaves any earlier add_list unchanged; with no old list,
                // add_list covers every current file.
                if (newSourceList != null && newSourceList.size() > 0) {
                    mGraphicalProgram.add_list = new Gson().toJson(newSourceList);
                }
                Timber.i("model_gui_source_old_list : %s \nadd_list : %s \ndel_list : %s ",
                        mGraphicalProgram.model_gui_source_old_list == null ? "null" : mGraphicalProgram.model_gui_source_old_list,
                        mGraphicalProgram.add_list == null ? "null" : mGraphicalProgram.add_list,
                        mGraphicalProgram.del_list == null ? "null" : mGraphicalProgram.del_list);


                String model_zip_filePath = Constant.USER_MODEL_GUI_LOCAL_SOURCE_PATH + mConfiguration.model_id + File.separator + mGraphicalProgram.model_gui_source_local_path;
                // The zip sits beside the folder as <folder>.zip and holds its top-level entries;
                // an empty folder or zip failure reports failure before any database write.
                String model_zip_zipPath = Constant.USER_MODEL_GUI_LOCAL_SOURCE_PATH + mConfiguration.model_id + File.separator + mLocalFolderName + ".zip";
                File[] fileList = file.listFiles();
                Timber.i("model_zip filePath = %s ,zipPath = %s \nfileList = %s", model_zip_filePath, model_zip_zipPath, new Gson().toJson(fileList));
                boolean zipResult;
                if (fileList == null || fileList.length <= 0) {
                    zipResult = false;
                } else {
                    zipResult = ZipUtils.zipFiles(Arrays.asList(fileList), new File(model_zip_zipPath));
                }
                if (!zipResult) {
                    e.onNext(false);
                    return;
                }

                // source_path is set only the first time; the local path is refreshed on every
                // save.
                if (TextUtils.isEmpty(mGraphicalProgram.source_path)) {
                    mGraphicalProgram.source_path = mLocalFolderName;
                }
                mGraphicalProgram.model_gui_source_local_path = mLocalFolderName;
                // Update time is in seconds; a new program also copies it as its creation time.
                mGraphicalProgram.gui_update_time = System.currentTimeMillis() / 1000;
                mGraphicalProgram.gui_name = programName;
                int count;
                // New programs are inserted and success counts returned ids; edits update the row,
                // and a record already synced (state not 0) moves to state 4 while an unsynced one
                // stays 0.
                if (mEditMode == 0) {
                    // 新建数据
                    mGraphicalProgram.db_sync_state = 0;
                    mGraphicalProgram.user_id = mDataManager.getUserId();
                    mGraphicalProgram.gui_create_time = mGraphicalProgram.gui_update_time;
                    mGraphicalProgram.com_from = mConfiguration.com_from;
                    mGraphicalProgram.build_id = mConfiguration.build_id;
                    List<Long> saveIds = mDataManager.insertGraphicalProgramsOfLocal(mGraphicalProgram);
                    count = saveIds == null ? 0 : saveIds.size();
                } else {
                    //编辑修改数据
                    if (mGraphicalProgram.db_sync_state != 0) {
                        mGraphicalProgram.db_sync_state = 4;
                    }
                    count = mDataManager.updateGraphicalProgramsOfLocal(mGraphicalProgram);
                }
                // The configuration's sync state is refreshed on every save; is_xml_sync is set
                // when the page flagged action changes, and this method never clears that flag.
                SyncUserConfigurationModel.setDBSycnState(mConfiguration);
                if (isConfigurationXmlChanged) {
                    mConfiguration.is_xml_sync = true;
                }
                mDataManager.updateUserConfigurationsOfLocal(mConfiguration);
                Timber.i("mConfiguration = %s \n mGraphicalProgram = %s \n count = %s", new Gson().toJson(mConfiguration), new Gson().toJson(mGraphicalProgram), new Gson().toJson(count));
                // Success means at least one row was written.
                e.onNext(count > 0);
            }
        })
                .compose(SchedulerTransformer.IO2MainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (getView() != null) {
                            getView().hideLoading();
                            if (aBoolean) {
                                getView().onSaveSuccess();
                                getView().showPositiveToast(R.string.cr_save_success, "");
                            } else {
                                getView().showNegativeToast(R.string.cr_gui_save_fail, "");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().showNegativeToast(R.string.cr_gui_save_fail, "");
                        }
                    }
                });
    }

    public void saveGraphicalProgramName(String programName) {
        // Renames without touching files: only the name and sync state change, with the same
        // 0-stays-0, otherwise-4 rule as a full save.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                mGraphicalProgram.gui_name = programName;
                if (mGraphicalProgram.db_sync_state != 0) {
                    mGraphicalProgram.db_sync_state = 4;
                }
                int count = mDataManager.updateGraphicalProgramsOfLocal(mGraphicalProgram);
                e.onNext(count > 0);
            }
        })
                .compose(SchedulerTransformer.IO2MainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (getView() != null) {
                            getView().hideLoading();
                            if (aBoolean) {
                                getView().onSaveSuccess();
                                getView().showPositiveToast(R.string.cr_save_success, "");
                            } else {
                                getView().showNegativeToast(R.string.cr_gui_save_fail, "");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().showNegativeToast(R.string.cr_gui_save_fail, "");
                        }
                    }
                });
    }


    /**
     * 发送图形化编程数据
     */
    public void sendGraphicalProgramData(GraphicalJsData newData) {


        // Without a brain connection the method only requests one and returns, storing nothing, so
        // the caller has to send again.
        if (!mDataManager.isBrainConnect()) {

            mDataManager.requestBrainConnect();
            return;
        }

        // Command 104 goes out before the data is checked, so it is sent even when newData is
        // null.
        mDataManager.commExecuteGraphicProgram((short) 104);


        // Stored before the null check, so a null call also clears the data the handler and Unity
        // retries would resend.
        sendGraphicalJsData = newData;
        if (newData == null) {
            return;
        }

        if (getView() != null) {
            getView().showLoading("");
        }

        // On an io thread the pro actions are collected and the zip is built; if collecting
        // throws, the send still runs.
        Disposable disposable = Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        pullProData(sendGraphicalJsData);
                        sendGraphicalProgramData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        sendGraphicalProgramData();
                    }
                });
        add(disposable, 2);
    }


    /**
     * 发送图形化编程数据
     */
    private void sendGraphicalProgramData() {

        // Rebuilds the send folder each time: empties it, copies referenced sources from the temp
        // folder, writes graphical.py and robot.json, zips them and reports the result on the main
        // thread.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                FileManager.createDirs(sendTempPath);
                FileManager.delAllFile(sendTempPath);
                final Pattern pattern = Pattern.compile(
                        "(?is)(?<=>../../source_tmp/).+?(?=</field>)");
                final Pattern pattern2 = Pattern.compile(
                        "(?is)(?<=name=\"luyin\">).+?(?=</field>)");

                List<File> newSrcNameList = new ArrayList<>();
                // Names that have no file in the temp folder are skipped; a copy that throws ends
                // the send as a failure.
                Matcher m = pattern.matcher(sendGraphicalJsData.code_string);
                while (m.find()) {
                    try {
                        String fileName = m.group();
                        File sourceFile = new File(Constant.GRAPHICAL_TMP_SOURCE, fileName);
                        if (sourceFile.exists()) {
                            File newFile = new File(sendTempPath, fileName);
                            FileManager.copyFile(sourceFile, newFile);
                            newSrcNameList.add(newFile);
                        }
                    } catch (Exception E) {
                        E.printStackTrace();
                        e.onNext(false);
                        return;
                    }
                }

                Matcher m2 = pattern2.matcher(sendGraphicalJsData.code_string);
                while (m2.find()) {

                    try {
                        String fileName2 = m2.group();
                        File sourceFile2 = new File(Constant.GRAPHICAL_TMP_SOURCE, fileName2);
                        if (sourceFile2.exists()) {
                            File newFile = new File(sendTempPath, fileName2);
                            FileManager.copyFile(sourceFile2, newFile);
                            newSrcNameList.add(newFile);
                        }
                    } catch (Exception E) {
                        E.printStackTrace();
                        e.onNext(false);
                        return;
                    }
                }
                Timber.i("newSrcNameList = %s", new Gson().toJson(newSrcNameList));

                FileManager.writeString2File(sendTempPath, File.separator + "graphical.py", sendGraphicalJsData.python_code);
                newSrcNameList.add(new File(sendTempPath, "graphical.py"));
                // robot.json carries only the configured ACTIONS, with the other three parts null.
                BaseConfigurationInfo mBaseConfigurationInfo = new BaseConfigurationInfo(null, null, null, mConfigurationInfo.ACTIONS);
                String robot_code = JsonTricks.getSimpleString(mBaseConfigurationInfo);
                FileManager.writeString2File(sendTempPath, File.separator + "robot.json", robot_code);
                newSrcNameList.add(new File(sendTempPath, "robot.json"));

                // The zip is named after mLocalFolderName, so initGraphicalProgramData must have
                // chosen the folder.
                String model_zip_zipPath = sendTempPath + File.separator + mLocalFolderName + ".zip";
                Timber.i("model_zip  ,zipPath = %s \nfileList = %s", model_zip_zipPath, new Gson().toJson(newSrcNameList));
                boolean zipResult = false;
                if (newSrcNameList != null && newSrcNameList.size() > 0) {
                    zipResult = ZipUtils.zipFiles(newSrcNameList, new File(model_zip_zipPath));
                }
                // robot.json is removed after zipping; the copied sources and graphical.py stay
                // until the next send clears the folder.
                FileManager.delFile(sendTempPath + File.separator + "robot.json");
                e.onNext(zipResult);
            }
        })
                .compose(SchedulerTransformer.IO2MainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            String json;
                            String zipPath;

                            // Each match bean maps an old servo index to its current index and
                            // angle offset; e.g. beans (old 1 to current 3) and (old 2 to current
                            // 2) give mapNumber {"1":3,"2":2}, and mapAngle has the same keys with
                            // each offset as its value.
                            List<ModelMatchBean> matchBeans = mOperateHelper.getMatchBeanList();
                            StringBuilder number = null;
                            StringBuilder angle = null;
                            if (matchBeans != null && matchBeans.size() > 0) {
                                number = new StringBuilder("{");
                                angle = new StringBuilder("{");

                                for (int i = 0; i < matchBeans.size(); i++) {
                                    ModelMatchBean matchBean = matchBeans.get(i);
                                    if (i != 0) {
                                        number.append(",");
                                        angle.append(",");
                                    }
                                    number.append("\"").append(matchBean.oldIndex).append("\":").append(matchBean.currentIndex);
                                    angle.append("\"").append(matchBean.oldIndex).append("\":").append(matchBean.angleOffset);
                                }
                                number.append("}");
                                angle.append("}");
                            }
                            if (number != null && angle != null) {
                                // Both maps are included only when match beans exist; otherwise
                                // the message carries just the file name and fileType 0.
                                json = "{\"fileName\":" + "\"" + mLocalFolderName + ".zip" + "\"" + ",\"mapNumber\":" + number.toString() + ",\"mapAngle\":" + angle.toString() + ",\"fileType\":0}";
                            } else {
                                json = "{\"fileName\":" + "\"" + mLocalFolderName + ".zip" + "\"" + ",\"fileType\":0}";
                            }
                            zipPath = sendTempPath + File.separator + mLocalFolderName + ".zip";
                            Timber.i("json : %s \nzipPath : %s", json, zipPath);
                            mDataManager.commGraphicSourceUpdate(json, zipPath);

                            // 10 秒内未收到脑板回复则提示上传失败
                            if (mHandler != null) {
                                // Brain states 100 and 102 cancel this message; otherwise the
                                // timeout shows the upload error.
                                mHandler.sendEmptyMessageDelayed(MSG_RESET_444, 10 * 1000);
                            }


                        } else {

                            if (getView() != null) {
                                getView().hideLoading();
                                getView().showNegativeToast(R.string.cr_gui_upload_error, "");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().showNegativeToast(R.string.cr_gui_upload_error, "");
                        }
                    }
                });
        add(disposable, 2);
    }

    /**
     * 按名称收集前端传来的自定义 pro 动作
     */
    private void pullProData(GraphicalJsData newXmlData) {
        // Looks up each non-empty pro_list name among the pro actions; unknown names are skipped
        // and duplicates collapse on actIndex.
        if (sendActioninfolList != null) {
            sendActioninfolList.clear();
        }

        if (newXmlData != null) {
            if (newXmlData.pro_list != null) {
                for (int i = 0; i < newXmlData.pro_list.size(); i++) {
                    String actName = newXmlData.pro_list.get(i);

                    if (!TextUtils.isEmpty(actName)) {
                        ActionInfo actionInfo = getActionByName(actName, 4);
                        if (actionInfo != null) {
                            if (sendActioninfolList == null) {
                                sendActioninfolList = new SparseArray<>();
                            }
                            sendActioninfolList.put(actionInfo.actIndex, actionInfo);
                        }
                    }
                }
            }
        }
    }

    private void pullXml(String xml) {

        // Collects pro actions referenced by do_pro_action_end blocks in block XML into
        // sendActioninfolList, cleared first.
        if (sendActioninfolList != null) {
            sendActioninfolList.clear();
        }
        ByteArrayInputStream is = null;
        try {
            //初始化一个XmlPullParserFactory
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            //通过factory得到XmlPullParser 对象
            XmlPullParser parser = factory.newPullParser();
            // Namespace processing is off so tag names come back exactly as written, such as
            // "block".
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            is = new ByteArrayInputStream(xml.getBytes());
            // On Android the default charset used by getBytes is UTF-8, matching the encoding
            // given to the parser.
            parser.setInput(is, "UTF-8");
            //获取解析到的事件类型
            int eventType = parser.getEventType();
            String actionHead = "";
            String actionBody = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                //获取当前解析器光标所在的标签名
                String tagName = parser.getName();
                Log.e("TAGG", "tagName==" + tagName);
                switch (eventType) {
                    //开始解析节点
                    case XmlPullParser.START_TAG: {
                        // Only a block start tag sets or clears the head; nested non-block tags
                        // such as field keep it.
                        if (TextUtils.equals(tagName, "block")) {
                            if (TextUtils.equals(parser.getAttributeValue(null, "type"), "do_pro_action_end")) {
                                actionHead = parser.getAttributeValue(null, "type");
                            } else {
                                actionHead = "";
                            }
                        }
                        break;

                    }
                    //解析节点plain text
                    case XmlPullParser.TEXT: {
                        // Text events overwrite the body, so only the text just before an end tag
                        // is used.
                        actionBody = parser.getText();

                        break;
                    }
                    //完成解析节点
                    case XmlPullParser.END_TAG: {

                        if (TextUtils.equals(actionHead, "do_pro_action_end")) {
                            if (!TextUtils.isEmpty(actionBody)) {
                                // All space-separated tokens except the last are joined without
                                // spaces: "wave hand 2" becomes "wavehand", while a single token
                                // gives an empty name that is skipped.
                                String[] actionNames = actionBody.split(" ");
                                if (actionNames != null) {
                                    String actionTrueName = "";
                                    for (int i = 0; i < actionNames.length; i++) {
                                        if (i != actionNames.length - 1) {
                                            actionTrueName += actionNames[i];
                                        }
                                    }
                                    if (!TextUtils.isEmpty(actionTrueName)) {
                                        ActionInfo actionInfo = getActionByName(actionTrueName, 4);
                                        if (actionInfo != null) {
                                            if (sendActioninfolList == null) {
                                                sendActioninfolList = new SparseArray<>();
                                            }
                                            sendActioninfolList.put(actionInfo.actIndex, actionInfo);
                                        }
                                    }
                                }
                            }
                        }

                        // Both are reset at every end tag, so only the first end tag after a
                        // matching block start is examined.
                        actionBody = "";
                        actionHead = "";

                        break;
                    }
                    default:
                        break;
                }
                //继续下一个事件类型的处理
                eventType = parser.next();
            }

        } catch (Exception E) {
            // A parse error stops the scan; actions found before it stay in the list.
            E.printStackTrace();
            Log.e("TAGG", E.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    public void clearSourceTempFile() {
        // Empties the temp source and send folders on an io thread without waiting or reporting.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                FileManager.delAllFile(Constant.GRAPHICAL_TMP_SOURCE);
                FileManager.delAllFile(sendTempPath);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public int isSaveAble(GraphicalJsData newData) {
        // Returns 0 when there is nothing worth saving, 1 when the XML equals the stored
        // graphical.json ignoring newlines, and 2 when it differs or the stored file cannot be
        // read.
        if (newData == null || TextUtils.isEmpty(newData.code_string)) {
            return 0;
        }
        final String onlyStartBlock = "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><block type=\"program_start\" id=\":YVDX(x^X1:xU#}mA)]A\" x=\"2\" y=\"50\"></block></xml>";
        Timber.d("onlyStartBlock : %s\n  code_string : %s", onlyStartBlock, newData.code_string);
        // The comparison is an exact string match, so a start block with any other attribute or
        // position counts as real content.
        if (newData.code_string.equals(onlyStartBlock)) {
            return 0;
        } else {
            try {
                String graphicalJson = FileManager.readFile(graphicalJsonFile);
                Timber.d("graphicalJson : %s", graphicalJson);
                GraphicalJsData graphicalJsData = new Gson().fromJson(graphicalJson, GraphicalJsData.class);
                String oldXmlData = "";
                if (graphicalJsData != null) {
                    // Newlines are stripped on both sides so formatting alone does not count as a
                    // change.
                    oldXmlData = graphicalJsData.code_string.replaceAll("\n", "");
                }
                Timber.i("newXmlData length = %d ， %s", newData.code_string.length(), newData.code_string);
                Timber.i("oldXmlData length = %d ， %s", oldXmlData.length(), oldXmlData);
                if (newData.code_string.replaceAll("\n", "").equals(oldXmlData)) {
                    return 1;
                } else {
                    return 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    public void showNameProgramDialog(GraphicalJsData newData) {
        Timber.d("showNameProgramDialog");
        // Validates the name, checks for duplicates when it changed, then picks a rename, a full
        // save, or just a close based on isSaveAble.
        BaseDialogFactory.NameDialogCallBack callBack = new BaseDialogFactory.NameDialogCallBack() {
            @Override
            public void onConfirmClick(String name) {
                // An invalid name leaves the dialog open.
                if (!CheckInput.inputCheckActionName(getView(), name)) {
                    return;
                }
                boolean isChangeName = false;
                boolean isRepeat = false;
                // A changed name means no program is loaded, or the trimmed input differs from the
                // trimmed stored name.
                if (mGraphicalProgram == null || !name.trim().equals((mGraphicalProgram.gui_name == null ? "" : mGraphicalProgram.gui_name.trim()))) {
                    isChangeName = true;
                } else {
                    isChangeName = false;
                }
                if (isChangeName && mGraphicalProgramList != null) {
                    for (int i = 0; i < mGraphicalProgramList.size(); i++) {
                        GraphicalProgram graphicalProgram = mGraphicalProgramList.get(i);
                        // Programs in sync states 2 and 3 and this program itself are skipped; the
                        // others are compared by exact, untrimmed name.
                        if (graphicalProgram != null && graphicalProgram.db_sync_state != 2
                                && graphicalProgram.db_sync_state != 3
                                && graphicalProgram.gui_id != mGraphicalProgram.gui_id
                                && graphicalProgram.gui_name.equals(name)) {
                            isRepeat = true;
                            break;
                        }
                    }
                }
                int xmlJsonCompareResult = isSaveAble(newData);
                // Changed name with unchanged content saves only the name; any other compare
                // result does a full save; the same name with unchanged content just closes with a
                // success toast.
                if (isChangeName) {
                    if (isRepeat) {
                        if (getView() != null) {
                            getView().showNegativeToast(R.string.cr_name_repeat, "");
                        }
                    } else {
                        if (getView() != null) {
                            getView().hideDialog(null, "name_action_dialog", true);
                            getView().showLoading("");
                        }
                        if (xmlJsonCompareResult == 1) {
                            saveGraphicalProgramName(name.trim());
                        } else {
                            saveGraphicalProgramData(newData, name.trim());
                        }
                    }
                } else {
                    if (xmlJsonCompareResult == 1) {
                        if (getView() != null) {
                            getView().hideDialog(null, "name_action_dialog", true);
                            getView().showPositiveToast(R.string.cr_save_success, "");
                        }
                    } else {
                        if (getView() != null) {
                            getView().hideDialog(null, "name_action_dialog", true);
                            getView().showLoading("");
                        }
                        saveGraphicalProgramData(newData, name.trim());
                    }
                }
            }

            @Override
            public void onCancelClick() {
                if (getView() != null) {
                    getView().hideDialog(null, "name_action_dialog", true);
                }
            }

            @Override
            public void onDismiss() {
            }
        };
        // The dialog starts with the current program name, or empty when there is none.
        BaseNoTitleDialogFragment2 dialog = BaseDialogFactory.createNameDialog2(getView().getAttachedActivity(), (mGraphicalProgram == null || TextUtils.isEmpty(mGraphicalProgram.gui_name) ? "" : mGraphicalProgram.gui_name), R.string.cr_gui_save_input, 0, callBack);
        if (getView() != null) {
            getView().showDialog(dialog, "name_action_dialog");
        }
    }

    public void startPreview() {
        // Sends command 104 before 102; isPreview reflects whether the 102 command was sent.
        mDataManager.commExecuteGraphicProgram((short) 104);
        isPreview = mDataManager.commExecuteGraphicProgram((short) 102);
    }

    public void stopPreview() {
        // Command 103 stops the preview and the flag is cleared without waiting for the brain's
        // reply.
        mDataManager.commExecuteGraphicProgram((short) 103);
        isPreview = false;
    }

    public void rePlay() {
        startPreview();
    }

    public void cancelPlay() {
        // Command 101 cancels playback; the flag is cleared before the command is sent.
        isPreview = false;
        mDataManager.commExecuteGraphicProgram((short) 101);
    }

    public int getWheelNumber() {
        // Returns 0 until the configuration info is loaded.
        if (mConfigurationInfo != null) {
            return mConfigurationInfo.getWheelNum();
        } else {
            return 0;
        }
    }

    public int getJointNumber() {
        if (mConfigurationInfo != null) {
            return mConfigurationInfo.getJointNum();
        } else {
            return 0;
        }
    }

    public List<ActionInfo> getActionList() {
        List<ActionInfo> list = new ArrayList<>();
        // Replaces mConfigurationInfo with a fresh copy from the helper on every call, then copies
        // the helper's corrected actions into a new list.
        mConfigurationInfo = mOperateHelper.getOldConfigurationInfo();
        Timber.d("mConfigurationInfo : %s", new Gson().toJson(mConfigurationInfo));
        list.addAll(mOperateHelper.getCorrectActionList(mConfigurationInfo.ACTIONS));
        Timber.d("getActionList : %s", new Gson().toJson(list));
        return list;
    }

    public boolean sendAllServoSplineData(List<ActionInfo> actionList) {

        if (mDataManager.isBrainDebug) {
            return false;
        }
        if (!mDataManager.isBrainConnect()) {
            return false;
        }
        List<ActionInfo> uploadList = new ArrayList<>();
        // The helper's record of servo indexes not uploaded is cleared before each attempt.
        mOperateHelper.unUpload2BrainServoIndex.clear();
        for (int i = 0; i < actionList.size(); i++) {
            ActionInfo actionInfo = actionList.get(i);
            Timber.d("sendServoSplineData " + i + " : " + new Gson().toJson(actionInfo));
            // 只上传 actType 为 0 且多于一个步骤的动作
            if (actionInfo.actType == 0 && actionInfo.STEP != null && actionInfo.STEP.size() > 1) {
                uploadList.add(actionInfo);
            }
        }
        int servoActionCount = uploadList.size();
        Timber.i("servoActionCount = %d", servoActionCount);
        if (servoActionCount == 0) {
            return true;
        }

        // The helper uploads the list and reports back through sendDataType and
        // brainReplySendRestorationData.
        initUserMatchUtils().commUploadAllServoSplineData(uploadList);

        return true;

    }
}
