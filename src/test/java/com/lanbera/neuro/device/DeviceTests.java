package com.lanbera.neuro.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.bean.DeviceInfo;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.device.connect.BrainSearchManager;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.utils.NetworkUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;

/** The phone's side for the brain job tests: Wi-Fi, location and permissions on, the brain stand-in found on loopback. */
public final class DeviceTests {
    private DeviceTests() {
    }

    /** Starts the stand-in and turns on Wi-Fi, location and the permissions the connect screens ask for. */
    public static BrainStandIn phoneReady() throws Exception {
        SocketManager.getInstance().disConnect();
        BrainStandIn brain = TestApp.startBrain();
        System.setProperty(BrainSearchManager.PROPERTY_DISCOVERY_HOST, "127.0.0.1");
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        wifi(true);
        // Earlier tests' activities are never destroyed: their network listeners would keep the new app's receiver off.
        Field listeners = NetworkUtils.class.getDeclaredField("LISTENERS");
        listeners.setAccessible(true);
        ((Set<?>) listeners.get(null)).clear();
        return brain;
    }

    public static void wifi(boolean connected) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Lets the app's clock run for the given time in 100 ms steps, giving the stand-ins' threads time to answer between steps. */
    public static void pass(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits past the search's next probe (once a second, real time) so that the brain's reply is listed. */
    public static void discover() throws InterruptedException {
        Thread.sleep(1200);
        pass(300);
    }

    /** Lets the clock run until a toast with the given text shows, up to the given time. */
    public static boolean toast(FragmentActivity activity, int text, long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            pass(100);
            DialogFragment toast = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("toast");
            if (toast != null && toast.getView() != null && activity.getString(text)
                    .equals(((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static ActivityController<MainActivity> controller;

    /** As TestApp.launchToHome, keeping the activity's controller for {@link #close}. */
    public static MainActivity launchToHome() throws InterruptedException {
        User_SP.setFirstOpenApp();
        User_SP.setPrivacyDisclosureConfirmed();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.settle();
        return controller.get();
    }

    /** Ends the brain and the activity, so that its subscriptions to the app-wide events don't act in later tests. */
    public static void close(BrainStandIn brain) {
        brain.stop();
        SocketManager.getInstance().disConnect();
        controller.pause().stop().destroy();
    }

    /** Connects to the stand-in the way the hotspot screen does (keeping its DeviceInfo), and lets the handshake finish. */
    public static void connect() throws InterruptedException {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setIp(SocketManager.HOTSPOT_HOST);
        deviceInfo.setPort(9632);
        AppDataManager.getInstance().saveDeviceInfo(deviceInfo);
        SocketManager.getInstance().initSocketConnection(SocketManager.HOTSPOT_HOST, "9632");
        SocketManager.getInstance().connect();
        TestApp.settle();
        TestApp.settle();
    }
}
