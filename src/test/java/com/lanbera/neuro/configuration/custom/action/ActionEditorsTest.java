package com.lanbera.neuro.configuration.custom.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.custom.action.servo.ServoActionEditFragment;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.guide.GuideUserView;
import com.lanbera.neuro.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The action editors opened from a saved configuration's menu, against the brain and Unity stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ActionEditorsTest {
    private BrainStandIn brain;
    private MainActivity activity;
    private int modelId;

    @After
    public void tearDown() {
        SocketManager.getInstance().disConnect();
        brain.stop();
    }

    /** A robot of servo 1 on the brain, servo 2 and wheel 3 on servo 1: saved (file and DB), built on the brain, menu open. */
    private void openMenu() throws Exception {
        brain = TestApp.startBrain();
        brain.setModules("1:1:0:1:1:0,2:1:1:2:1:0,3:3:1:3:1:0");
        activity = TestApp.launchToHome();
        SocketManager.getInstance().initSocketConnection("192.168.100.1", "9632");
        SocketManager.getInstance().connect();
        TestApp.settle();
        UserConfigurationInfo info = new UserConfigurationInfo();
        info.STRUCTURE = new ArrayList<>();
        for (int[] m : brain.modules.values()) {
            ModelStructureInfo module = new ModelStructureInfo();
            module.mIndex = m[0];
            module.type = m[1];
            module.pIndex = m[2];
            module.pInterface = m[3];
            module.mInterface = m[4];
            info.STRUCTURE.add(module);
        }
        FileManager.writeString2File(Constant.USER_MODEL_LOCAL_XML_PATH, "robot.json", info.toJson());
        UserConfiguration configuration = new UserConfiguration();
        configuration.user_id = AppDataManager.getInstance().getUserId();
        configuration.model_name = "robot";
        configuration.model_xml_local_path = "robot.json";
        configuration.model_pic_local_path = "robot.png";
        Thread save = new Thread(() -> { // Room refuses the main thread, as the app's own saves do
            configuration.model_id = AppDataManager.getInstance().getNewModelId();
            AppDataManager.getInstance().saveUserConfigurationsToLocal(configuration);
            modelId = configuration.model_id;
        });
        save.start();
        save.join();
        AppDataManager.getInstance().goToUserConfigurationMenuFragment(null, null, null, configuration.model_id);
        TestApp.settle();
        assertEquals(R.id.user_configuration_menu_fragment, TestApp.destination());
    }

    /** Opens the menu and taps an editor's header tile: the first tap matches the robot, confirming the restoration opens the editor. */
    private void openEditor(int tile, int editor) throws Exception {
        openMenu();
        activity.findViewById(tile).performClick();
        later(600);
        press(R.id.dialog_confirm);
        assertEquals(editor, TestApp.destination());
    }

    /** The view id of the topmost dialog that has one (toasts are dialogs too). */
    private View dialog(int id) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) return f.getView().findViewById(id);
        }
        throw new AssertionError("no dialog");
    }

    /** Presses a view of the dialog on top, then lets the app's timers (up to 2.5 s) run. */
    private void press(int id) throws Exception {
        dialog(id).performClick();
        later(2500);
    }

    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        later(400);
    }

    /** Checks that the first-use guide's hints show whole with their words, then touches it: it shows its next step or goes. */
    private void tapGuide() throws Exception {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(guide instanceof GuideUserView);
        TestApp.assertGuideHintsShow(activity);
        guide.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        later(400);
    }

    /** The configuration as the DB row and its JSON file hold it now. */
    private UserConfigurationInfo saved() {
        UserConfiguration row = AppDataManager.getInstance().getLocalUserConfigurationById(modelId)
                .subscribeOn(Schedulers.io()).blockingFirst();
        return AppDataManager.getUserConfigurationInfoFromLocal(row);
    }

    private Fragment screen() {
        return activity.mainNavFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs what the app started for millis of real time (Rx timers) and of main-looper time. */
    private static void later(long millis) throws Exception {
        TestApp.settle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        TestApp.settle();
    }

    @Test
    public void servoEditor() throws Exception {
        openEditor(R.id.teach_action_bg, R.id.servo_action_edit_fragment);
        ServoActionEditFragment editor = (ServoActionEditFragment) screen();
        tapGuide();
        tapGuide();

        click(R.id.img_add_pose);
        tapGuide();
        tapGuide();
        click(R.id.img_add_pose); // no servo moved: refused
        assertEquals(1, editor.mServoPoseList.size());
        brain.angles.put(2, 45f);
        click(R.id.img_add_pose);
        tapGuide();
        assertEquals(2, editor.mServoPoseList.size());
        assertEquals(45f, editor.mServoPoseList.get(1).POSTURE.get(1).angle, 0.01f);
        click(R.id.img_add_delay);
        tapGuide();
        assertEquals(1f, editor.mServoPoseList.get(1).delayTime, 0.01f);

        click(R.id.rl_play); // upload, acknowledgement, countdown, execute
        later(3500);
        assertTrue(brain.received.contains((short) 1014));

        click(R.id.right_icon);
        ((EditText) dialog(R.id.et_text)).setText("wave");
        press(R.id.dialog_confirm);
        UserConfigurationInfo saved = saved();
        assertEquals("wave", saved.ACTIONS.get(0).actName);
        assertEquals(2, saved.ACTIONS.get(0).STEP.size());
        assertTrue(brain.actions.containsKey(saved.ACTIONS.get(0).actIndex));
        click(R.id.right_icon); // saved again under a new name: the stored action is replaced
        ((EditText) dialog(R.id.et_text)).setText("wave2");
        press(R.id.dialog_confirm);
        assertEquals(1, saved().ACTIONS.size());
        assertEquals("wave2", saved().ACTIONS.get(0).actName);

        click(R.id.img_lock_mode); // lock mode: the editing panel goes, the lock panel shows
        assertEquals(View.GONE, activity.findViewById(R.id.rl_root_view).getVisibility());
        assertTrue(activity.findViewById(R.id.cl_lock).isShown());
        tapGuide(); // unlock and lock, then the servo that Unity focuses
        tapGuide();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof GuideUserView);
    }

    @Test
    public void rotateEditor() throws Exception {
        openEditor(R.id.rotate_action_bg, R.id.rotate_action_edit_fragment);
        activity.unitySelectModule(1, 3); // the wheel picked in the 3D view
        later(400);
        View forward = activity.findViewById(R.id.set_speed_right);
        forward.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 0, 0));
        forward.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 0, 0));

        click(R.id.rl_play); // countdown, then rotate
        later(3500);
        assertTrue(brain.received.contains((short) 1004));
        click(R.id.rl_play);
        assertTrue(brain.received.contains((short) 10161));

        click(R.id.right_icon);
        ((EditText) dialog(R.id.et_text)).setText("spin");
        press(R.id.dialog_confirm);
        ActionInfo action = saved().ACTIONS.get(0);
        assertEquals(1, action.actType);
        assertEquals(100, action.STEP.get(0).POSTURE.get(0).speed);
        assertTrue(action.STEP.get(0).POSTURE.get(0).forward);
        click(R.id.right_icon); // saved again under a new name: the stored action is replaced
        ((EditText) dialog(R.id.et_text)).setText("spin2");
        press(R.id.dialog_confirm);
        assertEquals(1, saved().ACTIONS.size());
        assertEquals("spin2", saved().ACTIONS.get(0).actName);
    }

    @Test
    public void steeringEditor() throws Exception {
        openEditor(R.id.steering_action_bg, R.id.steering_action_edit_fragment);
        click(R.id.right_icon); // nothing to save yet: refused
        editDirection(0, 30f);
        editDirection(1, 20f);
        editDirection(2, 40f);
        click(R.id.right_icon);
        ((EditText) dialog(R.id.et_text)).setText("drive");
        press(R.id.dialog_confirm);
        ActionInfo action = saved().ACTIONS.get(0);
        assertEquals("drive", action.actName);
        assertEquals(2, action.actType);
        assertEquals(4, action.STEP.size()); // forward, its mirror, left and right
        assertEquals(30f, action.STEP.get(0).POSTURE.get(1).angle, 0.01f); // servo 2
        ((ViewGroup) activity.findViewById(R.id.steeringWheelEditLayout)).getChildAt(0).performClick(); // forward's posture, edited after the save
        later(400);
        click(R.id.edit_posture_view);
        assertEquals(R.id.fragment_steering_action, TestApp.destination());
        brain.angles.put(2, 50f);
        click(R.id.right_icon); // reads the posture and returns
        assertEquals(R.id.steering_action_edit_fragment, TestApp.destination());
        click(R.id.right_icon); // saved again
        ((EditText) dialog(R.id.et_text)).setText("drive2");
        press(R.id.dialog_confirm);
        assertEquals(1, saved().ACTIONS.size());
        assertEquals(50f, saved().ACTIONS.get(0).STEP.get(0).POSTURE.get(1).angle, 0.01f);

        ((ViewGroup) activity.findViewById(R.id.steeringWheelEditLayout)).getChildAt(3).performClick(); // test drive
        later(400);
        View wheel = activity.findViewById(R.id.v_steering_wheel);
        float cx = wheel.getWidth() / 2f, cy = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx, 0, 0));
        later(400);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx, 0, 0));
        assertTrue(brain.received.contains((short) 1012));
        click(R.id.base_back);
        assertEquals(R.id.user_configuration_menu_fragment, TestApp.destination());
        assertEquals(2, screen().getArguments().getInt("tab_id")); // the steering tab
    }

    /** Opens a direction's step editor, reads a posture, gives the wheel a speed, and returns the step. */
    private void editDirection(int button, float angle) throws Exception {
        ((ViewGroup) activity.findViewById(R.id.steeringWheelEditLayout)).getChildAt(button).performClick();
        later(400);
        assertEquals(R.id.fragment_steering_action, TestApp.destination());
        brain.angles.put(2, angle); // posture mode: the servo is turned by hand, then read
        click(R.id.edit_next);
        click(R.id.steer_exquisite_zhanwei); // speed mode, per wheel
        activity.unitySelectModule(1, 3);
        later(400);
        View forward = activity.findViewById(R.id.exquisite_set_speed_right);
        forward.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 0, 0));
        forward.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 0, 0));
        click(R.id.right_icon); // the step data goes back to the direction screen
        assertEquals(R.id.steering_action_edit_fragment, TestApp.destination());
    }
}
