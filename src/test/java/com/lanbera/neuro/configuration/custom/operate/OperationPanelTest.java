/*
 * Tests the operation panel of a saved configuration. It checks that actions bound to keys, and
 * the page last shown, are kept; and that keys, the sucker row, full stop and the camera button
 * act on the robot. setUp writes the configuration JSON and a cover file, inserts the database row
 * on a separate thread, clears the user preferences, launches home and connects SocketManager to
 * the brain. Each test then reaches OperationPanelEditFragment through openPanel. Touches are sent
 * to the window's decor view at screen points, and keys are found by walking a page's views for
 * tagged FrameLayouts.
 */
package com.lanbera.neuro.configuration.custom.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.custom.UserConfigurationFragment;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ButtonInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.guide.GuideUserView;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.widget.CustomViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The operation panel, opened from a saved configuration's menu ("control") with the brain
 * stand-in holding the same robot: servo 1 on the brain, servo 2 and a sucker (7) on servo 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class OperationPanelTest {
    private BrainStandIn brain;
    private MainActivity activity;
    /**
     * The configuration written in setUp; a test may change it and rewrite arm.json before
     * openPanel, as the key test does to add bindings.
     */
    private UserConfigurationInfo info;

    @Before
    public void setUp() throws Exception {
        brain = TestApp.startBrain();
        // Brain modules 11, 12 and 13 mirror saved modules 1, 2 and 3. The tests expect a posture
        // for module 2 to appear under brain.angles key 12, and the sucker under executors key 13.
        brain.setModules("11:1:0:1:1:0,12:1:11:2:1:0,13:7:11:3:1:0");
        info = new UserConfigurationInfo();
        info.NAME = "Arm";
        info.STRUCTURE = new ArrayList<>();
        // Module 1 hangs from index 0; modules 2 and 3 hang from interfaces 2 and 3 of module 1.
        // Module 3 has type 7, the sucker.
        Collections.addAll(info.STRUCTURE, module(1, 1, 0, 1, 1), module(2, 1, 1, 2, 1), module(3, 7, 1, 3, 1));
        info.ACTIONS = new ArrayList<>();
        // Two one-step actions on module 2, Wave at 45 and Nod at 90; bindings refer to their
        // indexes 1 and 2.
        info.ACTIONS.add(servoAction(1, "Wave", 45f));
        info.ACTIONS.add(servoAction(2, "Nod", 90f));
        FileManager.writeString2File(Constant.USER_MODEL_LOCAL_XML_PATH, "arm.json", info.toJson());
        FileManager.writeString2File(Constant.USER_MODEL_LOCAL_IMG_PATH, "arm.png", "png");
        UserConfiguration configuration = new UserConfiguration();
        // A fixed model_id of 1, set here rather than obtained as a new id.
        configuration.model_id = 1;
        configuration.model_name = "Arm";
        configuration.model_xml_local_path = "arm.json";
        configuration.model_pic_local_path = "arm.png";
        // The insert runs on its own thread and is joined, so the row is stored before home is
        // launched.
        Thread insert = new Thread(() -> AppDataManager.getInstance().saveUserConfigurationsToLocal(configuration));
        insert.start();
        insert.join();

        // The preferences object outlives a test: the guides start unseen in each one.
        User_SP.SP_USER_INFO.edit().clear().commit();
        activity = TestApp.launchToHome();
        SocketManager.getInstance().initSocketConnection("192.168.100.1", "9632");
        SocketManager.getInstance().connect();
        TestApp.settle();
    }

    @After
    public void tearDown() {
        brain.stop();
    }

    /**
     * Arguments follow ModelStructureInfo's fields in order: index, type, parent index, parent
     * interface, own interface. For example, module(2, 1, 1, 2, 1) is a type 1 module on interface
     * 2 of module 1.
     */
    private static ModelStructureInfo module(int index, int type, int parent, int parentInterface, int ownInterface) {
        ModelStructureInfo info = new ModelStructureInfo();
        info.mIndex = index;
        info.type = type;
        info.pIndex = parent;
        info.pInterface = parentInterface;
        info.mInterface = ownInterface;
        return info;
    }

    /**
     * Builds a one-step, 0.5 s action that moves module 2 to angle. The lists are wrapped in
     * ArrayList because singletonList alone cannot be changed.
     */
    private static ActionInfo servoAction(int index, String name, float angle) {
        ModelPostureInfo posture = new ModelPostureInfo();
        posture.moduleId = 2;
        posture.angle = angle;
        StepInfo step = new StepInfo();
        step.executeTime = 0.5f;
        step.POSTURE = new ArrayList<>(Collections.singletonList(posture));
        ActionInfo action = new ActionInfo();
        action.actIndex = index;
        action.actName = name;
        action.STEP = new ArrayList<>(Collections.singletonList(step));
        return action;
    }

    /** Home's "create" tab, the configuration's tile, then "control" in its menu. */
    private OperationPanelEditFragment openPanel() throws Exception {
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Tab 1 is the create tab, which holds UserConfigurationFragment's grid.
        tabs.getTabAt(1).select();
        TestApp.settle();
        RecyclerView grid = fragment(activity.getSupportFragmentManager(), UserConfigurationFragment.class)
                .getView().findViewById(R.id.recyclerView);
        // Child 0 is the only configuration saved in setUp.
        grid.getChildAt(0).performClick();
        TestApp.settle();
        assertEquals(R.id.user_configuration_menu_fragment, TestApp.destination());
        // The first tap matches the robot; the restoration prompt's confirm then opens the panel.
        activity.findViewById(R.id.control).performClick();
        TestApp.settle();
        fragment(activity.getSupportFragmentManager(), BaseNoTitleDialogFragment2.class)
                .getView().findViewById(R.id.dialog_confirm).performClick();
        // Two seconds of wall time, then a settle, before checking that the panel is the
        // destination.
        Thread.sleep(2000);
        TestApp.settle();
        assertEquals(R.id.operation_panel_edit_fragment, TestApp.destination());
        return fragment(activity.getSupportFragmentManager(), OperationPanelEditFragment.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return (T) f;
            T child = fragment(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** Passes a touch at a screen point to the window, as a finger does. */
    private void touch(int action, float x, float y) {
        // Each event is recycled after dispatch, and the looper is idled so that work posted by
        // the touch runs before the next call.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int[] centre(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // For a 100 by 40 view placed at (200, 300) on screen, this returns (250, 320).
        return new int[]{location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2};
    }

    /** Checks that the guide overlay that covers the window shows its hints whole with their words, then taps it. */
    private void tapGuide() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(guide instanceof GuideUserView);
        TestApp.assertGuideHintsShow(activity);
        // The touch at (1, 1) reaches the guide because it is the decor view's topmost child.
        touch(MotionEvent.ACTION_DOWN, 1, 1);
    }

    /** The key-th key (in layout order) of a panel page. */
    private static View key(BaseOperationPanelFragment page, int key) {
        // An index at or past the number of keys throws IndexOutOfBoundsException.
        List<View> keys = new ArrayList<>();
        collectKeys(page.getView(), keys);
        return keys.get(key);
    }

    private static void collectKeys(View view, List<View> keys) {
        // A tagged FrameLayout counts as one key and its children are not searched; an untagged
        // FrameLayout is searched like any other ViewGroup.
        if (view instanceof FrameLayout && view.getTag() != null) {
            keys.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectKeys(((ViewGroup) view).getChildAt(i), keys);
            }
        }
    }

    /** Drags the list's action at position onto the key, the way a finger does. */
    private void drag(OperationPanelEditFragment panel, int position, View key) {
        RecyclerView list = panel.getView().findViewById(R.id.rv_motion_list);
        int[] from = centre(list.getChildAt(position));
        int[] to = centre(key);
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        // A 60 px upward move comes before the jump to the key, so the gesture starts moving on
        // the row itself.
        touch(MotionEvent.ACTION_MOVE, from[0], from[1] - 60);
        touch(MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
    }

    private static String bound(BaseOperationPanelFragment page) {
        // Gson output keeps field order, so the tests compare the bindings as one exact string.
        return new Gson().toJson(page.getBindButtonInfoList());
    }

    @Test
    public void boundKeysAndPageAreSavedAndComeBack() throws Exception {
        OperationPanelEditFragment panel = openPanel();
        tapGuide();
        panel.getView().findViewById(R.id.img_bind).performClick();
        // 400 ms of looper time for bind mode to open and the next guide step to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        tapGuide();

        CustomViewPager pager = panel.getView().findViewById(R.id.vp_operation_panel_pager);
        // Row 0, Wave, goes onto key 1 of page one; row 1, Nod, later goes onto key 3 of page two.
        drag(panel, 0, key(fragment(panel.getChildFragmentManager(), OperationPanelOneFragment.class), 1));
        // Switches without smooth scrolling, then idles, so page two exists before its key is
        // looked up.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        drag(panel, 1, key(fragment(panel.getChildFragmentManager(), OperationPanelTwoFragment.class), 3));
        panel.getView().findViewById(R.id.img_bind_confirm).performClick();
        TestApp.settle();

        // Backs out to the menu and then home, so the second openPanel takes the whole route again
        // and reads what was saved.
        panel.getView().findViewById(R.id.img_back).performClick();
        TestApp.settle();
        activity.findViewById(R.id.challenge_back).performClick();
        TestApp.settle();
        panel = openPanel();
        pager = panel.getView().findViewById(R.id.vp_operation_panel_pager);
        // The pager reopens on page index 1, the page shown when the panel was left.
        assertEquals(1, pager.getCurrentItem());
        // Key 1 is bound to Wave's actIndex 1; page two holds key 3 with Nod's actIndex 2.
        assertEquals("[{\"btnIndex\":1,\"actIndex\":1}]", bound(fragment(panel.getChildFragmentManager(), OperationPanelOneFragment.class)));
        assertEquals("[{\"btnIndex\":3,\"actIndex\":2}]", bound(fragment(panel.getChildFragmentManager(), OperationPanelTwoFragment.class)));
    }

    private int count(int command) {
        // Synchronises on the brain object while counting, so the count does not overlap other
        // code that holds that lock.
        synchronized (brain) {
            return Collections.frequency(brain.received, (short) command);
        }
    }

    @Test
    @Config(qualifiers = "w800dp-h450dp-land") // a phone's screen: the guide's hint still shows whole beside the bind key
    public void keysAndSensorRowsDriveTheRobot() throws Exception {
        // Bindings are keyed by page number as a string: page 0 key 1 runs Wave, and page 3 key 1
        // runs Nod. arm.json is rewritten before openPanel so that these bindings are read in.
        info.BUTTONS = new HashMap<>();
        info.BUTTONS.put("0", Collections.singletonList(button(1, 1)));
        info.BUTTONS.put("3", Collections.singletonList(button(1, 2)));
        FileManager.writeString2File(Constant.USER_MODEL_LOCAL_XML_PATH, "arm.json", info.toJson());
        OperationPanelEditFragment panel = openPanel();
        tapGuide();

        // A click key sends its one-step action as a posture.
        int[] wave = centre(key(fragment(panel.getChildFragmentManager(), OperationPanelOneFragment.class), 1));
        touch(MotionEvent.ACTION_DOWN, wave[0], wave[1]);
        touch(MotionEvent.ACTION_UP, wave[0], wave[1]);
        TestApp.settle();
        // Wave's 45 for module 2 is recorded under brain module 12.
        assertEquals(45f, brain.angles.get(12), 0.01f);

        // The sucker's row switches the brain's module 13 on.
        RecyclerView sensors = panel.getView().findViewById(R.id.rv_sensor_list);
        sensors.getChildAt(0).findViewById(R.id.img_sensor).performClick();
        TestApp.settle();
        assertEquals(Integer.valueOf(1), brain.executors.get(13));

        // A held press key repeats its action every 1.6 s until it is let go; release stops the robot.
        CustomViewPager pager = panel.getView().findViewById(R.id.vp_operation_panel_pager);
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        int[] nod = centre(key(fragment(panel.getChildFragmentManager(), OperationPanelFourFragment.class), 1));
        // Counts are taken before the press, so the checks that follow see only the commands
        // caused by this press and by full stop.
        int postures = count(1008);
        int stops = count(1020);
        touch(MotionEvent.ACTION_DOWN, nod[0], nod[1]);
        // Held for 1.9 s with a 1.6 s repeat, the action goes out at the press and again at 1.6 s,
        // giving two more 1008 commands; release adds one 1020.
        Thread.sleep(1900);
        touch(MotionEvent.ACTION_UP, nod[0], nod[1]);
        TestApp.settle();
        assertEquals(postures + 2, count(1008));
        assertEquals(90f, brain.angles.get(12), 0.01f);
        assertEquals(stops + 1, count(1020));
        // One more second with no key down brings no further 1008, so the repeat ended on release.
        Thread.sleep(1000);
        assertEquals(postures + 2, count(1008));

        panel.getView().findViewById(R.id.img_full_stop).performClick();
        TestApp.settle();
        // Full stop adds a second 1020 since the counts were taken.
        assertEquals(stops + 2, count(1020));

        // The camera button, with camera and microphone allowed, opens the record menu over the camera.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        panel.getView().findViewById(R.id.img_open_camera).performClick();
        TestApp.settle();
        assertTrue(panel.getView().findViewById(R.id.v_record_menu).isShown());
        assertEquals(View.GONE, panel.getView().findViewById(R.id.ll_camera).getVisibility());
    }

    private static ButtonInfo button(int key, int action) {
        // btnIndex is the key on its page and actIndex the ActionInfo.actIndex it runs; button(1,
        // 2) is key 1 running Nod.
        ButtonInfo button = new ButtonInfo();
        button.btnIndex = key;
        button.actIndex = action;
        return button;
    }
}
