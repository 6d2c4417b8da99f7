/*
 * Sets up the screen for official control: when its view is built it tells the host MainActivity
 * to watch struct and angle changes, sends a structure-watch command, tells Unity that official
 * control has started, and adds an OfficialProFragment built from the "proNumber" argument as a
 * camera fragment. The ChangeListener handed to that child fragment drives a photo overlay of a
 * background view and an image view. takePicture shows the overlay, pictureSuccess loads the image
 * and animates it away, and takePictureFailed hides it. exit removes the child and returns to
 * home. Resume and pause are passed on to the child, and static helpers navigate to this
 * destination.
 */
package com.lanbera.neuro.base;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.operate.sizu.OfficialProFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.AnimationUtil;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.utils.glideutil.GlideUtils;

import timber.log.Timber;

public class UnityLowerFragment extends BaseTitleFragment {

    @BindView(R.id.picture_image)
    ImageView pictureImage;
    @BindView(R.id.picture_bg)
    View pictureBg;
    @BindView(R.id.root)
    ConstraintLayout root;
    /**
     * Is 0 when there are no arguments or the "proNumber" key is missing, because Bundle.getInt
     * returns 0 by default; it only matters when the child fragment is first built.
     */
    int proNumber;
    //官方control
    private OfficialProFragment siZuFragment;

    @Override
    public int setContentView() {
        return R.layout.fragment_unity_lower;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The host hooks and the camera-fragment add below run only when the host activity is a
        // MainActivity; with any other host they are skipped.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).monitorStructChange(true, true);
            ((MainActivity) mActivity).monitorAngleChange(true, true);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            proNumber = bundle.getInt("proNumber");
        }

        AppDataManager.getInstance().commWatchStructureChange((byte) 4);
        UnityInterface.tellUnityOfficialControlEnter("");
        // The child and its listener are built only once per fragment instance, so a second
        // initView reuses them. The listener reads the current bound view fields each time it
        // runs, so a rebuilt view is still reached.
        if (siZuFragment == null) {
            siZuFragment = new OfficialProFragment(proNumber);
            siZuFragment.setExitListener(new ChangeListener() {
                @Override
                public void exit(int pro) {
                    if (mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).removeCameraFragment(siZuFragment);
                    }
                    // isFree is reset to 0 only when the brain is not connected; otherwise it
                    // keeps its value.
                    if (!AppDataManager.getInstance().isBrainConnect()) {
                        AppDataManager.getInstance().isFree = 0;
                    }
                    // With inclusive false, home stays on the back stack and every destination
                    // above it, this one included, is popped.
                    AppDataManager.getInstance().getNavigation(baseBack).popBackStack(R.id.fragment_home, false);
                }

                @Override
                public void takePicture() {
                    Timber.i("takePicture ");
                    // Acts as a 4000 ms timeout: the views are hidden then only if they are still
                    // visible, so it does nothing once a success or failure has already hidden
                    // them.
                    pictureBg.postDelayed(() -> {
                        if (pictureBg != null && pictureBg.getVisibility() == View.VISIBLE) {
                            pictureBg.setVisibility(View.GONE);
                        }
                        if (pictureImage != null && pictureImage.getVisibility() == View.VISIBLE) {
                            pictureImage.setVisibility(View.GONE);
                        }
                    }, 4000);

                    if (pictureBg != null) {
                        Timber.i("takePicture pictureBg.setVisibility(View.VISIBLE)");
                        pictureBg.setVisibility(View.VISIBLE);
                    }
                    if (pictureImage != null) {
                        pictureImage.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void takePictureFailed() {
                    Timber.e("takePictureFailed    pictureImage==" + pictureImage + "    pictureBg==" + pictureBg);
                    if (pictureBg != null) {
                        pictureBg.setVisibility(View.GONE);
                    }
                    if (pictureImage != null) {
                        pictureImage.setVisibility(View.GONE);
                    }
                    Timber.e("takePictureFailed    pictureImage.getVisibility()==" + (pictureImage == null ? "null" : pictureImage.getVisibility()) + "    pictureBg.getVisibility()==" + (pictureBg == null ? "null" : pictureBg.getVisibility()));
                }

                @Override
                public void pictureSuccess(String imageUrl) {
                    Timber.i("pictureSuccess imageUrl==" + imageUrl + "    pictureBg==" + pictureBg);
                    // The image is loaded into pictureImage first, so it is already in place when
                    // the background fades out over it.
                    GlideUtils.setImageUrlNoErr(imageUrl, pictureImage);
                    // This fade takes the background from fully opaque to transparent in 100 ms;
                    // its end callback is what hides the background.
                    AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
                    fadeOut.setDuration(100L);
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {


                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (pictureBg != null) {
                                pictureBg.setVisibility(View.GONE);
                            }
                            Timber.i("onAnimationEnd   pictureImage==" + pictureImage);
                            if (pictureImage == null) {
                                return;
                            }
                            // The photo stays on screen for 1000 ms, then moves horizontally from
                            // x 0 to ViewLayoutUtils.getWidth() over 300 ms and is hidden. Traced
                            // from the start of the fade: 100 ms fade, slide from about 1100 ms to
                            // 1400 ms, so the 4000 ms timeout later finds both views gone.
                            pictureImage.postDelayed(() -> {
                                AnimationUtil.moveAnimation(pictureImage, 0, ViewLayoutUtils.getWidth(), 0, 0, 300, new Animation.AnimationListener() {


                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        Timber.i("onAnimationEnd2222   pictureImage==" + pictureImage);
                                        if (pictureImage != null) {
                                            pictureImage.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }, 1000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    if (pictureBg != null) {
                        pictureBg.setAnimation(fadeOut);
                    }
                }
            });
        }
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).addCameraFragment(siZuFragment);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (siZuFragment != null) {
            // Each resume is passed to the child through customOnResume, and each pause below
            // through customOnPause.
            siZuFragment.customOnResume();
        }
        // Clears an overlay that was left visible from a capture in progress when the fragment was
        // paused.
        if (pictureBg != null) {
            if (pictureBg.getVisibility() == View.VISIBLE) {
                pictureBg.setVisibility(View.GONE);
            }
        }
        if (pictureImage != null) {
            if (pictureImage.getVisibility() == View.VISIBLE) {
                pictureImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (siZuFragment != null) {
            siZuFragment.customOnPause();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public boolean onBackPressed() {
        // Back is always consumed because true is returned. It navigates to home only when
        // isBrainDebug is set; otherwise pressing back does nothing here.
        if (AppDataManager.getInstance().isBrainDebug) {
            AppDataManager.getInstance().getNavigation(root).popBackStack(R.id.fragment_home, false);
        }
        return true;
    }

    /**
     * Callbacks that OfficialProFragment receives through setExitListener; this fragment's
     * anonymous implementation reacts to them.
     */
    public interface ChangeListener {

        void exit(int fragment);

        void takePicture();

        void takePictureFailed();

        void pictureSuccess(String imageUrl);

    }

    /**
     * Pushes this destination on top of the current back stack; callers pass "proNumber" in the
     * bundle.
     */
    public static void startUnityLowerFragment(View view, Bundle bundle) {
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_unityLowerfragment, bundle);
    }

    /**
     * setPopUpTo(DesResId, true) first pops the stack down to and including DesResId and then
     * pushes this destination. For example, with the stack home → A and DesResId as A, the result
     * is home → this fragment.
     */
    public static void startUnityLowerFragment(View view, int DesResId, Bundle bundle) {
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(DesResId, true).build();
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_unityLowerfragment, bundle, navOptions);
    }
}
