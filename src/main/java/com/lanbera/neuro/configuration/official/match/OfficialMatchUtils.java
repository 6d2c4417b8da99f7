/*
 * Drives the upload of an official configuration's brain zip to the device and the restoring of
 * servo postures, using AppDataManager calls and a set of shared dialogs. sendStarInquiry
 * announces the file, and the device's replies arrive in officialProSendData. That method starts
 * paging through sendProZip, asks for the next page on each acknowledgement, and sends a second
 * inquiry once the pages run out. lastPage, sendBreak and subPackJson keep the paging state
 * between replies, while a main-looper Handler holds a five-minute upload timeout and a
 * twenty-second loading timeout. The static loadOfficialConfiguration separately loads a
 * configuration by id into the shared operate helper.
 */
package com.lanbera.neuro.configuration.official.match;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.bean.ButtonHitText;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.OfficialConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.data.operate.BaseConfigurationOperateHelper;
import com.lanbera.neuro.data.operate.ModelMatchBean;
import com.lanbera.neuro.data.operate.OfficialConfigurationOperateHelper;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.glideutil.GlideUtils;
import com.lanbera.neuro.widget.dialog.MatchLoadingDialog;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class OfficialMatchUtils {
    /**
     * Fetched lazily from AppDataManager.getOperateHelper(1) when localConfiguration is missing; a
     * command 7 reply also uses it to fill receiveConfigurationInfo.
     */
    OfficialConfigurationOperateHelper operateHelper;
    /**
     * May be null at construction; sendInquiry and officialProSendData fill it from the operate
     * helper before use. Its brain_zip path names the file that is announced and paged.
     */
    OfficialConfiguration2 localConfiguration;
    /**
     * New layout whose STRUCTURE list sendPostureData matches against the old one; its angles are
     * rewritten in place there.
     */
    OfficialConfigurationInfo receiveConfigurationInfo;
    RxMvpPresenter presenter;
    BaseNoTitleDialogFragment2 restorationDialog;
    BaseNoTitleDialogFragment2 sendProResourceDialog;
    BaseNoTitleDialogFragment2 sendProResourceFailedDialog;
    MatchLoadingDialog matchLoadingDialog;
    /**
     * Highest page requested so far. sendProZip ignores any lower page, and every reset puts it
     * back to 1 so the next upload starts over.
     */
    int lastPage = 1;
    /**
     * JSON header holding only the file name, rebuilt for page 1 and reused for the later pages.
     */
    String subPackJson;
    /**
     * Set when the device accepts the resource or a page reply fails; while it is true, page
     * acknowledgements no longer request the next page.
     */
    boolean sendBreak;
    /**
     * When set, a positive inquiry reply runs this instead of sending brain command 1.
     */
    Runnable runnable;

    public OfficialMatchUtils(OfficialConfiguration2 localConfiguration, OfficialConfigurationInfo configurationInfo, RxMvpPresenter presenter) {
        this.localConfiguration = localConfiguration;
        this.receiveConfigurationInfo = configurationInfo;
        this.presenter = presenter;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Synchronized, so concurrent calls to this method are serialised. The upload dialog appears
     * only when the inquiry was actually sent, that is, when sendInquiry returned false.
     */
    public synchronized void sendStarInquiry() {
        Timber.i("sendStarInquiry     sendInquiry==");
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        boolean sendInquiry = sendInquiry();
        if (!sendInquiry) {
            sendProResourceDialog(mainActivity);
        }
    }

    /**
     * Reached on the io thread from sendProZip once the requested page exceeds the page count.
     * Resetting lastPage lets a later upload start again at page 1.
     */
    private void sendEndInquiry() {
        Timber.i("sendEndInquiry");//查询资源是否成功
        lastPage = 1;
        sendInquiry(); // 发送结束询问
    }

    /**
     * true  localConfiguration 为空，未发送询问     false 已发送询问
     */
    private boolean sendInquiry() {
        // Resolve the configuration lazily. If the helper or its configuration is absent, nothing
        // is sent and true is returned.
        if (localConfiguration == null) {
            if (operateHelper == null) {
                operateHelper = (OfficialConfigurationOperateHelper) AppDataManager.getInstance().getOperateHelper(1);
            }
            if (operateHelper != null) {
                localConfiguration = operateHelper.getOfficialConfiguration();
            }
        }
        if (localConfiguration != null) {
            // The file is read on an io thread, and the lambda reads the localConfiguration field
            // when it runs, not when it is scheduled.
            Disposable subscribe = Observable.just("").subscribeOn(Schedulers.io()).subscribe(p -> {
                Timber.i("sendInquiry    ThreadName==" + Thread.currentThread().getName());

                String path = Constant.getOfficialPath("") + localConfiguration.brain_zip;
                File file = new File(path);

                Map<Object, Object> map = new HashMap<>();
                map.put("fileType", 20);
                map.put("fileName", file.getName());
                map.put("proId", localConfiguration.pro_num);
                // File.length() gives 0 for a missing file, so a missing zip is still announced,
                // with length 0.
                map.put("length", file.length());

                String commParams = JsonTricks.getSimpleString(map);
                AppDataManager.getInstance().commGraphicSourceUpdate(commParams, "");

            }, throwable -> {
                Timber.e(throwable);
            });
            this.presenter.add(subscribe, 2);
        } else {
            Timber.e("sendInquiry   localConfiguration==null");
        }
        // Reports the state after the lookup; the send itself may still be running on the io
        // thread.
        return localConfiguration == null;
    }


    /**
     * 发送 表数据
     */
    public void sendPostureData(short cmd) {
        // Without a new layout there is nothing to restore, so the restoration, loading and upload
        // dialogs are all closed and nothing is sent.
        if (receiveConfigurationInfo == null) {
            hideRestorationDialog();
            hideRestorationLoading();
            hintSendProResourceDialog();
            Timber.e("sendPostureData   receiveConfigurationInfo==null");
            return;
        }
        AppDataManager appDataManager = AppDataManager.getInstance();
        // This local helper shadows the field. getOperateHelper(1) must return a helper here,
        // because it is dereferenced without a check.
        OfficialConfigurationOperateHelper operateHelper = (OfficialConfigurationOperateHelper) appDataManager.getOperateHelper(1);


        List<ModelStructureInfo> mOldStructureList = null;
        if (operateHelper.mOldConfigurationInfo != null) {
            mOldStructureList = operateHelper.mOldConfigurationInfo.STRUCTURE;
        }
        List<ModelStructureInfo> mNewStructureList = receiveConfigurationInfo.STRUCTURE;

        List<ModelPostureInfo> mSendStructureInfoList = new ArrayList<>();
        // If any of the three lists is missing, the loops are skipped and an empty posture list is
        // still sent with cmd.
        if (operateHelper.mMatchBeanList != null && mOldStructureList != null && mNewStructureList != null) {
            // One posture is added for each new part, each matched bean whose currentIndex equals
            // the part's mIndex, and each old part whose mIndex equals the bean's oldIndex. For
            // example, new index 4 matched from old index 2 at angle 90 with offset 30 yields 120.
            // Duplicate indexes therefore add duplicate postures.
            for (int i = 0; i < mNewStructureList.size(); i++) {
                ModelStructureInfo newStructureInfo = mNewStructureList.get(i);
                for (int j = 0; j < operateHelper.mMatchBeanList.size(); j++) {
                    ModelMatchBean modelMatchBean = operateHelper.mMatchBeanList.get(j);
                    if (modelMatchBean != null && modelMatchBean.isMatch && modelMatchBean.currentIndex == newStructureInfo.mIndex) {

                        for (int k = 0; k < mOldStructureList.size(); k++) {
                            ModelStructureInfo modelStructureInfo = mOldStructureList.get(k);
                            if (modelStructureInfo != null && modelMatchBean.oldIndex == modelStructureInfo.mIndex) {
                                // 舵机 偏移角度 = (原姿态 +  舵机角度偏移值)%360
                                ModelPostureInfo postureInfo = new ModelPostureInfo(newStructureInfo);
                                // Wrapped into 0..360: 350 + 20 gives 10, and -30 gives 330.
                                // This also overwrites the angle inside receiveConfigurationInfo.
                                newStructureInfo.angle = BaseConfigurationOperateHelper.normalizeAngle(modelStructureInfo.angle + modelMatchBean.angleOffset);
                                postureInfo.angle = newStructureInfo.angle;
                                mSendStructureInfoList.add(postureInfo);
                            }
                        }
                    }
                }
            }
        }
        Timber.i("sendRecurrenceData = %s", new Gson().toJson(mSendStructureInfoList));
        // The restoration dialog closes before the command is sent; the loading dialog is left for
        // a timer or a reply to close.
        hideRestorationDialog();
        appDataManager.commServoToPosture(mSendStructureInfoList, cmd);
    }


    /**
     * Pages are 1-based and 1 MiB each. A page below lastPage is a stale or repeated
     * acknowledgement and is dropped, while the same page requested again is resent.
     */
    public void sendProZip(int page) {
        Timber.i("sendProZip   currentPage==%d    lastPage=%s", page, lastPage);
        if (lastPage > page) {
            return;
        }
        lastPage = page;

        Disposable subscribe = Observable.just("").subscribeOn(Schedulers.io()).subscribe(p -> {
            if (localConfiguration != null) {
                if (TextUtils.isEmpty(subPackJson) || (page == 1)) {
                    Map<Object, Object> map = new HashMap<>();
                    map.put("fileName", new File(localConfiguration.brain_zip).getName());
                    subPackJson = JsonTricks.getSimpleString(map);
                }
                String path = Constant.getOfficialPath("") + localConfiguration.brain_zip;

                long fileSize = new File(path).length();
                int tmpCount = 1;
                int packetSize = 1048576;
                // A file of up to 1 MiB, including an empty or missing one, takes one page. A
                // larger file takes size/1048576 + 1 pages, so 2621440 bytes gives 2 + 1 = 3
                // pages.
                if (fileSize > packetSize) {
                    tmpCount = (int) (fileSize / packetSize + 1);
                }
                // A page past the count means every page was sent, so the end inquiry runs
                // instead. With 3 pages, the acknowledgement of page 3 requests page 4 and lands
                // here.
                if (page > tmpCount) {
                    sendEndInquiry();  //分包全部发送完，发送结束询问
                } else {
                    // Sends one page, passing the cached header, the file path, the page number,
                    // the page count and the page size.
                    AppDataManager.getInstance().executeSubPackageSource(subPackJson, path, page, tmpCount, packetSize);
                }
            } else {
                Timber.e("sendProZip   localConfiguration==null   currentPage==%d", page);

            }
        }, throwable -> {
            Timber.e(throwable);
        });
        if (presenter != null) {
            presenter.add(subscribe, 2);
        }
    }


    /**
     * show
     */
    public void showRestorationDialog(Runnable runnable, Context mContext) {
        // The button runs the runnable parameter, not the field. Pending timeouts are cancelled
        // first, so an earlier upload or loading timer cannot fire over this dialog.
        Timber.i("showRestorationDialog     restorationDialog==" + (restorationDialog == null ? "null" : restorationDialog.isShowing()));
        clearHandler();
        AppDataManager appDataManager = AppDataManager.getInstance();
        MainActivity mainActivity = appDataManager.getMainActivity();
        // With an official program active, two brain commands go out on every call, even when the
        // dialog is already showing.
        if (appDataManager.isOfficialPro > 0) {
            appDataManager.commExecuteOfficialBrain(5, 1, 0);
            appDataManager.commExecuteOfficialBrain(7, 1, 1);
        }
        // A dialog that is already showing is kept, so repeated calls neither stack dialogs nor
        // replace its click handler.
        if (restorationDialog == null || !restorationDialog.isShowing()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.restoration_dialog, null);

            restorationDialog = BaseDialogFactory.createSingCustomViewDialog(mContext, view, v -> {
                // In debug mode the button only runs the runnable; no posture is sent.
                if (appDataManager.isBrainDebug) {
                    if (runnable != null) {
                        runnable.run();
                    }
                } else
                    // isOfficialPro > 0 时通知主控后恢复姿态，否则恢复姿态并在 2 秒后结束
                    if (appDataManager.isOfficialPro > 0) {
                        appDataManager.commExecuteOfficialBrain(7, 0, 1);
                        showRestorationLoading(mContext);
                        // No runnable runs on this path and the loading dialog stays up.
                        // showRestorationLoading has armed the 20-second timer, which restarts the
                        // inquiry if nothing else closes the dialog.
                        sendPostureData((short) 1028);
                    } else {
                        showRestorationLoading(mContext);
                        sendPostureData((short) 1008);

                        // The success path and the error path both close the loading dialog and
                        // run the runnable, so the dialog never stays open past this delay.
                        Disposable subscribe = Observable.just("").delay(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(p -> {
                            hideRestorationLoading();
                            if (runnable != null) {
                                runnable.run();
                            }
                        }, throwable -> {
                            Timber.e(throwable);
                            hideRestorationLoading();
                            if (runnable != null) {
                                runnable.run();
                            }
                        });
                        if (this.presenter != null) {
                            this.presenter.add(subscribe, 2);
                        }
                    }
            }, LanguageUtils.getLanguageString(R.string.cr_i_know));
            mainActivity.showDialog(restorationDialog, "name_notitle_sing_button_dialog", true);
        }
    }

    public void hideRestorationDialog() {
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();

        if (restorationDialog != null && restorationDialog.isShowing()) {
            mainActivity.hideDialog(restorationDialog, "name_notitle_sing_button_dialog");
        }
        // The reference is always cleared, so the next showRestorationDialog builds a fresh dialog
        // even when hiding was skipped.
        restorationDialog = null;
    }

    public void showRestorationLoading(Context mContext) {
        Timber.i("showRestorationLoading   matchLoadingDialog==" + (matchLoadingDialog == null ? "null" : matchLoadingDialog.isShowing()));
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        // The loading timer is armed only when a new loading dialog is created, never for one
        // already showing.
        if (matchLoadingDialog == null || !matchLoadingDialog.isShowing()) {
            if (AppDataManager.getInstance().isOfficialPro > 0) {
                if (handler != null) {
                    // Removing message 2 first keeps a single pending timer. When it fires after
                    // 20 s, the handler hides the common dialog and restarts the inquiry.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 20000);
                }
            }
            matchLoadingDialog = BaseDialogFactory.createMatchLoading(mContext);
            if (matchLoadingDialog != null) {
                mainActivity.showDialog(matchLoadingDialog, "tag_showRestorationLoading");
            }
        }
    }

    public void hideRestorationLoading() {
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        // hideDialog is called even when no loading dialog exists, passing a null dialog with the
        // tag.
        mainActivity.hideDialog(matchLoadingDialog, "tag_showRestorationLoading");
        if (matchLoadingDialog != null) {
            // The animation is stopped and the reference dropped, so the next show creates a new
            // dialog.
            matchLoadingDialog.cancleAnim();
            matchLoadingDialog = null;
        }
    }

    /**
     * Runs on the main looper and carries two timeouts. Message 1, armed for five minutes by
     * sendProResourceDialog, reports an upload failure. Message 2, armed for 20 s by
     * showRestorationLoading, restarts the inquiry.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // A fired timeout cancels every other pending message and callback, so the two
            // timeouts never both act.
            removeCallbacksAndMessages(null);
            if (what == 1) {
                sendProResourceFailed();
            } else if (what == 2) {
                Timber.i("localConfiguration==" + localConfiguration);
                MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
                mainActivity.hideDialog(null, "commont_tag_dialog");
                sendStarInquiry();
            }
        }
    };

    /**
     * show
     */
    public void sendProResourceFailed() {
        // Resets paging, so a retry starts again from page 1 with acknowledgements enabled.
        lastPage = 1;
        sendBreak = false;
        Timber.i("sendProResourceFailed   sendProResourceFailedDialog==" + (sendProResourceFailedDialog == null ? "null" : sendProResourceFailedDialog.isShowing()));
        AppDataManager appDataManager = AppDataManager.getInstance();
        MainActivity mainActivity = appDataManager.getMainActivity();
        // Hides whatever is shown under the shared tag, which the upload, restoration and failure
        // dialogs all use.
        hintSendProResourceDialog();
        // This test is >= 0, unlike the > 0 checks elsewhere, so command 8 is also sent when
        // isOfficialPro is 0.
        if (appDataManager.isOfficialPro >= 0) {
            appDataManager.commExecuteOfficialBrain(8, 1, 0);
        }
        if (sendProResourceFailedDialog == null || !sendProResourceFailedDialog.isShowing()) {

            View view = LayoutInflater.from(mainActivity).inflate(R.layout.restoration_dialog, null);
            ImageView mImgBg = view.findViewById(R.id.image_icon);
            TextView mHintText = view.findViewById(R.id.hintText);
            mHintText.setText(LanguageUtils.getLanguageString(R.string.cr_gf_command_failes));
            GlideUtils.setImageUrl(R.drawable.icon_update_failure, mImgBg);
            sendProResourceFailedDialog = BaseDialogFactory.createSingCustomViewDialog(mainActivity, view,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry closes the dialog tagged commont_notitle_dialog and starts a
                            // new inquiry, which shows the upload dialog again if the inquiry is
                            // sent.
                            mainActivity.hideDialog(null, "commont_notitle_dialog");
                            sendStarInquiry();
                        }
                    }, LanguageUtils.getLanguageString(R.string.cr_gf_command_reupload));
            mainActivity.showDialog(sendProResourceFailedDialog, "name_notitle_sing_button_dialog", true);
        }
    }

    public void sendProResourceDialog(Context mContext) {
        Timber.i("sendProResourceDialog   sendProResourceDialog==" + (sendProResourceDialog == null ? "null" : sendProResourceDialog.isShowing()));
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        if (sendProResourceDialog == null || !sendProResourceDialog.isShowing()) {
            // Five-minute (300000 ms) upload timeout. If nothing cancels it first, message 1 shows
            // the failure dialog.
            handler.sendEmptyMessageDelayed(1, 1000 * 60 * 5);
            View view = LayoutInflater.from(mContext).inflate(R.layout.restoration_dialog, null);
            ImageView mImgBg = view.findViewById(R.id.image_icon);
            TextView mHintText = view.findViewById(R.id.hintText);
            mHintText.setText(LanguageUtils.getLanguageString(R.string.cr_gf_command_upload));
            GlideUtils.setImageUrl(R.drawable.icon_update, mImgBg);
            sendProResourceDialog = BaseDialogFactory.createSingCustomViewDialog(mContext, view, null, "");
            // Dismissing the upload dialog cancels the pending timeout, so a dismissed upload
            // never turns into a failure dialog.
            sendProResourceDialog.setDismissListener(() -> {
                if (handler != null) {
                    handler.removeMessages(1);
                }
            });
            mainActivity.showDialog(sendProResourceDialog, "name_notitle_sing_button_dialog");
        }
    }

    public void hintSendProResourceDialog() {
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        mainActivity.hideDialog(null, "name_notitle_sing_button_dialog");
    }

    /**
     * The command and parameter entries must be Integer values, because they are unboxed on the
     * caller's thread before the handling moves to the main thread. parameter3 is read only for a
     * successful command 401 reply.
     */
    public void officialProSendData(Map<Object, Object> param, RxMvpPresenter presenter) {
        Timber.i("monitorReplySocketData");
        int command = (int) param.get("command");
        int parameter = (int) param.get("parameter");
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        Disposable subscribe = Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(p -> {
            // Same lazy lookup as sendInquiry, so the branches below can use localConfiguration.
            if (localConfiguration == null) {
                if (operateHelper == null) {
                    operateHelper = (OfficialConfigurationOperateHelper) AppDataManager.getInstance().getOperateHelper(1);
                }
                if (operateHelper != null) {
                    localConfiguration = operateHelper.getOfficialConfiguration();
                }
            }
            Timber.i("officialProSendData command = %d   parameter==%d   ThreadName==%s", command, parameter, Thread.currentThread().getName());
            // 查询接收
            if (command == 3) {
                // parameter 1 ends the upload. Later acknowledgements are ignored and the timers
                // are cancelled. Then either the runnable runs or, with an official program active
                // and isFree not 1, command 1 is sent with isOfficialPro.
                if (parameter == 1) {
                    sendBreak = true;
                    lastPage = 1;
                    clearHandler();
                    AppDataManager appDataManager = AppDataManager.getInstance();
                    if (runnable != null) {
                        runnable.run();
                    } else if (appDataManager.isOfficialPro > 0) {
                        if (appDataManager.isFree != 1) {
                            appDataManager.commExecuteOfficialBrain(1, appDataManager.isOfficialPro, 2);
                        }
                    }
                    hintSendProResourceDialog();
                    hideRestorationDialog();
                } else if (parameter == 3) {
                    // parameter 3 starts paging from page 1, and sendBreak is cleared so that
                    // acknowledgements keep the paging going.
                    sendBreak = false;
                    sendProZip(1);
                } else {
                    // Any other parameter is handled as a failed upload.
                    clearHandler();
                    sendProResourceFailed();
                }
            } else
                // 应用接收
                if (command == 7) {
                    // parameters 2 and 3 restart the inquiry. parameter 0 restores postures with
                    // cmd 1028, first fetching the new layout from the helper if none was given.
                    if (parameter == 2 || parameter == 3) {
                        clearHandler();
                        sendStarInquiry();
                    }      // 开始
                    else if (parameter == 0) {
                        if (receiveConfigurationInfo == null) {
                            if (operateHelper != null) {
                                receiveConfigurationInfo = operateHelper.getNewOfficialConfigurationInfo();
                            }
                        }

                        showRestorationLoading(mainActivity);
                        sendPostureData((short) 1028);
                    }
                } else if (command == 8) {
                    // Only parameter 0 acts here; any other value is ignored.
                    if (parameter == 0) {
                        clearHandler();
                        mainActivity.hideDialog(null, "commont_notitle_dialog");
                        sendStarInquiry();
                    }
                } else
                    // 接收分包回复
                    if (command == 401) {

                        if (parameter == 1) {
                            if (!sendBreak) {
                                // parameter3 is the acknowledged page, so an acknowledgement of
                                // page 2 requests page 3.
                                int page = (int) param.get("parameter3");

                                sendProZip(page + 1);
                            }
                        } else {
                            // A failed page aborts the upload without the failure dialog; only the
                            // upload dialog is hidden.
                            sendBreak = true;
                            lastPage = 1;
                            clearHandler();
                            hintSendProResourceDialog();
                        }
                    }
        }, throwable -> {
            Timber.e(throwable);
        });
        if (presenter != null) {
            presenter.add(subscribe, 2);
        }
    }

    /**
     * Cancels both timeouts but keeps the handler usable for later ones.
     */
    public void clearHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void brainDisConnect() {
        // Resets paging, so the next upload starts from page 1 with acknowledgements enabled.
        // Timers and dialogs are left as they are.
        lastPage = 1;
        sendBreak = false;
    }


    public void removeHandler() {
        // Drops the handler entirely. Later calls that check it for null then arm no timeouts.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    public static void loadOfficialConfiguration(int mLocalModelId, RxMvpPresenter presenter, Runnable runnable) {
        // Loads configuration mLocalModelId into operate helper 1, then loads the parsed
        // configuration info and, if the file exists, the button texts. runnable runs only on
        // success.
        Timber.i("loadOfficialConfiguration     localId==" + mLocalModelId);
        OfficialConfigurationOperateHelper mOperateHelper = (OfficialConfigurationOperateHelper) AppDataManager.getInstance().getOperateHelper(1);
        Disposable subscribe = AppDataManager.getInstance().getOfficialConfigurationById(mLocalModelId).flatMap(new Function<OfficialConfiguration2, ObservableSource<OfficialConfigurationInfo>>() {
            @Override
            public ObservableSource<OfficialConfigurationInfo> apply(OfficialConfiguration2 officialConfiguration) throws Exception {
                // The configuration is stored on the helper before parsing, and parsing uses the
                // value the helper then returns.
                mOperateHelper.setOfficialConfiguration(officialConfiguration);
                OfficialConfiguration2 localConfiguration = mOperateHelper.getOfficialConfiguration();
                Timber.i(new Gson().toJson(localConfiguration));
                return Observable.create(new ObservableOnSubscribe<OfficialConfigurationInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<OfficialConfigurationInfo> emitter) throws Exception {
                        OfficialConfigurationInfo configurationInfo = AppDataManager.getOfficialConfigurationInfoFromLocal(localConfiguration);

                        // Button texts are read from the official path of app_zip's parent, plus
                        // app_zip/subtitle/btntitle.json. When that file is absent, the helper's
                        // button texts stay unchanged.
                        String dir = Constant.getOfficialPath(new File(localConfiguration.app_zip).getParent()) + "app_zip" + File.separator;
                        String buttonJsonPath = dir + "subtitle/btntitle.json";
                        if (new File(buttonJsonPath).exists()) {
                            ButtonHitText buttonHitText = AppDataManager.getButtonHitFromLocal(buttonJsonPath);
                            mOperateHelper.setButtonHitText(buttonHitText);
                        }

                        Timber.tag("官方匹配").d("configurationInfo : " + new Gson().toJson(configurationInfo));
                        // A null parse result becomes an error that carries model_id, so the
                        // success consumer never receives null.
                        if (configurationInfo == null) {
                            emitter.onError(new Throwable("modelid = " + localConfiguration.model_id + ": ConfigurationInfo == null"));
                        } else {
                            emitter.onNext(configurationInfo);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).compose(SchedulerTransformer.IO2MainThread()).subscribe(new Consumer<OfficialConfigurationInfo>() {
            @Override
            public void accept(OfficialConfigurationInfo configurationInfo) throws Exception {
                // The info is stored before runnable runs, so the runnable can read it back from
                // the helper.
                mOperateHelper.setOfficialConfigurationInfo(configurationInfo);

                OfficialConfigurationInfo localConfigurationInfo = mOperateHelper.getOfficialConfigurationInfo();
                Timber.tag("官方匹配").d("localConfigurationInfo : " + new Gson().toJson(localConfigurationInfo));
                if (runnable != null) {
                    runnable.run();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error only a log line is written; runnable is not run.
                Timber.tag("官方匹配").d("hideLoading");
            }
        });
        // presenter must be non-null here, unlike in the instance methods, which check it.
        presenter.add(subscribe, 2);
    }


}
