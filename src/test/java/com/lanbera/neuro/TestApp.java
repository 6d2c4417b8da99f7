package com.lanbera.neuro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.device.connect.BrainSearchManager;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.main.MainActivity;

import org.robolectric.Robolectric;

import java.io.IOException;

/** Starts the app the way a user does, and the brain stand-in on loopback, for the job tests. */
public final class TestApp {
    private TestApp() {
    }

    /** Launches MainActivity from a fresh start and lets Unity's stand-in answer. */
    public static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Launches with the privacy text already agreed and the welcome already seen: the app settles on Home. */
    public static MainActivity launchToHome() throws InterruptedException {
        User_SP.setFirstOpenApp();
        User_SP.setPrivacyDisclosureConfirmed();
        return launch();
    }

    /** Lets the stand-ins' threads answer, then runs what they posted to the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static int destination() {
        return AppDataManager.getInstance().getNavigation(null).getCurrentDestination().getId();
    }

    /** Starts the brain stand-in on free loopback ports and points the app's hotspot and discovery settings at it. */
    public static BrainStandIn startBrain() throws IOException {
        BrainStandIn brain = new BrainStandIn().ports(0, 0);
        brain.start();
        System.setProperty(SocketManager.PROPERTY_HOTSPOT_PORT, String.valueOf(brain.getPort()));
        System.setProperty(BrainSearchManager.PROPERTY_DISCOVERY_PORT, String.valueOf(brain.getDiscoveryPort()));
        return brain;
    }
}
