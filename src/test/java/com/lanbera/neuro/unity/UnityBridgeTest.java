/*
 * Launches to Home, subscribes to UnityInterface's action event stream, then drives one call
 * towards Unity and one callback from it, reading the Bundles the stream sends in arrival order.
 */
package com.lanbera.neuro.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.main.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** The app's side of the Unity bridge: a tellUnity* call reaches Unity, Unity's callbacks reach EVENT_UNITY_ACTION. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    @Test
    public void messagesReachUnityAndCallbacksReachTheScreens() throws Exception {
        MainActivity activity = TestApp.launchToHome();
        List<Bundle> actions = new ArrayList<>();
        // Subscribed before either call so that index 0 comes from the create call and index 1
        // from unityLockModule.
        Disposable disposable = UnityInterface.getUnityActionEvent().subscribe(actions::add);

        UnityInterface.tellUnityCreate3DModel(1);
        TestApp.settle();
        assertTrue(UnityPlayer.sentMessages.contains("AppBridge.tellUnityCreate3DModel(1)"));
        assertEquals(8, actions.get(0).getInt("action"));

        // No settle here: the action Bundle is expected to be in the list as soon as the call
        // returns.
        activity.unityLockModule(1, 3);
        assertEquals(5, actions.get(1).getInt("action"));
        assertEquals(1, actions.get(1).getInt("isLock"));
        assertEquals(3, actions.get(1).getInt("index"));
        disposable.dispose();
    }
}
