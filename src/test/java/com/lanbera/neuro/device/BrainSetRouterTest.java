package com.lanbera.neuro.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The router QR holds the Wi-Fi and the phone's address and port; the brain given it calls in and the app connects. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class BrainSetRouterTest {

    @Test
    public void theBrainGivenTheQrCallsInAndConnects() throws Exception {
        BrainStandIn brain = DeviceTests.phoneReady();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Android reports SSIDs in quotes; the pattern below expects S:HomeNet without them, so
        // the app must strip them.
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        // Must run before launchToHome, so the setup screen finds this connection info when it
        // reads it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
        MainActivity activity = DeviceTests.launchToHome();
        try {
            activity.findViewById(R.id.connect_brain).performClick();
            DeviceTests.pass(1000);
            // From the search screen, this hint text leads to the router setup screen.
            activity.findViewById(R.id.brain_list_hit_text).performClick();
            DeviceTests.pass(500);
            assertEquals(R.id.fragment_brain_set_router, TestApp.destination());
            // The QR image, its side panel and the password panel all start hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.img_wifi_qrcode).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.creat_qr_code_rightlayout).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.hit_linear).getVisibility());
            // Tapping the Wi-Fi name opens the password panel, and confirm closes it again.
            activity.findViewById(R.id.wifiName).performClick();
            assertTrue(activity.findViewById(R.id.hit_linear).isShown());
            ((EditText) activity.findViewById(R.id.password_edit)).setText("secret");
            activity.findViewById(R.id.confirm).performClick();
            assertEquals(View.GONE, activity.findViewById(R.id.hit_linear).getVisibility());
            activity.findViewById(R.id.creat_qrcode).performClick();
            // Gives the app looper time to draw the generated QR into the image view.
            DeviceTests.pass(300);
            assertTrue(activity.findViewById(R.id.img_wifi_qrcode).isShown());

            Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_wifi_qrcode)).getDrawable()).getBitmap();
            // getPixels yields ARGB ints, the input RGBLuminanceSource expects; QRCodeReader
            // throws if no code is found, which fails the test.
            int[] pixels = new int[qr.getWidth() * qr.getHeight()];
            qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
            // matches() must cover the whole text, so this pattern fixes the field order and the
            // password and SSID, while the groups capture the IP and the port.
            Matcher m = Pattern.compile("WIFI:T:WPA;P:secret;S:HomeNet;IP:(.+);Port:(\\d+)").matcher(text);
            // The decoded text is the message, so a failure shows what the QR actually held.
            assertTrue(text, m.matches());
            assertEquals("127.0.0.1", m.group(1));

            brain.callIn(m.group(1), Integer.parseInt(m.group(2)));
            DeviceTests.pass(1500);
            assertTrue(AppDataManager.getInstance().isBrainConnect());
            assertTrue(brain.received.contains((short) 9));
            assertEquals("127.0.0.1", AppDataManager.getInstance().getDeviceInfo().getIp());
            assertEquals(brain.getPort(), AppDataManager.getInstance().getDeviceInfo().getPort());
        } finally {
            DeviceTests.close(brain);
        }
    }
}
