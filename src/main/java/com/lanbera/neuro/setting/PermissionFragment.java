/*
 * Shows a settings screen that lists this app's runtime permissions and ends with a row for
 * withdrawing authorization. setPermissionData builds a fixed seven-row list: two header rows,
 * four permission rows whose isOpen flag comes from PermissionManager checks, and a final cancel
 * row. Tapping the last row opens a confirmation dialog. If the user confirms, user preferences,
 * app files and several database tables are cleared on an IO thread, and then the process exits.
 * Tapping any other row sets isSkipSetting and opens the system app-details page; onResume then
 * rebuilds the list once, so grants changed there are shown on return.
 */
package com.lanbera.neuro.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aliya.permission.Permission;
import com.aliya.permission.PermissionManager;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.setting.bean.PermissionBean;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.Utils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PermissionFragment extends BaseTitleFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Always holds exactly seven rows after setPermissionData. The adapter is given this same list
     * instance, so it is cleared and refilled in place rather than replaced.
     */
    List<PermissionBean> permissionBeanList;
    PermissionAdapter permissionAdapter;
    /**
     * Set just before leaving for system settings and consumed in onResume, so permissions are
     * re-checked only after that trip and not on every resume.
     */
    boolean isSkipSetting;

    @Override
    public int setContentView() {
        return R.layout.fragment_permission;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        permissionBeanList = new ArrayList<>();
        // The list is filled before the adapter is created, so the first bind already shows the
        // current grant states.
        setPermissionData();
        ViewColorUtils.setShapeSolidBg(recyclerView, ViewColorUtils.getColor(R.color.white),
                ViewLayoutUtils.getDimensionDp(R.dimen.dp_20));
        ViewLayoutUtils.setCommMargen(recyclerView, mActivity);
        int padding = ViewLayoutUtils.getDimensionDp(R.dimen.dp_16);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        permissionAdapter = new PermissionAdapter(permissionBeanList);
        permissionAdapter.setOnItemClickListener((position, view) -> {
            // The last index (6) is the cancel-authorization row. Every other position, including
            // the header rows at 0 and 5, opens system settings.
            if (position == permissionBeanList.size() - 1) {
                showCancelPermission();
            } else {
                startSetting();
            }
        });
        recyclerView.setAdapter(permissionAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSkipSetting) {
            // Cleared before rebuilding so that later resumes without a settings trip skip the
            // refresh.
            isSkipSetting = false;
            setPermissionData();
            // A full refresh is needed because every row is replaced by a new bean object.
            permissionAdapter.notifyDataSetChanged();
        }
    }

    private void startSetting() {
        isSkipSetting = true;
        // A "package:" URI plus this app's package name opens its system details page, where
        // permissions can be toggled.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + mContext.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showCancelPermission() {
        showDialog(BaseDialogFactory.createTitleCommentDialog(mContext,
                R.string.set_auth_cancel_no, R.string.set_auth_cancel_yes,
                view -> {
                    hideDialog(null, "commont_dialog");
                },
                view -> {
                    // Emits a single value after showing the loading indicator; the chain
                    // subscribes on the main thread, so that UI call runs there.
                    Observable<Boolean> obser = Observable.create(emitter -> {
                        showLoading(R.string.set_auth_dispose);
                        emitter.onNext(true);
                    });
                    add(obser
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(Schedulers.io())
                            .flatMap(b -> {
                                // Runs on the IO scheduler. It clears shared preferences and
                                // deletes all files under the app file directory. It then deletes
                                // every user configuration, graphical program and official
                                // configuration row fetched from the database.
                                User_SP.clear();
                                FileManager.delAllFile(
                                        FileManager.getAppFileDir(Utils.getApp(), ""));
                                AppDataManager.getInstance().mDbHelper.deleteUserConfigurations(AppDataManager.getInstance().mDbHelper.getAllUserConfiguration());
                                AppDataManager.getInstance().mDbHelper.deleteGraphicalPrograms(AppDataManager.getInstance().mDbHelper.getAllGraphicalPrograms());
                                AppDataManager.getInstance().mDbHelper.deleteOfficialConfigurationList(AppDataManager.getInstance().mDbHelper.getOfficialConfigurations());
                                return Observable.just(true);
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(b -> {
                                hideLoading();
                                hideDialog(null, "commont_dialog");
                                // Ends the process once all the data is gone, so nothing of the
                                // removed state stays in memory.
                                System.exit(0);
                            }, e -> {
                                // On any error the process keeps running: loading is hidden and a
                                // failure toast is shown, but anything deleted before the error
                                // stays deleted.
                                Timber.e(e);
                                hideLoading();
                                showNegativeToast(R.string.set_auth_dispose_failed, "");
                            }), 2);
                },
                LanguageUtils.getLanguageString(R.string.set_auth_pop_cancel_sub),
                LanguageUtils.getLanguageString(R.string.set_auth_pop_cancel)), "commont_dialog");
    }

    private void setPermissionData() {
        permissionBeanList.clear();
        // The index selects the row: 0 and 5 are section headers (type 1 with typeStr only), 1 to
        // 4 are permission rows, and 6 is the cancel row.
        for (int i = 0; i < 7; i++) {
            PermissionBean permissionBean = new PermissionBean();
            if (i == 0) {
                permissionBean.type = 1;
                permissionBean.typeStr = LanguageUtils.getLanguageString(R.string.set_auth_set_head);
            } else if (i == 1) {
                permissionBean.content = LanguageUtils.getLanguageString(R.string.set_auth_location_sub);
                permissionBean.title = LanguageUtils.getLanguageString(R.string.set_auth_location);
                // Location and storage rows each pass two permissions to one check, so a single
                // isOpen flag covers both.
                permissionBean.isOpen = PermissionManager.checkPermission(
                        mContext,
                        Permission.LOCATION_COARSE,
                        Permission.LOCATION_FINE);
            } else if (i == 2) {
                permissionBean.content = LanguageUtils.getLanguageString(R.string.set_auth_audio_sub);
                permissionBean.title = LanguageUtils.getLanguageString(R.string.set_auth_audio);
                permissionBean.isOpen = PermissionManager.checkPermission(
                        mContext,
                        Permission.MICROPHONE_RECORD_AUDIO);
            } else if (i == 3) {
                permissionBean.content = LanguageUtils.getLanguageString(R.string.set_auth_album_sub);
                permissionBean.title = LanguageUtils.getLanguageString(R.string.set_auth_album);
                permissionBean.isOpen = PermissionManager.checkPermission(
                        mContext,
                        Permission.STORAGE_WRITE,
                        Permission.STORAGE_READ);
            } else if (i == 4) {
                permissionBean.content = LanguageUtils.getLanguageString(R.string.set_auth_video_sub);
                permissionBean.title = LanguageUtils.getLanguageString(R.string.set_auth_video);
                permissionBean.isOpen = PermissionManager.checkPermission(
                        mContext,
                        Permission.CAMERA);
            } else if (i == 5) {
                permissionBean.type = 1;
                permissionBean.typeStr = LanguageUtils.getLanguageString(R.string.set_auth_cancel_head);
            } else {
                // The cancel row sets no isOpen and no type, so those fields keep their defaults.
                permissionBean.content = LanguageUtils.getLanguageString(R.string.set_auth_cancel_sub);
                permissionBean.title = LanguageUtils.getLanguageString(R.string.set_auth_cancel);
            }
            permissionBeanList.add(permissionBean);
        }
    }

    public static void startPermissionFragment(View view) {
        // Navigates to the fragment_permission destination using the navigation controller that
        // AppDataManager resolves from the given view.
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_permission);
    }
}
