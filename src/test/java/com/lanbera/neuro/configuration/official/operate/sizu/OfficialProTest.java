package com.lanbera.neuro.configuration.official.operate.sizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.gson.Gson;
import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.base.UnityLowerFragment;
import com.lanbera.neuro.configuration.bean.OfficialConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.operate.OfficialConfigurationOperateHelper;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.main.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Pro-model control: Unity's pro buttons and camera codes reach the brain and the camera; exit goes home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class OfficialProTest {

    /**
     * Set in the test body and stopped in tearDown, so tearDown assumes the test got past
     * startBrain.
     */
    private BrainStandIn brain;

    @After
    public void tearDown() {
        SocketManager.getInstance().disConnect();
        brain.stop();
    }

    @Test
    public void proButtonsCameraAndExit() throws Exception {
        brain = TestApp.startBrain();
        MainActivity activity = TestApp.launchToHome();
        SocketManager.getInstance().initSocketConnection("192.168.100.1", "9632");
        SocketManager.getInstance().connect();
        TestApp.settle();
        // A minimal quadruped with one servo is enough for the control screen to open.
        OfficialConfigurationOperateHelper.getInstance().setOfficialConfigurationInfo(new Gson().fromJson(
                "{NAME:'quadruped',STRUCTURE:[{mIndex:1,type:1,angle:90}]}", OfficialConfigurationInfo.class));
        AppDataManager.getInstance().setMachSuccess(true);
        // The pro number is set both in AppDataManager and in the bundle given to the fragment,
        // and the two values match.
        AppDataManager.getInstance().isOfficialPro = 4;
        Bundle bundle = new Bundle();
        bundle.putInt("proNumber", 4);
        UnityLowerFragment.startUnityLowerFragment(null, bundle);
        TestApp.settle();
        // The pro fragment is hosted in the camera container, so the test can reach its camera
        // view.
        OfficialProFragment pro = (OfficialProFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_camera_container);

        // Unity's pro button with arguments 3 and 7 should send command 1034 to the brain.
        activity.unityExecuteActionCommand(3, 7);
        TestApp.settle();
        assertTrue(brain.received.contains((short) 1034));

        // Permissions are granted before camera code "1", since the camera opens only with them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.unityCameraOperate("1");
        TestApp.settle();
        assertEquals(View.VISIBLE, pro.cvCameraView.getVisibility());
        // Robolectric never creates a real surface, so the fake holder's callbacks are fired by
        // hand to let the camera think its surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(pro.cvCameraView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(pro.cvCameraView.getHolder());
        }
        activity.unityCameraOperate("4");
        TestApp.settle();
        // Code "4" takes a picture. The app reports result 5 back to Unity and shows the picture
        // preview.
        assertTrue(UnityPlayer.sentMessages.toString(), UnityPlayer.sentMessages.toString().contains("tellUnityCameraOperateResult(5)"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.picture_image).getVisibility());

        // A baseline count, so the check below counts only the 400 commands that exit sends.
        int commands = Collections.frequency(brain.received, (short) 400);
        activity.unityOfficialExit(0);
        TestApp.settle();
        assertEquals(commands + 2, Collections.frequency(brain.received, (short) 400));
        assertEquals(R.id.fragment_home, TestApp.destination());
    }
}
