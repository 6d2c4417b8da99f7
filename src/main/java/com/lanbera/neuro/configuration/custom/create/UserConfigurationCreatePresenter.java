/*
 * Drives the screen for building a custom configuration from a connected device. It listens to two
 * event streams, one from the Unity 3D view and one from the device socket, and keeps the parsed
 * structure in mConfigurationInfo. initCreate starts the flow: it seeds an empty structure,
 * subscribes to both streams and, when the brain is connected, asks the brain for its structure
 * and to report changes. Structure packets (1001) update the model and go to Unity, and angle
 * packets (1003) become a posture list for Unity. A Unity capture event opens the name dialog, and
 * a confirmed unique name writes a picture, a JSON file and a database row off the main thread.
 * clear disposes the streams and resets the brain state.
 */
package com.lanbera.neuro.configuration.custom.create;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.CheckInput;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.bean.AccessoryInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.operate.StructureParse;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.unity.ModulesInfo2Unity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.ByteUtils;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.Utils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Presenter bound to UserConfigurationCreateView; callbacks can arrive after the view detaches, so
 * most view calls are wrapped in getView() null checks.
 */
public class UserConfigurationCreatePresenter extends RxMvpPresenter<UserConfigurationCreateView> {


    /**
     * Receives the saved configuration after a successful save; it is fetched from the data
     * manager at index 0 and cast, so a different helper type at that index throws
     * ClassCastException in the constructor.
     */
    public UserConfigurationOperateHelper mOperateHelper = null;

    public AppDataManager mDataManager = null;

    public UserConfigurationCreatePresenter(  ){

        mDataManager = AppDataManager.getInstance();
        mOperateHelper = (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);

    }

    /**
     * Kept so monitorSocketData subscribes only when there is no live subscription, and so clear
     * can dispose it.
     */
    public Disposable dataDisposable;

    public Disposable actionDisposable;

    /**
     * Shared structure that the socket handler, the Unity handler and the save path all read or
     * mutate; initCreate replaces it with a fresh instance.
     */
    public UserConfigurationInfo mConfigurationInfo;

    /**
     * Filled from Unity action 7; the same list object is also assigned to
     * mConfigurationInfo.ADAPTER.
     */
    public List<AccessoryInfo> mAccessoryList = new ArrayList<>();

    /**
     * Held so a structure change can close the open dialog via showConfigurationChangeMessage.
     */
    public BaseNoTitleDialogFragment2 nameDialog = null;

    /** 命名弹框是否正在显示，结构变化时需要关闭弹框并重新截图 */
    public boolean isSave = false;

    /**
     * Seeds the structure, then subscribes, then sends commands: full stop, request structure,
     * watch changes with mode 1. Subscribing first means the 1001 handler is in place when the
     * brain replies.
     */
    public void initCreate(){

        mConfigurationInfo = new UserConfigurationInfo();
        // Parsing an empty byte array gives the socket handlers a non-null instance before any
        // packet arrives.
        StructureParse.parseConfigurationInfo(mConfigurationInfo, new byte[0]);

        registerDisposable();
        // State 1 is set here and state 2 in clear; both are sent only while the brain is
        // connected.
        changeBrainState(1);
        if(mDataManager.isBrainConnect()){
            mDataManager.commFullStop(false,0);
            mDataManager.commGetConfigurationStructure();
            mDataManager.commWatchStructureChange((byte) 1);
        }
    }


    /**
     * Tells Unity to create its 3D model with argument 0, then subscribes. Each monitor method
     * subscribes only when its disposable is null or disposed, so repeated calls don't duplicate
     * handlers.
     */
    public void registerDisposable(){
        UnityInterface.tellUnityCreate3DModel(0);
        //Unity动作事件
        monitorUnityAction();
        //socket Data事件
        monitorSocketData();

    }


    public void changeBrainState(int state){
        if(mDataManager.isBrainConnect()){
            mDataManager.commChangeBrainState((short) state);
        }
    }

    /** Unity消息事件*/
    public void monitorUnityAction(){

        Timber.i("actionDisposable==" + actionDisposable );
        if(actionDisposable == null || actionDisposable.isDisposed() ){
            // Unity events are observed on the Android main thread and carry an int "action" key;
            // unknown actions fall through to the default branch.
            actionDisposable = UnityInterface.getUnityActionEvent()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {

                        int action = data.getInt("action");
                        Timber.i("action = %d",action);
                        switch (action){
                            // Action 3 with type 0 means Unity has written a screenshot. The
                            // dialog opens only if that file exists at the fixed capture path;
                            // otherwise a save-error toast is shown. Other type values are
                            // ignored.
                            case 3:{
                                int dataType = data.getInt("type",-1);
                                if(dataType == 0){
                                    String capture_path = FileManager.getAppExternalFilesPath(Utils.getApp()) + "截图测试" + ".png";
                                    Timber.i("onReceive: capture_path = %s",capture_path);
                                    File file = new File(capture_path);
                                    if(file.exists()){
                                        showNameConfigurationDialog();
                                    }else {
                                        if(getView() != null)
                                            getView().showPositiveToast(R.string.cr_save_error,"");
                                    }
                                }
                                break;
                            }
                            case 4:{
                                if(getView() != null)
                                    getView().setTitleVisibility(View.VISIBLE);
                                break;
                            }
                            case 7:{
                                String info = data.getString("jsonInfo");
                                // Replaces the accessory list with the JSON array parsed from
                                // "jsonInfo" and points ADAPTER at that new list.
                                mAccessoryList = new Gson().fromJson(info, new TypeToken<ArrayList<AccessoryInfo>>() {
                                }.getType());
                                mConfigurationInfo.ADAPTER = mAccessoryList;
                                break;
                            }
                            case 8:{
                                if(getView() != null)
                                    getView().onModelInitFinish();
                                break;
                            }
                            default:{
                                break;
                            }
                        }
                    },error -> Timber.e(error));
            // Registered with the base presenter under key 2, the same key as the other
            // subscriptions added in this class.
            add(actionDisposable,2);
        }

    }





    /** socket data事件*/
    public void monitorSocketData(){
        Timber.i("dataDisposable==" + dataDisposable );
        if(dataDisposable == null || dataDisposable.isDisposed() ){
            // No observeOn here, so the handler runs on whichever thread the socket event stream
            // emits on.
            dataDisposable = SocketManager.getSocketReceiveDataEvent().subscribe(data -> {
                Timber.i("command = %d",data.command);
                switch (data.command){
                    // Angle packet: builds one posture per structure entry of type 1, filling the
                    // angle from the map when its moduleId is present. Example: type-1 entries
                    // with ids 5 and 7 and map {5: 30.0} give two postures: 5 at 30.0, and 7 with
                    // whatever angle the ModelPostureInfo constructor set. A null or empty map
                    // sends nothing.
                    case 1003:{
                        byte[] body = data.body;
                        Timber.i("onReceive: 获取角度数据! %s",ByteUtils.toHexStringForLog(body));
                        Map<Integer,Float> anglesMaps = StructureParse.parseAngle(body);
                        if(anglesMaps != null && anglesMaps.size() != 0){
                            StepInfo mStepInfo = new StepInfo();
                            mStepInfo.executeTime = 0;
                            mStepInfo.delayTime = 0;
                            mStepInfo.POSTURE = new ArrayList<>();
                            for (int i = 0;i < mConfigurationInfo.STRUCTURE.size(); i++){
                                ModelStructureInfo info = mConfigurationInfo.STRUCTURE.get(i);
                                if(info.type == 1){
                                    ModelPostureInfo postureInfo = new ModelPostureInfo(info);
                                    if(anglesMaps.containsKey(postureInfo.moduleId)){
                                        postureInfo.angle = anglesMaps.get(postureInfo.moduleId);
                                    }
                                    mStepInfo.POSTURE.add(postureInfo);
                                }
                            }
                            // StepInfo only carries the posture list here; Unity receives it
                            // wrapped with command 1003.
                            UnityInterface.tellUnityModulesData(new Gson().toJson(new ModulesInfo2Unity(1003,mStepInfo.POSTURE)));
                        }
                        break;
                    }
                    case 1001:{
                        byte[] body = data.body;
                        StringBuilder chunkBuild = new StringBuilder("onReceive: ");
                        // Logs the body in 28-byte rows. Integer division drops a partial tail: a
                        // 60-byte body logs two rows (bytes 0–55) and leaves the last 4 bytes out.
                        for (int i = 0; i < (body.length / 28); i++) {
                            byte[] chunk1 = new byte[28];
                            System.arraycopy(body, i * 28, chunk1, 0, 28);

                            chunkBuild.append("\n  ");
                            chunkBuild.append(i);
                            chunkBuild.append(" : ");
                            chunkBuild.append(ByteUtils.toHexStringForLog(chunk1));
                        }
                        Timber.i(chunkBuild.toString());
                        // A structure change while the name dialog is showing makes the screenshot
                        // stale, so the dialog is closed and a new capture requested before the
                        // new structure is parsed.
                        if(isSave){
                            showConfigurationChangeMessage();
                        }
                        // Parses into the existing instance, so references held elsewhere to
                        // mConfigurationInfo see the new structure.
                        StructureParse.parseConfigurationInfo(mConfigurationInfo, body);
                        Timber.i("newConfigurationInfo json : %s " , mConfigurationInfo.getModelStructureJson());

                        // The sensor list is emptied on every structure update, so the JSON built
                        // next and any later save see no sensors from before this packet.
                        if(mConfigurationInfo.SENSOR != null)
                            mConfigurationInfo.SENSOR.clear();
                        String modelJson = mConfigurationInfo.getModelStructureJson();
                        UnityInterface.tellUnityBrainStructure(modelJson);
                        Timber.i("newConfigurationInfo json : %s " , modelJson);

                        break;
                    }
                }
            },error -> {
                Timber.e(error);
            });
            add(dataDisposable,2);
        }

    }


    /**
     * Loads the user's stored configurations so the dialog can reject duplicate names. isSave
     * becomes true only once the dialog is actually shown.
     */
    public void showNameConfigurationDialog(){

        int userId = mDataManager.getUserId();
        Disposable dbDisposable = mDataManager.getLocalUserConfigurationsByUserId(userId)
                .compose(SchedulerTransformer.IO2MainThread())
                .subscribe(configurationList -> {
                    nameDialog = createNameConfigurationDialog(configurationList);
                    if(nameDialog != null && getView() != null){
                        isSave = true;
                        getView().showDialog(nameDialog, "name_configuration_dialog");
                    }
                }, error -> {
                    Timber.e(error);
                });
        add(dbDisposable, 2);
    }


    /**
     * Builds the name dialog around the existing list. A name that fails CheckInput returns early
     * and leaves the dialog open; otherwise the dialog is hidden after either the duplicate toast
     * or the save call.
     */
    public BaseNoTitleDialogFragment2 createNameConfigurationDialog(List<UserConfiguration> existConfigurationList){

        BaseDialogFactory.NameDialogCallBack callBack = new BaseDialogFactory.NameDialogCallBack() {
            @Override
            public void onConfirmClick(String text) {

                if(!CheckInput.inputCheckConfigurationName(getView(), text)){
                    return;
                }
                boolean isRepeat = false;
                for (int i = 0; i < existConfigurationList.size(); i++) {
                    // Exact, case-sensitive match against stored model_name values; a repeated
                    // name only shows a toast and nothing is saved.
                    if( existConfigurationList.get(i).model_name.equals(text) ){
                        isRepeat = true;
                    }
                }
                if(isRepeat && getView() != null){
                    getView().showNegativeToast(R.string.cr_name_repeat, "");
                }else{
                    saveUserConfigurationToLocal(text);
                }
                if(getView() != null)
                    getView().hideDialog(null, "name_configuration_dialog");
            }

            @Override
            public void onCancelClick() {
                // Clearing isSave stops later structure packets from triggering the change
                // message, and a new capture with argument 0 is requested.
                isSave = false;
                if(getView() != null) {
                    getView().hideDialog(null, "name_configuration_dialog");
                    getView().captureModelPicture(0);
                }
            }

            @Override
            public void onDismiss() {
                Timber.e("命名弹框关闭了2222");
            }
        };

        // The dismiss listener runs on every dismissal, confirm or cancel, restoring the title and
        // telling Unity to show the 3D model with argument 1.
        BaseNoTitleDialogFragment2 dialog = BaseDialogFactory.createNameDialog2(getView().getAttachedActivity(),"", R.string.cr_custom_create_name_tip,0,callBack);
        dialog.setDismissListener(() -> {
            Timber.e("命名弹框关闭了");
            if(getView() != null) {
                getView().setTitleVisibility(View.VISIBLE);
                UnityInterface.tellUnityShow3DModel(1);
            }
        });
        return dialog;
    }

    public void showConfigurationChangeMessage(){
        // Reset first so following 1001 packets don't repeat this. The view calls go through the
        // same IO2MainThread transformer as the other view-touching subscriptions, because the
        // socket handler that calls this is not pinned to the main thread.
        isSave = false;
        Observable.just("")
                .compose(SchedulerTransformer.IO2MainThread())
                .subscribe(path -> {
                    if(getView() != null) {
                        getView().hideDialog(nameDialog, "name_configuration_dialog");
                        getView().captureModelPicture(1);
                    }

                });
    }


    /**
     * Runs the whole save inside Observable.create on the transformer's schedulers. Any thrown
     * exception reaches the error callback and shows the save-error toast. Picture and JSON share
     * one random base name, for example "abc" gives abc.png and abc.json.
     */
    public void saveUserConfigurationToLocal(String text){

        Observable.create((ObservableEmitter<Boolean> emitter) -> {

            String capture_path = FileManager.getAppExternalFilesPath(Utils.getApp()) + "截图测试" + ".png";
            File file = new File(capture_path);
            // The model id is taken before the files are written, so a failed write leaves that id
            // unused by this save.
            int new_model_id = mDataManager.getNewModelId();

            String randomName = FileManager.createRandomName();
            String model_pic_local_path = "";
            try{
                InputStream is = new FileInputStream(file);
                model_pic_local_path = randomName + ".png";

                //将 Input Stream 写到本地
                if(FileManager.writeInputStreamToFile(is, Constant.USER_MODEL_LOCAL_IMG_PATH, model_pic_local_path)){
                    //删掉原来的文件
                    file.delete();
                }else{
                    throw new Exception("构型截图保存失败！");
                }
            }catch (Exception ex){
                throw ex;
            }

            String model_xml_local_path = "";
            try{
                //保存构型json数据到本地
                String xml_data = "";
                // In brain-debug mode the full object JSON is stored; otherwise only the structure
                // JSON is stored.
                if(mDataManager.isBrainDebug){
                    xml_data = mConfigurationInfo.toJson();
                }else{
                    xml_data = mConfigurationInfo.getModelStructureJson();
                }
                Timber.i("saveUserConfiguration: %s",xml_data);
                model_xml_local_path = randomName + ".json";
                if(FileManager.writeString2File(Constant.USER_MODEL_LOCAL_XML_PATH, model_xml_local_path, xml_data)){
                }else{
                    throw new Exception("构型文件保存失败！");
                }
            }catch (Exception ex){
                throw ex;
            }

            UserConfiguration configuration = new UserConfiguration();
            configuration.model_id = new_model_id;
            configuration.user_id = mDataManager.getUserId();
            configuration.model_pic_local_path = model_pic_local_path;
            configuration.model_xml_local_path = model_xml_local_path;
            configuration.model_name = text;
            configuration.model_number = mConfigurationInfo.getModelNum();
            configuration.model_cell = mConfigurationInfo.getJointNum();
            configuration.model_wheel = mConfigurationInfo.getWheelNum();
            configuration.model_type = mConfigurationInfo.getType();
            // Stored in seconds: 12,345 ms becomes 12. Update time starts equal to create time.
            configuration.create_time = System.currentTimeMillis()/1000;
            configuration.update_time = configuration.create_time;
            configuration.db_sync_state = 0;
            configuration.is_pic_sync = false;
            configuration.is_xml_sync = false;

            List<Long> list_id = mDataManager.saveUserConfigurationsToLocal(configuration);

            Timber.i(" new_model_id = %d , list size = %d " , new_model_id,
                    list_id == null ? -1 : list_id.size());

            // A null or empty id list counts as a failed insert and emits false, which shows the
            // save-error toast.
            if(list_id != null && !list_id.isEmpty()){


                mOperateHelper.setRecentUserModelId(new_model_id);

                mOperateHelper.setUserConfiguration(configuration);

                mOperateHelper.setUserConfigurationInfo(mConfigurationInfo);

                mOperateHelper.setNewConfigurationInfo(mConfigurationInfo);

                if(mDataManager.isBrainConnect()){
                    // Switches structure watching to mode 2 after saving, versus mode 1 set in
                    // initCreate.
                    mDataManager.commWatchStructureChange((byte) 2);
                }

                String unity_xml_path = Constant.USER_MODEL_LOCAL_XML_PATH + configuration.model_xml_local_path;
                File unity_xml_file = new File(unity_xml_path);
                Map<String,String> path_map = new HashMap<>();
                path_map.put("filePath", unity_xml_path);
                // Unity receives a JSON object with the single key filePath. A missing file is
                // only logged, after success has already been emitted.
                String path_json = JsonTricks.getSimpleString(path_map);

                UnityInterface.tellUnityReceiveFileInfo(path_json);

                // The emitter only calls onNext and never completes, so the subscriber sees one
                // result per save.
                emitter.onNext(true);

                if(!unity_xml_file.exists()){
                    Timber.e("自定义本地文件不存在  path==" + path_json );
                }

            }else{
                emitter.onNext(false);
            }

        }).compose(SchedulerTransformer.IO2MainThread())
                .subscribe(result -> {
                    if(result){
                        UnityInterface.tellUnitySaveConfigurationSuccess();
                        if(getView() != null){
                            getView().onConfigurationSaveSuccess();
                        }
                    }else{
                        if(getView() != null){
                            getView().showNegativeToast(R.string.cr_save_error,"");
                        }
                    }
                },throwable -> {
                    Timber.e(throwable);
                    if(getView() != null){
                        getView().showNegativeToast(R.string.cr_save_error,"");
                    }
                });


    }



    /**
     * Replaces structure and sensors from the given JSON, and replaces actions only in debug mode.
     * Unity gets the raw input string, not a re-serialized copy.
     */
    public void test(String json){
        UserConfigurationInfo tempInfo = new Gson().fromJson(json, UserConfigurationInfo.class);
        mConfigurationInfo.STRUCTURE = tempInfo.STRUCTURE;
        mConfigurationInfo.SENSOR = tempInfo.SENSOR;
        if(mDataManager.isBrainDebug)
            mConfigurationInfo.ACTIONS = tempInfo.ACTIONS;
        UnityInterface.tellUnityBrainStructure(json);
        Timber.i("newConfigurationInfo json : %s " , tempInfo.getModelStructureJson());
    }



    /**
     * Disposes only the two stream subscriptions, then sets brain state 2. After this,
     * registerDisposable can subscribe again because both disposables report disposed.
     */
    public void clear(){

        if(dataDisposable != null && !dataDisposable.isDisposed()){
            dataDisposable.dispose();
        }
        if(actionDisposable != null && !actionDisposable.isDisposed()){
            actionDisposable.dispose();
        }
        changeBrainState(2);
    }

}
