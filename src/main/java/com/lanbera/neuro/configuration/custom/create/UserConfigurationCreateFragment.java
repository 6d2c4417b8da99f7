/*
 * Drives the screen where a user builds a custom configuration with the Unity view. initView shows
 * the save icon, tells Unity to use match mode 2, marks user configuration as active and shows a
 * loading indicator that onModelInitFinish later hides. initData stops MainActivity's structure
 * and angle monitoring and asks the presenter to begin creation. Saving asks Unity for a model
 * picture, and the onConfigurationSaveSuccess callback restores monitoring, sets the match flags
 * and navigates to the configuration menu. The title bar's back button undoes the session through
 * finish(), which clears the presenter, resets the flag, loads the empty Unity scene and pops the
 * back stack.
 */
package com.lanbera.neuro.configuration.custom.create;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.jakewharton.rxbinding3.view.RxView;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;

@RequiresPresenter(UserConfigurationCreatePresenter.class)
public class UserConfigurationCreateFragment extends BaseTitleFragment<UserConfigurationCreatePresenter> implements UserConfigurationCreateView {

    @BindPresenter
    UserConfigurationCreatePresenter mPresenter;

    @BindView(R.id.right_icon)
    ImageView imgSave;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.basetitlebar_root)
    ConstraintLayout titleBar;

    @BindView(R.id.rightText)
    TextView tvTest;


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isOnViewCreated= false;

        imgSave.setVisibility(View.VISIBLE);
        // Only in debug mode is the test text shown, pushed dp_100 in from the right so it sits
        // apart from the save icon.
        if(mPresenter.mDataManager.isBrainDebug){
            ViewLayoutUtils.setRightMargen(tvTest, ViewLayoutUtils.getDimensionDp(R.dimen.dp_100));
            tvTest.setVisibility(View.VISIBLE);
            tvTest.setText("test");
        }
        imgSave.setImageResource(R.drawable.icon_save);
        // When isFree is 1, the current isOfficialPro value is sent with two command pairs, (1, 3)
        // and (2, 2), and then cleared to 0. A later pass through here therefore sends 0 unless
        // something sets it again.
        if(mPresenter.mDataManager.isFree==1){
            mPresenter.mDataManager.commExecuteOfficialBrain(1,mPresenter.mDataManager.isOfficialPro,3);
            mPresenter.mDataManager.commExecuteOfficialBrain(2,mPresenter.mDataManager.isOfficialPro,2);
            mPresenter.mDataManager.isOfficialPro=0;
        }
        UnityInterface.tellUnityMatchMode(2);
        mPresenter.mDataManager.setUserConfiguration(true);

        if(mPresenter.mDataManager.isBrainDebug){
            tvTest.setVisibility(View.VISIBLE);
        }

        title.setText(LanguageUtils.getLanguageString(R.string.cr_custom_robot_create) );
        titleBar.setVisibility(View.VISIBLE);
        onViewClick();
        // The indicator stays up until onModelInitFinish calls hideLoading.
        showLoading("",10000);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The monitoring calls exist only on MainActivity, so any other host skips them.
        // onConfigurationSaveSuccess turns the same monitors back on with true.
        if (mActivity instanceof MainActivity){
            ((MainActivity) mActivity).monitorStructChange(false,false);
            ((MainActivity) mActivity).monitorAngleChange(false,false);
        }
        mPresenter.initCreate();
    }

    /**
     * Undoes what initView set up: presenter state, the user-configuration flag and the Unity
     * scene, in that order, before leaving the screen.
     */
    private void finish() {
        mPresenter.clear();
        mPresenter.mDataManager.setUserConfiguration(false);
        UnityInterface.tellUnityLoadScene("EmptyPage");
        AppDataManager.getInstance().getNavigation(baseBack).popBackStack();
    }

    public void onViewClick(){
        // throttleFirst lets only the first click in each 300-unit window through, so rapid taps
        // trigger a single finish().
        RxView.clicks(baseBack)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });


        RxView.clicks(imgSave)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // A structure needs more than one entry to be saved. For example, null, an empty
                // list or a size of 1 shows the empty-robot toast, while a size of 2 starts the
                // capture.
                if (mPresenter.mConfigurationInfo.STRUCTURE != null && mPresenter.mConfigurationInfo.STRUCTURE.size() > 1) {
                    captureModelPicture(1);
                } else {
                    showNegativeToast(R.string.cr_custom_robot_null,"");
                }
            }
        });

        RxView.clicks(tvTest)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {

                    @Override
                    public void accept(Unit unit) throws Exception {
                        test();
                    }
                });

    }

    /** APP告诉Unity截屏
     */
    @Override
    public void captureModelPicture(int modelId) {
        // The title bar is hidden before the capture request goes to Unity. setTitleVisibility is
        // the method that shows it again.
        setTitleVisibility(View.GONE);
        UnityInterface.tellUnityCaptureModelPicture(modelId);
    }

    @Override
    public void setTitleVisibility(int visibility) {
        // When titleBar is null, the call does nothing.
        if (titleBar != null){
            titleBar.setVisibility(visibility);
        }
    }

    /**
     * 配置成成功
     */
    @Override
    public void onConfigurationSaveSuccess() {
        if (mActivity instanceof MainActivity){
            ((MainActivity) mActivity).monitorStructChange(true,false);
            ((MainActivity) mActivity).monitorAngleChange(true,false);

        }
        mPresenter.mDataManager.setMachSuccess(true);
        mPresenter.mDataManager.setBackGroundMachsucess(true);
        mPresenter.mDataManager.setUserConfiguration(true);
        UnityInterface.tellUnityCreate3DModel(1);

        UnityInterface.modelCameraMatchProcessFinished(3);
        // Popping up to this fragment inclusively removes it from the back stack, so going back
        // from the menu does not return to the create screen.
        NavOptions navOptions = new NavOptions.Builder()
                .setPopUpTo(R.id.user_configuration_create_fragment, true)
                .build();
        AppDataManager.getInstance().getNavigation(baseBack).navigate(R.id.user_configuration_menu_fragment,null,navOptions);

    }

    /**
     * 模型初始化完成
     */
    @Override
    public void onModelInitFinish() {
        hideLoading();
    }

    /**
     * Reads the success.json asset as bytes, turns them into a String with the platform default
     * charset and hands it to the presenter. An IOException is only printed.
     */
    public void test() {
        InputStream inputStream = null;
        try {
            inputStream = mContext.getAssets().open("success.json");
            byte[] bytes = FileManager.inputStreamToByte(inputStream);
            String json = new String(bytes);
            mPresenter.test(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_configuration_create;
    }
}
