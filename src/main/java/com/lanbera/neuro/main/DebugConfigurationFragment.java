/*
 * Debug settings screen that shows and toggles two flags held on the shared AppDataManager
 * singleton: brain debug mode and whether Blockly info is read locally. initView first paints both
 * labels from the current flags, then wires the click handlers. Each toggle handler flips its flag
 * and calls the matching label refresher, so the labels always come from the singleton rather than
 * from their own text. Other handlers clear stored preferences, open the guide step screen, or pop
 * the navigation back stack.
 */
package com.lanbera.neuro.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.BlocklyVersionInfo;
import com.lanbera.neuro.data.security.RSA;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.guide.bac.BacGuideStepFragment;
import com.lanbera.neuro.utils.ViewClickUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

public class DebugConfigurationFragment extends BaseFragment {

    @BindView(R.id.tv_brain_debug_state)
    TextView tvBrainDebugState;
    @BindView(R.id.ll_brain_debug)
    LinearLayout llBrainDebug;
    @BindView(R.id.tv_blockly_address)
    TextView tvBlocklyAddress;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_blockly)
    LinearLayout llBlockly;
    @BindView(R.id.tv_server_address)
    TextView tvServerAddress;
    @BindView(R.id.ll_server_address)
    LinearLayout llServerAddress;
    @BindView(R.id.tv_vision_info)
    TextView tvVisionInfo;
    @BindView(R.id.tv_system_dialog_time)
    TextView tvSystemDialogTime;
    @BindView(R.id.downLoadProResource)
    TextView downLoadProResource;
    @BindView(R.id.zhap_service)
    TextView zhap_service;
    @BindView(R.id.liujian_service)
    TextView liujian_service;
    @BindView(R.id.laowang_service)
    TextView laowang_service;
    @BindView(R.id.xianshang_test_bj_service)
    TextView xianshang_test_bj_service;
    @BindView(R.id.xianshang_test_hk_service)
    TextView xianshang_test_hk_service;
    @BindView(R.id.hk_service)
    TextView hk_service;
    @BindView(R.id.test_service)
    TextView test_service;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.rv_wifi)
    RecyclerView rvWifi;
    /**
     * Shared singleton whose isBrainDebug, isBlocklyLocal and brainVersionCode fields this screen
     * reads and writes; changes made here are seen by any other code using the same instance.
     */
    AppDataManager mDataManager = AppDataManager.getInstance();

    @Override
    public int setContentView() {
        return R.layout.fragment_debug_configuration;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Labels are filled before the listeners are attached, so the screen shows the current
        // flags even if nothing is clicked.
        setBrainDebugState();
        setBlocklyInfo();
        onViewClick();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onBackPressed() {
        // imgBack serves only as the anchor view for finding the navigation controller; returning
        // true reports the back press as handled here.
        AppDataManager.getInstance().getNavigation(imgBack).popBackStack();
        return true;
    }

    private void onViewClick() {
        ViewClickUtils.setClick(downLoadProResource, v -> BacGuideStepFragment.startBacGuideStepFragment(v));

        // Each handler below uses throttleFirst: the first click passes and further clicks within
        // 300 units of Constant.BUTTON_THROTTLE_UNIT are dropped, so a double tap runs the action
        // once.
        RxView.clicks(tvTitle)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        RSA.main();
                    }
                });

        RxView.clicks(tvSystemDialogTime)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Sets the two first-open markers, clears the User_SP store and writes a
                        // system message dialog timestamp of 0, in that order, then confirms with
                        // a toast.
                        User_SP.setFirstOpenApp();
                        User_SP.setFirstOpenAppHome();
                        User_SP.clear();
                        User_SP.setSystemMessageDialogTimestamp(0L);
                        showNegativeToast("清除成功！", "");
                    }
                });

        RxView.clicks(imgBack)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });

        RxView.clicks(llBrainDebug)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Both lines negate the old value: the new state is persisted first, then
                        // the in-memory flag is flipped, and setBrainDebugState reads the flipped
                        // flag. Example: false becomes true in storage and in memory, and the
                        // label switches to the opened text.
                        User_SP.setDebug(!mDataManager.isBrainDebug);
                        mDataManager.isBrainDebug = !mDataManager.isBrainDebug;
                        setBrainDebugState();
                    }
                });

        RxView.clicks(llBlockly)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Only the in-memory flag flips here; no User_SP call persists this
                        // choice.
                        mDataManager.isBlocklyLocal = !mDataManager.isBlocklyLocal;
                        setBlocklyInfo();
                    }
                });


        RxView.clicks(tvVisionInfo)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                    }
                });
    }


    /**
     * While debug is on, the shared brainVersionCode is overwritten with a fixed string before the
     * label is set; turning debug off leaves whatever value was last written.
     */
    public void setBrainDebugState() {
        if (mDataManager.isBrainDebug)
            mDataManager.brainVersionCode = "1.7.7";
        tvBrainDebugState.setText(mDataManager.isBrainDebug ? "已打开" : "已关闭");
    }

    /**
     * With isBlocklyLocal set, the label shows app_version from the JSON stored in User_SP, or a
     * fixed "no local Blockly" message when nothing is stored; otherwise it shows a fixed remote
     * entry.
     */
    public void setBlocklyInfo() {
        String info = "";
        if (mDataManager.isBlocklyLocal) {
            String blocklyVisionInfo = User_SP.getBlocklyVisionInfo();
            if (TextUtils.isEmpty(blocklyVisionInfo)) {
                info = "没有本地Blockly";
            } else {
                // Gson throws JsonSyntaxException if the stored text is not valid JSON, and this
                // method does not catch it.
                BlocklyVersionInfo bean = new Gson().fromJson(blocklyVisionInfo, BlocklyVersionInfo.class);
                info = bean.app_version;
            }
        } else {
            info = "张三:http://203.0.113.10/mmm/bac/blockpy/index.html";
        }
        tvBlocklyAddress.setText(info);
    }

}
