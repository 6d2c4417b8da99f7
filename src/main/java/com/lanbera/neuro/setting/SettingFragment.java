/*
 * Builds a settings screen whose system and help tabs share one RecyclerView. initData loads
 * helpList at once and fills systemList once a background cache-size step emits. The tab handlers
 * from onViewClicked copy one of these lists into settingBeanList, the list the adapter holds, and
 * refresh it. A row tap dispatches on SettingBean.type: type 1 runs unZipFile, which reseeds
 * official robot records from an asset JSON, re-extracts two asset zips when stored versions
 * differ or folders are missing, and reports which folders exist. Types 3 to 7 open help, web or
 * permission screens, and background work goes through add(...) with IO2MainThread so results land
 * on the main thread.
 */
package com.lanbera.neuro.setting;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lanbera.neuro.R;
import com.lanbera.neuro.account.personalcenter.message.WebViewFragment;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.setting.bean.HelpBean;
import com.lanbera.neuro.setting.bean.SettingBean;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.utils.AppUtils;
import com.lanbera.neuro.utils.CleanUtils;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.Utils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.utils.ZipUtils;
import com.lanbera.neuro.widget.recyclerwheelpicker.parser.DataParser;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SettingFragment extends BaseTitleFragment {

    @BindView(R.id.left_cardView)
    CardView leftCardView;
    @BindView(R.id.rightCardView)
    CardView rightCardView;
    @BindView(R.id.system_text)
    TextView system;
    @BindView(R.id.help)
    TextView help;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.system_line)
    View systemLine;
    @BindView(R.id.help_line)
    View helpLine;

    @BindView(R.id.title)
    TextView title;

    /**
     * The list instance the adapter was built with; tab switches clear and refill it in place so
     * the adapter keeps seeing the same object.
     */
    List<SettingBean> settingBeanList = new ArrayList<>();
    SettingAdapter settingAdapter;
    /**
     * Rows for the system tab, filled only after the background cache-size step emits; the
     * clear-cache row sits at index 0, which cleanCache reads.
     */
    List<SettingBean> systemList = new ArrayList<>();
    List<SettingBean> helpList = new ArrayList<>();
    /**
     * Contents of set_help.json, set by getHelpList; it stays null until that background read
     * delivers, or if the asset text is empty.
     */
    List<HelpBean> helpBeanList;


    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        title.setText(LanguageUtils.getLanguageString(R.string.cr_setting));

        isOnViewCreated = false;
        // The click lambdas only read settingAdapter when a tab is tapped, so registering them
        // before the adapter is created below works.
        onViewClicked();

        ViewColorUtils.setShapeSolidBg(helpLine, ViewColorUtils.getColor(R.color.color_FE832D), ViewLayoutUtils.getDimensionDp(R.dimen.dp_180));
        ViewColorUtils.setShapeSolidBg(systemLine, ViewColorUtils.getColor(R.color.color_FE832D), ViewLayoutUtils.getDimensionDp(R.dimen.dp_180));

        ViewLayoutUtils.setCommLeftMargen(leftCardView);
        ViewLayoutUtils.setCommRightMargen(rightCardView);

        settingAdapter = new SettingAdapter(settingBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(settingAdapter);

        // position indexes settingBeanList, which holds whichever tab was loaded last, so the
        // row's type field, not its position, picks the action.
        settingAdapter.setOnItemClickListener((position,v) -> {
            SettingBean settingBean = settingBeanList.get(position);
            if (settingBean.type == 1) { //清除缓存
                unZipFile();
            } else if (settingBean.type == 2) { //应用版本

            } else if (settingBean.type == 3) { //帮助
                Bundle bundle = new Bundle();
                // helpBeanList is handed over as it stands, so it is null if a help row is tapped
                // before getHelpList has delivered.
                bundle.putParcelableArrayList("helpList", (ArrayList<? extends Parcelable>) helpBeanList);
                bundle.putBoolean("isSkipSetting", true);
                HelpFragment.startHelpFragment(v,bundle);
            } else if (settingBean.type == 4) { //用户注册协议
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/set_protocol2.html");
                bundle.putString("title", LanguageUtils.getLanguageString(R.string.cr_set_userinfo_register));
                WebViewFragment.startWebViewFragment(v,bundle);
            } else if (settingBean.type == 5) { //隐私协议
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/set_protocol1.html");
                bundle.putString("title", LanguageUtils.getLanguageString(R.string.cr_set_userinfo_privacy));
                WebViewFragment.startWebViewFragment(v,bundle);
            } else if (settingBean.type == 6) { //权限用途说明
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/set_permission.html");
                bundle.putString("title", LanguageUtils.getLanguageString(R.string.set_permission_info));
                WebViewFragment.startWebViewFragment(v,bundle);
            } else if (settingBean.type == 7) { //应用权限
                PermissionFragment.startPermissionFragment(v);
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        /**
         * 系统设置
         */
        add(Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // The cache size is measured on the IO thread; the subscriber below runs only after
            // this emission, so the system rows appear once it finishes.
            String cacheSize = CleanUtils.getTotalCacheSize(mContext);
            Timber.i("cacheSize : %s", cacheSize);
            emitter.onNext(cacheSize);
        }).compose(SchedulerTransformer.IO2MainThread())
                .subscribe(s -> {
                    // clear is added before version, so it always occupies index 0 of systemList,
                    // which cleanCache depends on.
                    SettingBean clear = new SettingBean();
                    SettingBean version = new SettingBean();

                    clear.name = LanguageUtils.getLanguageString(R.string.cr_set_clearcache);
                    clear.type = 1;
                    clear.res = R.drawable.icon_setting_right;

                    version.name = LanguageUtils.getLanguageString(R.string.cr_set_appversion);
                    // The hint text is the app's version name with a "v" prefix, e.g. "1.2.0"
                    // becomes "v1.2.0".
                    version.hitText = "v" + AppUtils.getAppVersionName(mContext);
                    version.type = 2;

                    systemList.add(clear);
                    systemList.add(version);

                    // This overwrites the adapter list with the system rows whenever the
                    // background step finishes, even if the help tab was tapped in the meantime.
                    settingBeanList.clear();
                    settingBeanList.addAll(systemList);

                    settingAdapter.notifyDataSetChanged();
                }, new DefaultErrorConsumer()), 2);

        // The help rows are built synchronously on the calling thread, so the help tab has content
        // before the system tab does.
        SettingBean question = new SettingBean();
        SettingBean userProtocol = new SettingBean();
        SettingBean privacyProtocol = new SettingBean();
        SettingBean applianceRight = new SettingBean();
        SettingBean phonePermission = new SettingBean();

        question.name = LanguageUtils.getLanguageString(R.string.cr_set_question);
        question.type = 3;
        question.res = R.drawable.icon_setting_right;

        userProtocol.name = LanguageUtils.getLanguageString(R.string.cr_set_userinfo_register);
        userProtocol.type = 4;
        userProtocol.res = R.drawable.icon_setting_right;

        privacyProtocol.name = LanguageUtils.getLanguageString(R.string.cr_set_userinfo_privacy);
        privacyProtocol.type = 5;
        privacyProtocol.res = R.drawable.icon_setting_right;

        applianceRight.name = LanguageUtils.getLanguageString(R.string.set_permission_info);
        applianceRight.type = 6;
        applianceRight.res = R.drawable.icon_setting_right;

        phonePermission.name = LanguageUtils.getLanguageString(R.string.set_appliction_premission);
        phonePermission.type = 7;
        phonePermission.res = R.drawable.icon_setting_right;

        /**
         * 帮助
         */
        helpList.add(question);
        helpList.add(userProtocol);
        helpList.add(privacyProtocol);
        helpList.add(applianceRight);
        helpList.add(phonePermission);

        // Starts the asynchronous read of set_help.json; a help row tap needs its result in
        // helpBeanList.
        getHelpList();

    }

    public void onViewClicked() {

        // The two tab handlers mirror each other: show the chosen tab's underline, highlight its
        // text and icon, dim the other tab, then swap the adapter's rows.
        ViewClickUtils.setClick(system, view -> {
            systemLine.setVisibility(View.VISIBLE);
            helpLine.setVisibility(View.GONE);

            system.setTextColor(ViewColorUtils.getColor(R.color.color_006AFF));
            ViewLayoutUtils.setDrawableLeft(system, R.drawable.icon_system_select);

            help.setTextColor(ViewColorUtils.getColor(R.color.color_006AFF50));
            ViewLayoutUtils.setDrawableLeft(help, R.drawable.icon_help_nor);

            settingBeanList.clear();
            settingBeanList.addAll(systemList);

            settingAdapter.notifyDataSetChanged();

        });

        ViewClickUtils.setClick(help, view -> {
            systemLine.setVisibility(View.GONE);
            helpLine.setVisibility(View.VISIBLE);

            help.setTextColor(ViewColorUtils.getColor(R.color.color_006AFF));
            ViewLayoutUtils.setDrawableLeft(help, R.drawable.icon_help_select);

            system.setTextColor(ViewColorUtils.getColor(R.color.color_006AFF50));
            ViewLayoutUtils.setDrawableLeft(system, R.drawable.icon_system_nor);

            settingBeanList.clear();
            settingBeanList.addAll(helpList);

            settingAdapter.notifyDataSetChanged();

        });

    }


    /**
     * 清除缓存
     */
    public void cleanCache() {

        // Clears both caches and re-measures on the IO thread, then writes the new size into
        // systemList.get(0).hitText; if systemList is still empty, get(0) throws inside the
        // subscriber and the error goes to DefaultErrorConsumer.
        add(Observable.create((ObservableOnSubscribe<String>) emitter -> {
            CleanUtils.cleanInternalCache();
            CleanUtils.cleanExternalCache();
            String cacheSize = CleanUtils.getTotalCacheSize(mContext);
            Timber.i("cacheSize : %s", cacheSize);
            emitter.onNext(cacheSize);
        }).compose(SchedulerTransformer.IO2MainThread())
                .subscribe(s -> {
                    systemList.get(0).hitText = s;
                    showPositiveToast(R.string.cr_set_clearcacheyes, "");
                    settingAdapter.notifyDataSetChanged();
                }, new DefaultErrorConsumer()), 2);

    }

    /**
     * 修复官方资源
     */
    private void unZipFile() {
        // The loading indicator shown here is hidden in both the success and the error subscriber.
        showLoading(R.string.cr_set_xiufuing);
        add(Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            //获取APP文件存放路径
            String publicFileDir = FileManager.getAppFileDir(Utils.getApp(), "") + "public/official/";
            File publicOfficialFile = new File(publicFileDir);
            File publicBacFile = new File(Constant.PATH_GRAPHICAL_LOCAL);
            //读取RobotList.json
            String officialListJson = DataParser.getFromAssetsReadText(mContext, "RobotList.json");
            // The stored JSON version is read before it is overwritten below, because the update
            // branch inside the loop still needs the old value.
            int officialJsonVersion = User_SP.getOfficialJsonVersion();

            // When the stored JSON version is not 2, the flag is set to 2 and every official
            // configuration is deleted first. For example, stored 1 means all rows are deleted,
            // each model_id lookup then returns null, and the loop re-inserts every entry.
            if (officialJsonVersion != 2) { // JSON版本变化时删除数据库中的内置官方机器人
                User_SP.setOfficialJsonVersion(2);
                List<OfficialConfiguration2> officialConfiguration2List = AppDataManager.getInstance().mDbHelper.getOfficialConfigurations();
                int deleteSize = AppDataManager.getInstance().mDbHelper.deleteOfficialConfigurationList(officialConfiguration2List);
                Timber.i("unZipOfficial  deleteSize==%d",deleteSize);
            }

            Timber.e("unZipOfficial   ThreadName==" + Thread.currentThread().getName() + "   officialListJson==" + officialListJson);
            // An empty asset text skips database seeding entirely, but the file extraction steps
            // below still run.
            if (!TextUtils.isEmpty(officialListJson)) {
                //写官方机器人配置到本地数据库
                List<OfficialConfiguration2> officialConfiguration2List = JsonTricks.getSimpleObject(officialListJson, new TypeToken<List<OfficialConfiguration2>>() {
                }.getType());
                Timber.e("unZipOfficial   ThreadName==" + Thread.currentThread().getName() + "   officialConfiguration2List==" + officialConfiguration2List);
                if (officialConfiguration2List != null && !officialConfiguration2List.isEmpty()) {
                    for (int i = 0; i < officialConfiguration2List.size(); i++) {
                        OfficialConfiguration2 officialConfiguration2 = (OfficialConfiguration2) officialConfiguration2List.get(i);
                        if (officialConfiguration2 != null) {
                            //判断数据库是否有指定model_id的官方机器人,没有则写入本地,有且JSON版本变化则更新
                            OfficialConfiguration2 officialConfiguration2Temp = AppDataManager.getInstance().mDbHelper.getOfficialConfigurationById(officialConfiguration2.model_id);
                            if (officialConfiguration2Temp == null) {
                                AppDataManager.getInstance().saveOfficialConfigurationsToLocal(officialConfiguration2);
                            } else if (officialJsonVersion != 2) {
                                AppDataManager.getInstance().updateOfficialConfigurationOfDataBase(officialConfiguration2);
                            }
                        }
                    }
                }
            }

            Timber.e("unZipOfficial   ThreadName==" + Thread.currentThread().getName() + "   publicOfficialFile.exists()==" + publicOfficialFile.exists());

            // The version is stored before extraction. If extraction then fails, a later run still
            // re-extracts, but only because the folder-missing check triggers it.
            if (User_SP.getOfficialVersion() != 15 || !publicOfficialFile.exists()) { //更新资源
                Timber.i("更新官方资源");
                User_SP.setOfficialVersion(15); //设置资源版本
                // The existing folder is emptied first so files from an older extraction do not
                // mix with the new ones.
                if (publicOfficialFile.exists()) {
                    boolean delBacAll = FileManager.delAllFile(publicFileDir);
                    Timber.i("unZipOfficial  delAllFile==%b",delBacAll);
                }
                String zipPath = FileManager.getAppFileDir(Utils.getApp(), "") + "RobotList.zip";
                // The zip is copied out of the assets, extracted into the app file directory root,
                // and the copy is then deleted.
                FileManager.copyAssetsFiles2SD(mContext, "RobotList.zip", zipPath);
                ZipUtils.unzipFile(zipPath, FileManager.getAppFileDir(Utils.getApp(), ""));
                File zipFile = new File(zipPath);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
            }

            // Same scheme for the graphical resources, with version 5: existence is checked on
            // PATH_GRAPHICAL_LOCAL, while GRAPHICAL_LOCAL_HOME is the directory that is cleared
            // and extracted into.
            if (User_SP.getBacVersion() != 5 || !publicBacFile.exists()) { //图形化资源
                Timber.i("更新图形化资源");
                User_SP.setBacVersion(5); //设置资源版本
                File homeDir = new File(Constant.GRAPHICAL_LOCAL_HOME);
                // A plain file at the home path is deleted so that mkdirs can create a directory
                // in its place.
                if (homeDir.exists()) {
                    if (homeDir.isDirectory()) {
                        Timber.i("更新图形化资源  是文件夹");
                        FileManager.delAllFile(Constant.GRAPHICAL_LOCAL_HOME);
                    } else {
                        Timber.i("更新图形化资源  是文件");
                        homeDir.delete();
                    }
                }
                if (!homeDir.exists()) {
                    homeDir.mkdirs();
                }
                FileManager.copyAssetsFiles2SD(mContext, "bac.zip", Constant.GRAPHICAL_LOCAL_HOME + "bac.zip");
                ZipUtils.unzipFile(Constant.GRAPHICAL_LOCAL_HOME + "bac.zip", Constant.GRAPHICAL_LOCAL_HOME);
                File zipFile = new File(Constant.GRAPHICAL_LOCAL_HOME + "bac.zip");
                zipFile.delete();
            }

            // The folders are checked after extraction: 1 means both exist, 2 means official is
            // missing, 3 means graphical is missing, 0 means neither exists. The subscriber maps
            // each code to its own toast.
            int result;
            if (publicBacFile.exists() && publicOfficialFile.exists()) { //都存在
                result = 1;
            } else if (!publicBacFile.exists() && publicOfficialFile.exists()) { //图形化不存在
                result = 3;
            } else if (!publicOfficialFile.exists() && publicBacFile.exists()) {  //官方不存在
                result = 2;
            } else {  //都不存在
                result = 0;
            }
            emitter.onNext(result);
        }).compose(SchedulerTransformer.IO2MainThread())
                .subscribe(result -> {

                    hideLoading();

                    if (result == 1) {
                        showPositiveToast(R.string.cr_set_clearcacheyes, "");
                    } else if (result == 2) {
                        showNegativeToast(R.string.cr_set_official_xiufufail, "");
                    } else if (result == 3) {
                        showNegativeToast(R.string.cr_set_graphical_xiufufail, "");
                    } else {
                        showNegativeToast(R.string.cr_set_xiufufail, "");
                    }
                }, throwable -> {
                    hideLoading();
                    Timber.e(throwable);
                    showNegativeToast(R.string.cr_set_xiufufail, "");
                }), 2);
    }

    private void getHelpList(){
        add(Observable.create((ObservableOnSubscribe<List<HelpBean>>) emitter -> {

            String json = DataParser.getFromAssetsReadText(mContext, "set_help.json");
            // With empty text nothing is emitted and helpBeanList keeps its old value. A null
            // parse result passed to onNext is turned by RxJava into a NullPointerException error,
            // which the error consumer only logs.
            if (!TextUtils.isEmpty(json)) {
                List<HelpBean> helpBeanList = JsonTricks.getSimpleObject(json, new TypeToken<List<HelpBean>>() {}.getType());
                emitter.onNext(helpBeanList);
            }

        }).compose(SchedulerTransformer.IO2MainThread())
                .subscribe(helpBeans -> {
                    this.helpBeanList = helpBeans;
                }, throwable -> {
                    Timber.e(throwable);
                }), 2);
    }


    public static void startSettingFragment(View view) {
        // Navigates by destination id through the navigation controller that AppDataManager
        // resolves for the given view.
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_setting);
    }

}
