/*
 * Listens to the brain's structure match results on the main thread. On success it collects the
 * multi-step servo actions and passes them to a lazily created UserMatchUtils. That helper reports
 * progress back through sendDataType and brain replies through brainReplySendRestorationData.
 * isSendSuccess is set before each upload and then combined with each reply, so one failing reply
 * marks the whole upload failed. onHostDestroyView drops the helper, and the next event that needs
 * one builds a new one.
 */
package com.lanbera.neuro.configuration.custom.action.type;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.configuration.custom.menu.UserMatchUtils;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.unity.UnityInterface;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Presenter of the action type chooser. When the brain reports a re-match, the servo spline data
 * is uploaded again (after the restoration prompt until the background match was confirmed), and
 * the view is told once it is on the brain. A failed match stops the robot.
 */
public class ActionTypeChoosePresenter extends RxMvpPresenter<ActionTypeChooseView> implements UserMatchUtils.SendDataListener {

    private final AppDataManager mDataManager = AppDataManager.getInstance();
    private final UserConfigurationOperateHelper mOperateHelper =
            (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);
    private UserMatchUtils userMatchUtils;
    /**
     * True from the start of an upload until a reply reports failure; a reply can only clear it,
     * never set it back.
     */
    private boolean isSendSuccess;

    public AppDataManager getAppDataManager() {
        return mDataManager;
    }

    /**
     * 监视模型的变化
     */
    public void monitorConfigurationStruct() {
        add(SocketManager.getStructureMatchResultEvent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(command -> {
                    Timber.i("monitorConfigurationStruct command = %d", command);
                    // Any result other than 1 counts as failure. After a 30 ms timer a full stop
                    // is sent, but only if the brain is still connected then. Any open restoration
                    // prompt is hidden.
                    if (command != 1) {
                        add(Observable.timer(30, TimeUnit.MILLISECONDS).subscribe(l -> {
                            if (mDataManager.isBrainConnect()) mDataManager.commFullStop(false, 0);
                        }), 2);
                        if (userMatchUtils != null) userMatchUtils.hideRestorationDialog();
                    } else if (getView() != null) {
                        // With the background match already confirmed, the upload starts at once.
                        // Otherwise the prompt runs first, and only its delayed-confirm callback
                        // starts the upload. The confirm callback only records the confirmation,
                        // which lets later success events skip the prompt.
                        if (mDataManager.getBackGroundMachsucess()) {
                            sendServoSplineData();
                        } else {
                            initUserMatchUtils().showRestorationDialog(new UserMatchUtils.RestorationListener() {
                                @Override
                                public void onfirmClick() {
                                    mDataManager.setBackGroundMachsucess(true);
                                }

                                @Override
                                public void onDelayfirmClick() {
                                    sendServoSplineData();
                                }
                            }, getView().getAttachedActivity());
                        }
                    }
                }, new DefaultErrorConsumer<>()), 2);
    }

    /**
     * Uploads the servo actions with more than one step. With none to upload the view is told at
     * once; in debug mode or without a brain nothing happens.
     */
    private void sendServoSplineData() {
        if (mDataManager.isBrainDebug || !mDataManager.isBrainConnect()) return;
        UserConfigurationInfo info = mOperateHelper.getOldConfigurationInfo();
        List<ActionInfo> upload = new ArrayList<>();
        // Cleared before collecting, so no index from an earlier upload remains; this happens even
        // when no configuration exists.
        mOperateHelper.unUpload2BrainServoIndex.clear();
        if (info != null) {
            for (ActionInfo action : mOperateHelper.getCorrectActionList(info.ACTIONS)) {
                // Only actions with actType 0 and two or more steps are sent; e.g. an action with
                // a single STEP entry, or with STEP null, is skipped.
                if (action.actType == 0 && action.STEP != null && action.STEP.size() > 1) {
                    upload.add(action);
                }
            }
        }
        // Sent before the empty check, so Unity gets it whether or not anything is uploaded.
        UnityInterface.modelCameraMatchProcessFinished(3);
        if (upload.isEmpty()) {
            if (getView() != null) getView().sendAllSplineDataSuccess();
            return;
        }
        // Reset here so the replies of this upload start from success rather than from an earlier
        // upload's outcome.
        isSendSuccess = true;
        initUserMatchUtils().commUploadAllServoSplineData(upload);
    }

    private UserMatchUtils initUserMatchUtils() {
        // Created on first use and kept until onHostDestroyView; the data listener is registered
        // once, at creation.
        if (userMatchUtils == null) {
            userMatchUtils = new UserMatchUtils(this);
            userMatchUtils.setSendDataListener(this);
        }
        return userMatchUtils;
    }

    /**
     * 0 sending started, 1 timed out, 2 all spline data sent.
     */
    @Override
    public void sendDataType(int type) {
        if (getView() == null) return;
        if (type == 0) {
            getView().showLoading("");
        } else if (type == 1) {
            getView().hideLoading();
            getView().showNegativeToast(R.string.cr_custom_sr_action_timeout, "");
        } else if (type == 2) {
            getView().hideLoading();
            getView().sendAllSplineDataSuccess();
        }
    }

    @Override
    public void brainReplySendRestorationData(ReceiveDataBean recvData) {
        byte[] body = recvData.body;
        // A reply whose first body byte is 0 clears the flag for the rest of the upload, and an
        // empty body leaves it as it is. E.g. replies starting with 1, 0, 1 end with false.
        isSendSuccess &= !(body.length > 0 && body[0] == 0);
        initUserMatchUtils().sendDataIsSuccess(isSendSuccess);
    }

    @Override
    protected void onHostDestroyView() {
        super.onHostDestroyView();
        // The helper's handler is cleared before the reference is dropped; initUserMatchUtils
        // creates a new helper when it is needed again.
        if (userMatchUtils != null) userMatchUtils.clearHandler();
        userMatchUtils = null;
    }
}
