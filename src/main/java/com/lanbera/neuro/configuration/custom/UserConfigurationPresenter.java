/*
 * Backs a RecyclerView of locally stored user models and handles the actions on them: listing,
 * cover change, copy, rename, delete, create and reset. The list is loaded from AppDataManager,
 * entries with sync state 3 or origin 3 are dropped, and a null placeholder for the add cell is
 * inserted. Disk and database work runs in Rx streams off the main thread, and results update the
 * shared configurationList on the main thread before the DecorAdapter is refreshed. Create and
 * reset need a connected brain and no pending firmware update. If the brain state is 2, a dialog
 * sends a state change, and the step saved in gotoWhere resumes once socket command 104 reports
 * state 1. bindView must run before any refresh, since notifyDataSetChanged dereferences
 * decorAdapter.
 */
package com.lanbera.neuro.configuration.custom;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.aliya.adapter.DecorAdapter;
import com.google.gson.Gson;
import com.lanbera.neuro.NavGraphMainDirections;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.base.CheckInput;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.GraphicalProgram;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.operate.SyncUserConfigurationModel;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.device.BrainManager;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.ByteUtils;
import com.lanbera.neuro.utils.JsonTricks;
import com.luck.picture.lib.entity.LocalMedia;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class UserConfigurationPresenter extends RxMvpPresenter<UserConfigurationView> {

    /**
     * Process-wide data manager singleton, taken from AppDataManager.getInstance() in the
     * constructor and used for database, file and brain commands.
     */
    public AppDataManager mDataManager;
    /**
     * Helper returned by getOperateHelper(0) and cast; it holds the recent model id and the model
     * and info chosen for reset.
     */
    public UserConfigurationOperateHelper mOperateHelper;
    private DecorAdapter decorAdapter;

    /**
     * The list object handed to the adapter in bindView; it is cleared and refilled in place,
     * never reassigned. Because it may hold one null placeholder for the add cell, positions from
     * the view index this list including that null.
     */
    private List<UserConfiguration> configurationList = new ArrayList<>();

    private UserConfigurationAdapter mAdapter;

    private RecyclerView mRecyclerView;

    /**
     * Set when a row is opened for reset or for the menu, and read again after Unity finishes
     * loading, so it must outlive the async chain.
     */
    private UserConfiguration selectedConfiguration;//选中的记录，需要持有
    /**
     * Starts at -1 until getRecentUserModelId or a reset selection sets it; this value is passed
     * to the reset navigation and saved as the recent id.
     */
    private int currentModelId =-1;
    /**
     * Filled inside the reset chain from the operate helper and read by the later callbacks to
     * build the XML path.
     */
    UserConfiguration localConfiguration;

    /**
     * Timeout handler for the brain state change; a new one is created on each dialog confirm and
     * cleared when state 1 arrives or the view is destroyed.
     */
    private Handler mHandler;

    /**
     * Main-looper handler used by waitUnityInit to poll; its queue is emptied in onHostDestroy.
     */
    private final Handler mUnityInitHandler = new Handler(Looper.getMainLooper());

    /**
     * Current socket subscription that waits for the brain state reply; a new one replaces any
     * previous one.
     */
    private Disposable mBrainStateDisposable;

    /**
     * Step to resume after the brain reaches state 1: 1 means open create, 2 means retry reset at
     * adapterPosition.
     */
    private int gotoWhere;
    /**
     * Saved row for reset so monitorBrainOperateState can call goToResetConfiguration again after
     * the state change.
     */
    int adapterPosition;
    public UserConfigurationPresenter() {
        super();
        this.mDataManager = AppDataManager.getInstance();
        this.mOperateHelper = (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);
    }

    /**
     * Reads the recent id from the operate helper and also caches it in currentModelId, so a later
     * setRecentUserModelId writes it back unchanged unless a reset selection replaced it.
     */
    public int getRecentUserModelId() {
        currentModelId = mOperateHelper.getRecentUserModelId();
        Timber.i("RecentUserModelId = %d", currentModelId);
        return currentModelId;
    }

    /**
     * Persists whatever currentModelId holds now, which is -1 if nothing has set it yet.
     */
    public void setRecentUserModelId() {
        Timber.i("RecentUserModelId = %d", currentModelId);
        mOperateHelper.setRecentUserModelId(currentModelId); //记录最新模型id
    }

    /**
     * Sends brain state 2 first when connected, then wires the adapter over configurationList with
     * the view as item listener, wrapped in a DecorAdapter that receives all refresh calls.
     */
    public void bindView(RecyclerView view) {
        changeBrainState();
        mRecyclerView = view;
        mAdapter = new UserConfigurationAdapter(configurationList);
        mAdapter.setItemOperateListener(getView());
        decorAdapter = new DecorAdapter(mAdapter);
        mRecyclerView.setAdapter(decorAdapter);
    }

    /**
     * No-op when the brain is not connected; otherwise sends state 2 through commChangeBrainState.
     */
    public void changeBrainState() {
        if (mDataManager.isBrainConnect()) { //大脑已连接修改大脑状态
            mDataManager.commChangeBrainState((short) 2);
        }
    }

    /**
     * Copies the first selected image into the model image folder under a random .png name and
     * records it on the temporary configuration. An empty list makes get(0) throw inside create,
     * which lands in the error consumer. Both consumers reload the list and clear the temporary
     * state, so the screen refreshes whether or not the copy worked. With no observeOn, the
     * consumers run on the io thread, and getUserConfiguration switches its own result to the main
     * thread.
     */
    public void swichCover(List<LocalMedia> selectMediaList) {
        add(Observable.create(emitter -> {
            LocalMedia image = selectMediaList.get(0);
            String coverPath;

            // Path choice: cut only gives the cut path, and any compressed image gives the
            // compress path. For example, an image both cut and compressed takes getCompressPath;
            // an untouched one takes getPath.
            if (image.isCut() && !image.isCompressed()) {
                // 裁剪过
                coverPath = image.getCutPath();
            } else if (image.isCompressed() || (image.isCut() && image.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                coverPath = image.getCompressPath();
            } else {
                // 原图
                coverPath = image.getPath();
            }

            // If the chosen path is empty, the real path is used instead.
            if (TextUtils.isEmpty(coverPath)) {
                coverPath = image.getRealPath();
            }

            File srcFile = new File(coverPath);
            // The random name is reused below as model_pic_local_path with the same ".png" suffix,
            // so the stored name matches the file written.
            String modelPtihName = FileManager.createRandomName();

            try {
                FileInputStream inputStream = new FileInputStream(srcFile);
                if (FileManager.writeInputStreamToFile(inputStream, Constant.USER_MODEL_LOCAL_IMG_PATH, modelPtihName + ".png")) {
                    // Only applied when setTempConfiguration stored a real entry first. The sync
                    // state is set and is_pic_sync is set false, so the new picture counts as not
                    // yet synced before the local row is updated.
                    if (mDataManager.tempConfiguration != null) {
                        mDataManager.tempConfiguration.model_pic_local_path = modelPtihName + ".png";
                        SyncUserConfigurationModel.setDBSycnState(mDataManager.tempConfiguration);
                        mDataManager.tempConfiguration.is_pic_sync = false;
                        mDataManager.updateUserConfigurationsOfLocal(mDataManager.tempConfiguration);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Emits unconditionally, even after a failed write or caught exception, so the reload
            // and cleanup in subscribe still happen.
            emitter.onNext("");
        })
                .subscribeOn(Schedulers.io())
                .subscribe(o -> {
                    getUserConfiguration();
                    clearTempConfiguration();
                }, throwable -> {
                    getUserConfiguration();
                    clearTempConfiguration();
                }), 2);
    }

    /**
     * 清理临时的配置和选择的图片
     */
    private void clearTempConfiguration() {
        // Drops the temporary configuration and empties the data manager's selected media list so
        // the next cover pick starts fresh.
        mDataManager.tempConfiguration = null;
        mDataManager.getSelectedMedias().clear();
    }

    /**
     * Loads models for user id 0, filters them through getLocalListObservable and replaces the
     * list contents on the main thread.
     */
    public void getUserConfiguration() {
        add(getLocalListObservable(0)
                .compose(SchedulerTransformer.IO2MainThread())
                .subscribe(list -> {
                    Timber.tag("自定义同步").i("LocalList ： %s   list.size()==%d  thread==%s", JsonTricks.getSimpleString(list), list.size(), Thread.currentThread().getName());
                    // Clear and addAll keep the same list object the adapter was built on;
                    // reassigning the field would leave the adapter showing the old list.
                    configurationList.clear();
                    configurationList.addAll(list);
                    notifyDataSetChanged(configurationList);
                }, Timber::e), 2);
    }

    /**
     * 刷新数据，添加添加按钮的占位
     */
    private void notifyDataSetChanged(List<UserConfiguration> list) {
        //先移除占位
        list.remove(null);
        // remove(null) drops at most one earlier placeholder before a new one is placed. With 2
        // models the list becomes [a, b, null]. With 5 models it becomes [a, b, c, null, d, e]. An
        // empty list gets no add cell.
        if (!list.isEmpty()) {
            if (list.size() <= 3) {
                //正常排列
                list.add(null);
            } else {
                //插入到第4个位置
                list.add(3, null);
            }
        }
        // The count passed to the view includes the placeholder; for example, 3 models report 4.
        if (getView() != null) {
            getView().onGetUserConfigurationCount(configurationList.size());
        }

        decorAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps the local query and removes entries in place before they reach subscribers, so callers
     * never see rows that are hidden from the screen.
     */
    private Observable<List<UserConfiguration>> getLocalListObservable(int userId) {
        return mDataManager
                .getLocalUserConfigurationsByUserId(userId)
                .doOnNext(list -> {
                    Timber.tag("自定义同步").i("list size = %d   thread==%s", list.size(), Thread.currentThread().getName());
                    Iterator<UserConfiguration> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        UserConfiguration configuration = iterator.next();
                        // Removal goes through the iterator so the list can be changed while it is
                        // walked without a concurrent modification error.
                        if (configuration.db_sync_state == 3 || configuration.com_from == 3) {
                            //同步状态为3或来源为3的用户模型，从界面上移除
                            iterator.remove();
                        }
                    }
                });
    }

    /**
     * Toggles the adapter's item state, when the wrapped adapter is a UserConfigurationAdapter,
     * then re-places the placeholder and refreshes.
     */
    public void changeTabTo(int modelType) {
        if (decorAdapter.getAdapter() instanceof UserConfigurationAdapter) {
            ((UserConfigurationAdapter) decorAdapter.getAdapter()).changeConfigurationState();
        }
        notifyDataSetChanged(configurationList);
    }

    /**
     * Checks run in order: not connected shows the connect dialog; guideCheckFirmwareUpdata == 1
     * shows the firmware toast; brain state 2 saves gotoWhere = 1 and asks to change state;
     * otherwise the view opens create directly.
     */
    public void goToCreateConfiguration() {
        if (mDataManager.isBrainConnect()) { //大脑已连接，检查是否升级固件
            if (mDataManager.guideCheckFirmwareUpdata == 1) {
                if (getView() != null) {
                    getView().showPositiveToast(R.string.cr_tcp_firmware_update2, "");
                }
            } else { //大脑没有升级固件
                if (mDataManager.getBrainState() == 2) {
                    gotoWhere = 1;
                    showBrainStateChangeDialog();
                } else {
                    if (getView() != null) {
                        getView().navToCreate();
                    }
                }
            }
        } else {
            if (getView() != null) {
                getView().showBrainConnectDialog();
            }
        }
    }

    /**
     * Same check order as create, but the position is saved first so the state-change path can
     * call this again. The position must name a real model, not the null placeholder, since
     * model_id is read from it.
     */
    public void goToResetConfiguration(int adapterPosition) {
        this.adapterPosition = adapterPosition;
        if (mDataManager.isBrainConnect()) { //检查大脑是否连接
            boolean isUpdata = mDataManager.guideCheckFirmwareUpdata == 1;
            if (isUpdata) { //大脑升级固件
                if (getView() != null) {
                    getView().showPositiveToast(R.string.cr_tcp_firmware_update2, "");
                }
            } else { //大脑没有升级固件
                if (mDataManager.getBrainState() == 2) {
                    gotoWhere = 2;
                    showBrainStateChangeDialog();
                } else {
                    selectedConfiguration = configurationList.get(adapterPosition);
                    currentModelId = selectedConfiguration.model_id;
                    Timber.i("adapterPosition = %d ,currentModelId = %d", adapterPosition, currentModelId);

                    // Loads the model by id, stores it in the operate helper, then builds its info
                    // from local files. A null info becomes an error, and the error path only
                    // hides loading.
                    add(mDataManager.getLocalUserConfigurationById(currentModelId)
                            .flatMap(userConfiguration -> {
                                mOperateHelper.setUserConfiguration(userConfiguration); //存储当前用户模型
                                localConfiguration = mOperateHelper.getUserConfiguration();
                                Timber.i(new Gson().toJson(localConfiguration));
                                return Observable.<UserConfigurationInfo>create(emitter -> {
                                    UserConfigurationInfo configurationInfo = AppDataManager.getUserConfigurationInfoFromLocal(localConfiguration);
                                    if (configurationInfo == null) {
                                        emitter.onError(new Throwable("modelid = " + localConfiguration.model_id + ": ConfigurationInfo == null"));
                                    } else {
                                        emitter.onNext(configurationInfo);
                                        emitter.onComplete();
                                    }
                                });
                            })
                            .compose(SchedulerTransformer.IO2MainThread())
                            .subscribe(userConfigurationInfo -> {
                                if (getView() != null) {
                                    getView().hideLoading();
                                }
                                // The info is stored before Unity is told to load, and the init
                                // flag is reset to false so waitUnityInit waits for this new load
                                // rather than an earlier one.
                                mOperateHelper.setUserConfigurationInfo(userConfigurationInfo);
                                mDataManager.setUnityInitSuccess(false);

                                String xmlPath = Constant.USER_MODEL_LOCAL_XML_PATH + localConfiguration.model_xml_local_path;
                                File xmlFile = new File(xmlPath);

                                // Unity receives the path as JSON with a single "filePath" key; it
                                // is sent even when the XML file is missing, which is only logged.
                                Map<String, String> map = new HashMap<>();
                                map.put("filePath", xmlPath);
                                String path = JsonTricks.getSimpleString(map);
                                UnityInterface.tellUnityReceiveFileInfo(path);
                                if (!xmlFile.exists()) {
                                    Timber.e("自定义本地文件不存在" + "  path==" + path);
                                }
                                UnityInterface.tellUnityMatchMode(2);
                                UnityInterface.tellUnityCreate3DModel(2);
                                mDataManager.setUserConfiguration(true);
                                mDataManager.setBackGroundMachsucess(false);

                                // Loading stays visible while waitUnityInit polls; the callback
                                // below hides it.
                                if (getView() != null) {
                                    getView().showLoading("");
                                }

                                // The flag is checked again through the main thread's message
                                // queue until getUnityInitSuccess returns true, so the thread
                                // keeps handling other work in between.
                                waitUnityInit(() -> {//等待unity世界加载完成
                                    if (getView() != null) {
                                        getView().hideLoading();
                                    }
                                    // Enters match with the same XML path, then the private
                                    // overload decides whether to update the database before
                                    // navigating.
                                    UnityInterface.tellUnityMatchEnter(Constant.USER_MODEL_LOCAL_XML_PATH + localConfiguration.model_xml_local_path);
                                    //选中的模型
                                    goToResetConfiguration(selectedConfiguration);
                                });
                            }, throwable -> {
                                // Hides loading so the screen is not left blocked; no retry or
                                // message follows.
                                if (getView() != null) {
                                    getView().hideLoading();
                                }
                            }), 2);
                }
            }
        } else {
            if (getView() != null) {
                getView().showBrainConnectDialog();
            }
        }

    }


    /**
     * There is no timeout. Polling ends only when the flag turns true or onHostDestroy empties
     * mUnityInitHandler's queue, which also drops the pending onInit.
     */
    private void waitUnityInit(Runnable onInit) {
        if (mDataManager.getUnityInitSuccess()) {
            onInit.run();
        } else {
            mUnityInitHandler.post(() -> waitUnityInit(onInit));
        }
    }

    /**
     * Opens the menu for a row only when both its image and XML exist on disk. Otherwise it
     * reloads the list instead.
     */
    public void goToUserConfigurationMenuFragment(int adapterPosition) {
        selectedConfiguration = configurationList.get(adapterPosition);

        File imagePath = new File(Constant.USER_MODEL_LOCAL_IMG_PATH + selectedConfiguration.model_pic_local_path);
        File jsonXmlPath = new File(Constant.USER_MODEL_LOCAL_XML_PATH + selectedConfiguration.model_xml_local_path);

        Timber.i("imagePath.exists==" + imagePath.exists() + "    jsonXmlPath.exists==" + jsonXmlPath.exists()
                + "    imagePath==" + imagePath.getAbsolutePath() + "     jsonXmlPath==" + jsonXmlPath.getAbsolutePath());

        //图片和XML文件都存在时才进入菜单
        if (!TextUtils.isEmpty(selectedConfiguration.model_pic_local_path) &&
                imagePath.exists()
                && !TextUtils.isEmpty(selectedConfiguration.model_xml_local_path) &&
                jsonXmlPath.exists()) {
            mDataManager.goToUserConfigurationMenuFragment(this, getView(), mRecyclerView, selectedConfiguration.model_id);
        } else {
            //文件缺失时重新加载本地列表
            getUserConfiguration();
        }
    }

    /**
     * A null configuration stops here. Models with com_from 1 first have their row written back to
     * the database, and navigation follows on success and on failure alike.
     */
    private void goToResetConfiguration(UserConfiguration configuration) {
        if (configuration == null) {
            return;
        }
        if (configuration.com_from == 1) {
            updateLocalDBSyncState(configuration)
                    .compose(SchedulerTransformer.IO2MainThread())
                    .subscribe(aBoolean -> {
                        goToResetConfiguration();
                    }, throwable -> {
                        Timber.i(throwable);
                        goToResetConfiguration();
                    });
        } else {
            goToResetConfiguration();
        }
    }

    /**
     * Sends brain state 1 and navigates to reset for currentModelId with match mode 0, finding the
     * navigation from the RecyclerView.
     */
    public void goToResetConfiguration() {
        mDataManager.commChangeBrainState((short) 1);
        NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration =
                NavGraphMainDirections.actionGlobalToResetUserConfiguration(currentModelId);
        actionGlobalToResetUserConfiguration.setMatchMode(0);
        AppDataManager.getInstance().getNavigation(mRecyclerView).navigate(actionGlobalToResetUserConfiguration);
    }


    /**
     * Writes the configuration to the database, re-reads it only for logging, and emits true only
     * if exactly one row was updated. It sets no scheduler, so callers choose threads.
     */
    public Observable<Boolean> updateLocalDBSyncState(UserConfiguration configuration) {

        return Observable.create(emitter -> {
            //更新本地数据库中的用户模型
            int row = mDataManager.mDbHelper.updateUserConfigurations(configuration);

            UserConfiguration configuration2 = mDataManager.mDbHelper.getUserConfigurationById(configuration.model_id);
            Timber.d("old = %s, \nnew = %s", new Gson().toJson(configuration), new Gson().toJson(configuration2));

            emitter.onNext(row == 1);
        });
    }


    public boolean isBrainConnect() {
        return mDataManager.isBrainConnect();
    }

    /**
     * Deletes on the io thread and removes the row from the list afterwards on both success and
     * error, so the screen drops it either way.
     */
    public void deleteUserConfiguration(int position) {
        UserConfiguration configuration = configurationList.get(position);
        Timber.i("deleteUserConfiguration  position %d configuration : %s", position, new Gson().toJson(configuration));
        Observable.create(emitter -> {
            // For com_from 2, every model sharing the same build_id is deleted, not only the
            // tapped one. The local list here is that database result and hides the field with the
            // same name.
            if (configuration.com_from == 2) {
                List<UserConfiguration> configurationList = mDataManager.mDbHelper.getUserConfigurationsByBuildId(configuration.build_id);
                if (configurationList != null) {
                    for (int i = 0; i < configurationList.size(); i++) {
                        UserConfiguration cf = configurationList.get(i);
                        // Files are removed only when the database delete reports rows, but
                        // graphical programs are removed in both cases.
                        int del = mDataManager.deleteUserConfigurationsOfLocal(cf);
                        if (del > 0) {
                            deleteConfiguration(cf);
                        }
                        deleteGraphicalProgram(cf);
                    }
                }
            } else {
                int del = mDataManager.deleteUserConfigurationsOfLocal(configuration);
                if (del > 0) {
                    deleteConfiguration(configuration);
                }
                deleteGraphicalProgram(configuration);
            }

            emitter.onNext(true);
        }).compose(SchedulerTransformer.IO2MainThread())
                .subscribe(b -> {
                    configurationList.remove(position);
                    notifyDataSetChanged(configurationList);
                }, throwable -> {
                    throwable.printStackTrace();
                    configurationList.remove(position);
                    notifyDataSetChanged(configurationList);
                });
    }

    /**
     * Removes the model's image and XML files. Null or blank names are skipped so no path is
     * formed from the base folder alone.
     */
    private void deleteConfiguration(UserConfiguration configuration) {
        //delete png image file from sdcards
        if (configuration.model_pic_local_path == null || TextUtils.isEmpty(configuration.model_pic_local_path.trim())) {
            //没有图片
        } else {
            String modelImgPath = Constant.USER_MODEL_LOCAL_IMG_PATH + configuration.model_pic_local_path;
            File imgFile = new File(modelImgPath);
            if (imgFile.exists()) {
                imgFile.delete();
            }
        }
        //delete xml file from sdcards
        if (configuration.model_xml_local_path == null || TextUtils.isEmpty(configuration.model_xml_local_path.trim())) {
            //没有文件
        } else {
            String modelXmlPath = Constant.USER_MODEL_LOCAL_XML_PATH + configuration.model_xml_local_path;
            File xmlFile = new File(modelXmlPath);
            if (xmlFile.exists()) {
                xmlFile.delete();
            }
        }
    }

    /**
     * Deletes all graphical program rows of the model in one call, then for each program its
     * source folder and matching .zip under the model's id folder. A null query result skips
     * everything.
     */
    private void deleteGraphicalProgram(UserConfiguration configuration) {
        //delete graphical program files
        List<GraphicalProgram> programList = mDataManager.mDbHelper.getGraphicalProgramsOfModel(configuration.model_id);
        Timber.d("programList : " + new Gson().toJson(programList));
        if (programList != null) {
            GraphicalProgram[] programArray = programList.toArray(new GraphicalProgram[0]);
            Timber.d("programArray : " + new Gson().toJson(programArray));
            mDataManager.deleteUserGraphicalProgramsOfLocal(programArray);

            //delete graphical program source files
            for (int i = 0; i < programList.size(); i++) {
                GraphicalProgram program = programList.get(i);
                String sourcePath = Constant.USER_MODEL_GUI_LOCAL_SOURCE_PATH + program.model_id + File.separator + program.model_gui_source_local_path;
                String zipPath = sourcePath + ".zip";
                Timber.i("sourcePath = %s \nzipPatch = %s", sourcePath, zipPath);
                if (!TextUtils.isEmpty(sourcePath.trim())) {
                    FileManager.delFolder(sourcePath);
                    FileManager.delFile(zipPath);
                }
            }
        }
    }

    /**
     * Out-of-range positions are ignored. Picking the placeholder stores null, and swichCover then
     * copies the image without updating any row.
     */
    public void setTempConfiguration(int position) {
        if (configurationList != null && configurationList.size() > position) {
            mDataManager.tempConfiguration = configurationList.get(position);
        }
    }

    /**
     * The limit is checked against the list size including the placeholder. For example, 79 models
     * plus the add cell make 80, and copying is refused.
     */
    public void copyUserConfiguration(int position) {
        if (configurationList.size() >= 80) {
            if (getView() != null) {
                getView().showNegativeToast(R.string.cr_custom_robot_more_count, "");
            }
            return;
        }

        UserConfiguration configuration = configurationList.get(position);
        // The copy name is chosen against the whole current list so it differs from existing
        // names.
        String copyConfigurationName = mDataManager.getCopyConfigurationName(configuration, configurationList);
        getView().showLoading("");
        // The stream emits the new UserConfiguration, or null on failure. A success is inserted at
        // the top, before the placeholder is re-placed.
        mDataManager.copyUserConfiguration(configuration, copyConfigurationName)
                .flatMap(aBoolean -> Observable.just(aBoolean))
                .compose(SchedulerTransformer.IO2MainThread())
                .subscribe(aBoolean -> {
                    getView().hideLoading();
                    if (aBoolean == null) {
                        getView().showNegativeToast(R.string.model_copy_fail, "");
                    } else {
                        configurationList.add(0, aBoolean);
                        notifyDataSetChanged(configurationList);
                    }
                }, new DefaultErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        getView().hideLoading();
                        getView().showNegativeToast(R.string.model_copy_fail, "");
                    }
                });
    }

    /**
     * Opens a name dialog prefilled with the current name and applies the change through the
     * callback below.
     */
    public void renameUserConfiguration(int position) {
        final UserConfiguration configuration = configurationList.get(position);

        final String oldName = configuration.model_name;
        BaseDialogFactory.NameDialogCallBack myCallBack = new BaseDialogFactory.NameDialogCallBack() {

            @Override
            public void onConfirmClick(String newName) {
                //检测新名称是否合格
                if (!CheckInput.inputCheckConfigurationName(getView(), newName))
                    return;

                //如果输入的名称和原始的名称相同
                if (TextUtils.equals(oldName, newName)) {
                    if (getView() != null) {
                        getView().hideDialog(null, "name_configuration_dialog");
                    }
                    return;
                }

                // Duplicates use exact, case-sensitive equals against every non-null entry,
                // including the model being renamed. After the loop, the outer configuration is
                // the one passed on for renaming.
                boolean isRepeatNmae = false;
                for (int i = 0; i < configurationList.size(); i++) {
                    UserConfiguration configuration = configurationList.get(i);
                    if (configuration != null && configuration.model_name.equals(newName)) {
                        isRepeatNmae = true;
                    }
                }

                if (isRepeatNmae) {
                    if (getView() != null) {
                        getView().showNegativeToast(R.string.cr_name_repeat, "");
                        getView().hideDialog(null, "name_configuration_dialog");
                    }
                } else {
                    if (getView() != null) {
                        getView().hideDialog(null, "name_configuration_dialog");
                    }
                    updateUserConfigurationName(configuration, newName, position);
                }

            }

            @Override
            public void onCancelClick() {
                if (getView() != null) {
                    getView().hideDialog(null, "name_configuration_dialog");
                }
            }

            @Override
            public void onDismiss() {

            }
        };
        if (getView() != null) {
            BaseNoTitleDialogFragment2 dialog = BaseDialogFactory.createNameDialog2(getView().getAttachedActivity(), oldName, R.string.cr_custom_recopy_name_tip, 0, myCallBack);
            getView().showDialog(dialog, "name_configuration_dialog");
        }

    }

    /**
     * 修改用户模型的名称
     *
     * @param configuration 待修改的用户模型
     * @param newName       待修改的名称
     */
    private void updateUserConfigurationName(final UserConfiguration configuration, final String newName, int position) {
        // The name is changed in memory first so the refreshed list shows it at once. It is
        // reverted to oldName if the save returns an empty list.
        final String oldName = configuration.model_name;
        configuration.model_name = newName;
        Observable.create(emitter -> {
            SyncUserConfigurationModel.setDBSycnState(configuration);
            // Stored in seconds; for example, 1234567 ms becomes 1234.
            configuration.update_time = System.currentTimeMillis() / 1000;
            boolean isSuccessful = (mDataManager.saveUserConfigurationsToLocal(configuration).size() > 0);
            if (isSuccessful) {
                emitter.onNext(true);
            } else {
                emitter.onNext(false);
            }
        })
                .compose(SchedulerTransformer.IO2MainThread())
                .subscribe(o -> {
                    // The stream only emits Boolean values, so the cast always holds.
                    boolean isRenameSuccessful = (boolean) o;
                    if (isRenameSuccessful) {
                        notifyDataSetChanged(configurationList);
                    } else {
                        configuration.model_name = oldName;
                        if (getView() != null) {
                            getView().showNegativeToast(R.string.model_rename_fail, "");
                        }
                    }
                });
    }

    /**
     * Stops Unity polling so no queued check runs after the host is gone.
     */
    @Override
    protected void onHostDestroy() {
        mUnityInitHandler.removeCallbacksAndMessages(null);
        if (getView() != null) {
            getView().hideLoading();
        }
        super.onHostDestroy();
    }

    /**
     * Confirm hides the dialog, shows loading, starts a 5-second failure timeout, sends state 1
     * and starts listening for the reply. The timeout only shows a toast and does not stop
     * listening, so a later state 1 still resumes the saved step. Cancel only closes the dialog.
     */
    public void showBrainStateChangeDialog() {
        BaseTitleDialogFragment2 dialog = BaseDialogFactory.createBrainStatePromptDialog(v -> { //确认
                    if (getView() != null) {
                        ((UserConfigurationView) getView()).hideDialog(null, "tag_brain_state_dialog", true);
                        ((UserConfigurationView) getView()).showLoading("");
                    }
                    //启动倒计时
                    mHandler = new Handler(Looper.getMainLooper());
                    mHandler.postDelayed(() -> {
                        if (getView() != null) {
                            ((UserConfigurationView) getView()).hideLoading();
                            ((UserConfigurationView) getView()).showNegativeToast(R.string.brain_state_change_failed, "");
                        }
                    }, 5000);
                    mDataManager.commChangeBrainState((short) 1);
                    //等待大脑状态改变
                    monitorBrainOperateState();
                }, v -> { //取消
                    if (getView() != null) {
                        ((UserConfigurationView) getView()).hideDialog(null, "tag_brain_state_dialog", true);
                    }
                }
        );
        if (getView() != null) {
            getView().showDialog(dialog, "tag_brain_state_dialog", true);
        }
    }

    /**
     * Only command 104 with a body of at least 2 bytes is handled. The first two bytes are read as
     * a short and stored in both AppDataManager and BrainManager. On state 1 the pending timeout
     * is cancelled, the subscription ends and the step chosen by gotoWhere continues.
     */
    public void monitorBrainOperateState() {
        Timber.i("monitorConfigurationStruct");
        // Disposing first keeps repeated confirms from stacking listeners that would each resume
        // the step.
        if (mBrainStateDisposable != null) {
            mBrainStateDisposable.dispose();
        }
        mBrainStateDisposable = SocketManager.getSocketReceiveDataEvent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receiveDataBean -> {
                    if (receiveDataBean.command == 104) {
                        byte[] data = receiveDataBean.body;
                        if (data != null && data.length >= 2) {
                            // The state is read as a short from offset 0 of the body.
                            short brainState = ByteUtils.bytesToShort(data, 0);
                            mDataManager.setBrainState(brainState);
                            BrainManager.getInstance().setBrainOperateState(brainState);
                            if (brainState == 1) {
                                // The subscription disposes itself from inside its own consumer,
                                // so only the first state 1 resumes a step.
                                if (mBrainStateDisposable != null) {
                                    mBrainStateDisposable.dispose();
                                }
                                if (mHandler != null) {
                                    mHandler.removeCallbacksAndMessages(null);
                                }
                                if (getView() != null) {
                                    ((UserConfigurationView) getView()).hideLoading();
                                    if (gotoWhere == 1) {
                                        ((UserConfigurationView) getView()).navToCreate();
                                    } else if (gotoWhere == 2) {
                                        // The brain state was just stored as 1, so this call
                                        // passes the state check and goes straight to loading the
                                        // model.
                                        goToResetConfiguration(adapterPosition);
                                    }
                                }
                            }
                        }
                    }
                });
        // Registered with add under the same key as the other streams, next to the field that
        // tracks it.
        add(mBrainStateDisposable, 2);
    }

    /**
     * Drops the pending timeout so its toast does not fire after the view is gone.
     */
    @Override
    protected void onHostDestroyView() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onHostDestroyView();
    }
}
