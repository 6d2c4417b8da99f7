/*
 * Coordinates the robot's reset prompt and the upload of servo spline data, and reports progress
 * through a main-thread Handler. The constructor creates that Handler and subscribes to socket
 * replies. Both deliver to the SendDataListener set by setSendDataListener: the Handler passes
 * only the message what (0 when an upload starts, 1 on a timeout or a failed final piece, 2 on
 * success), while command 1023 replies are passed whole. commUploadAllServoSplineData adds the
 * list size to a shared counter, and each sendDataIsSuccess call lowers it, re-arming a 10 second
 * timeout until it reaches zero. The reset dialog and the loading dialog are kept in fields, so
 * neither is shown twice at the same time.
 */
package com.lanbera.neuro.configuration.custom.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.widget.dialog.MatchLoadingDialog;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import timber.log.Timber;

/**
 * 描述: 动作匹配相关的类
 */
public class UserMatchUtils {

    //message 发送数据的类型
    private Handler mHandler;
    /**
     * Guards updates to servoActionCount, which both the upload path and the result path change.
     */
    private ReentrantLock reentrantLock = new ReentrantLock();
    /**
     * Number of pieces still awaiting a result. It rises by the list size per upload and falls by
     * one per result, so overlapping uploads add up before any final result is sent.
     */
    private int servoActionCount = 0;
    /**
     * Receives every Handler message and every command 1023 reply; while it is null, both are
     * dropped.
     */
    private SendDataListener sendDataListener;
    /**
     * Subscriptions are added to it under key 2; when it is null, the socket and delay
     * subscriptions are not registered anywhere.
     */
    RxMvpPresenter presenter;
    /**
     * Current reset dialog, set to null by hideRestorationDialog so the next show builds a new
     * one.
     */
    BaseNoTitleDialogFragment2 restorationDialog;

    /**
     * onfirmClick runs as soon as the dialog button is pressed. onDelayfirmClick runs after the
     * reset posture has had 2 seconds, or right after onfirmClick in brain debug mode.
     */
    public interface RestorationListener {
        void onfirmClick();

        void onDelayfirmClick();
    }

    public interface SendDataListener {
        void sendDataType(int type);

        void brainReplySendRestorationData(ReceiveDataBean receiveDataBean);
    }

    public void setSendDataListener(SendDataListener sendDataListener) {
        this.sendDataListener = sendDataListener;
    }

    public UserMatchUtils(RxMvpPresenter presenter) {
        this.presenter = presenter;
        initHandler();
        monitorServoSplineData();
    }

    /**
     * Loading dialog shown while the reset posture is applied; null when none is shown.
     */
    MatchLoadingDialog matchLoadingDialog;

    //复位提示
    public void showRestorationDialog(RestorationListener confirmClickLisener, Context mContext) {
        Timber.i("showRestorationDialog     restorationDialog==" + (restorationDialog == null ? "null" : restorationDialog.isShowing()));

        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        // A second call while the dialog is visible does nothing, so the button and its callbacks
        // are not duplicated.
        if (restorationDialog != null && restorationDialog.isShowing()) {
            return;
        }
        restorationDialog = BaseDialogFactory.createSingCustomViewDialog(mContext, LayoutInflater.from(mContext).inflate(R.layout.restoration_dialog, null), v -> {
            // In brain debug mode both callbacks run at once, and no reset data is sent and no
            // loading is shown.
            if (AppDataManager.getInstance().isBrainDebug) {
                if (confirmClickLisener != null) {
                    confirmClickLisener.onfirmClick();
                    confirmClickLisener.onDelayfirmClick();
                }
                return;
            }
            if (confirmClickLisener != null) {
                confirmClickLisener.onfirmClick();
            }
            MatchUtils.sendRestorationPostureData();
            UserMatchUtils.this.showRestorationLoading(mContext);
            // Waits 2 seconds, then on the main thread hides the loading and calls the delayed
            // callback. The error branch does the same, so an error also ends the loading and
            // still reaches onDelayfirmClick.
            Disposable disposable = Observable.just("")
                    .delay(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        UserMatchUtils.this.hideRestorationLoading();
                        if (confirmClickLisener != null) {
                            confirmClickLisener.onDelayfirmClick();
                        }
                    }, throwable -> {
                        Timber.e(throwable);
                        UserMatchUtils.this.hideRestorationLoading();
                        if (confirmClickLisener != null) {
                            confirmClickLisener.onDelayfirmClick();
                        }
                    });
            if (presenter != null) {
                presenter.add(disposable, 2);
            }
        }, LanguageUtils.getLanguageString(R.string.cr_i_know));
        mainActivity.showDialog(restorationDialog, "name_notitle_sing_button_dialog");
    }


    //隐藏复位提示提示
    public void hideRestorationDialog() {
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        if (restorationDialog != null && restorationDialog.isShowing()) {
            mainActivity.hideDialog(restorationDialog, "name_notitle_sing_button_dialog");
        }
        // Set to null even when the dialog was not showing, so the next showRestorationDialog
        // builds a fresh dialog.
        restorationDialog = null;
    }

    public void showRestorationLoading(Context context) {
        Timber.i("showRestorationLoading   matchLoadingDialog==" + (matchLoadingDialog == null ? "null" : matchLoadingDialog.isShowing()));
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        if (matchLoadingDialog != null && matchLoadingDialog.isShowing()) {
            return;
        }
        matchLoadingDialog = BaseDialogFactory.createMatchLoading(context);
        // The factory result is checked, and nothing is shown when it is null.
        if (matchLoadingDialog != null) {
            mainActivity.showDialog(matchLoadingDialog, "tag_showRestorationLoading");
        }
    }

    public void hideRestorationLoading() {
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        mainActivity.hideDialog(matchLoadingDialog, "tag_showRestorationLoading");
        if (matchLoadingDialog != null) {
            // Stops the dialog's animation before dropping the reference.
            matchLoadingDialog.cancleAnim();
            matchLoadingDialog = null;
        }
    }

    public void monitorServoSplineData() {
        Disposable disposable = SocketManager.getSocketReceiveDataEvent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receiveDataBean -> {
                    Timber.i("monitorServoSplineData    ThreadName==" + Thread.currentThread().getName());

                    // 1023: 主控对复位数据的回复
                    if (receiveDataBean.command == 1023) {
                        if (sendDataListener != null) {
                            sendDataListener.brainReplySendRestorationData(receiveDataBean);
                        }
                    }

                });
        if (presenter != null) {
            presenter.add(disposable, 2);
        }
    }

    public void commUploadAllServoSplineData(List<ActionInfo> servoActionList) {
        Timber.i("commUploadAllServoSplineData");
        // The count is raised before the upload starts, so results for these pieces are counted
        // against it.
        reentrantLock.lock();
        servoActionCount += servoActionList.size();
        reentrantLock.unlock();
        //启动10秒发送超时检测
        if (mHandler != null) {
            // Message 0 reports the start; message 1, posted 10 s later, reports a timeout unless
            // a result clears it first.
            mHandler.sendEmptyMessage(0);
            mHandler.sendEmptyMessageDelayed(1, 10000);
        }
        AppDataManager.getInstance().commUploadAllServoSplineData(servoActionList);

    }

    public void sendDataIsSuccess(boolean isSendSplineDataSuccess) {
        reentrantLock.lock();
        servoActionCount--;
        reentrantLock.unlock();
        if (mHandler != null) {
            // Clears the pending timeout before choosing the next message. Example: an upload of 3
            // pieces sets the count to 3; the first two results re-arm the 10 s timeout, and the
            // third sends 2 on success or 1 on failure.
            mHandler.removeCallbacksAndMessages(null);
            //当servoActionCount == 0则代表最后一片数据发送成功才进行发送数据结果的通知
            if (servoActionCount == 0) {
                if (isSendSplineDataSuccess) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            } else {
                mHandler.sendEmptyMessageDelayed(1, 10000);
            }
        }
    }

    public void initHandler() {
        // Reuses an existing Handler and only drops its pending messages, so repeated calls keep a
        // single Handler.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (sendDataListener != null) {
                        sendDataListener.sendDataType(msg.what);
                    }
                }
            };
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void clearHandler() {
        // After this call, the upload methods skip their messages.
        // removeCallbacksAndMessagesHandler and sendEmptyMessageDelayed use mHandler directly, so
        // initHandler must run again before either is called.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        // Also closes the reset dialog and the loading dialog.
        hideRestorationDialog();
        hideRestorationLoading();
    }

    public void removeCallbacksAndMessagesHandler() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void sendEmptyMessageDelayed(int what, int delayTime) {
        mHandler.sendEmptyMessageDelayed(what, delayTime);
    }
}
