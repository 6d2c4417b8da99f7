/*
 * Reads the bundled official configuration list from assets, brings the local database in line
 * with it, re-extracts the bundled resource archive when needed, and hands the list to the view.
 * All of this runs inside one Observable.create block composed with
 * SchedulerTransformer.IO2MainThread; its subscriber hides the loading state and delivers the
 * list, or only hides loading and logs on error. Two values stored in User_SP decide how much work
 * is done. The JSON version controls clearing and updating database rows. The resource version,
 * together with whether the directory exists, controls re-extraction. The emitter calls onNext
 * once and never onComplete.
 */
package com.lanbera.neuro.configuration.official.home;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.Utils;
import com.lanbera.neuro.utils.ZipUtils;
import com.lanbera.neuro.widget.recyclerwheelpicker.parser.DataParser;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OfficialHomePresenter extends RxMvpPresenter<OfficialHomeView> {
    public AppDataManager mDataManager;

    public OfficialHomePresenter() {
        mDataManager = AppDataManager.getInstance();
    }

    /**
     * mContext is used only to read assets; any exception thrown inside the create block reaches
     * the error consumer below instead of the view callback.
     */
    public void unZipOfficial(Context mContext) {
        Observable<List<OfficialConfiguration2>> feedsObservable = Observable.create(emitter -> {
            // When this text is empty, every database and file step is skipped and an empty list
            // is emitted.
            String officialListJson = DataParser.getFromAssetsReadText(mContext, "RobotList.json");
            Timber.i("unZipOfficial   ThreadName==" + Thread.currentThread().getName() + "   officialListJson==" + officialListJson);

            // The old version is captured before it is overwritten, so the update branch in the
            // loop can still see that the version changed during this run.
            int tempJsonVersion = User_SP.getOfficialJsonVersion();

            // 官方配置 JSON 版本变化时，清空数据库中的官方配置
            if (tempJsonVersion != 2) {
                // The new version is stored first, so the clearing below runs once per version
                // change and not on every call.
                User_SP.setOfficialJsonVersion(2);

                // Every official row currently stored is fetched and passed for deletion; the log
                // shows the count the deletion returns.
                List<OfficialConfiguration2> officialConfiguration2List = AppDataManager.getInstance().mDbHelper.getOfficialConfigurations();
                Timber.i("unZipOfficial  deleteSize==%d", AppDataManager.getInstance().mDbHelper.deleteOfficialConfigurationList(officialConfiguration2List));
            }

            List<OfficialConfiguration2> officialConfiguration2List = null;
            if (!TextUtils.isEmpty(officialListJson)) {
                // Gson needs the TypeToken to build a generic List<OfficialConfiguration2>, and
                // the cast is unchecked; a null result is handled just below.
                officialConfiguration2List = (List<OfficialConfiguration2>) JsonTricks.getSimpleObject(officialListJson, new TypeToken<List<OfficialConfiguration2>>() {
                }.getType());

                Timber.e("unZipOfficial   ThreadName==" + Thread.currentThread().getName() + "   officialConfiguration2List==" + officialConfiguration2List);

                if (officialConfiguration2List != null) {
                    if (!officialConfiguration2List.isEmpty()) {
                        // Null elements are skipped. An unknown model_id is inserted. A known one
                        // is updated only when the JSON version changed in this run. For example,
                        // with the stored version already 2, an existing row is left untouched.
                        for (int i = 0; i < officialConfiguration2List.size(); i++) {
                            OfficialConfiguration2 officialConfiguration2 = officialConfiguration2List.get(i);
                            if (officialConfiguration2 != null) {
                                if (AppDataManager.getInstance().mDbHelper.getOfficialConfigurationById(officialConfiguration2.model_id) == null) {
                                    Timber.i("unZipOfficial 不存在  officialConfiguration2.model_id==%d", officialConfiguration2.model_id);
                                    AppDataManager.getInstance().saveOfficialConfigurationsToLocal(officialConfiguration2);
                                } else {
                                    if (tempJsonVersion != 2) {
                                        Timber.i("unZipOfficial 更新  officialConfiguration2.model_id==%d", officialConfiguration2.model_id);
                                        AppDataManager.getInstance().updateOfficialConfigurationOfDataBase(officialConfiguration2);
                                    }
                                }
                            }
                        }

                        // The existence check looks at public/official/ under the app file dir,
                        // while the archive is extracted into the app file dir root itself.
                        String publicOfficialDirPath = FileManager.getAppFileDir(Utils.getApp(), "") + "public/official/";
                        File publicOfficialFile = new File(publicOfficialDirPath);
                        Timber.e("unZipOfficial   ThreadName==" + Thread.currentThread().getName() + "   publicOfficialFile.exists()==" + publicOfficialFile.exists());
                        // 资源版本变化或目录不存在时，重新从 assets 解压官方资源
                        if (User_SP.getOfficialVersion() != 15 || !publicOfficialFile.exists()) {
                            Timber.i("更新官方资源");
                            User_SP.setOfficialVersion(15);
                            // The existing directory is cleared before extraction so the new
                            // archive's files replace the old ones.
                            if (publicOfficialFile.exists()) {
                                boolean delSuccess = FileManager.delAllFile(publicOfficialDirPath);
                                Timber.i("unZipOfficial  delAllFile==%b", delSuccess);
                            }
                            // The archive is first copied from assets to a real file, because
                            // unzipFile works from a file path.
                            String zipFiles = FileManager.getAppFileDir(Utils.getApp(), "") + "RobotList.zip";
                            FileManager.copyAssetsFiles2SD(mContext, "RobotList.zip", zipFiles);
                            ZipUtils.unzipFile(zipFiles, FileManager.getAppFileDir(Utils.getApp(), ""));

                            // The copied archive is only a temporary input, so it is removed after
                            // extraction.
                            File zipFile = new File(zipFiles);
                            if (zipFile.exists()) {
                                zipFile.delete();
                            }
                        }
                    }
                }
            }
            // The subscriber always receives a non-null list: empty when the JSON text was empty
            // or parsing gave null, and otherwise the parsed list, which may still hold null
            // elements.
            emitter.onNext(officialConfiguration2List == null ? new ArrayList<>() : officialConfiguration2List);
        });

        add(feedsObservable.compose(SchedulerTransformer.IO2MainThread())
                .subscribe(officialConfiguration2List -> {
                    // The view may have detached while the background work ran, so both callbacks
                    // check it before touching it.
                    if (getView() != null) {
                        getView().hideLoading();
                        getView().getOfficialConfigurationsSuccess(officialConfiguration2List);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        getView().hideLoading();
                    }
                    Timber.e(throwable);
                }), 2);
    }
}
