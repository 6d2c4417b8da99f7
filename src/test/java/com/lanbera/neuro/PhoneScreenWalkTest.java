package com.lanbera.neuro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.db.DbHelper;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.device.DeviceTests;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Executors;

/**
 * On a phone of 360 by 740 dp, held sideways as the app asks, a new user goes by touch from the splash through the
 * welcome, the brain search, the hotspot how-to, Home's tabs, a new configuration's name dialog, Settings and a help
 * page: each screen shows its controls whole, inside the window, with their words, and each touch reaches its control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w740dp-h360dp-land")
public class PhoneScreenWalkTest {

    @Test
    public void aNewUserReachesEachScreenByTouchAndSeesItWhole() throws Exception {
        User_SP.SP_USER_INFO.edit().remove(User_SP.APP_ISFIRSTOPEN).remove(User_SP.PRIVACY_DISCLOSURE_CONFIRMED).commit();
        DbHelper db = AppDataManager.getInstance().mDbHelper;
        Executors.newSingleThreadExecutor().submit(() -> db.deleteUserConfigurations(db.getAllUserConfiguration())).get();
        BrainStandIn brain = DeviceTests.phoneReady();
        brain.setModules("1:1:0:0:0:90,2:1:1:1:0:45");
        try {
            MainActivity activity = TestApp.launch();
            assertShowsWhole(activity);
            touch(activity, activity.findViewById(R.id.agree));
            touch(activity, activity.findViewById(R.id.connect_button));
            DeviceTests.discover();
            assertShowsWhole(activity);
            touch(activity, activity.findViewById(R.id.direct_connect));
            assertEquals(R.id.fragment_hostConnect, TestApp.destination());
            touch(activity, activity.findViewById(R.id.base_back));
            touch(activity, activity.findViewById(R.id.cardview_connect_button));
            DeviceTests.pass(3000);
            assertShowsWhole(activity);
            assertEquals(R.id.fragment_home, TestApp.destination());

            TabLayout tabs = activity.findViewById(R.id.tabLayout);
            touch(activity, ((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
            touch(activity, activity.findViewById(R.id.create_configuration));
            DeviceTests.pass(1000);
            touch(activity, activity.findViewById(R.id.right_icon));
            DeviceTests.pass(1000);
            assertShowsWhole(activity);
            dialog(activity, "commont_tag_dialog").findViewById(R.id.dialog_cancel).performClick();
            TestApp.settle();
            touch(activity, activity.findViewById(R.id.base_back));

            touch(activity, activity.findViewById(R.id.setting));
            touch(activity, activity.findViewById(R.id.help));
            touch(activity, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1));
            assertEquals(R.id.fragment_webView, TestApp.destination());
        } finally {
            SocketManager.getInstance().disConnect();
            brain.stop();
        }
    }

    /** Taps the control as a finger does, then checks the screen it leads to. */
    private static void touch(FragmentActivity activity, View control) throws InterruptedException {
        TestApp.tap(activity, control);
        assertShowsWhole(activity);
    }

    private static View dialog(FragmentActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    /** The window and each dialog shown over it. */
    private static void assertShowsWhole(FragmentActivity activity) {
        assertWhole(activity.getWindow().getDecorView());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                assertWhole(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
            }
        }
    }

    /**
     * Each shown control, text or framed view has a size and lies whole inside its window (a list or pager may hold
     * more than shows); an image or text control shows a picture or a word (or a field its hint), a framed text its word, and a text's lines fit.
     */
    private static void assertWhole(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        boolean text = view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null);
        if (view.hasOnClickListeners() || text || (view.getBackground() != null && !(view instanceof ViewGroup))) {
            assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            Rect shown = new Rect();
            assertTrue(name + " lies whole on screen", inList(view) || view.getGlobalVisibleRect(shown)
                    && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        }
        if (view.hasOnClickListeners() && (view instanceof ImageView || view instanceof TextView)) {
            assertTrue(name + " shows a word or a picture", text || view instanceof ImageView && ((ImageView) view).getDrawable() != null);
        }
        if (view instanceof TextView && view.getBackground() != null) {
            assertTrue(name + " has its word", text);
        }
        if (text && ((TextView) view).getLayout() != null) {
            assertTrue(name + " fits its words", ((TextView) view).getLayout().getHeight()
                    <= view.getHeight() - view.getPaddingTop() - view.getPaddingBottom() + 1);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertWhole(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static boolean inList(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof RecyclerView || parent instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }
}
