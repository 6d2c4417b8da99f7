package com.lanbera.neuro.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.device.qr_code.activity.CaptureFragment;
import com.lanbera.neuro.device.qr_code.camera.CameraManager;
import com.lanbera.neuro.main.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowWifiInfo;

/** The hotspot guide (with "don't show again") opens the scanner; a QR in the preview connects to the hotspot brain. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class HotspotConnectTest {

    @Test
    public void aScannedHotspotQrConnectsTheBrain() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // This SSID matches the S: field of the QR encoded below.
        shadowOf(info).setSSID("\"BrainHot\"");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing, so the capture code has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        MainActivity activity = DeviceTests.launchToHome();
        try {
            activity.findViewById(R.id.connect_brain).performClick();
            DeviceTests.pass(1000);
            activity.findViewById(R.id.direct_connect).performClick();
            DeviceTests.pass(500);
            assertEquals(R.id.fragment_hostConnect, TestApp.destination());
            // notip ticks "don't show again", which is checked through User_SP.getStartScan after
            // the scan starts.
            activity.findViewById(R.id.notip).performClick();
            activity.findViewById(R.id.start_scan).performClick();
            DeviceTests.pass(500);
            assertTrue(User_SP.getStartScan());

            SurfaceView preview = activity.findViewById(R.id.sv_preview);
            SurfaceHolder holder = preview.getHolder();
            // No real surface is ever created, so surfaceCreated is called on each registered
            // callback by hand; this is what moves the app to the capture screen.
            for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            DeviceTests.pass(300);
            assertEquals(R.id.brain_capture_fragment, TestApp.destination());
            // get(0) relies on the capture fragment being the navigation host's only child.
            CaptureFragment capture = (CaptureFragment) activity.mainNavFragment.getChildFragmentManager().getFragments().get(0);
            // Reads CameraManager's private camera field by reflection; renaming that field breaks
            // this test.
            Field cameraField = CameraManager.class.getDeclaredField("camera");
            cameraField.setAccessible(true);
            Camera camera = (Camera) cameraField.get(capture.getCameraManager());
            Camera.Size size = camera.getParameters().getPreviewSize();
            // The QR takes half the shorter preview edge, e.g. min(640, 480) / 2 = 240 px square.
            int side = Math.min(size.width, size.height) / 2;
            BitMatrix qr = new QRCodeWriter().encode("WIFI:T:WPA;P:pass1234;S:BrainHot;;", BarcodeFormat.QR_CODE, side, side);
            // A YUV 4:2:0 frame has width × height luma bytes plus half as many chroma bytes, e.g.
            // 640 × 480 × 3 / 2 = 460800. Only the luma part is filled, and the chroma stays zero.
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // These offsets centre the code, e.g. (640 − 240) / 2 = 200 across and (480 −
                    // 240) / 2 = 120 down.
                    int qx = x - (size.width - side) / 2;
                    int qy = y - (size.height - side) / 2;
                    // Pixels outside the square count as light, giving the code a light border
                    // beyond the writer's own margin.
                    boolean dark = qx >= 0 && qy >= 0 && qx < side && qy < side && qr.get(qx, qy);
                    // Luma 0 marks dark and 255 light; (byte) 255 is −1 in Java but reads as 255
                    // unsigned.
                    frame[y * size.width + x] = (byte) (dark ? 0 : 255);
                }
            }
            shadowOf(camera).invokePreviewCallback(frame);
            // A real sleep, because the frame is decoded off the main thread and the looper alone
            // cannot wait for it.
            Thread.sleep(500);
            DeviceTests.pass(2500);
            assertTrue(AppDataManager.getInstance().isBrainConnect());
            assertTrue(brain.received.contains((short) 9));
        } finally {
            DeviceTests.close(brain);
        }
    }
}
