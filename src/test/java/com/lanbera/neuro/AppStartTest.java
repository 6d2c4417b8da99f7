package com.lanbera.neuro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.device.DeviceTests;
import com.lanbera.neuro.main.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app starts to the splash; agreeing to the privacy text and Unity's home scene lead to Home
 * with both tabs; disagreeing keeps the splash. The first test is also the README's start command:
 * it prints where the app settled, its visible texts and what went to Unity and the brain, and saves
 * a screenshot (target/start-screen.png). With -Dscreen=<destination id> it then connects the brain
 * stand-in and opens that screen of the navigation graph before reporting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void agreeingAndUnityHomeLeadToHomeWithBothTabs() throws Exception {
        BrainStandIn brain = TestApp.startBrain();
        try {
            User_SP.setFirstOpenApp();
            MainActivity activity = TestApp.launch();
            assertEquals(R.id.splash_fragment, TestApp.destination());

            activity.findViewById(R.id.agree).performClick();
            TestApp.settle();

            assertEquals(R.id.fragment_home, TestApp.destination());
            TabLayout tabs = activity.findViewById(R.id.tabLayout);
            assertEquals(2, tabs.getTabCount());
            String screen = System.getProperty("screen");
            if (screen != null) {
                DeviceTests.connect();
                AppDataManager.getInstance().getNavigation(null)
                        .navigate(activity.getResources().getIdentifier(screen, "id", activity.getPackageName()));
                TestApp.settle();
            }
            report(activity, brain);
        } finally {
            brain.stop();
        }
    }

    @Test
    public void disagreeingKeepsTheSplash() throws Exception {
        MainActivity activity = TestApp.launch();
        activity.findViewById(R.id.disagree).performClick();
        TestApp.settle();
        assertEquals(R.id.splash_fragment, TestApp.destination());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dialog_group).getVisibility());
    }

    @Test
    public void aReturningUserWaitsForUnityWithoutThePrivacyButtons() {
        User_SP.setPrivacyDisclosureConfirmed();
        // Not resumed: Unity's player is not resumed either, so its home scene does not load yet.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        assertEquals(R.id.splash_fragment, TestApp.destination());
        assertEquals(View.GONE, controller.get().findViewById(R.id.dialog_group).getVisibility());
        controller.stop().destroy();
        // The test class shares one JVM: the other tests start as a new user.
        User_SP.SP_USER_INFO.edit().remove(User_SP.PRIVACY_DISCLOSURE_CONFIRMED).commit();
    }

    static void report(MainActivity activity, BrainStandIn brain) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("[start] destination: " + activity.getResources().getResourceEntryName(TestApp.destination()));
        System.out.println("[start] visible texts: " + texts);
        System.out.println("[start] sent to Unity: " + UnityPlayer.sentMessages);
        System.out.println("[start] brain stand-in received: " + brain.received);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
