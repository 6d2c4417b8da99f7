/*
 * Walks from the configurations tab through the cover editor into the picture selector's camera
 * screen, then checks two outcomes: a capture that is accepted becomes the saved configuration's
 * picture, and a camera permission refused at the camera step brings up a dialog. Before each test
 * the shared database is reset and one configuration is written, so openCamera finds it at list
 * position 0. Views are found by id or by their position among the capture layout's children.
 * Results are read back from the database and the image files.
 */
package com.lanbera.neuro.configuration.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.main.MainActivity;
import com.luck.picture.lib.camera.CustomCameraView;
import com.luck.picture.lib.camera.view.CaptureButton;
import com.luck.picture.lib.camera.view.TypeButton;
import com.luck.picture.lib.config.PictureSelectionConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The picture selector's camera cell opens the camera screen; its capture becomes the configuration's cover. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PictureCustomCameraTest {
    /**
     * Written before each test; its model_id is how the capture test looks up the picture path
     * after the app has replaced it.
     */
    private UserConfiguration saved;

    @Before
    public void saveConfiguration() throws Exception {
        // Clearing first keeps leftovers from other tests out of the list, so position 0 is the
        // configuration saved next.
        CustomJobs.clearConfigurations();
        saved = CustomJobs.saveConfiguration("Arm", CustomJobs.CONFIGURATION_JSON);
    }

    @Test
    public void capturedPictureBecomesTheCover() throws Exception {
        MainActivity activity = openCamera();
        CustomCameraView camera = activity.findViewById(R.id.m_camera_view);
        // The capture button is the first CaptureButton child of the capture layout; find returns
        // null if there is none, and the touch calls below would then throw.
        CaptureButton capture = find(camera.getCaptureLayout(), CaptureButton.class, 0);
        // The button is driven by raw touch events rather than performClick: a down and then an
        // up, both at (1, 1) and stamped with the current uptime.
        capture.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        capture.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Advancing the main looper by one second lets tasks the capture scheduled within that
        // second run before the result buttons are touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Index 1 selects the second TypeButton child. The return to Home asserted below is what
        // shows the shot was accepted.
        find(camera.getCaptureLayout(), TypeButton.class, 1).performClick();
        TestApp.settle();
        // Settled a second time so work queued during the first round also runs before the
        // destination is read.
        TestApp.settle();

        assertEquals(R.id.fragment_home, TestApp.destination());
        // the cover is the capture as the selector's compression rewrites it: the same 16 x 16 grey
        BufferedImage captured = ImageIO.read(new File(PictureSelectionConfig.getInstance().cameraPath));
        BufferedImage cover = ImageIO.read(new File(Constant.USER_MODEL_LOCAL_IMG_PATH
                + CustomJobs.stored(saved.model_id).model_pic_local_path));
        assertEquals(captured.getWidth(), cover.getWidth());
        assertEquals(captured.getHeight(), cover.getHeight());
        // Only the size and the low byte of the centre pixel are compared, with a tolerance of 2.
        // getRGB returns packed ARGB, so & 0xff keeps the blue channel; for example 0x80 against
        // 0x7f passes.
        assertEquals(captured.getRGB(8, 8) & 0xff, cover.getRGB(8, 8) & 0xff, 2);
    }

    @Test
    public void refusedCameraShowsTheSettingsDialog() throws Exception {
        // Only CAMERA is revoked, after the cover steps and before the camera cell is tapped, so
        // the request that follows asks for just that permission.
        MainActivity activity = openCamera(Manifest.permission.CAMERA);
        // Robolectric records the request instead of showing a prompt, and the test answers it
        // itself on the next lines.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The answer reuses the recorded request code and permission list, so the activity matches
        // it to the request it made.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        TestApp.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.picture_camera),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * Home → my configurations → the first one's cover entry → photo cover (every permission granted) → the
     * selector's camera cell, with the permissions revoked that the user took back meanwhile.
     */
    private static MainActivity openCamera(String... revoked) throws Exception {
        // All four permissions are granted before launch so no request stops the walk to the
        // selector. The ones named in revoked are withdrawn only once the selector is open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = TestApp.launchToHome();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.settle();
        // findViewHolderForAdapterPosition returns only holders that are already laid out, which
        // the settle above ensures.
        RecyclerView.ViewHolder holder = CustomJobs.find(activity, UserConfigurationFragment.class).recyclerView
                .findViewHolderForAdapterPosition(0);
        // The order is: the item's more panel, then its edit_cover entry, then the photo_cover
        // option that the cover choice shows.
        holder.itemView.findViewById(R.id.more).performClick();
        holder.itemView.findViewById(R.id.edit_cover).performClick();
        activity.findViewById(R.id.photo_cover).performClick();
        TestApp.settle();
        // With no arguments nothing is denied, so the capture test keeps every permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(revoked);
        RecyclerView pictures = activity.findViewById(R.id.picture_recycler);
        // Position 0 of the selector's grid is the camera cell, as the destination assertion below
        // confirms.
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.settle();
        assertEquals(R.id.picture_custom_camera_fragment, TestApp.destination());
        return activity;
    }

    /** The index-th child of that class under the group. */
    private static <T extends View> T find(ViewGroup group, Class<T> type, int index) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // index is decremented only on matching children and compared before the decrement, so
            // 0 returns the first match. For example, with children [TypeButton, TypeButton] and
            // index 1, the first match fails (1 != 0, index becomes 0) and the second is returned.
            if (type.isInstance(group.getChildAt(i)) && index-- == 0) {
                return type.cast(group.getChildAt(i));
            }
        }
        // Reached when fewer than index + 1 children are of that type.
        return null;
    }
}
