/*
 * Runs a three-row progress screen: command messages from AppDataManager's guide-data stream move
 * it through steps, and discernOver ends it by hiding the step panel and the dialog overlay and
 * sending command 11 with parameter 0. The static start methods set the shared bacBrainBorn flag,
 * notify UnityInterface and navigate here while removing the caller from the back stack; onDestroy
 * clears that flag again. initView shows step 0, or finishes at once when a positive lottery
 * argument arrives, and onResume subscribes to the guide-data and socket-state streams. MyHandler
 * delivers the delayed timeout and step-3 messages, and discernOver removes any that are still
 * pending.
 */
package com.lanbera.neuro.guide.bac;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.glideutil.GlideUtils;
import com.lanbera.neuro.widget.CirleTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class BacBrainBornFragment extends BaseFragment {
    /**
     * discernOver sends its end command through this shared instance.
     */
    AppDataManager mDataManager = AppDataManager.getInstance();

    @BindView(R.id.bron_linear)
    ConstraintLayout bron_linear;
    @BindView(R.id.bac_bron_con)
    ConstraintLayout bac_bron_con;

    @BindView(R.id.bac_bron_step_1)
    CirleTextView bac_bron_step_1;
    @BindView(R.id.bac_bron_step_success_1)
    ImageView bac_bron_step_success_1;
    @BindView(R.id.bac_bron_image_1)
    ImageView bac_bron_image_1;
    @BindView(R.id.bac_bron_hint_1)
    TextView bac_bron_hint_1;

    @BindView(R.id.bac_bron_step_2)
    CirleTextView bac_bron_step_2;
    @BindView(R.id.bac_bron_step_success_2)
    ImageView bac_bron_step_success_2;
    @BindView(R.id.bac_bron_image_2)
    ImageView bac_bron_image_2;
    @BindView(R.id.bac_bron_hint_2)
    TextView bac_bron_hint_2;

    @BindView(R.id.bac_bron_step_3)
    CirleTextView bac_bron_step_3;
    @BindView(R.id.bac_bron_step_success_3)
    ImageView bac_bron_step_success_3;
    @BindView(R.id.bac_bron_image_3)
    ImageView bac_bron_image_3;
    @BindView(R.id.bac_bron_hint_3)
    TextView bac_bron_hint_3;

    @BindView(R.id.dialog_linear)
    LinearLayout dialogLinear;
    @BindView(R.id.dialog_img_header)
    ImageView dialogImgHeader;
    @BindView(R.id.dialog_img)
    ImageView dialogImg;
    @BindView(R.id.dialog_hit_text)
    TextView dialogHitText;

    /**
     * Read from the "lottery" argument; it stays 0 when there is no bundle, and any positive value
     * skips the steps in initView.
     */
    int lottery;
    /**
     * Created in initView and set to null on view and fragment teardown, so every use checks it
     * for null first.
     */
    MyHandler handler;
    long duration = 3000;// step animation duration in ms
    /**
     * Both subscriptions are kept so that onResume can tell whether a live one already exists and
     * avoid subscribing twice.
     */
    private Disposable disposableBrainActivateGuideData;
    Disposable socketStateDisposable;

    @Override
    public int setContentView() {
        return R.layout.fragment_bac_brain_born;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        isOnViewCreated=false;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// keep the screen on
        AppDataManager.getInstance().guideOrActivate = 6;
        Bundle bundle = getArguments();
        // The handler must exist before showBacBornStep(0) below, because step 0 posts the
        // two-minute timeout to it.
        handler = new MyHandler(this);
        if (null != bundle) {
            lottery = bundle.getInt("lottery");
        }

        // Example: startBacBrainBornFragmentFinshCurrent(view, 2, id) puts lottery 2 in the
        // bundle, so the flow ends here without showing any step; startBacBrainBornFragment passes
        // no bundle, which leaves lottery at 0 and starts at step 0.
        if (lottery > 0) {
            discernOver();
        } else {
            showBacBornStep(0);
            // Each delay counts 3000 ms from the previous callback, so step 1 appears at about 3
            // s, the face-error overlay at 6 s and discernOver runs at 9 s.
            if (AppDataManager.getInstance().isBrainDebug) {
                // debug mode: simulate the step sequence
                bac_bron_hint_3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBacBornStep(1);
                        // These null checks guard against the bound view having been cleared
                        // before the posted callback runs.
                        if (null != bac_bron_hint_3) {
                            bac_bron_hint_3.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showBacBornDialog(R.drawable.cr_gd_bac_face_error, getString(R.string.cr_gd_bac_face_error), 2);
                                    if (null != bac_bron_hint_3) {
                                        bac_bron_hint_3.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                discernOver();
                                            }
                                        }, 3000L);
                                    }

                                }
                            }, 3000);
                        }

                    }
                }, 3000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; each monitor method subscribes only when it holds no live
        // subscription.
        monitorBrainActivateGuideData();
        monitorBrainState();
    }

    private void monitorBrainActivateGuideData() {
        if (null == disposableBrainActivateGuideData || disposableBrainActivateGuideData.isDisposed()) {
            // Results are observed on the main thread because the handlers below change views.
            disposableBrainActivateGuideData = AppDataManager.getBrainActivateGuideData().observeOn(AndroidSchedulers.mainThread()).subscribe(brainActivateGuideData -> {
                                int command = brainActivateGuideData.getCommand();
                                int parameter = brainActivateGuideData.getParameter();
                                // Command 10 carries a step: 0, 1, 3 and 4 go to showBacBornStep,
                                // 2 shows the face-error overlay, and any other parameter is
                                // ignored.
                                if (command == 10) {
                                    switch (parameter) {
                                        case 0:
                                        case 1:
                                            showBacBornStep(parameter);
                                            break;

                                        case 2:
                                            showBacBornDialog(R.drawable.cr_gd_bac_face_error, getString(R.string.cr_gd_bac_face_error), parameter);
                                            break;

                                        case 3:
                                        case 4:
                                            showBacBornStep(parameter);
                                            break;
                                    }
                                }else if (command == 100){
                                    if (parameter == 1) {
                                        hideDialog(null, "name_notitle_sing_button_dialog");
                                    }
                                }

                            }

                            , throwable -> Timber.e(throwable)

                    );
            add(disposableBrainActivateGuideData, 2);
        }
    }

    // updates the step views; step 4 finishes the flow
    private void showBacBornStep(int step) {
        if (step == 4) {
            discernOver();
            return;
        }

        // The first step shown reveals the panel that discernOver hides, and it tints bac_bron_con
        // white on each such reveal.
        if (bron_linear.getVisibility() == View.GONE) {
            bron_linear.setVisibility(View.VISIBLE);
            ViewColorUtils.setColor(bac_bron_con, ContextCompat.getColor(mContext, R.color.white));
        }

        // Step 0 resets all three rows: row 1 animates with its active image, while rows 2 and 3
        // show their plain images with hints hidden. Each step-0 call queues another message 0,
        // 120000 ms (1000*60*2) away.
        if (step == 0) {
            // fall back to finishing after two minutes
            handler.sendEmptyMessageDelayed(step, 1000 * 60 * 2);
            bac_bron_step_1.startAnimator(duration);
            bac_bron_step_success_1.setVisibility(View.GONE);
            GlideUtils.setImageUrl(R.drawable.img_bac_bron_step1_act, bac_bron_image_1);
            bac_bron_hint_1.setText(LanguageUtils.getLanguageString(R.string.cr_gd_bac_init));

            bac_bron_step_success_2.setVisibility(View.GONE);
            GlideUtils.setImageUrl(R.drawable.img_bac_bron_step2_nor, bac_bron_image_2);
            bac_bron_hint_2.setVisibility(View.GONE);

            bac_bron_step_success_3.setVisibility(View.GONE);
            GlideUtils.setImageUrl(R.drawable.img_bac_bron_step3_nor, bac_bron_image_3);
            bac_bron_hint_3.setVisibility(View.GONE);
        } else if (step == 1) {
            bac_bron_step_1.stopAnimator();
            bac_bron_step_1.setVisibility(View.INVISIBLE);
            bac_bron_step_success_1.setVisibility(View.VISIBLE);
            GlideUtils.setImageUrl(R.drawable.img_bac_bron_step1_act, bac_bron_image_1);
            bac_bron_hint_1.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));

            bac_bron_step_2.startAnimator(duration);
            bac_bron_step_success_2.setVisibility(View.GONE);
            GlideUtils.setImageUrl(R.drawable.img_bac_bron_step2_act, bac_bron_image_2);
            bac_bron_hint_2.setVisibility(View.VISIBLE);
            bac_bron_hint_2.setText(LanguageUtils.getLanguageString(R.string.cr_gd_bac_face1));

            bac_bron_step_success_3.setVisibility(View.GONE);
            GlideUtils.setImageUrl(R.drawable.img_bac_bron_step3_nor, bac_bron_image_3);
            bac_bron_hint_3.setVisibility(View.GONE);
        } else if (step == 3) {
            bac_bron_step_1.stopAnimator();
            bac_bron_step_1.setVisibility(View.INVISIBLE);
            bac_bron_step_success_1.setVisibility(View.VISIBLE);
            GlideUtils.setImageUrl(R.drawable.img_bac_bron_step1_act, bac_bron_image_1);
            bac_bron_hint_1.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));

            bac_bron_step_2.stopAnimator();
            bac_bron_step_2.setVisibility(View.INVISIBLE);
            bac_bron_step_success_2.setVisibility(View.VISIBLE);
            GlideUtils.setImageUrl(R.drawable.img_bac_bron_step2_act, bac_bron_image_2);
            bac_bron_hint_2.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));

            bac_bron_step_3.startAnimator(duration);
            bac_bron_step_success_3.setVisibility(View.GONE);
            GlideUtils.setImageUrl(R.drawable.img_bac_bron_step3_act, bac_bron_image_3);
            bac_bron_hint_3.setVisibility(View.VISIBLE);
            bac_bron_hint_3.setText(LanguageUtils.getLanguageString(R.string.cr_gd_bac_init_step3));

            handler.sendEmptyMessageDelayed(step, 3000);
        }
    }

    /**
     * The overlay stays up until hintBacBornDialog runs, either from discernOver or from a socket
     * state other than 1.
     */
    private void showBacBornDialog(int drawableId, String text, int step) {
        if (dialogLinear.getVisibility() == View.GONE) {
            dialogLinear.setVisibility(View.VISIBLE);
        }
        dialogHitText.setText(text);
        GlideUtils.setBacBronImageU(drawableId, dialogImg);
    }

    private void hintBacBornDialog() {
        if (dialogLinear.getVisibility() == View.VISIBLE) {
            dialogLinear.setVisibility(View.GONE);
        }

    }

    // ends the flow and reports it to the device
    private void discernOver() {
        // Clearing every queued message first stops a pending timeout or step-3 message from
        // calling discernOver a second time.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        hintBacBornDialog();
        if (bron_linear.getVisibility() == View.VISIBLE) {
            bron_linear.setVisibility(View.GONE);
        }
        // Every ending path reaches this same call: a positive lottery, step 4, handler message 0
        // or 3, and the debug chain.
        mDataManager.commExecuteActivateBrain(11, 0);
    }

    // hides the dialog when the connection state changes away from 1
    private void monitorBrainState() {
        if (null == socketStateDisposable || socketStateDisposable.isDisposed()) {
            socketStateDisposable = SocketManager.getSocketStateChangeEvent().subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer state) {
                    // subscribeOn(mainThread) makes Observable.just emit on the main thread, so
                    // the view change runs there whatever thread the socket event came from.
                    Observable.just(state).subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> {
                                if (integer != 1) {
                                    BacBrainBornFragment.this.hintBacBornDialog();
                                }
                            }, error -> Timber.e(error));
                }
            });
            add(socketStateDisposable, 2);
        }
    }

    @Override
    public boolean onBackPressed() {
        return AppDataManager.getInstance().isBrainDebug ? false : true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending messages are dropped together with the view, because handleMessage calls
        // discernOver, which reads bound views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag that both start methods set to true.
        AppDataManager.getInstance().bacBrainBorn = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public static void startBacBrainBornFragment(View view, int id) {
        AppDataManager.getInstance().bacBrainBorn = true;
        // Sends Unity the string "1"; the other start method sends the lottery value instead, for
        // example "2".
        UnityInterface.tellUnitySkillInit(""+1);
        // Pops destination id inclusive before navigating, so back does not return to the caller.
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(id, true).build();
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_bacbrainborn, null, navOptions);
    }

    public static void startBacBrainBornFragmentFinshCurrent(View view, int lottery, int id) {
        AppDataManager.getInstance().bacBrainBorn = true;
        Bundle bundle = new Bundle();
        bundle.putInt("lottery", lottery);
        UnityInterface.tellUnitySkillInit(""+lottery);
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(id, true).build();
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_bacbrainborn, bundle, navOptions);
    }

    /**
     * Declared static and holding only a weak reference, so that queued delayed messages do not
     * keep the fragment strongly reachable.
     */
    static class MyHandler extends Handler {
        WeakReference<BacBrainBornFragment> mWeekReference;

        public MyHandler(BacBrainBornFragment fragment) {
            mWeekReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BacBrainBornFragment activity = mWeekReference.get();
            // msg.what is the step value that queued the message: 0 from step 0, 3 from step 3.
            int id = msg.what;
            // 0: timeout, 3/4: steps finished
            if (id == 0) {
                activity.discernOver();
            } else if (id == 3 || id == 4) {
                activity.discernOver();
            }

        }
    }

}
