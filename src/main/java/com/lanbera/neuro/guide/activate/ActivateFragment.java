/*
 * Shows the brain activation screen and reacts to device events while it is visible. Each onResume
 * subscribes to socket state changes and to activation guide data, at most once per live
 * subscription. Both handlers re-post the value onto the main thread before touching views. A
 * socket state other than 1 opens the connect dialog. Guide data with command 0x66 is passed to
 * dialogShow, while command 0x01 with parameter 0 shows the init banner. The shared AppDataManager
 * flag guideOrActivate is set to 1 here; once another page sets it to 2, resuming this screen
 * forwards straight to the rename page.
 */
package com.lanbera.neuro.guide.activate;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.newconnect.BrainSearchConnectFragment;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.guide.ActivateGuideData;
import com.lanbera.neuro.main.HomeFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * 大脑激活页面
 */
public class ActivateFragment extends BaseFragment {
    @BindView(R.id.rootView)
    ConstraintLayout rootView;

    @BindView(R.id.center_image)
    ImageView centerImage;

    /**
     * Shared singleton holding the connection state and the guide flags that onResume reads.
     */
    AppDataManager mDataManager = AppDataManager.getInstance();
    @BindView(R.id.dialog_linear)
    LinearLayout dialogLinear;
    @BindView(R.id.dialog_linear_image)
    ImageView dialogLinearImage;
    @BindView(R.id.dialog_linear_text)
    TextView dialogLinearText;
    /**
     * Subscription to guide data, kept so monitorBrainActivateGuideData does not subscribe again
     * while this one is still live.
     */
    private Disposable disposableBrainActivateGuideData;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Keeps the display awake during activation; the flag is added to the host window, not to
        // this fragment.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle arguments = getArguments();

        // Marks the guide as being in the activation step; onResume compares this shared flag with
        // 2 to decide whether to skip ahead to renaming.
        AppDataManager.getInstance().guideOrActivate = 1;
        if (arguments != null) {
            // Missing arguments leave isShowBorn at its default false, which is also what the
            // overload without the flag produces.
            isShowBorn = arguments.getBoolean("isShowBorn");
        }
        // With the flag set, the banner starts visible with its image and the init text, and
        // dialogShow(2) will not hide it later.
        if (isShowBorn) {
            dialogLinear.setVisibility(View.VISIBLE);
            dialogLinearImage.setVisibility(View.VISIBLE);
            dialogLinearText.setText(R.string.cr_gd_brain_init);
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_activate;
    }

    @Override
    public boolean onBackPressed() {
        // Returns the inverse of isBrainDebug, so the result changes only with that debug flag.
        return !AppDataManager.getInstance().isBrainDebug;
    }

    /**
     * 监听连接状态
     */
    Disposable socketStateDisposable;
    boolean isShowBorn = false;

    @Override
    public void onResume() {
        super.onResume();
        //注册事件
        monitorBrainState();
        //注册事件
        monitorBrainActivateGuideData();

        Timber.i("mDataManager.guideOrActivate==" + mDataManager.guideOrActivate);
        // When the rename page has already set the flag to 2, this screen is popped and replaced
        // by it, and none of the connect or firmware checks below run.
        if (mDataManager.guideOrActivate == 2) {
            ActivateReNameFragment.startActivateReNameFinshCurrent(rootView, R.id.fragment_activate);
        } else {
            // A disconnected device opens the connect dialog at once instead of waiting for a
            // socket event.
            if (!mDataManager.isBrainConnect()) {
                showBrainConnectDialog();
            }
            // A pending firmware update takes priority: only the toast is shown. Otherwise the
            // last stored guideUpdataMaterial value is replayed through dialogShow, so the banner
            // matches it after a resume.
            if (mDataManager.guideCheckFirmwareUpdata == 1) {
                showNegativeToast(R.string.cr_tcp_firmware_update2, "");
            } else {
                dialogShow(mDataManager.guideUpdataMaterial);
            }
        }
    }

    private void monitorBrainState() {
        // Resubscribes only when there is no live subscription, so repeated onResume calls do not
        // stack handlers.
        if (socketStateDisposable == null || socketStateDisposable.isDisposed()) {
            socketStateDisposable = SocketManager.getSocketStateChangeEvent()
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            // Observable.just emits when subscribed, and subscribeOn places that
                            // subscription on the main thread. The inner consumer therefore
                            // touches views on the UI thread, whatever thread the socket event
                            // came from.
                            Observable.just(integer)
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer integer) throws Exception {
                                            Timber.i("monitorBrainState   连接状态==%d", integer);
                                            // Any state other than 1, including a repeated one,
                                            // triggers the dialog; showBrainConnectDialog itself
                                            // ignores calls while the dialog is still showing.
                                            if (integer != 1) {
                                                showBrainConnectDialog();
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Timber.e(throwable);
                                        }
                                    });
                        }
                    });

            add(socketStateDisposable, 2);
        }
    }


    private void monitorBrainActivateGuideData() {
        if (disposableBrainActivateGuideData == null || disposableBrainActivateGuideData.isDisposed()) {
            disposableBrainActivateGuideData = AppDataManager.getBrainActivateGuideData()
                    .subscribe(new Consumer<ActivateGuideData>() {
                        @Override
                        public void accept(ActivateGuideData activateGuideData) throws Exception {
                            Observable.just(activateGuideData)
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ActivateGuideData>() {
                                        @Override
                                        public void accept(ActivateGuideData activateGuideData) throws Exception {
                                            int command = activateGuideData.getCommand();
                                            int parameter = activateGuideData.getParameter();
                                            // Command 0x66 carries a banner state for dialogShow,
                                            // and command 0x01 acts only on parameter 0; every
                                            // other command or parameter is ignored.
                                            if (command == 0x66) {
                                                dialogShow(parameter);
                                            } else if (command == 0x01) {
                                                if (parameter == 0) {
                                                    // The views are null-checked because the event can
                                                    // arrive after the bound views are gone.
                                                    if (dialogLinear != null) {
                                                        dialogLinear.setVisibility(View.VISIBLE);
                                                    }
                                                    if (dialogLinearImage != null) {
                                                        dialogLinearImage.setVisibility(View.VISIBLE);
                                                    }
                                                    if (dialogLinearText != null) {
                                                        dialogLinearText.setText(R.string.cr_gd_brain_init);
                                                    }
                                                }
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Timber.e(throwable);
                                        }
                                    });
                        }
                    });

            add(disposableBrainActivateGuideData, 2);
        }
    }

    private void dialogShow(int parameter) {
        // Parameter 0 shows the updating text with the image hidden, 1 leaves for the
        // search-connect page, and 2 hides the banner unless isShowBorn is set. Any other value
        // changes nothing.
        switch (parameter) {
            case 0://正在更新资源
                dialogLinearText.setText(R.string.cr_gd_source_updating);
                dialogLinearImage.setVisibility(View.GONE);
                dialogLinear.setVisibility(View.VISIBLE);

                break;
            case 1://重新搜索连接设备
                // dialogLinear serves only as the view from which the navigation controller is
                // found.
                startSearchConnectFragment(dialogLinear);
                break;
            case 2:
                if (!isShowBorn) {
                    dialogLinear.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void startSearchConnectFragment(View v) {
        BrainSearchConnectFragment.startBrainSearchConnectFragmentFinsh(v);
    }

    /**
     * Last connect dialog created, kept so a second call can see it is still showing and skip
     * creating another.
     */
    BaseTitleDialogFragment2 connectDialog;

    public void showBrainConnectDialog() {
        // The banner is hidden first, so it is hidden even when the dialog is already up and the
        // method returns early.
        dialogLinear.setVisibility(View.GONE);
        if (null != connectDialog && connectDialog.isShowing()) {
            return;
        }
        //设备未连接时，提示前往设备搜索连接
        connectDialog = BaseDialogFactory.createBrainConnectDialog2(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons close the dialog under the same tag it was shown with
                        // before navigating away.
                        hideDialog(connectDialog, "brain_connect_dialog");
                        //前往设备搜索连接
                        startSearchConnectFragment(rootView);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideDialog(connectDialog, "brain_connect_dialog");
                        //回到主页
                        HomeFragment.startHomeFragment(rootView, R.id.fragment_activate);
                    }
                }, R.string.cr_gd_disconnect_tip, R.string.cr_gd_disconnect, getString(R.string.cr_gd_go_connect), getString(R.string.cr_gd_end));

        showDialog(connectDialog, "brain_connect_dialog");
    }

    public static void startActivateFragmentFinshCurrent(View view, int popId) {
        // Pops the back stack up to and including popId, so the calling page is removed and back
        // does not return to it.
        NavOptions options = new NavOptions.Builder().setPopUpTo(popId, true).build();
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_activate, null, options);
    }

    public static void startActivateFragmentFinshCurrent(View view, int popId, boolean isShowBorn) {
        // The bundle is created only for true; false navigates with null arguments, and initView
        // falls back to the default false.
        Bundle bundle = null;
        if (isShowBorn) {
            bundle = new Bundle();
            bundle.putBoolean("isShowBorn", isShowBorn);
        }
        NavOptions options = new NavOptions.Builder().setPopUpTo(popId, true).build();
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_activate, bundle, options);
    }

}
